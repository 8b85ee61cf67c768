/*
 * Presents the login choice screen: a Facebook login button and a skip or cancel button, below the
 * app icon and a title. The login type travels in the arguments bundle from newInstance to
 * onCreate and chooses the second button's label. Clicks are passed to the host activity's
 * listener and recorded with the tracker. The tracker also records a screen view on start and a
 * timing on stop.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.OAuthActivity;
import com.prisavex.lymo.widget.RobotoTextView;

public class LoginFragment extends Fragment implements View.OnClickListener {
  private OnFragmentInteractionListener listener;
  @Bind(R.id.button_login_fb) Button mButtonLoginFb;
  @Bind(R.id.button_skip) Button mButtonSkip;
  @Bind(R.id.icon) ImageView mImageIcon;
  @Bind(R.id.title) RobotoTextView mTitle;
  /**
   * Read from the arguments in onCreate, then compared with OAuthActivity.LOGIN_TYPE_CANCEL to
   * label the skip button.
   */
  private int loginType;

  public static LoginFragment newInstance(int loginType) {
    LoginFragment fragment = new LoginFragment();
    Bundle args = new Bundle();
    args.putInt("com.getlymo.app.KEY.LOGIN_TYPE", loginType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires the arguments set by newInstance. Without them, getArguments returns null and this
    // line throws. A missing key reads as 0.
    loginType = getArguments().getInt("com.getlymo.app.KEY.LOGIN_TYPE");
  }

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_login, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Login type 2 is shown as a modal that can be cancelled
    if (loginType == OAuthActivity.LOGIN_TYPE_CANCEL) {
      mButtonSkip.setText(R.string.cancel);
    } else {
      // Any type other than the cancel type gives the button the skip label.
      mButtonSkip.setText(R.string.skip);
    }
    // The icon comes from assets with both memory and disk caching off, so it is decoded from the
    // file each time the view is built.
    Glide.with(this)
        .load("file:///android_asset/images/icon_large.png")
        .asBitmap()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(mImageIcon);
    mTitle.setText(R.string.title_log_in_title);
    mButtonLoginFb.setOnClickListener(this);
    mButtonSkip.setOnClickListener(this);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override public void onStart() {
    super.onStart();
    // Sent each time the fragment becomes visible. onStop sends the timing under the same page
    // name.
    TrackerManager.getInstance().sendScreenView(Constants.PageName.LOGIN.toString());
  }

  @Override public void onStop() {
    super.onStop();
    TrackerManager.getInstance().sendScreenTiming(Constants.PageName.LOGIN.toString());
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (OnFragmentInteractionListener) activity;
    } catch (ClassCastException e) {
      // Rethrown with a message naming the activity, which must implement
      // OnFragmentInteractionListener.
      throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override public void onClick(View v) {
    // Buttons are matched by identity against the bound fields, and clicks on any other view are
    // ignored. The listener is called before the click is tracked.
    if (v == mButtonLoginFb) {
      listener.onSelectFacebook(this, v);
      TrackerManager.trackFacebookLoginClick(Constants.PageName.LOGIN.toString());
    } else if (v == mButtonSkip) {
      listener.onSelectSkip(this, v);
      TrackerManager.trackDeviceLoginClick(Constants.PageName.LOGIN.toString());
    }
  }

  public interface OnFragmentInteractionListener {
    void onSelectFacebook(Fragment from, View v);

    void onSelectSkip(Fragment from, View v);
  }
}
