/*
 * Lists stores from the local Store table, either all of them or those of the category id given in
 * the arguments. Rows are built by the nested StoresAdapter, which SearchFragment also uses. The
 * fragment registers with StoreListManager and LocationSettingsManager in onActivityCreated, after
 * onViewCreated has set up the views and the adapter, and unregisters in onDestroyView. An update
 * with a true flag reloads from the database. Location problems change the empty-list text to name
 * the cause. A row tap opens StoreDetailsFragment on top through the owning fragment's
 * fragmentUtil.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvania.R;
import com.ralvania.database.Store;
import com.ralvania.interfaces.LocationSettingsManager;
import com.ralvania.interfaces.LocationSettingsReceiver;
import com.ralvania.interfaces.StoreListManager;
import com.ralvania.interfaces.StoreListReceiver;
import com.ralvania.utils.DividerDecoration;
import com.ralvania.utils.ImageUtil;
import com.ralvania.utils.Methods;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cached stores, all of them or those of one category, and refreshes when the store list
 * API has saved new data.
 */
public class StoresFragment extends BaseFragment implements StoreListReceiver, LocationSettingsReceiver {

    RecyclerView rv_stores;
    TextView tv_no_data;

    /**
     * null lists every store; otherwise only the stores of this category.
     */
    String categoryId;

    List<Store> storeList = new ArrayList<>();
    StoresAdapter storesAdapter;

    /**
     * A null categoryId is still stored under "CATEGORY_ID", so getBundle finds the key, reads
     * back null, and the fragment lists every store.
     */
    public static StoresFragment getInstance(String categoryId) {
        StoresFragment storesFragment = new StoresFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_ID", categoryId);
        storesFragment.setArguments(bundle);
        return storesFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stores, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_stores = view.findViewById(R.id.rv_stores);
        tv_no_data = view.findViewById(R.id.tv_no_data);

        // Has to run before setStoreList in onActivityCreated so that the category filter is set
        // when the list is first loaded.
        getBundle();

        rv_stores.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rv_stores.addItemDecoration(new DividerDecoration((int) Methods.convertDpToPixel(8, mActivity)));
        // setStoreList uses storesAdapter and tv_no_data. That is why it runs from
        // onActivityCreated, which follows onViewCreated, rather than earlier.
        storesAdapter = new StoresAdapter(storeList, this);
        rv_stores.setAdapter(storesAdapter);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("CATEGORY_ID")) {
            categoryId = bundle.getString("CATEGORY_ID");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered only once the views exist. onDestroyView removes both callbacks, and a
        // re-created view registers them again.
        StoreListManager.addCallBack(this);
        LocationSettingsManager.addCallBack(this);
        setStoreList();
    }

    /**
     * Reloads the list from the database, so it shows what the last store list API call saved.
     */
    private void setStoreList() {
        storeList.clear();
        // A null categoryId loads all stores. Any other value, even an empty string, filters by
        // that category.
        storeList.addAll(categoryId == null ? Store.getStoreList() : Store.getStoreListByCategory(categoryId));
        storesAdapter.notifyDataSetChanged();

        if (storeList.isEmpty()) {
            tv_no_data.setText(mResources.getString(R.string.no_stores_found));
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStoreListUpdate(boolean needToUpdateStoreList) {
        // A false flag leaves the current list and message as they are.
        if (needToUpdateStoreList) {
            setStoreList();
        }
    }

    @Override
    public void onPermissionDenied() {
        showLocationMessage(R.string.location_permission_denied);
    }

    @Override
    public void onGPSDisabled() {
        showLocationMessage(R.string.gps_disabled);
    }

    @Override
    public void onPermissionDeniedForAlways() {
        showLocationMessage(R.string.location_permission_denied_for_always);
    }

    /**
     * Without a location no store list comes, so an empty list explains why instead of saying
     * that no stores were found. A list that has stores is left as it is.
     */
    private void showLocationMessage(int messageId) {
        if (storeList.isEmpty()) {
            tv_no_data.setText(mResources.getString(messageId));
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so neither manager keeps this fragment
        // after its views are gone.
        StoreListManager.removeCallBack(this);
        LocationSettingsManager.removeCallBack(this);
    }

    /**
     * Store rows, shared with SearchFragment: a tap opens the store's details over the current
     * screen.
     */
    public static class StoresAdapter extends RecyclerView.Adapter<StoresAdapter.ViewHolder> {

        /**
         * Held by reference. The caller changes this list and then calls notifyDataSetChanged.
         */
        List<Store> storeList;
        BaseFragment fragment;

        public StoresAdapter(List<Store> storeList, BaseFragment fragment) {
            this.storeList = storeList;
            this.fragment = fragment;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_store, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The store is captured for this bind and used both for the row text and for the tap.
            final Store store = storeList.get(holder.getAdapterPosition());

            ImageUtil.loadImage(store.getBannerImage(), holder.sdv_store_image);
            // Store name with the branch name on the next line, grey and at 70% size, using an
            // empty separator.
            Methods.setCustomText(holder.tv_store_name, store.getStoreName(), "", fragment.mResources.getColor(R.color.gray), 0.7f, store.getBranchName());
            holder.tv_address.setText(store.getStoreAddress());

            String offers;
            // The singular string is used only for exactly one offer, as on the map's info
            // window.
            if (store.getOfferCount() == 1) {
                // Exactly one gives e.g. "1 " followed by offer_by_store. Counts of 0, 2 and above
                // use offers_by_store.
                offers = store.getOfferCount() + " " + fragment.mResources.getString(R.string.offer_by_store);
            } else {
                offers = store.getOfferCount() + " " + fragment.mResources.getString(R.string.offers_by_store);
            }
            holder.tv_offer.setText(offers);

            // The distance is printed exactly as Store returns it, with miles_away appended. No
            // rounding or unit conversion happens here.
            String distance = store.getDistance() + " " + fragment.mResources.getString(R.string.miles_away);
            holder.tv_distance.setText(distance);

            // The listener is set again on every bind, so a recycled row opens the store it
            // currently shows.
            holder.cv_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With add true, the list stays underneath the details. Nothing opens when
                    // StoreDetailsFragment is already on top.
                    fragment.fragmentUtil.addFragmentIgnorIfCurrent(StoreDetailsFragment.getInstance(store), true, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return storeList.size();
        }

        /**
         * An inner class, so each holder can reach the adapter's fragment for its resources.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            CardView cv_store;
            SimpleDraweeView sdv_store_image;
            TextView tv_store_name;
            TextView tv_address;
            TextView tv_offer;
            TextView tv_distance;

            public ViewHolder(View itemView) {
                super(itemView);
                cv_store = itemView.findViewById(R.id.cv_store);
                sdv_store_image = itemView.findViewById(R.id.sdv_store_image);
                tv_store_name = itemView.findViewById(R.id.tv_store_name);
                tv_address = itemView.findViewById(R.id.tv_address);
                tv_offer = itemView.findViewById(R.id.tv_offer);
                tv_distance = itemView.findViewById(R.id.tv_distance);

                // The location and offer icons are set once when the holder is created, not on
                // every bind.
                tv_address.setCompoundDrawablesWithIntrinsicBounds(fragment.mResources.getDrawable(R.drawable.location), null, null, null);
                tv_offer.setCompoundDrawablesWithIntrinsicBounds(fragment.mResources.getDrawable(R.drawable.offer), null, null, null);
            }
        }
    }
}
