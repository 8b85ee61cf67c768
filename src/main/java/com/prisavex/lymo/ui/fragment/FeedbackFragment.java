/*
 * Shows a feedback form with a message body and a contact email, and sends the text as a JSON
 * request when the toolbar's send action is chosen. The hosting activity must implement
 * OnFragmentInteractionListener; it is told when the user navigates up and when the request
 * succeeds. An optional FeedbackExtra given to newInstance adds a tag and extra text to the
 * request. Typed text is kept across recreation through onSaveInstanceState and onActivityCreated,
 * and the email is prefilled only when there is no saved state.
 */
package com.prisavex.lymo.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.BaseRequest;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.RobotoEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends ToolbarFragment implements
		Toolbar.OnMenuItemClickListener {
	@Bind(R.id.app_bar)
	AppBarLayout mAppBar;
	@Bind(R.id.body)
	RobotoEditText mBody;
	@Bind(R.id.email)
	RobotoEditText mEmail;
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	/**
	 * Set in onAttach and cleared in onDetach; the up-navigation and success callbacks call
	 * through it.
	 */
	OnFragmentInteractionListener listener;

	static final String logTag = LogUtils.makeLogTag(FeedbackFragment.class);
	private static final String KEY_EXTRA = "com.getlymo.app.KEY.EXTRA";
	/**
	 * Stays null when the fragment was made with the no-argument newInstance, and submitFeedback
	 * then sends no extra tag or info.
	 */
	private FeedbackExtra extra;

	public FeedbackFragment() {
		// Required empty public constructor
	}

	public static FeedbackFragment newInstance() {
		return new FeedbackFragment();
	}

	public static FeedbackFragment newInstance(@NonNull FeedbackExtra feedback) {
		FeedbackFragment instance = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_EXTRA, feedback);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			extra = getArguments().getParcelable(KEY_EXTRA);
			}
		}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_feedback, container, false);
		// Binding must happen here, before onViewCreated uses mToolbar.
		ButterKnife.bind(this, view);
		return view;
		}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Keeps this instance, and so its extra field, across activity recreation, while the views
		// are still rebuilt.
		setRetainInstance(true);
		setToolbar(mToolbar);
		setTitle(getString(R.string.feedback));
		showNavigationUp();
		mToolbar.inflateMenu(R.menu.menu_feedback);
		mToolbar.setOnMenuItemClickListener(this);
		}

	@Override
	public void onNavigationUpClick(View view) {
		super.onNavigationUpClick(view);
		listener.onNavigationUp(FeedbackFragment.this);
		}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Saved text is restored instead of prefilling, so an email the user edited or cleared is
		// not replaced.
		if (savedInstanceState != null) {
			mBody.setText(savedInstanceState.getString("body"));
			mEmail.setText(savedInstanceState.getString("email"));
		}
		else {
			prefillEmail();
			}
		}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (OnFragmentInteractionListener) activity;
		}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
		}

	/**
	 * Fills the email field with the user's email, or with the first
	 * device account name that looks like an email address.
	 */
