/*
 * Sends the store list request in the background and ends every outcome in one
 * StoreListManager.executeCallBacks call. The value is true only when the server answered with the
 * success status and a list, which is then saved in place of the stored stores. Every other
 * outcome gives false, after a toast for server or HTTP errors.
 */
package com.ralvania.webservices;

import android.location.Location;

import com.ralvania.activities.BaseActivity;
import com.ralvania.database.Store;
import com.ralvania.interfaces.StoreListManager;
import com.ralvania.utils.ToastUtil;
import com.ralvania.webservices.response.StoreListResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Api calls shared by several screens.
 */
public class ApiUtil {

    /**
     * store list api; on success the stored list is replaced and the StoreListManager receivers
     * get true, otherwise false.
     *
     * @param location sent as latitude/longitude when known, so the server can sort by distance
     */
    public static void storeListApi(final BaseActivity activity, Location location) {
        HashMap<String, String> hashMap = ApiParam.getHashMap();
        // Without a location the request still goes out, only without coordinates.
        if (location != null) {
            hashMap.put(ApiParam.LATITUDE, location.getLatitude() + "");
            hashMap.put(ApiParam.LONGITUDE, location.getLongitude() + "");
        }

        Call<StoreListResponse> storeListResponseCall = WebApiClient.getWebApi().storeListApi(hashMap);
        storeListResponseCall.enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getMeta() != null && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS) {
                        if (response.body().getStoreList() != null) {
                            Store.deleteStoreList();
                            Store.saveStoreList(response.body().getStoreList());
                            StoreListManager.executeCallBacks(true);
                        } else {
                            StoreListManager.executeCallBacks(false);
                        }
                    } else {
                        // The server's own message is preferred; the HTTP reason phrase is the
                        // fallback when meta is missing.
                        ToastUtil.showToast(response.body().getMeta() != null ? response.body().getMeta().getMessage() : response.message());
                        StoreListManager.executeCallBacks(false);
                    }
                } else {
                    // Unsuccessful HTTP replies or empty bodies: the error body is parsed into an
                    // ApiError to get a message to show.
                    ApiError apiError = ErrorUtil.parseError(response);
                    ToastUtil.showToast(apiError.getMessage());
                    StoreListManager.executeCallBacks(false);
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                // Network or conversion failures; this is the only place the activity is used,
                // handed to ErrorUtil with the exception.
                ErrorUtil.setExceptionMessage(activity, t);
                StoreListManager.executeCallBacks(false);
            }
        });
    }
}
