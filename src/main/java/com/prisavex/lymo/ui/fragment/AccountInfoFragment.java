package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.getlymo.app.R;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoTextView;
import android.support.v4.app.Fragment;

/**
 * Shows the signed-in user's profile. All navigation goes to the host activity through the
 * listener.
 */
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

    public static AccountInfoFragment newInstance() {
        AccountInfoFragment fragment = new AccountInfoFragment();
        // Retained so the instance, including the user field, survives configuration changes
        // instead of being recreated.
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
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        // Alpha 0 keeps the primary color's RGB but makes the toolbar background fully transparent
        // over the header.
        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        mToolbar.inflateMenu(R.menu.menu_account_info);
        mToolbar.setOnMenuItemClickListener(this);
        // Each row reports to the listener set in onAttach, then logs a tracking event.
        mShippingAddress.setOnClickListener(new AccountInfoFragment$1(this));
        mTextPoints.setOnClickListener(new AccountInfoFragment$2(this));
        mTextMyOrders.setOnClickListener(new AccountInfoFragment$3(this));
    }

    @Override
    public void onNavigationUpClick(View view) {
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored user is bound right away so the page shows data. Either way a fresh fetch
        // follows and rebinds on success.
        if (savedInstanceState != null && savedInstanceState.getParcelable("com.getlymo.app.KEY.USER") != null) {
            user = savedInstanceState.getParcelable("com.getlymo.app.KEY.USER");
            bindUser(user);
        } else {
            // First load shows progress over the content until fetchMe answers.
            mEmptyView.show(true);
            mEmptyView.showProgressBar();
        }
        fetchMe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the retained fragment does not hold the old view hierarchy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener. Otherwise attaching fails at once
            // with a clearer message.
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
     * Needs a non-null user and bound views. The avatar shows the default drawable while loading
     * and on error.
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
        // The cover goes through coverTarget, which sets the image and overlay itself. An empty
        // cover paints the primary color instead.
        if (!TextUtils.isEmpty(user.getCover()))
            Glide.with(this)
                    .load(user.getCover())
                    .asBitmap()
                    .centerCrop()
                    .into(coverTarget);
        else
            mCover.setBackgroundColor(getResources().getColor(R.color.primary));

        ViewCompat.setTranslationZ(mHeader, getResources().getInteger(R.integer.toolbar_translation_z));
        // Elevation is 10dp converted to pixels for the screen density.
        ViewCompat.setElevation(mHeader, Utils.dp2px(mHeader.getContext().getApplicationContext(), 10));
        // Shipping address and orders stay hidden until a user has been bound.
        mShippingAddress.setVisibility(View.VISIBLE);
        mTextMyOrders.setVisibility(View.VISIBLE);
    }

    Target coverTarget = new AccountInfoFragment$4(this);

    public void fetchMe() {
        JacksonRequest<User> request = getRequestManager().fetchMe(new AccountInfoFragment$5(this),
                RequestError.error(getActivity(), new AccountInfoFragment$6(this)));
        // Tagged with this fragment's request tag so its pending calls can be found by that tag.
        request.setTag(getRequestTag());
        addRequest(request);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.ACCOUNT_INFO;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                listener.onAccountSettings(this);
                break;
        }
        // Returns false, so the click is not reported as consumed, even for action_edit.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a user has been fetched or restored.
        if (user != null)
            outState.putParcelable("com.getlymo.app.KEY.USER", user);
    }

    /**
     * Implemented by the host activity. Every call passes the fragment that raised it.
     */
    public  interface OnFragmentInteractionListener {
    	void onNavigationUp(Fragment fragment);
    	void onShippingAddress(Fragment fragment);
    	void onAccountSettings(Fragment fragment);
    	void onPoints(Fragment fragment);
    	void onOrders(Fragment fragment);
    }
}
