/*
 * Binds one offer row. The constructor looks up the card and the title text in the row's view and
 * stores them in the holder's fields, and it throws if either id is missing or has another type.
 * unbind() later clears both fields.
 */
package com.ralvania.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;

public class StoreDetailsFragment$OffersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreDetailsFragment.OffersAdapter.ViewHolder target;

  @UiThread
  public StoreDetailsFragment$OffersAdapter$ViewHolder_ViewBinding(StoreDetailsFragment.OffersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cv_offer = Utils.findRequiredViewAsType(source, R.id.cv_offer, "field 'cv_offer'", CardView.class);
    target.tv_offer = Utils.findRequiredViewAsType(source, R.id.tv_offer, "field 'tv_offer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailsFragment.OffersAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind() call throw instead of quietly
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv_offer = null;
    target.tv_offer = null;
  }
}
