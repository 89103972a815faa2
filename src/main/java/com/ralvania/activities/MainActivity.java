/*
 * Starts from the tab given in the launch intent, adds the tab fragment and, for a beacon
 * notification, the offer screen, then starts four background requests and the location permission
 * check. A granted permission leads to beacon ranging and a location request. Ranged beacons flow
 * through didRangeBeaconsInRegion to beaconOfferDetailsApi, which records the UUID in
 * DetectedBeaconOffers and shows the offer. Each location fix goes to myLocation and the store
 * list request. The FAQ, CMS and support email replies are written to local storage for other
 * screens to read. The activity registers itself on the application object and shares a static
 * parser flag with later instances.
 */
package com.ralvania.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ralvania.R;
import com.ralvania.RalvaNia;
import com.ralvania.database.CMS;
import com.ralvania.database.DetectedBeaconOffers;
import com.ralvania.database.Faq;
import com.ralvania.database.LocalPreference;
import com.ralvania.fragments.MainTabFragment;
import com.ralvania.fragments.OfferDetailsFragment;
import com.ralvania.interfaces.LocationSettingsManager;
import com.ralvania.utils.Alert;
import com.ralvania.utils.KeyUtil;
import com.ralvania.utils.PreferenceUtil;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.ApiUtil;
import com.ralvania.webservices.WebApiClient;
import com.ralvania.webservices.response.BaseResponse;
import com.ralvania.webservices.response.CMSListResponse;
import com.ralvania.webservices.response.FaqListResponse;
import com.ralvania.webservices.response.OfferDetailsResponse;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: shows the tab bar, opens what a push or beacon notification names, fetches the
 * data other screens read, and finds the user's location and the beacons near them.
 */
public class MainActivity extends BaseActivity implements LocationListener, RangeNotifier {

    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the location answer.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 402;
    /**
     * Layout handed to BeaconParser in startBeaconRanging so that frames in this format are parsed
     * into beacons.
     */
    public static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    /**
     * Fine location is used for the check, the request and the rationale test alike.
     */
    String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    // The beacon manager belongs to the whole process, so its parser is added once, not per activity.
    private static boolean iBeaconParserAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any request starts so push handlers can show their dialogs on this activity;
        // onDestroy clears it.
        RalvaNia.getAppInstance().mainActivity = this;

        // "Open" is the tab type a push names; after a language change Settings opens again.
        int selectedTabType = getIntent().getIntExtra("Open", MainTabFragment.TAB_TYPE_HOME);
        // The flag is reset at once, so only the first start after a language change opens
        // Settings and reports the language to the server.
        if (PreferenceUtil.getBooleanPref(this, PreferenceUtil.IS_LANGUAGE_CHANGED_FROM_SETTINGS)) {
            selectedTabType = MainTabFragment.TAB_TYPE_SETTINGS;
            changeLanguageApi();
            PreferenceUtil.setPref(this, PreferenceUtil.IS_LANGUAGE_CHANGED_FROM_SETTINGS, false, PreferenceUtil.TYPE_BOOLEAN);
        }

