/*
 * Shows a search box and a RecyclerView of stores that uses StoresFragment's adapter. When the
 * keyboard's search action fires, the trimmed text, plus coordinates when known, goes to the store
 * search API. A successful reply replaces storeList in place and notifies the adapter, and
 * tv_no_data appears when no stores came back. Only one request is tracked at a time in
 * searchStoreListResponseCall. Each new search and onDestroyView cancel it, and both callbacks
 * ignore cancelled calls, so a late reply never reaches the list or the views.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvania.R;
import com.ralvania.database.Store;
import com.ralvania.utils.DividerDecoration;
import com.ralvania.utils.Methods;
import com.ralvania.utils.ToastUtil;
import com.ralvania.utils.Validation;
import com.ralvania.webservices.ApiError;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.ErrorUtil;
import com.ralvania.webservices.WebApiClient;
import com.ralvania.webservices.response.StoreListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches stores on the server when the keyboard's search key is pressed and lists the results in
 * the same rows as StoresFragment.
 */
public class SearchFragment extends BaseFragment {

    ImageView iv_back;
    EditText et_search;
    RecyclerView rv_stores;
    TextView tv_no_data;

    /**
     * The adapter holds this same list instance, so it is only cleared and refilled. Assigning a
     * new list here would leave the adapter showing the old one.
     */
    List<Store> storeList = new ArrayList<>();
    StoresFragment.StoresAdapter storesAdapter;

    /**
     * The most recent search request, or null before the first search.
     */
    Call<StoreListResponse> searchStoreListResponseCall;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_back = view.findViewById(R.id.iv_back);
        et_search = view.findViewById(R.id.et_search);
        rv_stores = view.findViewById(R.id.rv_stores);
        tv_no_data = view.findViewById(R.id.tv_no_data);

        rv_stores.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // 8dp of spacing between rows, converted for the screen density, e.g. 24px at density 3.
        rv_stores.addItemDecoration(new DividerDecoration((int) Methods.convertDpToPixel(8, mActivity)));
        // Passing this fragment gives the adapter the resources and fragmentUtil it uses for row
        // text and for opening store details on a tap.
        storesAdapter = new StoresFragment.StoresAdapter(storeList, this);
        rv_stores.setAdapter(storesAdapter);

        // BaseFragment.onClick takes iv_back back.
        iv_back.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action even when nothing is sent. Returning
                // false for any other action leaves it to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank text sends nothing and keeps the keyboard open.
                    String searchText = et_search.getText().toString().trim();
                    if (Validation.isRequiredField(searchText)) {
                        Methods.hideKeyboard(mActivity);
                        searchStoreListApi(searchText);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * search store list api; the location is sent when known so the server can add distances
     */
    private void searchStoreListApi(String searchText) {
        // Only the latest search may fill the list, so an older one still running is cancelled.
        if (searchStoreListResponseCall != null) {
            searchStoreListResponseCall.cancel();
        }

        HashMap<String, String> hashMap = ApiParam.getHashMap();
        hashMap.put(ApiParam.SearchStoreList.SEARCH_CONTENT, searchText);
        if (mActivity.myLocation != null) {
            hashMap.put(ApiParam.LATITUDE, String.valueOf(mActivity.myLocation.getLatitude()));
            hashMap.put(ApiParam.LONGITUDE, String.valueOf(mActivity.myLocation.getLongitude()));
        }

        // The call is stored before it is enqueued, so a newer search or onDestroyView can cancel
        // it while it is still running.
        searchStoreListResponseCall = WebApiClient.getWebApi().searchStoreListApi(hashMap);
        searchStoreListResponseCall.enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                // A cancelled call was replaced by a newer search or its view is gone.
                if (!call.isCanceled()) {
                    if (response.isSuccessful() && response.body() != null) {

                        // Success needs both an HTTP success with a body and a meta status equal
                        // to API_SUCCESS_STATUS. A null store list is read as zero stores: the
                        // list is cleared and the no-result text is shown.
                        if (response.body().getMeta() != null && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS) {
                            storeList.clear();
                            if (response.body().getStoreList() != null) {
                                storeList.addAll(response.body().getStoreList());
                            }
                            // The adapter is notified after the shared list has been changed,
                            // because it reads that same list.
                            storesAdapter.notifyDataSetChanged();

                            if (storeList.isEmpty()) {
                                tv_no_data.setText(mResources.getString(R.string.no_result_found));
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                            }
                        } else {
                            // For a non-200 status the body's message is shown, as on the other
                            // screens; the previous results stay.
                            ToastUtil.showToast(response.body().getMeta() != null ? response.body().getMeta().getMessage() : response.message());
                        }
                    } else {
                        // For a non-success HTTP code, the message comes from ErrorUtil's parse of
                        // the response.
                        ApiError apiError = ErrorUtil.parseError(response);
                        ToastUtil.showToast(apiError.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure, so without this check every
                // replaced search would show an error.
                if (!call.isCanceled()) {
                    ErrorUtil.setExceptionMessage(mActivity, t);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the callback from touching views that no longer exist.
        if (searchStoreListResponseCall != null && !searchStoreListResponseCall.isCanceled()) {
            searchStoreListResponseCall.cancel();
        }
    }
}
