/*
 * Fills and clears the two TextView fields of an FAQ row holder. The constructor looks up each
 * required view by id in the row and casts it, and unbind sets the fields to null so the holder no
 * longer keeps its views.
 */
package com.ralvania.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvania.R;

public class FAQFragment$FaqAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FAQFragment.FaqAdapter.ViewHolder target;

  @UiThread
  public FAQFragment$FaqAdapter$ViewHolder_ViewBinding(FAQFragment.FaqAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
    target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQFragment.FaqAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_question = null;
    target.tv_answer = null;
  }
}
