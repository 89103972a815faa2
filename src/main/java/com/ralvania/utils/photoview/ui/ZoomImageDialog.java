/*
 * Dialog that shows one image URL in a zoomable PhotoView over a transparent, full-screen window.
 * A progress bar is hidden once the view reports the download as complete. The URL is stored at
 * construction and only loaded when onCreate runs, when the dialog is first shown.
 */
package com.ralvania.utils.photoview.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ralvania.R;
import com.ralvania.utils.photoview.ImageDownloadListener;
import com.ralvania.utils.photoview.PhotoView;

public class ZoomImageDialog extends Dialog {
    PhotoView photoView;
    ProgressBar progress_bar;
    String mImageUrl;

    public ZoomImageDialog(Context context, String mImageUrl) {
        super(context);
        this.mImageUrl = mImageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zoom);

        progress_bar = findViewById(R.id.progress_bar);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Makes the dialog fill the screen instead of wrapping its layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        photoView = findViewById(R.id.photoview);
        photoView.setImageUri(mImageUrl);
        photoView.setZoomable(true);
        photoView.setImageDownloadListener(new ImageDownloadListener() {
            @Override
            public void onUpdate(int progress) {
                // Only an exact 100 hides the bar; if the view never reports 100, the spinner
                // stays visible.
                if (progress == 100) {
                    progress_bar.setVisibility(View.GONE);
                }
            }
        });
    }
}
