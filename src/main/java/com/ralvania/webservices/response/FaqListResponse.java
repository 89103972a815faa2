/*
 * Reply of the FAQ list api; its JSON "data" array is read into faqList.
 */
package com.ralvania.webservices.response;

import com.ralvania.database.Faq;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqListResponse extends BaseResponse {

    @SerializedName("data")
    private List<Faq> faqList;

    public List<Faq> getFaqList() {
        return faqList;
    }
}
