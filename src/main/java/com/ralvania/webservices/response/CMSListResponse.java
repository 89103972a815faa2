/*
 * Body of the CMS GET call: it keeps the common BaseResponse fields and maps the JSON "data" array
 * to a list of CMS entries.
 */
package com.ralvania.webservices.response;

import com.ralvania.database.CMS;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CMSListResponse extends BaseResponse {

    @SerializedName("data")
    private List<CMS> CMSList;

    public List<CMS> getCMSList() {
        return CMSList;
    }

    public void setCMSList(List<CMS> CMSList) {
        this.CMSList = CMSList;
    }
}