@SuppressWarnings("ResourceType")
	private void prefillEmail() {
		User user = getActiveUser();
		String possibleEmail = null;
		// The stored user email takes priority; device accounts are scanned only when it is null
		// or empty.
		if (TextUtils.isEmpty(user.email)) {
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(getActivity()).getAccounts();
			List<String> emails = new ArrayList<>();

			for (Account account : accounts) {
				// Only account names matching the platform email pattern are kept, without
				// duplicates and in AccountManager order; for names [X, A, A, B] where A and B
				// match, the list is [A, B] and A is used.
				if (emailPattern.matcher(account.name).matches()
						&& !emails.contains(account.name)) {
					emails.add(account.name);
					}
				}
			if (emails.size() > 0) {
				possibleEmail = emails.get(0);
				}
		} else {
			possibleEmail = user.email;
			}
		if (!TextUtils.isEmpty(possibleEmail)) {
			mEmail.setText(possibleEmail);
			}
		}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Skips saving when the views are not bound, as after onDestroyView has cleared them.
		if (mBody == null || mEmail == null) {
			return;
		}
		outState.putString("body", mBody.getText().toString());
		outState.putString("email",
				TextUtils.isEmpty(mEmail.getText()) ? "" : mEmail.getText()
						.toString());
		}

	@Override
	public PageName getPageName() {
		return PageName.FEEDBACK;
		}

	final void submitFeedback() {
		// An empty body stops the send with an info snackbar whose click handler does nothing.
		if (TextUtils.isEmpty(mBody.getText())) {
			showSnackbar(SnackbarUtils.info(getView(),
					R.string.error_feedback_comment_body_empty,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							}
						}));
		} else {
			JSONObject jsBody = new JSONObject();
			// The requester object is added only when an email was typed, and that text fills both
			// its email and name.
			if (!TextUtils.isEmpty(mEmail.getText())) {
				try {
					JSONObject jsRequester = new JSONObject();
					jsRequester.put("email", mEmail.getText());
					jsRequester.put("name", mEmail.getText());
					jsBody.put("requester", jsRequester);
				} catch (JSONException e) {
					e.printStackTrace();
					}

			}
			try {
				JSONObject jsComment = new JSONObject();
				// Appends the active user's id and, if present, the extra info on separate lines;
				// body "Crash" with id 7 and no extra becomes "Crash\n user_id=7\n".
				jsComment.put("body", mBody.getText() + "\n " + "user_id=" + getActiveUser().id
						+ "\n" + (extra == null ? "" : extra.info));
				jsBody.put("comment", jsComment);
				// The subject is a fixed bracketed prefix plus at most the first 10 characters of
				// the body: a 25-character body contributes characters 0 to 9, a 4-character body
				// all 4.
				jsBody.put("subject", "[Lymo][Android]" + mBody.getText().subSequence(0, mBody.getText().length() < 10 ? mBody.getText().length() : 10));
				JSONArray tags = new JSONArray();
				tags.put("Lymo");
				tags.put("Android");
				// The tags array always holds the two fixed tags, plus extra.tag when an extra was
				// supplied.
				if (extra != null) {
					tags.put(extra.tag);
					}
				jsBody.put("tags", tags);
				JSONArray customFields = new JSONArray();
				JSONObject jsonFields = new JSONObject();
				jsonFields.put("user_id", getActiveUser().id);
				customFields.put(jsonFields);
				jsBody.put("custom_fields", customFields);
			} catch (JSONException ex) {
				ex.printStackTrace();
				}

			JSONObject body = new JSONObject();
			try {
				body.put("ticket", jsBody);
			} catch (JSONException e) {
				e.printStackTrace();
				}
			// The progress dialog is dismissed in both the success and the error callback.
			showProgress(null, getString(R.string.sending));
			LogUtils.LOGD(logTag, body.toString());
			BaseRequest<JSONObject> request = getRequestManager().feedback(
					body, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtils.LOGD(logTag, response.toString());
							dismissDialog();
							listener.postSuccessful(FeedbackFragment.this);
							}
						}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							FeedbackFragment.this.dismissDialog();
							// Errors show a retry snackbar with the Volley message; retrying
							// rebuilds the payload from the current field contents and records a
							// retry event.
							showSnackbar(SnackbarUtils.retry(getView(),
									error.getMessage(),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											submitFeedback();
											TrackerManager.trackRetry(
													"ui_event",
													getScreenName());
											}
										}));
							}
					});
			request.setTag(getRequestTag());
			addRequest(request);
			}
		}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields, so code running after this, such as onSaveInstanceState,
		// must check them for null.
		ButterKnife.unbind(this);
		}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean isHandled = false;
		if (item.getItemId() == R.id.action_send) {
			submitFeedback();
			TrackerManager.eventUiClick(new HitBuilders.EventBuilder()
					.setAction("feedback_submit"));
			isHandled = true;
			}
		return isHandled;
		}

	public interface OnFragmentInteractionListener {

		void onNavigationUp(Fragment fragment);

		void postSuccessful(Fragment fragment);

		}

	/**
	 * Optional context for a feedback message: tag is added to the tags array and info to the
	 * comment body.
	 */
	public static class FeedbackExtra implements Parcelable {

		String tag;
		String info;

		public static final Creator<FeedbackExtra> CREATOR = new Creator<FeedbackExtra>() {
			@Override
			public FeedbackExtra createFromParcel(Parcel in) {
				return new FeedbackExtra(in);
				}

			@Override
			public FeedbackExtra[] newArray(int size) {
				return new FeedbackExtra[size];
				}
			};

		public FeedbackExtra(String tag, String info) {
			this.tag = tag;
			this.info = info;
			}

		@Override
		public int describeContents() {
			return 0;
			}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written in the order tag, info, and the Parcel constructor must read them
			// back in that same order.
			dest.writeString(this.tag);
			dest.writeString(this.info);
			}

		protected FeedbackExtra(Parcel in) {
			this.tag = in.readString();
			this.info = in.readString();
			}

		@Override
		public String toString() {
			return "FeedbackExtra{" +
					"tag='" + tag + '\'' +
					", info='" + info + '\'' +
					'}';
			}
		}
	}
