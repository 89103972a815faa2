/*
 * Reply of the store list api; the JSON "data" array is read into storeList, which ApiUtil saves.
 */
package com.ralvania.webservices.response;

import com.ralvania.database.Store;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreListResponse extends BaseResponse {

    @SerializedName("data")
    private List<Store> storeList;

    public List<Store> getStoreList() {
        return storeList;
    }
}
