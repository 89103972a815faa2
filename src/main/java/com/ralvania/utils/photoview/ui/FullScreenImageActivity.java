/*
 * Full-screen pager of images with dot indicators and a close button. Callers launch it through
 * startActivtity, which packs the URL list and the start index into intent extras. onCreate reads
 * them back under the same keys, hands the list to ImageAdapter and opens the pager at the given
 * page.
 */
package com.ralvania.utils.photoview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralvania.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener {

    List<String> imageUrlList;
    int currentPos = 0;
    ViewPager pager;
    CircleIndicator indicator;
    View iv_close;

    /**
     * Wraps one URL in a single-item list shown at position 0.
     */
    public static void startActivtity(Activity context, String mImageUrl) {
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add(mImageUrl);
        startActivtity(context, stringList, 0);
    }

    public static void startActivtity(Activity context, ArrayList<String> imageUrlList, int currentPos) {
        Intent i = new Intent(context, FullScreenImageActivity.class);
        // These extra keys must match the ones read in onCreate.
        i.putStringArrayListExtra("imageUrlList", imageUrlList);
        i.putExtra("currentPos", currentPos);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = null;

        if (getIntent() != null)
            extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("imageUrlList")) {
                imageUrlList = extras.getStringArrayList("imageUrlList");
            }
            if (extras.containsKey("currentPos")) {
                currentPos = extras.getInt("currentPos");
            }
        }

        // A missing list becomes empty so the adapter always receives a non-null list.
        if (imageUrlList == null)
            imageUrlList = new ArrayList<>();

        setContentView(R.layout.zoom_activity_fullscreen_image);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        pager.setAdapter(new ImageAdapter(imageUrlList, this));
        // Linked after the adapter is set so the indicator can count the pages.
        indicator.setViewPager(pager);
        // ViewPager clamps an out-of-range index, so a bad currentPos opens at the nearest valid
        // page.
        pager.setCurrentItem(currentPos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Only the close view is handled, and it ends the activity.
                finish();
                break;
        }
    }
}
