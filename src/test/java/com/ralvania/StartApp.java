/*
 * Grants location permission and gives the GPS provider a current fix before building the
 * activity, then pumps the main looper until the start-up data is saved and the screen settles.
 * Its output is the text walk from printTexts and a PNG drawn from the window's decor view.
 */
package com.ralvania;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvania.activities.MainActivity;
import com.ralvania.database.Category;
import com.ralvania.database.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher activity the way a phone would, against the API
 * server that ralvania.api.url names (start.sh starts the stand-in from stubs/server). It plays the
 * host's part only: grants the location permission, gives the GPS provider a position near the
 * data's stores, drives MainActivity's lifecycle, prints the screen's texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.2048);
        location.setLongitude(55.2708);
        // Stamps the fix with the current time instead of leaving its time at 0.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 1000 rounds of idle plus a 10 ms sleep, about ten seconds, let background replies
        // post to the main thread; the loop ends early once both lists are saved and moves on
        // regardless if they never are.
        for (int i = 0; i < 1000 && (Category.getCategoryList().isEmpty() || Store.getStoreList().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fifty more rounds, about half a second, let work posted after the saves run before the
        // capture.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(decor);
        // Native graphics mode makes draw produce real pixels rather than an empty bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist, or
        // opening the stream fails.
        File screenshot = new File("target/start-screenshot.png");
        try (FileOutputStream outputStream = new FileOutputStream(screenshot)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees such
        // as inactive tabs are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
