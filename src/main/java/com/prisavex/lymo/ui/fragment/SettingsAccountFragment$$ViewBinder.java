/*
 * Binds the account settings fragment's six view fields from a layout. bind looks up each required
 * view by resource id and casts it to the field's declared type. unbind sets the same fields back
 * to null. The quoted field names serve only as descriptions when a lookup fails.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class SettingsAccountFragment$$ViewBinder<T extends SettingsAccountFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local view is reused: each lookup result is stored here and then cast straight into its
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickname'");
    target.mNickname = finder.castView(view, R.id.nickname, "field 'mNickname'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGender'");
    target.mGender = finder.castView(view, R.id.gender, "field 'mGender'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.birthday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the view hierarchy that was bound.
    target.mNickname = null;
    target.mGender = null;
    target.mBirthday = null;
    target.mScrollView = null;
    target.mToolbar = null;
    target.mEmpty = null;
  }
}
