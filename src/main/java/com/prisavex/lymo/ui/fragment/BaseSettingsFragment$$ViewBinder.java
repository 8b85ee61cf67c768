/*
 * Connects the settings view, empty view and toolbar fields of a BaseSettingsFragment to views in
 * a given hierarchy by resource id and casts each to its field type. unbind nulls the same three
 * fields.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

public class BaseSettingsFragment$$ViewBinder<T extends BaseSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_view, "field 'mSettingsView'");
    target.mSettingsView = finder.castView(view, R.id.settings_view, "field 'mSettingsView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mSettingsView = null;
    target.mEmptyView = null;
    target.mToolbar = null;
  }
}
