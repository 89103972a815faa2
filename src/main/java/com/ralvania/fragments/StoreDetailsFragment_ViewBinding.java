/*
 * Connects StoreDetailsFragment's twenty view fields to its layout. The constructor looks up each
 * id in the given view, checks its type and assigns it to the field, and unbind() sets every field
 * back to null. Each lookup throws if the layout lacks that id or the view has another type, so
 * the layout and the field list must change together. unbind() works once per binding, and a
 * second call throws.
 */
package com.ralvania.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;
import com.facebook.drawee.view.SimpleDraweeView;

import me.relex.circleindicator.CircleIndicator;

public class StoreDetailsFragment_ViewBinding implements Unbinder {
  private StoreDetailsFragment target;

  @UiThread
  public StoreDetailsFragment_ViewBinding(StoreDetailsFragment target, View source) {
    // The target is kept so that unbind() can reach its fields.
    this.target = target;

    // The quoted text names the field in the error thrown when the view is missing or has the
    // wrong type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.vp_store_images = Utils.findRequiredViewAsType(source, R.id.vp_store_images, "field 'vp_store_images'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.sdv_map = Utils.findRequiredViewAsType(source, R.id.sdv_map, "field 'sdv_map'", SimpleDraweeView.class);
    target.fab_navigate_to_map = Utils.findRequiredViewAsType(source, R.id.fab_navigate_to_map, "field 'fab_navigate_to_map'", FloatingActionButton.class);
    target.cv_contact_store = Utils.findRequiredViewAsType(source, R.id.cv_contact_store, "field 'cv_contact_store'", CardView.class);
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.iv_chat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'iv_chat'", ImageView.class);
    target.iv_mail = Utils.findRequiredViewAsType(source, R.id.iv_mail, "field 'iv_mail'", ImageView.class);
    target.iv_web = Utils.findRequiredViewAsType(source, R.id.iv_web, "field 'iv_web'", ImageView.class);
    target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
    target.iv_facebook = Utils.findRequiredViewAsType(source, R.id.iv_facebook, "field 'iv_facebook'", ImageView.class);
    target.cv_description = Utils.findRequiredViewAsType(source, R.id.cv_description, "field 'cv_description'", CardView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.cv_video = Utils.findRequiredViewAsType(source, R.id.cv_video, "field 'cv_video'", CardView.class);
    target.sdv_video_thumbnail = Utils.findRequiredViewAsType(source, R.id.sdv_video_thumbnail, "field 'sdv_video_thumbnail'", SimpleDraweeView.class);
    target.view_offers = Utils.findRequiredViewAsType(source, R.id.view_offers, "field 'view_offers'", LinearLayout.class);
    target.rv_offers = Utils.findRequiredViewAsType(source, R.id.rv_offers, "field 'rv_offers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailsFragment target = this.target;
    // A null target means unbind() has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the fragment object itself lives
    // on.
    target.iv_back = null;
    target.tv_title = null;
    target.vp_store_images = null;
    target.indicator = null;
    target.tv_address = null;
    target.sdv_map = null;
    target.fab_navigate_to_map = null;
    target.cv_contact_store = null;
    target.iv_phone = null;
    target.iv_chat = null;
    target.iv_mail = null;
    target.iv_web = null;
    target.iv_link = null;
    target.iv_facebook = null;
    target.cv_description = null;
    target.tv_description = null;
    target.cv_video = null;
    target.sdv_video_thumbnail = null;
    target.view_offers = null;
    target.rv_offers = null;
  }
}
