/*
 * The constructor finds progress_bar in source and assigns it to the ProgressHolder. unbind nulls
 * that field and the held target. A second unbind throws IllegalStateException.
 */
package com.ralvania.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;

/**
 * Binds the progress row's ProgressBar onto a ProgressHolder and clears it again on unbind.
 */
public class ProgressHolder_ViewBinding implements Unbinder {
  private ProgressHolder target;

  @UiThread
  public ProgressHolder_ViewBinding(ProgressHolder target, View source) {
    this.target = target;

    // Throws when the id is missing from source or the view is not a ProgressBar.
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_bar = null;
  }
}
