/*
 * Binds and clears the three views of RedeemResultDialog by resource id. bind finds each view in
 * source and casts it into the matching field, and a missing view fails with the quoted field
 * name. unbind sets all three fields back to null.
 */
package com.prisavex.lymo.ui.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class RedeemResultDialog$$ViewBinder<T extends RedeemResultDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_points, "field 'mTextPoints'");
    target.mTextPoints = finder.castView(view, R.id.text_points, "field 'mTextPoints'");
    view = finder.findRequiredView(source, R.id.text_content, "field 'mTextContent'");
    target.mTextContent = finder.castView(view, R.id.text_content, "field 'mTextContent'");
    view = finder.findRequiredView(source, R.id.action_done, "field 'mActionDone'");
    target.mActionDone = finder.castView(view, R.id.action_done, "field 'mActionDone'");
  }

  @Override public void unbind(T target) {
    target.mTextPoints = null;
    target.mTextContent = null;
    target.mActionDone = null;
  }
}
