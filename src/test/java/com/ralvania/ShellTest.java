/*
 * Checks MainActivity's shell: the bottom tab bar that shows one child fragment per tab and hides
 * the previous one, the intent extras that choose the first screen, screens pushed above the tabs,
 * location permission and provider outcomes, and the data saved at start. Tab fragments live in
 * the child fragment manager of the fragment on top, tagged with their position plus one. Location
 * state is set on the Robolectric shadows of the package and location managers, and permission
 * answers are fed by calling onRequestPermissionsResult directly rather than through a system
 * prompt.
 */
package com.ralvania;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvania.activities.MainActivity;
import com.ralvania.database.CMS;
import com.ralvania.database.Faq;
import com.ralvania.database.LocalPreference;
import com.ralvania.fragments.FAQFragment;
import com.ralvania.fragments.HomeFragment;
import com.ralvania.fragments.MainTabFragment;
import com.ralvania.fragments.NotificationFragment;
import com.ralvania.fragments.OfferDetailsFragment;
import com.ralvania.fragments.ScanFragment;
import com.ralvania.fragments.SettingsFragment;
import com.ralvania.interfaces.LocationSettingsManager;
import com.ralvania.interfaces.LocationSettingsReceiver;
import com.ralvania.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends BaseAppTest {

    private static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachTabShowsItsFragmentAndHidesTheLastOne() {
        MainActivity activity = startMain();
        FragmentManager tabs = top(activity).getChildFragmentManager();
        // Indexed by tab position, so classes[p] is the fragment expected under tag p + 1.
        Class<?>[] classes = {HomeFragment.class, NotificationFragment.class, ScanFragment.class, SettingsFragment.class};

        // Tab 0, tag "1", is showing at start, so it is the first fragment expected to be hidden.
        Fragment last = tabs.findFragmentByTag("1");
        // Ending on 0 checks that returning to the first tab shows tag "1" again and hides
        // Settings.
        for (int position : new int[]{1, 2, 3, 0}) {
            tabLayout(activity).getTabAt(position).select();
            idle();
            Fragment shown = tabs.findFragmentByTag("" + (position + 1));
            assertTrue(classes[position].isInstance(shown));
            assertTrue(shown.isVisible());
            assertTrue(last.isHidden());
            last = shown;
        }
    }

    @Test
    public void aRecreatedActivityShowsOnlyTheTabThatWasShowing() {
        // A controller is used instead of startMain so that the same activity can be recreated.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
        tabLayout(controller.get()).getTabAt(3).select();
        idle();
        // Recreation restores the fragments from saved state: tag "1" still exists but must come
        // back hidden, only tag "4" may be visible, and the bar must still sit on position 3.
        controller.recreate();
        idle();

        FragmentManager tabs = top(controller.get()).getChildFragmentManager();
        assertTrue(tabs.findFragmentByTag("4").isVisible());
        assertTrue(tabs.findFragmentByTag("1").isHidden());
        assertEquals(3, tabLayout(controller.get()).getSelectedTabPosition());
    }

    @Test
    public void openExtraStartsOnTheNotificationsTab() {
        // Opening on notifications means tab 1 and tag "2", while tag "1" stays null because the
        // home fragment is never created for a tab that was never shown.
        MainActivity activity = startMain(mainIntent().putExtra("Open", MainTabFragment.TAB_TYPE_NOTIFICATION));

        assertEquals(1, tabLayout(activity).getSelectedTabPosition());
        assertTrue(top(activity).getChildFragmentManager().findFragmentByTag("2") instanceof NotificationFragment);
        assertNull(top(activity).getChildFragmentManager().findFragmentByTag("1"));
    }

    @Test
    public void offerIdExtraOpensTheOfferOverTheTabs() throws Exception {
        // The long 42 must reach the offer-detail request as the text "42".
        MainActivity activity = startMain(mainIntent().putExtra("offer_id", 42L));

        assertTrue(top(activity) instanceof OfferDetailsFragment);
        // The tabs stay underneath as the first fragment in the manager, while the offer screen
        // sits on top.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MainTabFragment);
        idleUntil(() -> !server.requests("offer-detail").isEmpty());
        assertEquals("42", server.requests("offer-detail").get(0).get("offerId"));
    }

    @Test
    public void backArrowOfAPushedScreenReturnsToTheTabs() {
        MainActivity activity = startMain();
        // The first push adds FAQFragment as a single back stack entry.
        activity.fragmentUtil.addFragmentIgnorIfCurrent(new FAQFragment(), true, true);
        idle();
        // A second push of the same screen is ignored.
        activity.fragmentUtil.addFragmentIgnorIfCurrent(new FAQFragment(), true, true);
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The back arrow in the pushed screen's view pops it, leaving the tab fragment on top.
        top(activity).getView().findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(top(activity) instanceof MainTabFragment);
    }

    @Test
    public void locationProblemsReachTheReceivers() {
        // Records each callback in arrival order; the receiver is registered before start so that
        // no outcome is missed.
        List<String> events = new ArrayList<>();
        LocationSettingsManager.addCallBack(new LocationSettingsReceiver() {
            public void onPermissionDenied() {
                events.add("denied");
            }

            public void onGPSDisabled() {
                events.add("gps");
            }

            public void onPermissionDeniedForAlways() {
                events.add("always");
            }
        });
        MainActivity activity = startMain();

        // Three answers in turn: denied while a rationale may be shown gives "denied", denied
        // without a rationale gives "always", and granted with every provider off gives "gps".
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        permissionResult(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, false);
        permissionResult(activity, PackageManager.PERMISSION_DENIED);
        // Granting first keeps the package manager consistent with the third answer, and turning
        // off every provider, not only GPS, leaves no source for a fix.
        shadowOf(app).grantPermissions(PERMISSION);
        for (String provider : locationManager().getAllProviders()) {
            shadowOf(locationManager()).setProviderEnabled(provider, false);
        }
        permissionResult(activity, PackageManager.PERMISSION_GRANTED);

        assertEquals(List.of("denied", "always", "gps"), events);
    }

    @Test
    public void knownLocationAsksForTheStoresNearIt() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        // 25.5 and 55.25 are exact in binary, so their text in the request is exactly these
        // digits.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.5);
        location.setLongitude(55.25);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Permission, enabled provider and last fix are all set before start, so the activity can
        // read this fix while starting.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        startMain();

        idleUntil(() -> !server.requests("branch-list").isEmpty());
        assertEquals("25.5", server.requests("branch-list").get(0).get("latitude"));
        assertEquals("55.25", server.requests("branch-list").get(0).get("longitude"));
    }

    @Test
    public void languageChangeFromSettingsReopensSettingsInArabic() throws Exception {
        // Setting both preferences before start must make the activity open on Settings in the
        // Arabic locale.
        PreferenceUtil.setPref(app, PreferenceUtil.SELECTED_LANGUAGE, "ar", PreferenceUtil.TYPE_STRING);
        PreferenceUtil.setPref(app, PreferenceUtil.IS_LANGUAGE_CHANGED_FROM_SETTINGS, true, PreferenceUtil.TYPE_BOOLEAN);

        MainActivity activity = startMain();

        // The flag sends the activity to Settings, position 3, with a right-to-left window, and it
        // must be cleared once used.
        assertEquals(3, tabLayout(activity).getSelectedTabPosition());
        Fragment settings = top(activity).getChildFragmentManager().findFragmentByTag("4");
        assertTrue(settings.isVisible());
        assertEquals("الإعدادات", ((TextView) settings.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertFalse(PreferenceUtil.getBooleanPref(app, PreferenceUtil.IS_LANGUAGE_CHANGED_FROM_SETTINGS));
        idleUntil(() -> !server.requests("change-lang").isEmpty());
        // The server must be told of the language as languageId "2".
        assertEquals("2", server.requests("change-lang").get(0).get("languageId"));
    }

    @Test
    public void startSavesFaqCmsAndSupportEmail() throws Exception {
        server.reply("faq", "{\"meta\":{\"status\":200},\"data\":[{\"id\":3,\"question\":\"Q?\",\"answer\":\"A.\"}]}");
        server.reply("cms", "{\"meta\":{\"status\":200},\"data\":[{\"id\":1,\"title\":\"About\",\"content\":\"We sell.\"}]}");
        server.reply("support-email", "{\"meta\":{\"status\":200},\"supportEmail\":\"help@example.com\"}");

        startMain();

        // Waits until all three saves have landed, in whatever order they finish.
        idleUntil(() -> !Faq.getFaqList().isEmpty() && CMS.getCMS(1) != null
                && !LocalPreference.getLocalPreference(LocalPreference.SUPPORT_EMAIL).isEmpty());
        assertEquals("Q?", Faq.getFaqList().get(0).getQuestion());
        assertEquals("We sell.", CMS.getCMS(1).getContent());
        assertEquals("help@example.com", LocalPreference.getLocalPreference(LocalPreference.SUPPORT_EMAIL));
    }

    private Intent mainIntent() {
        return new Intent(app, MainActivity.class);
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
    }

    private static TabLayout tabLayout(MainActivity activity) {
        // The bottom bar; HomeFragment's category tabs share the id tab_layout.
        return (TabLayout) ((ViewGroup) top(activity).getView()).getChildAt(1);
    }

    private static void permissionResult(MainActivity activity, int result) {
        // Calls the result handler directly with the activity's own request code, as the system
        // would after a prompt, then idles so that any work it posts runs.
        activity.onRequestPermissionsResult(MainActivity.LOCATION_PERMISSION_REQUEST_CODE, new String[]{PERMISSION}, new int[]{result});
        idle();
    }
}
