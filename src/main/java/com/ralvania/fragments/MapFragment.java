/*
 * Shows stores as pins on a Google map, with a tap-only search bar and a home button. When the
 * activity is created, the store list is refilled and the MapView is started. Once the map is
 * ready, onMapReady centres on the user's location if it is known and drops one pin per store,
 * tagged with its store id. It also sets marker, info-window and info-window click handlers, each
 * of which looks the store up again by that tag. The fragment's lifecycle callbacks are forwarded
 * to the MapView, which needs them to run the map.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.ralvania.database.Store;
import com.ralvania.utils.ImageUtil;
import com.ralvania.utils.Methods;
import com.ralvania.utils.Validation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.sdv_map)
    MapView map_view;
    @BindView(R.id.fab_home)
    FloatingActionButton fab_home;

    /**
     * Set in onMapReady and null before then, so only the handlers registered there use it.
     */
    GoogleMap mMap;

    /**
     * Created empty in the constructor and refilled in onActivityCreated, and onMapReady reads it
     * to place the markers.
     */
    List<Store> storeList;

    public MapFragment() {
        storeList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setUpClickOnlySearchBar();
        fab_home.setOnClickListener(this);
    }

    /**
     * Turns the EditText into a button: without focus it shows no cursor or keyboard, and a tap
     * goes to onClick, which opens SearchFragment.
     */
    private void setUpClickOnlySearchBar() {
        et_search.setCursorVisible(false);
        et_search.setFocusable(false);
        et_search.setFocusableInTouchMode(false);
        et_search.setClickable(true);
        et_search.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared before the copy so that a repeated onActivityCreated does not duplicate stores,
        // and with them markers.
        storeList.clear();
        storeList.addAll(Store.getStoreList());

        MapsInitializer.initialize(mActivity);
        // The MapView must receive onCreate before getMapAsync, and onMapReady runs later, once
        // the map is available.
        map_view.onCreate(savedInstanceState);
        map_view.getMapAsync(MapFragment.this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        /*Centre on the user's location when it is known*/
        if (mActivity.myLocation != null) {
            LatLng myLatlong = new LatLng(mActivity.myLocation.getLatitude(), mActivity.myLocation.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatlong, 12));
            // setMyLocationEnabled throws a SecurityException when location permission is not
            // granted, and the catch lets the rest of the map setup continue.
            try {
                mMap.setMyLocationEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mMap.getUiSettings().setMapToolbarEnabled(false);

        for (int i = 0; i < storeList.size(); i++) {
            LatLng storeLatLng = new LatLng(Validation.getDoubleFromString(storeList.get(i).getStoreLat()), Validation.getDoubleFromString(storeList.get(i).getStoreLong()));
            Marker marker = googleMap.addMarker(new MarkerOptions().position(storeLatLng).draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
            // The tag is cast back to Long in the info window and click handlers, so the store id
            // must box to a Long.
            marker.setTag(storeList.get(i).getStoreId());
        }

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                marker.showInfoWindow();
                // The zoom is truncated to an int, so 12.7 becomes 12, and the camera is reset to
                // that level. The centre moves north by 60 / 2^zoom degrees of latitude, about
                // 0.0146 at zoom 12, so the marker sits below the screen centre with room above it
                // for the info window. Each zoom level halves the offset, which keeps the
                // on-screen gap about the same.
                int zoom = (int) mMap.getCameraPosition().zoom;
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(marker.getPosition().latitude + (60 / Math.pow(2, zoom)), marker.getPosition().longitude), zoom);
                mMap.animateCamera(cu);

                // Info window contents are drawn once as a static image, so showing the window
                // again after 4000 ms redraws it with anything loaded since, such as the store
                // image.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        marker.showInfoWindow();
                    }
                }, 4000);
                // Returning true consumes the click, so the map's default centring does not run
                // and the camera set above is kept.
                return true;
            }
        });

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                // Returning null keeps the default window frame and makes the map call
                // getInfoContents for what goes inside it.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View view = LayoutInflater.from(mActivity).inflate(R.layout.view_map_window, null, false);
                SimpleDraweeView sdv_store_image = view.findViewById(R.id.sdv_store_image);
                TextView tv_store_name = view.findViewById(R.id.tv_store_name);
                TextView tv_address = view.findViewById(R.id.tv_address);
                TextView tv_offers = view.findViewById(R.id.tv_offer);
                TextView tv_distance = view.findViewById(R.id.tv_distance);
                tv_address.setCompoundDrawablesWithIntrinsicBounds(mResources.getDrawable(R.drawable.location), null, null, null);
                tv_offers.setCompoundDrawablesWithIntrinsicBounds(mResources.getDrawable(R.drawable.offer), null, null, null);

                Store store = Store.getStoreByStoreId((Long) marker.getTag());
                ImageUtil.loadImage(store.getBannerImage(), sdv_store_image);
                Methods.setCustomText(tv_store_name, store.getStoreName(), "", mResources.getColor(R.color.gray), 0.7f, store.getBranchName());
                tv_address.setText(store.getStoreAddress());
                String offers = "";
                // Exactly one offer uses the singular string; 0, 2 or more use the plural.
                if (store.getOfferCount() == 1) {
                    offers = store.getOfferCount() + " " + mResources.getString(R.string.offer_by_store);
                } else {
                    offers = store.getOfferCount() + " " + mResources.getString(R.string.offers_by_store);
                }
                tv_offers.setText(offers);
                String distance = (store.getDistance()) + " " + mResources.getString(R.string.miles_away);
                tv_distance.setText(distance);
                return view;
            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Store store = Store.getStoreByStoreId((Long) marker.getTag());
                fragmentUtil.addFragmentIgnorIfCurrent(StoreDetailsFragment.getInstance(store), true, true);
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_search:
                fragmentUtil.addFragmentIgnorIfCurrent(new SearchFragment(), true, true);
                break;

            case R.id.fab_home:
                // The home button goes back with a back press rather than by opening a new
                // fragment.
                mActivity.onBackPressed();
                break;
        }
    }

    /**
     * The MapView needs its host's lifecycle calls forwarded in order to resume, pause and release
     * the map.
     */
    @Override
    public void onResume() {
        super.onResume();
        map_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map_view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        map_view.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        map_view.onLowMemory();
    }

}
