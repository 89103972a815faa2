/*
 * Reply of the category list api: the JSON "data" array becomes categoryList, beside the meta and
 * support email from BaseResponse.
 */
package com.ralvania.webservices.response;

import com.ralvania.database.Category;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse extends BaseResponse {

    @SerializedName("data")
    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }
}
