/*
 * Binds the MapFragment views by id and clears them on unbind.
 */
package com.ralvania.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;
import com.google.android.gms.maps.MapView;

/**
 * Binds the MapFragment views by id and clears them again on unbind.
 */
public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // map_view is bound from the view with id sdv_map, which must be a MapView or binding throws.
    target.map_view = Utils.findRequiredViewAsType(source, R.id.sdv_map, "field 'map_view'", MapView.class);
    target.fab_home = Utils.findRequiredViewAsType(source, R.id.fab_home, "field 'fab_home'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no views after unbinding.
    target.et_search = null;
    target.map_view = null;
    target.fab_home = null;
  }
}