        // On recreation the fragment manager restores the fragments itself, and adding them again
        // would stack a second tab fragment and offer screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, MainTabFragment.getInstance(selectedTabType)).commit();
            // A beacon offer's system notification names the offer to open.
            if (getIntent().hasExtra("offer_id")) {
                // Added after the tab fragment so the offer opens above it; the default 0 is not
                // used because hasExtra was checked first.
                fragmentUtil.addFragmentIgnorIfCurrent(OfferDetailsFragment.getInstance(getIntent().getLongExtra("offer_id", 0)), true, true);
            }
        }

        // Each request runs in the background and writes its data only on success, so a failed
        // call leaves the previous cached copy in place.
        faqApi();
        cmsApi();
        supportEmailApi();
        checkForLocationPermission();
    }

    @Override
    protected void onDestroy() {
        // A newer MainActivity may already have registered itself, so the reference is cleared
        // only while it still points here.
        if (RalvaNia.getAppInstance().mainActivity == this) {
            RalvaNia.getAppInstance().mainActivity = null;
        }
        // Ranging goes on for the activity that replaced this one.
        BeaconManager.getInstanceForApplication(this).removeRangeNotifier(this);
        super.onDestroy();
    }

    private void checkForLocationPermission() {
        // With the permission already held, work starts at once; otherwise the system dialog is
        // shown and its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{LOCATION_PERMISSION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionGranted();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, LOCATION_PERMISSION)) {
                // Listeners registered with LocationSettingsManager receive the outcome; in this
                // branch the user can still be asked again.
                LocationSettingsManager.executeCallBacks(LocationSettingsManager.LOCATION_PERMISSION_DENIED);
            } else {
                // No rationale after a denial means the user chose not to be asked again.
                LocationSettingsManager.executeCallBacks(LocationSettingsManager.LOCATION_PERMISSION_DENIED_FOR_ALWAYS);
            }
        }
    }

    private void onLocationPermissionGranted() {
        startBeaconRanging();
        requestLocation();
    }

    /**
     * Takes the last known location of the best enabled provider, or asks it for one.
     */
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly true, getBestProvider returns null when no provider is switched on,
        // which is reported as LOCATION_GPS_DISABLED.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            LocationSettingsManager.executeCallBacks(LocationSettingsManager.LOCATION_GPS_DISABLED);
            return;
        }
        Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
        if (lastKnownLocation != null) {
            // A cached fix goes through the same path as a fresh one, so the store list loads
            // without waiting.
            onLocationChanged(lastKnownLocation);
        } else {
            // Only one update is requested; with a null Looper it is delivered on this thread's
            // looper and reaches onLocationChanged.
            locationManager.requestSingleUpdate(provider, this, null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // myLocation is the BaseActivity field other screens read; every fix, cached or fresh,
        // also reloads the store list for it.
        myLocation = location;
        ApiUtil.storeListApi(this, myLocation);
    }

    /**
     * Provider changes are not followed, because only a single update is requested.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void startBeaconRanging() {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
        // Without the flag, each new MainActivity would add another parser with the same layout to
        // the shared list.
        if (!iBeaconParserAdded) {
            beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
            iBeaconParserAdded = true;
        }
        // Each live activity adds itself here and removes itself in onDestroy.
        beaconManager.addRangeNotifier(this);
        // A Region whose identifiers are all null matches any beacon; the package name serves as
        // its unique id.
        beaconManager.startRangingBeacons(new Region(getPackageName(), null, null, null));
    }

    /**
     * Asks for the offer of each ranged beacon whose UUID has brought no offer today.
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        for (Beacon beacon : beacons) {
            // The UUID string is the key in DetectedBeaconOffers, while major and minor are only
            // sent to the server.
            UUID uuid = beacon.getId1().toUuid();
            if (!DetectedBeaconOffers.isReceivedOnSameDate(uuid + "")) {
                // A UUID is recorded only after a reply with an offer arrives, so a failed call or
                // a reply without an offer lets a later ranging pass ask again.
                beaconOfferDetailsApi(uuid, beacon.getId2().toInt(), beacon.getId3().toInt());
            }
        }
    }

    private void beaconOfferDetailsApi(final UUID uuid, int major, int minor) {
        HashMap<String, String> hashMap = ApiParam.getHashMap();
        hashMap.put(ApiParam.BeaconOfferDetails.UUID, uuid + "");
        hashMap.put(ApiParam.BeaconOfferDetails.MAJOR, major + "");
        hashMap.put(ApiParam.BeaconOfferDetails.MINOR, minor + "");
        WebApiClient.getWebApi().beaconOfferDetailsApi(hashMap).enqueue(new Callback<OfferDetailsResponse>() {
            @Override
            public void onResponse(Call<OfferDetailsResponse> call, Response<OfferDetailsResponse> response) {
                // A UUID counts as seen today only when it brings an offer, which is then shown as
                // a dialog on this activity.
                if (isSuccess(response) && response.body().getOffer() != null) {
                    DetectedBeaconOffers.saveDetectedBeaconOffer(uuid);
                    Alert.showBeaconAlert(MainActivity.this, response.body().getOffer());
                }
            }

            @Override
            public void onFailure(Call<OfferDetailsResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Tells the server the language chosen in Settings.
     */
    private void changeLanguageApi() {
        HashMap<String, String> hashMap = ApiParam.getHashMap();
        // Any selected language other than KEY_ARABIC_TYPE is sent as English.
        hashMap.put(ApiParam.LANGUAGE_ID, PreferenceUtil.getStringPref(this, PreferenceUtil.SELECTED_LANGUAGE).equals(KeyUtil.KEY_ARABIC_TYPE)
                ? ApiParam.ChangeLanguage.ARABIC : ApiParam.ChangeLanguage.ENGLISH);
        // The reply is ignored whether the call succeeds or fails.
        WebApiClient.getWebApi().changeLanguageApi(hashMap).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    private void faqApi() {
        WebApiClient.getWebApi().faqApi().enqueue(new Callback<FaqListResponse>() {
            @Override
            public void onResponse(Call<FaqListResponse> call, Response<FaqListResponse> response) {
                if (isSuccess(response) && response.body().getFaqList() != null) {
                    // saveFaqList empties the table first, so the stored entries match this reply
                    // exactly.
                    Faq.saveFaqList(response.body().getFaqList());
                }
            }

            @Override
            public void onFailure(Call<FaqListResponse> call, Throwable t) {
            }
        });
    }

    private void cmsApi() {
        WebApiClient.getWebApi().cmsApi().enqueue(new Callback<CMSListResponse>() {
            @Override
            public void onResponse(Call<CMSListResponse> call, Response<CMSListResponse> response) {
                if (isSuccess(response) && response.body().getCMSList() != null) {
                    // The pages are stored by server id; CMSFragment reads them back one id at a
                    // time.
                    CMS.saveCMSList(response.body().getCMSList());
                }
            }

            @Override
            public void onFailure(Call<CMSListResponse> call, Throwable t) {
            }
        });
    }

    private void supportEmailApi() {
        WebApiClient.getWebApi().supportEmailApi().enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isSuccess(response)) {
                    // Stored as a local preference for later screens; a failed call keeps the
                    // earlier value.
                    LocalPreference.saveLocalPreferences(LocalPreference.SUPPORT_EMAIL, response.body().getSupportEmail());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Shared by the callbacks here: the reply must be HTTP success, carry a body and a meta block,
     * and report the server's success status. For example, a 200 reply whose meta status differs
     * still fails.
     */
    private static boolean isSuccess(Response<? extends BaseResponse> response) {
        return response.isSuccessful() && response.body() != null && response.body().getMeta() != null
                && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS;
    }
}
