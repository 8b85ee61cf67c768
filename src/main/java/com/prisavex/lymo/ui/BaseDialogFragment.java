/*
 * Base dialog fragment that sends an analytics screen view on start and screen timing on stop, and
 * uses the app's RequestManager queue for Volley requests. The screen name comes from getPageName,
 * or else the simple class name, so every subclass is tracked by default. Requests tagged with
 * this fragment instance are cancelled in onDestroy. User storage and lookup go through the host,
 * which must be a BaseActivity.
 */
package com.prisavex.lymo.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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

import java.util.Collections;
import java.util.Map;

public class BaseDialogFragment extends DialogFragment {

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
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!TextUtils.isEmpty(getScreenName())) {
			TrackerManager.getInstance().sendScreenView(getScreenName(), getPageInfo());
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (!TextUtils.isEmpty(getScreenName())) {
			TrackerManager.getInstance().sendScreenTiming(getScreenName());
		}
	}

	public String getScreenName() {
		// Falls back to the simple class name, so tracking is skipped only if a subclass overrides
		// this method to return an empty name.
		return getPageName() != null ? getPageName().toString() : this.getClass().getSimpleName();
	}

	public Map<Integer, String> getPageInfo() {
		return Collections.emptyMap();
	}

	@Override
	public void onDestroy() {
		// The tag is the fragment instance rather than a class name, so only requests added with
		// this object as their tag are cancelled.
		cancelRequest(this);
		super.onDestroy();
	}

	/**
	 * Get the page name
	 */
	public PageName getPageName() {

		return null;
	}

	public final BaseActivity getBaseActivity() {

		// Throws ClassCastException when the host is not a BaseActivity; saveUser and
		// getActiveUser depend on this cast.
		return (BaseActivity) getActivity();
	}

	public final PhiliosApplication getApp() {

		// getActivity returns null while the fragment is detached, so call this only between
		// attach and detach.
		return (PhiliosApplication) getActivity().getApplication();
	}

	protected RequestManager getRequestManager() {
		return RequestManager.getInstance();
	}

	protected RequestQueue getRequestQueue() {
		return RequestManager.getInstance().getRequestQueue();
	}

	protected void addRequest(Request<?> request) {
		getRequestQueue().add(request);
	}

	protected void cancelRequest(Object tag) {
		getRequestQueue().cancelAll(tag);
	}

	protected void cancelRequest(RequestQueue.RequestFilter tag) {
		getRequestQueue().cancelAll(tag);
	}

	protected SharedPreferences getDefaultSharedPreferences() {

		// Uses the application context, so the preferences do not keep a reference to the
		// activity.
		return PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
	}

	protected void saveUser(final User user) {

		getBaseActivity().saveUser(user);
	}

	protected User getActiveUser() {

		return getBaseActivity().getActiveUser();
	}
}
