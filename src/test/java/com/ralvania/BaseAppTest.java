package com.ralvania;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ralvania.activities.MainActivity;
import com.ralvania.interfaces.LocationSettingsManager;
import com.ralvania.interfaces.OneSignalNotificationManager;
import com.ralvania.interfaces.StoreListManager;
import com.ralvania.webservices.WebApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test with its own API server, pointed to by the base-URL setting, and empty
 * receiver registries (they are static and outlive a test's activity).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppTest {

    protected FakeApiServer server;

    @Before
    public void setUpServer() throws Exception {
        server = new FakeApiServer();
        // Set before any activity starts; WebApiClient compares it on each call and rebuilds
        // against this test's server.
        System.setProperty(WebApiClient.API_URL_PROPERTY, server.url());
        StoreListManager.storeListReceivers = null;
        LocationSettingsManager.locationSettingsReceivers = null;
        OneSignalNotificationManager.oneSignalNotificationReceivers = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected MainActivity startMain(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, giving the server's replies time to come.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; a timeout is not reported here, so the caller's
        // next assert fails instead.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Work posted to the main looper runs here; the sleep gives the server thread time to
            // reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass runs work posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the replies of requests already sent arrive.
     */
    protected static void idle() {
        // A fixed 20 rounds, about 200 ms; replies arriving later are not handled.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
