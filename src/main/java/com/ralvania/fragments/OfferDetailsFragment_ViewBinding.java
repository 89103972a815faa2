/*
 * Looks up ten views in source by id and stores each in a field of the target fragment, then
 * clears those same fields in unbind. The constructor has to run before the fragment reads any of
 * these fields. unbind may run only once per binding.
 */
package com.ralvania.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;
import com.facebook.drawee.view.SimpleDraweeView;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the OfferDetailsFragment views by id and clears them again on unbind.
 */
public class OfferDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the binding is cleared, which is what a
   * second unbind call checks for.
   */
  private OfferDetailsFragment target;

  @UiThread
  public OfferDetailsFragment_ViewBinding(OfferDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class. The quoted field name is there to identify the view in that error.
    target.vp_offer_images = Utils.findRequiredViewAsType(source, R.id.vp_offer_images, "field 'vp_offer_images'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_offersTitle = Utils.findRequiredViewAsType(source, R.id.tv_offersTitle, "field 'tv_offersTitle'", TextView.class);
    target.tv_view_offers = Utils.findRequiredViewAsType(source, R.id.tv_view_offers, "field 'tv_view_offers'", TextView.class);
    target.sdv_video_thumbnail = Utils.findRequiredViewAsType(source, R.id.sdv_video_thumbnail, "field 'sdv_video_thumbnail'", SimpleDraweeView.class);
    target.cv_video = Utils.findRequiredViewAsType(source, R.id.cv_video, "field 'cv_video'", CardView.class);
    target.cv_weekly_offers = Utils.findRequiredViewAsType(source, R.id.cv_weekly_offers, "field 'cv_weekly_offers'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferDetailsFragment target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these cleared, the fragment object no longer keeps the destroyed views reachable.
    target.vp_offer_images = null;
    target.indicator = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_description = null;
    target.tv_offersTitle = null;
    target.tv_view_offers = null;
    target.sdv_video_thumbnail = null;
    target.cv_video = null;
    target.cv_weekly_offers = null;
  }
}
