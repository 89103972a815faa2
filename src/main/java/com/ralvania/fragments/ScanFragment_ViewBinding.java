/*
 * Binds ScanFragment's annotated view fields for ButterKnife: the constructor looks up each view
 * by id in the inflated layout and stores it in the fragment, and unbind sets those fields back to
 * null.
 */
package com.ralvania.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  @UiThread
  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and it
    // names the field in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.fl_scan = Utils.findRequiredViewAsType(source, R.id.fl_scan, "field 'fl_scan'", FrameLayout.class);
    target.surface_view = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surface_view'", SurfaceView.class);
    target.iv_qrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrCode, "field 'iv_qrCode'", ImageView.class);
    target.tv_camera_permission_status = Utils.findRequiredViewAsType(source, R.id.tv_camera_permission_status, "field 'tv_camera_permission_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.fl_scan = null;
    target.surface_view = null;
    target.iv_qrCode = null;
    target.tv_camera_permission_status = null;
  }
}
