/*
 * Tests the scan tab in MainActivity. It covers reading codes of the form
 * storeid=N_branchid=N_offerid=N into the offer details screen, the invalid-code alert that pauses
 * scanning, and the camera permission flow. No camera runs: scan() reaches the fragment's barcode
 * detector by reflection and feeds its processor a detection holding the code. deny() delivers a
 * refused permission result straight to the fragment. openScanTab selects tab index 2 and returns
 * the fragment tagged "3".
 */
package com.ralvania;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralvania.activities.MainActivity;
import com.ralvania.fragments.OfferDetailsFragment;
import com.ralvania.fragments.ScanFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends BaseAppTest {

    @Test
    public void scanningAnOfferCodeOpensThatOffer() throws Exception {
        MainActivity activity = startMain();
        ScanFragment scan = openScanTab(activity);

        // Of storeid=5, branchid=7 and offerid=42, only the offer id is checked, as the
        // offer-detail query value.
        scan(scan, "storeid=5_branchid=7_offerid=42");
        idleUntil(() -> !server.requests("offer-detail").isEmpty());
        assertTrue(top(activity) instanceof OfferDetailsFragment);
        assertEquals("42", server.requests("offer-detail").get(0).get("offerId"));
    }

    @Test
    public void anInvalidCodeAlertsAndScanningResumesAfterOk() throws Exception {
        MainActivity activity = startMain();
        ScanFragment scan = openScanTab(activity);

        scan(scan, "https://example.com/offer/42");
        // A URL lacking the markers is refused, with the invalid_qr_code text as the alert
        // message.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.invalid_qr_code), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // While the alert is up, further frames are skipped.
        scan(scan, "another code");
        // The same dialog stays the latest, so the second frame opened no alert of its own.
        assertSame(alert, ShadowDialog.getLatestDialog());

        // Pressing OK dismisses the alert, and the frames that follow are read again.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        // A code with the markers but no number is invalid too.
        scan(scan, "storeid=_branchid=2_offerid=x");
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With scanning resumed, a valid code opens offer 8.
        scan(scan, "storeid=1_branchid=2_offerid=8");
        idleUntil(() -> !server.requests("offer-detail").isEmpty());
        assertTrue(top(activity) instanceof OfferDetailsFragment);
        assertEquals("8", server.requests("offer-detail").get(0).get("offerId"));
    }

    @Test
    public void aDeniedCameraShowsWhyAndAskAgainOnlyWhileAskingIsAllowed() throws Exception {
        MainActivity activity = startMain();
        ScanFragment scan = openScanTab(activity);
        ShadowActivity shadowActivity = shadowOf(activity);
        // Opening the tab has already requested the camera permission.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowActivity.getLastRequestedPermission().requestedPermissions);
        TextView status = scan.getView().findViewById(R.id.tv_camera_permission_status);

        // While asking again is allowed, a denial shows the prefix, click_here and postfix joined
        // by single spaces, with the span covering click_here alone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        deny(scan);
        String clickHere = activity.getString(R.string.click_here);
        assertEquals(activity.getString(R.string.camera_permission_pending_prefix_message) + " " + clickHere + " "
                + activity.getString(R.string.camera_permission_pending_postfix_message), status.getText().toString());
        Spanned text = (Spanned) status.getText();
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(clickHere, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        ShadowActivity.PermissionsRequest firstRequest = shadowActivity.getLastRequestedPermission();
        // Clicking the link sends a new camera request, a different object from the first.
        span.onClick(status);
        assertNotSame(firstRequest, shadowActivity.getLastRequestedPermission());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowActivity.getLastRequestedPermission().requestedPermissions);

        // Once asking is no longer allowed, a denial shows only the denied text, without a link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        deny(scan);
        assertEquals(activity.getString(R.string.camera_permission_denied), status.getText().toString());
    }

    private static ScanFragment openScanTab(MainActivity activity) {
        Fragment mainTab = top(activity);
        ((TabLayout) ((ViewGroup) mainTab.getView()).getChildAt(1)).getTabAt(2).select();
        idle();
        ScanFragment scan = (ScanFragment) mainTab.getChildFragmentManager().findFragmentByTag("3");
        assertTrue(scan.isVisible());
        return scan;
    }

    private static void deny(ScanFragment scan) {
        // Calls the result callback directly, with the fragment's own request code and a denied
        // camera grant.
        scan.onRequestPermissionsResult(ScanFragment.CAMERA_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /**
     * Plays the camera and barcode detector: hands the fragment's processor a frame holding the code.
     */
    @SuppressWarnings("unchecked")
    private static void scan(ScanFragment scan, String code) throws Exception {
        // barcodeDetector is a private field of ScanFragment, so it is read by reflection.
        Field detectorField = ScanFragment.class.getDeclaredField("barcodeDetector");
        detectorField.setAccessible(true);
        Object detector = detectorField.get(scan);
        Detector.Processor<Barcode> processor = null;
        // The processor is the Detector field typed Detector.Processor; if more than one matched,
        // the last would win, and if none matched, processor would stay null.
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                processor = (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        Barcode barcode = new Barcode();
        // Both the display and raw values carry the code.
        barcode.displayValue = code;
        barcode.rawValue = code;
        SparseArray<Barcode> barcodes = new SparseArray<>();
        barcodes.put(0, barcode);
        // The detections hold the single barcode under key 0 and report the detector as
        // operational; idle() follows before any check is made.
        processor.receiveDetections(new Detector.Detections<>(barcodes, new Frame.Metadata(), true));
        idle();
    }
}
