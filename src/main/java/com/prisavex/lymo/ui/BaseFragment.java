/*
 * Base fragment that loads content once its host activity exists and a user is signed in, sends
 * screen views and timing, and keeps at most one dialog and one snackbar. onDestroy dismisses both
 * and cancels Volley requests tagged with getRequestTag, so subclasses should use that tag. User
 * access goes through the host, which is expected to be a BaseActivity.
 */
package com.prisavex.lymo.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.PhiliosApplication;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.ActivityUtils;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class BaseFragment extends Fragment {

	protected Snackbar mSnackbar;
	public Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onLoad is skipped when no user is signed in, so subclass loading placed there never runs
		// without a session.
		if (getActiveUser() != null) {
			onLoad();
		}
	}

	/**
	 * only call after fragment has been added to parent
	 */
	public void onLoad() {
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!TextUtils.isEmpty(getScreenName())) {
			trackScreenView(getScreenName(), getPageInfo());
		}
	}

	protected void trackScreenView(String screenName, Map<Integer, String> pageInfo) {

		TrackerManager.getInstance().sendScreenView(screenName, pageInfo);
	}

	@Override
	public void onStop() {
		super.onStop();

		if (!TextUtils.isEmpty(getScreenName())) {
			TrackerManager.getInstance().sendScreenTiming(getScreenName());
		}
	}

	@Override
	public void onDestroy() {

		dismissDialog();
		dismissSnackbar();
		cancelRequest(getRequestTag());
		super.onDestroy();
	}


	public String getScreenName() {
		// Falls back to the simple class name, so a subclass is tracked unless it overrides this
		// method to return an empty name.
		return getPageName() != null ? getPageName().toString() : this.getClass().getSimpleName();
	}

	public PageName getPageName() {
		return null;
	}

	public Map<Integer, String> getPageInfo() {
		return Collections.emptyMap();
	}

	public void dismissDialog() {

		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
		mDialog = null;
	}

	public void showDialog(Dialog dialog) {

		// The previous dialog is dismissed first, so only one is tracked and onDestroy can close
		// it.
		dismissDialog();
		mDialog = dialog;
		mDialog.show();
	}

	public void dismissSnackbar() {

		if (mSnackbar != null)
			mSnackbar.dismiss();
		mSnackbar = null;
	}

	public void showSnackbar(@Nullable Snackbar snackbar) {

		// A null snackbar is ignored and any snackbar already shown stays visible.
		if (snackbar != null) {
			dismissSnackbar();
			mSnackbar = snackbar;
			mSnackbar.show();
		}
	}

	public boolean dialogIsShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	@Nullable
	public Dialog getDialog() {
		return mDialog;
	}

	public void showProgress(CharSequence message) {
		// The dialog is indeterminate and not cancelable, so it stays up until dismissDialog runs
		// or another dialog replaces it.
		showDialog(ProgressDialog.show(getActivity(), null,
				message, true, false));
	}

	public void showProgress(CharSequence title, CharSequence message) {
		showDialog(ProgressDialog.show(getActivity(), title, message,
				true, false));
	}

	public final BaseActivity getBaseActivity() {

		return (BaseActivity) getActivity();
	}

	public final PhiliosApplication getApp() {

		return (PhiliosApplication) getActivity().getApplication();
	}

	public void showLogin(User user) {
		// A user who exists but is not logged in passes device; a null user or a logged-in user
		// passes none.
		if (user != null && !user.isLogin) {
			Intent intent = OAuthActivity.makeIntent(getActivity().getApplicationContext(), "device", OAuthActivity.LOGIN_TYPE_DEVICE, false);
			ActivityUtils.startActivity(getActivity(), intent, null);
		} else {
			//User is null or user logged in
			Intent intent = OAuthActivity.makeIntent(getActivity().getApplicationContext(), "none", OAuthActivity.LOGIN_TYPE_DEVICE, false);
			ActivityUtils.startActivity(getActivity(), intent, null);
		}
	}

	public RequestManager getRequestManager() {
		return RequestManager.getInstance();
	}

	protected RequestQueue getRequestQueue() {
		return RequestManager.getInstance().getRequestQueue();
	}

	public void addRequest(Request<?> request) {
		getRequestQueue().add(request);
	}

	public void cancelRequest(Object tag) {
		getRequestQueue().cancelAll(tag);
	}

	protected void cancelRequest(RequestQueue.RequestFilter tag) {
		getRequestQueue().cancelAll(tag);
	}

	public String getRequestTag() {
		// All instances of a class share this tag, so destroying one also cancels requests still
		// queued by another live instance.
		return this.getClass().getName();
	}

	public SharedPreferences getDefaultSharedPreferences() {

		return PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
	}

	public void saveUser(final User user) {

		getBaseActivity().saveUser(user);
	}

	public User getActiveUser() {

		// Throws ClassCastException if the host is not a BaseActivity, and fails when the fragment
		// is detached.
		return ((BaseActivity)getActivity()).getActiveUser();
	}

	public void postUser(final User user) {

	}

	protected void log(String category, String message) {
	}

	protected void log(String category, String format, Object... params) {
	}

	public void hideKeyboard() {
		getBaseActivity().hideKeyboard();
	}

	public boolean onBackPressed() {
		// The default reports the back press as not handled.
		return false;
	}


	// Creates and returns the disk cache directory depending on whether the primary external storage is available.
	// If not, the internal cache directory is used.
	public File getDiskCacheDir(String uniqueName) {

		File cachePath = null;
		// The external cache is tried when storage is mounted or not removable;
		// getExternalCacheDir can still return null, and then the internal cache is used. The
		// returned path is not created here.
		if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			cachePath = getActivity().getExternalCacheDir();
		}

		if (cachePath == null) {
			cachePath = getActivity().getCacheDir();
		}

		return new File(cachePath, uniqueName);
	}

}
