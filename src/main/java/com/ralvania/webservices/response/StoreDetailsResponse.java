/*
 * Reply of the store details api; the JSON "data" object is read as one Store.
 */
package com.ralvania.webservices.response;

import com.ralvania.database.Store;
import com.google.gson.annotations.SerializedName;

public class StoreDetailsResponse extends BaseResponse {

    @SerializedName("data")
    private Store store;

    public Store getStore() {
        return store;
    }
}
