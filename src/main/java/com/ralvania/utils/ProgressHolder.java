/*
 * RecyclerView row holder for a progress bar; Butter Knife binds the bar from the row view, and
 * its indeterminate spinner is then tinted a fixed hex colour.
 */
package com.ralvania.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;

public class ProgressHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    public ProgressHolder(View view) {
        super(view);
        // Binding has to run before the tint line, or progress_bar is still null.
        ButterKnife.bind(this, view);

        progress_bar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#19295c")));
    }
}
