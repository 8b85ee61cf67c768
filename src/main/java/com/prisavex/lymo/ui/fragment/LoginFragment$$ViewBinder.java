/*
 * Attaches the four views of a LoginFragment layout to the fragment's fields by resource id, and
 * later clears them. Each lookup is required, so a missing view, or one of the wrong type, fails
 * with an error naming the quoted field. unbind nulls the same fields, so the fragment keeps no
 * view references once its view is gone.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.button_login_fb, "field 'mButtonLoginFb'");
    target.mButtonLoginFb = finder.castView(view, R.id.button_login_fb, "field 'mButtonLoginFb'");
    view = (View) finder.findRequiredView(source, R.id.button_skip, "field 'mButtonSkip'");
    target.mButtonSkip = finder.castView(view, R.id.button_skip, "field 'mButtonSkip'");
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'mImageIcon'");
    target.mImageIcon = finder.castView(view, R.id.icon, "field 'mImageIcon'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mButtonLoginFb = null;
    target.mButtonSkip = null;
    target.mImageIcon = null;
    target.mTitle = null;
  }
}
