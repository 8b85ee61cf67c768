/*
 * Looks up the feedback screen's body, email, toolbar and app bar views in a source by id, casts
 * them and stores them in the matching fields of a FeedbackFragment; unbind sets the same four
 * fields back to null.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment>
		implements ButterKnife.ViewBinder<T> {

@Override
public void bind(final ButterKnife.Finder finder, final T target,
		Object source) {
	View view;
	// findRequiredView fails rather than returning null when the id is absent, and the quoted text
	// names the field in that failure message.
	view = finder.findRequiredView(source, R.id.body, "field 'mBody'");
	target.mBody = finder.castView(view, R.id.body, "field 'mBody'");
	view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
	target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
	view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
	target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
	view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
	target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
	}

@Override
public void unbind(T target) {
	target.mBody = null;
	target.mEmail = null;
	target.mToolbar = null;
	target.mAppBar = null;
	}
}
