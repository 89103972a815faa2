/*
 * Robolectric tests of beacon handling in MainActivity, which serves as the RangeNotifier. A
 * ranged beacon is sent to the detect-beacon api, and an offer in the reply shows as a dialog in
 * the foreground or as a notification in the background. The tests also check that a beacon is
 * asked again only while no offer came for it today, and that an activity replaced during a
 * restart stops ranging. The range helper feeds one beacon straight to a notifier and waits for
 * the fake server to see a request.
 */
package com.ralvania;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.ralvania.activities.MainActivity;
import com.ralvania.database.DetectedBeaconOffers;
import com.ralvania.fragments.OfferDetailsFragment;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeaconTest extends BaseAppTest {

    private static final String UUID_1 = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
    private static final String UUID_2 = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    /**
     * Success reply for offer 5 whose description holds HTML; the dialog is expected to show it as
     * plain text, "Half price".
     */
    private static final String OFFER = "{\"meta\":{\"status\":200},\"data\":{\"offerId\":5,\"offerTitle\":\"Sale\",\"offerDescription\":\"<b>Half</b> price\"}}";

    @Test
    public void rangedBeaconShowsItsOfferAndSeeOffersOpensIt() throws Exception {
        server.reply("detect-beacon", OFFER);
        MainActivity activity = startMain();

        range(activity, UUID_1);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Map<String, String> request = server.requests("detect-beacon").get(0);
        assertEquals(UUID_1, request.get("UUID"));
        // major and minor are the beacon's second and third ids, set in range.
        assertEquals("1", request.get("major"));
        assertEquals("2", request.get("minor"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Half price", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        // See offers closes the dialog, opens the offer details screen and makes it request offer
        // 5.
        dialog.findViewById(R.id.btn_see_offers).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(top(activity) instanceof OfferDetailsFragment);
        idleUntil(() -> !server.requests("offer-detail").isEmpty());
        assertEquals("5", server.requests("offer-detail").get(0).get("offerId"));
    }

    @Test
    public void aBeaconIsAskedAgainOnlyUntilItsOfferCameToday() throws Exception {
        MainActivity activity = startMain();

        // A reply without an offer leaves the beacon to be asked again.
        range(activity, UUID_1);
        // Both rangings send a request and no dialog appears.
        range(activity, UUID_1);
        assertEquals(2, server.requests("detect-beacon").size());
        assertNull(ShadowDialog.getLatestDialog());

        server.reply("detect-beacon", OFFER);
        range(activity, UUID_1);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The offer came today, so this ranging sends nothing; the count stays 3, and range waits
        // out its whole polling limit of 500 rounds of at least 10 ms each.
        range(activity, UUID_1);
        assertEquals(3, server.requests("detect-beacon").size());

        // A beacon whose offer came on an earlier day is asked again.
        DetectedBeaconOffers earlier = new DetectedBeaconOffers();
        earlier.setUuid(UUID_2);
        // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms back, always on an earlier calendar day.
        earlier.setLastReceivedTime(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        earlier.save();
        range(activity, UUID_2);
        assertEquals(4, server.requests("detect-beacon").size());
    }

    @Test
    public void inTheBackgroundTheOfferBecomesANotificationThatOpensIt() throws Exception {
        server.reply("detect-beacon", OFFER);
        MainActivity activity = startMain();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        // Marks the app's process as cached so that the app counts as being in the background when
        // the offer arrives.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        range(activity, UUID_1);

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(notificationManager).getAllNotifications().isEmpty());
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification's intent carries the offer id; the default 0 would mean the extra is
        // missing.
        assertEquals(5L, shadowOf(notifications.get(0).contentIntent).getSavedIntent().getLongExtra("offer_id", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDestroyedActivityNoLongerRangesWhileItsSuccessorDoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        // Notifiers registered before this test are set aside, so only those added by the two new
        // activities are ranged.
        Set<RangeNotifier> notifiersBefore = new HashSet<>(beaconManager.getRangingNotifiers());

        // A restart, as after a language change: the new activity starts before the old one is destroyed.
        ActivityController<MainActivity> oldActivity = Robolectric.buildActivity(MainActivity.class).setup();
        startMain();
        oldActivity.destroy();

        Set<RangeNotifier> notifiers = new HashSet<>(beaconManager.getRangingNotifiers());
        notifiers.removeAll(notifiersBefore);
        for (RangeNotifier notifier : notifiers) {
            range(notifier, UUID_1);
        }
        // Each notifier left from the two activities gets the beacon, yet exactly one request goes
        // out, so only the successor still acts on ranging.
        assertEquals(1, server.requests("detect-beacon").size());
        long iBeaconParsers = beaconManager.getBeaconParsers().stream()
                .filter(parser -> MainActivity.IBEACON_LAYOUT.equals(parser.getLayout())).count();
        // The iBeacon parser is registered once although two activities set up ranging.
        assertEquals(1, iBeaconParsers);
    }

    private void range(RangeNotifier notifier, String uuid) throws Exception {
        int sent = server.requests("detect-beacon").size();
        Beacon beacon = new Beacon.Builder().setId1(uuid).setId2("1").setId3("2").build();
        notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("test", null, null, null));
        idleUntil(() -> server.requests("detect-beacon").size() > sent);
        idle();
    }
}
