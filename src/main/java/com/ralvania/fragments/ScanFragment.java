/*
 * Shows a camera preview that scans for QR codes and opens the offer details for the offer id
 * carried in a recognised code. onActivityCreated asks for the camera permission, then builds a
 * detector that accepts only QR codes and a camera source that feeds frames to it. Each detection
 * is handed to the UI thread by posting to the status text view, and that posted code parses the
 * text and either navigates or shows an alert. The isLoading flag is shared by the detector
 * callback, the success path and the invalid-code dialog, so one code is handled at a time. The
 * permission result, onResume, onPause and onHiddenChanged start and stop the preview, and
 * onDestroy releases the camera source.
 */
package com.ralvania.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ScanFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onViewCreated fills these fields through ScanFragment_ViewBinding; they
     * are null before that and after unbind.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.fl_scan)
    FrameLayout fl_scan;
    @BindView(R.id.surface_view)
    SurfaceView surface_view;
    @BindView(R.id.iv_qrCode)
    ImageView iv_qrCode;
    @BindView(R.id.tv_camera_permission_status)
    TextView tv_camera_permission_status;
    String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    /**
     * Tags the permission request so that onRequestPermissionsResult can recognise its answer.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 401;

    /**
     * Status codes for setUpCameraPermissionStatusMessage: granted clears the message, denied
     * shows a tappable retry link, and denied-for-always shows plain text with no link.
     */
    public static final int CAMERA_PERMISSION_GRANTED = 1;
    public static final int CAMERA_PERMISSION_DENIED = 2;
    public static final int CAMERA_PERMISSION_DENIED_FOR_ALWAYS = 3;
    /**
     * Both stay null until onActivityCreated builds them, which is why stopCamera and onDestroy
     * check cameraSource for null.
     */
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Runs the delayed camera start and is bound to the looper of the thread that creates the
     * fragment; stopCamera clears its queue, so a start still pending when the fragment pauses or
     * hides never fires.
     */
    private final Handler cameraStartHandler = new Handler();

    /**
     * True while a scanned code is being handled or the invalid-code dialog is open, and
     * receiveDetections ignores every frame while it is set. A valid code clears it after opening
     * the offer, and the dialog's OK button clears it after an invalid one.
     */
    boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHeader();
        // The placeholder image stays visible until the delayed camera start hides it.
        iv_qrCode.setVisibility(View.VISIBLE);
    }


    private void setHeader() {
        tv_title.setText(mResources.getString(R.string.scan_offer));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs before cameraSource is built below, but startCamera only touches cameraSource
        // inside a posted runnable, which cannot run until this method has returned.
        checkForCameraPermission();

        // The camera source asks for a 1024 by 1024 preview with autofocus and passes every frame
        // to the QR-only detector.
        barcodeDetector = new BarcodeDetector.Builder(mActivity).setBarcodeFormats(Barcode.QR_CODE).build();
        cameraSource = new CameraSource.Builder(mActivity, barcodeDetector).setRequestedPreviewSize(1024, 1024)
                .setAutoFocusEnabled(true).build();

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // One frame can contain several codes; only the first, valueAt(0), is read below.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // The flag is set here, before the hand-off to the UI thread, so frames that
                // arrive while the posted work is still pending are skipped.
                if (barcodes.size() != 0 && !isLoading) {
                    isLoading = true;

                    // Posting to a view runs the parsing, the fragment transaction and the dialog
                    // on the UI thread.
                    tv_camera_permission_status.post(new Runnable() {
                        @Override
                        public void run() {

                            tv_camera_permission_status.post(new Runnable() {
                                @Override
                                public void run() {
                                    String qrCodeString = barcodes.valueAt(0).displayValue;


                                    // The expected shape is
                                    // "storeid=<n>_branchid=<n>_offerid=<n>", for example
                                    // "storeid=5_branchid=7_offerid=42". Splitting on "_" and then
                                    // "=" gives 5, 7 and 42. The check only tests that the markers
                                    // are present, not their order. A missing or bad number makes
                                    // the code invalid.
                                    if (qrCodeString.contains("storeid=") && qrCodeString.contains("_branchid=") && qrCodeString.contains("_offerid=")) {

                                        try {
                                            // Each line splits the whole string again. Fewer than
                                            // three parts makes index 2 throw
                                            // ArrayIndexOutOfBoundsException, which the catch
                                            // turns into the invalid alert, and any parts after
                                            // the third are ignored.
                                            String storeIdText = qrCodeString.split("_")[0];
                                            String branchIdText = qrCodeString.split("_")[1];
                                            String offerIdText = qrCodeString.split("_")[2];

                                            // Each part needs text after its first '=' that parses
                                            // as a long. For example, "offerid=" splits to a
                                            // single element, so index 1 throws, and "offerid=4x"
                                            // throws NumberFormatException; both end in the alert.
                                            long storeId = Long.parseLong(storeIdText.split("=")[1]);
                                            long branchId = Long.parseLong(branchIdText.split("=")[1]);
                                            long offerId = Long.parseLong(offerIdText.split("=")[1]);


                                            fragmentUtil.addFragmentIgnorIfCurrent(OfferDetailsFragment.getInstance(offerId), true, true);

                                            // Cleared only after navigation, so detection can pick
                                            // up a new code from here on.
                                            isLoading = false;
                                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                            // isLoading stays true here; only the alert's OK
                                            // button clears it.
                                            showInvalidQRCodeAlert();
                                        }


                                    } else {
                                        showInvalidQRCodeAlert();
                                    }


                                }
                            });
                        }
                    });
                }
            }
        });
    }


    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK clears isLoading, and until
     * then every detection is ignored.
     */
    private void showInvalidQRCodeAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        builder.setMessage(mResources.getString(R.string.invalid_qr_code));
        builder.setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isLoading = false;
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Called from onActivityCreated and from the retry link. The answer to a request comes back
     * through onRequestPermissionsResult.
     */
    private void checkForCameraPermission() {
        if (isCameraPermissionGranted()) {
            startCamera();
        } else {
            requestPermissions(new String[]{CAMERA_PERMISSION}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Below API 23 the permission is granted at install, and this returns true.
     */
    private boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case CAMERA_PERMISSION_REQUEST_CODE: {
                // An empty grantResults, which the system sends when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    // After a denial, a false rationale flag is read as "never ask again", so
                    // plain text is shown; true offers the retry link.
                    boolean showRational = shouldShowRequestPermissionRationale(CAMERA_PERMISSION);
                    if (!showRational) {
                        setUpCameraPermissionStatusMessage(CAMERA_PERMISSION_DENIED_FOR_ALWAYS);
                    } else {
                        setUpCameraPermissionStatusMessage(CAMERA_PERMISSION_DENIED);
                    }
                }
                break;
            }
        }
    }

    /**
     * The status message is cleared at once. After 200 ms the placeholder is hidden and the
     * preview starts on the surface holder. An IOException from start is only printed, which
     * leaves the placeholder hidden and the preview blank.
     */
    private void startCamera() {
        setUpCameraPermissionStatusMessage(CAMERA_PERMISSION_GRANTED);
        cameraStartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    iv_qrCode.setVisibility(View.GONE);
                    cameraSource.start(surface_view.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    private void stopCamera() {
        // The placeholder image is shown again whenever the preview stops, and a start still
        // pending is dropped.
        iv_qrCode.setVisibility(View.VISIBLE);
        cameraStartHandler.removeCallbacksAndMessages(null);
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void setUpCameraPermissionStatusMessage(int permissionStatus) {
        switch (permissionStatus) {
            case CAMERA_PERMISSION_GRANTED:

                tv_camera_permission_status.setText("");

                break;
            case CAMERA_PERMISSION_DENIED:
                // The message is prefix, link text and postfix joined with spaces, and the span
                // covers only the link text, from the prefix length to the total minus the postfix
                // length. With "Allow " (6), "click here" (10) and " to scan" (8), the total is 24
                // and the span runs from 6 to 16.
                String prefixMessage = mResources.getString(R.string.camera_permission_pending_prefix_message) + " ";
                String clickableMessage = mResources.getString(R.string.click_here);
                String postfixMessage = " " + mResources.getString(R.string.camera_permission_pending_postfix_message);

                String cameraPermissionStatusMessage = prefixMessage + clickableMessage + postfixMessage;

                SpannableString ss = new SpannableString(cameraPermissionStatusMessage);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // Tapping the link requests the permission again, or starts the camera if
                        // it was granted in the meantime.
                        checkForCameraPermission();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(mActivity.mResources.getColor(R.color.red));
                    }
                };

                ss.setSpan(clickableSpan, prefixMessage.length(), cameraPermissionStatusMessage.length() - postfixMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan.
                tv_camera_permission_status.setMovementMethod(LinkMovementMethod.getInstance());

                tv_camera_permission_status.setText(ss);

                break;
            case CAMERA_PERMISSION_DENIED_FOR_ALWAYS:
                tv_camera_permission_status.setText(mResources.getString(R.string.camera_permission_denied));
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // isVisible keeps a hidden fragment from starting the camera on resume; onHiddenChanged
        // starts it once the fragment is shown.
        if (isVisible() && isCameraPermissionGranted()) {
            startCamera();
        }
    }

    @Override
    public void onPause() {
        // Gated like every startCamera call, so the camera is only stopped when it could have been
        // started.
        if (isCameraPermissionGranted()) {
            stopCamera();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment does not pause it, so the preview is also stopped and started here.
        // isAdded skips calls that arrive while the fragment is not attached.
        if (isAdded()) {
            if (isCameraPermissionGranted()) {
                if (hidden) {
                    stopCamera();
                } else {
                    startCamera();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Frees the camera for good; the null check covers a destroy that happens before
        // onActivityCreated has built it.
        if (cameraSource != null) {
            cameraSource.release();
        }
        super.onDestroy();
    }
}
