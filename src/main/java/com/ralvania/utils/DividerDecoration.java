/*
 * Adds equal spacing around RecyclerView items. Left, right and bottom are always set, and top is
 * set on every item or only on the first one.
 */
package com.ralvania.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    boolean includeTopSpacing;

    /**
     * With this constructor, spacing stays 0 and top spacing is off, so no offsets are added.
     */
    public DividerDecoration() {
    }

    public DividerDecoration(int spacing) {
        this.spacing = spacing;
    }

    public DividerDecoration(int spacing, boolean includeTopSpacing) {
        this.spacing = spacing;
        this.includeTopSpacing = includeTopSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = spacing;
        outRect.right = spacing;

        if (includeTopSpacing) {
            outRect.top = spacing;
        } else if (position == 0) {
            outRect.top = spacing;
        }

        outRect.bottom = spacing;
    }
}
