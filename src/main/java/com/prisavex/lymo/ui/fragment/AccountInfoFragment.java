/*
 * Shows the signed-in user's account screen: name, points, avatar and cover image. Taps on
 * shipping address, points, orders and the edit menu item are forwarded to the host activity. When
 * the activity is created, it either redisplays a user saved in the instance state or shows a
 * progress spinner in the empty view; in both cases it then requests fresh data through fetchMe.
 * The success callback stores the user, binds it to the views and hides the empty view. The error
 * callback shows feedback with a retry that calls fetchMe again. The host must implement
 * OnFragmentInteractionListener, which is held only between onAttach and onDetach.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.getlymo.app.R;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoTextView;
import android.support.v4.app.Fragment;

public class AccountInfoFragment extends ToolbarFragment implements Toolbar.OnMenuItemClickListener {
    @Bind(R.id.header) ImageView mHeader;
    @Bind(R.id.image_cover) ImageView mImageCover;
    @Bind(R.id.cover) ImageView mCover;
    @Bind(R.id.text_name) RobotoTextView mTextName;
    @Bind(R.id.shipping_address) RobotoTextView mShippingAddress;
    @Bind(R.id.text_points) RobotoTextView mTextPoints;
    @Bind(R.id.text_my_orders) RobotoTextView mTextMyOrders;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.empty_view) EmptyView mEmptyView;

    User user;

    public AccountInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Retaining the instance keeps fields such as user across configuration changes, while the
     * views are still rebuilt each time.
     */
    public static AccountInfoFragment newInstance() {
        AccountInfoFragment fragment = new AccountInfoFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        // Fills the @Bind fields through the generated ViewBinder; they stay usable only until
        // onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        // Alpha 0 keeps the primary color's hue but makes the toolbar background fully transparent
        // at first.
        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        mToolbar.inflateMenu(R.menu.menu_account_info);
        mToolbar.setOnMenuItemClickListener(this);
        // Each listener holds this fragment and calls its listener field, which is set only while
        // the fragment is attached.
        mShippingAddress.setOnClickListener(new ShippingAddressClickListener(this));
        mTextPoints.setOnClickListener(new PointsClickListener(this));
        mTextMyOrders.setOnClickListener(new MyOrdersClickListener(this));
    }

    @Override
    public void onNavigationUpClick(View view) {
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved user is shown at once, with no spinner; otherwise the empty view shows progress.
        // Either way fetchMe runs afterwards, so the displayed data is refreshed.
        if (savedInstanceState != null && savedInstanceState.getParcelable("com.getlymo.app.KEY.USER") != null) {
            user = savedInstanceState.getParcelable("com.getlymo.app.KEY.USER");
            bindUser(user);
        } else {
            mEmptyView.show(true);
            mEmptyView.showProgressBar();
        }
        fetchMe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound view field is null until the next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, with a message naming the
            // activity.
            listener = (AccountInfoFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    AccountInfoFragment.OnFragmentInteractionListener listener;

    /**
     * Needs the view fields bound, since it writes to them. The avatar uses the default drawable
     * both while loading and on error. The cover is loaded through coverTarget only when its URL
     * is non-empty; otherwise the cover gets the plain primary color. The shipping and orders rows
     * become visible only once a user has been bound.
     */
    final void bindUser(User user) {
        mTextName.setText(user.name);
        mTextPoints.setText(getString(R.string.total_points, user.points));

        Glide.with(mHeader.getContext())
                .load(user.getAvatar())
                .asBitmap()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .centerCrop()
                .into(mHeader);
        if (!TextUtils.isEmpty(user.getCover()))
            Glide.with(this)
                    .load(user.getCover())
                    .asBitmap()
                    .centerCrop()
                    .into(coverTarget);
        else
            mCover.setBackgroundColor(getResources().getColor(R.color.primary));

        // The Z translation comes from an integer resource, and the elevation is 10 dp converted
        // to pixels for this device.
        ViewCompat.setTranslationZ(mHeader, getResources().getInteger(R.integer.toolbar_translation_z));
        ViewCompat.setElevation(mHeader, Utils.dp2px(mHeader.getContext().getApplicationContext(), 10));
        mShippingAddress.setVisibility(View.VISIBLE);
        mTextMyOrders.setVisibility(View.VISIBLE);
    }

    /**
     * A single target is shared by every bindUser call, so a new cover load goes into the same
     * CoverImageTarget.
     */
    Target coverTarget = new CoverImageTarget(this);

    public void fetchMe() {
        // RequestError.error wraps FetchMeErrorCallback with the activity. The request is tagged
        // with the fragment's request tag before being queued by addRequest.
        JacksonRequest<User> request = getRequestManager().fetchMe(new FetchMeSuccessCallback(this),
                RequestError.error(getActivity(), new FetchMeErrorCallback(this)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.ACCOUNT_INFO;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only action_edit is handled. The method returns false for every item, including
        // action_edit.
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                listener.onAccountSettings(this);
                break;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user is saved only after one has been loaded or restored; the key matches the one
        // read in onActivityCreated.
        if (user != null)
            outState.putParcelable("com.getlymo.app.KEY.USER", user);
    }

    public  interface OnFragmentInteractionListener {
    	void onNavigationUp(Fragment fragment);
    	void onShippingAddress(Fragment fragment);
    	void onAccountSettings(Fragment fragment);
    	void onPoints(Fragment fragment);
    	void onOrders(Fragment fragment);
    }

    /**
     * Each of the three click listeners forwards to the host first and then records a tracking
     * event with the fragment's screen name.
     */
    static class ShippingAddressClickListener implements View.OnClickListener {
        final AccountInfoFragment fragment;

        ShippingAddressClickListener(AccountInfoFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            fragment.listener.onShippingAddress(fragment);
            TrackerManager.trackShippingAddress(fragment.getScreenName());
        }
    }

    static class PointsClickListener implements View.OnClickListener {
        final AccountInfoFragment fragment;

        PointsClickListener(AccountInfoFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            fragment.listener.onPoints(fragment);
            TrackerManager.trackMyPoints(fragment.getScreenName());
        }
    }

    static class MyOrdersClickListener implements View.OnClickListener {
        final AccountInfoFragment fragment;

        MyOrdersClickListener(AccountInfoFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            fragment.listener.onOrders(fragment);
            TrackerManager.trackMyOrders(fragment.getScreenName());
        }
    }

    static class CoverImageTarget extends SimpleTarget {
        final AccountInfoFragment fragment;

        CoverImageTarget(AccountInfoFragment fragment) {
            super();
            this.fragment = fragment;
        }

        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
            // The cast is valid because bindUser requests the cover with asBitmap.
            this.setCoverImage((Bitmap) resource, glideAnimation);
        }

        public void setCoverImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            fragment.mImageCover.setImageBitmap(bitmap);
            // A black overlay at 25% alpha is laid over the loaded image through the cover view's
            // background.
            fragment.mCover.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.25F,
                    fragment.getResources().getColor(R.color.black)));
        }

        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            // A failed cover load falls back to the same primary color used when the user has no
            // cover URL.
            fragment.mCover.setBackgroundColor(fragment.getResources().getColor(R.color.primary));
        }
    }

    static class FetchMeSuccessCallback extends RequestSuccess<User> {
        final AccountInfoFragment fragment;

        FetchMeSuccessCallback(AccountInfoFragment fragment) {
            super();
            this.fragment = fragment;
        }

        public void onResponse(Status status, User data) {
            this.onUserFetched(status, data);
        }

        /**
         * The user is persisted through Utils.saveUser before being stored on the fragment and
         * bound. The empty view, showing either the spinner or an error, is then hidden.
         */
        public void onUserFetched(Status status, User user) {
            Utils.saveUser(fragment.getApp(), user);
            fragment.user = user;
            fragment.bindUser(user);
            fragment.mEmptyView.hide(true);
        }
    }

    static class FetchMeErrorCallback extends RequestError.Callback {
        final AccountInfoFragment fragment;

        FetchMeErrorCallback(AccountInfoFragment fragment) {
            super();
            this.fragment = fragment;
        }

        /**
         * Replaces whatever the empty view showed with the feedback text and a retry action, then
         * returns false.
         */
        public boolean onError(VolleyError error, String feedback) {
            fragment.mEmptyView.show(true);
            fragment.mEmptyView.showEmpty(feedback, new FetchMeRetryCallback(this));
            return false;
        }

        /**
         * Opens the login screen for the given user, then finishes the host activity with its
         * transition.
         */
        public void showLoginPage(User user) {
            fragment.showLogin(user);
            fragment.getBaseActivity().supportFinishAfterTransition();
        }
    }

    static class FetchMeRetryCallback implements EmptyView.Callback {
        final FetchMeErrorCallback holder;

        FetchMeRetryCallback(FetchMeErrorCallback holder) {
            this.holder = holder;
        }

        /**
         * Shows the spinner again and repeats the fetch. A further failure reaches
         * FetchMeErrorCallback again, so the user can retry as often as needed.
         */
        public void callback(View view) {
            holder.fragment.mEmptyView.showProgressBar();
            holder.fragment.fetchMe();
        }
    }
}
