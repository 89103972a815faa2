/*
 * Binds SettingsFragment's views for ButterKnife: the constructor finds each of the twelve
 * annotated views by id in the inflated layout and stores it in the matching fragment field, and
 * unbind sets all twelve back to null.
 */
package com.ralvania.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which marks this binding as used up.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another class, naming the
    // field in the message, so the layout and the fields must stay in step.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.vs_language = Utils.findRequiredViewAsType(source, R.id.vs_language, "field 'vs_language'", ViewSwitcher.class);
    target.tv_english = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'tv_english'", TextView.class);
    target.tv_arabic = Utils.findRequiredViewAsType(source, R.id.tv_arabic, "field 'tv_arabic'", TextView.class);
    target.sc_notification = Utils.findRequiredViewAsType(source, R.id.sc_notification, "field 'sc_notification'", SwitchCompat.class);
    target.tv_about_us = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tv_about_us'", TextView.class);
    target.tv_share_us = Utils.findRequiredViewAsType(source, R.id.tv_share_us, "field 'tv_share_us'", TextView.class);
    target.tv_rate_us = Utils.findRequiredViewAsType(source, R.id.tv_rate_us, "field 'tv_rate_us'", TextView.class);
    target.tv_contact_us = Utils.findRequiredViewAsType(source, R.id.tv_contact_us, "field 'tv_contact_us'", TextView.class);
    target.tv_privacy_policy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy'", TextView.class);
    target.tv_terms_and_conditions = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_conditions, "field 'tv_terms_and_conditions'", TextView.class);
    target.tv_faq = Utils.findRequiredViewAsType(source, R.id.tv_faq, "field 'tv_faq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that runs after unbind,
    // such as onHiddenChanged reading sc_notification, must not use them.
    target.tv_title = null;
    target.vs_language = null;
    target.tv_english = null;
    target.tv_arabic = null;
    target.sc_notification = null;
    target.tv_about_us = null;
    target.tv_share_us = null;
    target.tv_rate_us = null;
    target.tv_contact_us = null;
    target.tv_privacy_policy = null;
    target.tv_terms_and_conditions = null;
    target.tv_faq = null;
  }
}
