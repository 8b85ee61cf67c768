/*
 * Base for settings screens. It inflates a layout holding a SettingsView, an EmptyView and a
 * toolbar, sets up the toolbar with a shadow and up navigation, and hides the empty view.
 * Subclasses supply getPageName and the protected buildSettingItems hook. The public final
 * buildSettingItems runs that hook against the settings view and then notifies it, so items added
 * through the forwarding helpers become visible. Every helper uses mSettingsView directly, so it
 * works only while the views are bound. Up navigation goes to the host activity, which must
 * implement OnFragmentInteractionListener.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.SettingsView;

public abstract class BaseSettingsFragment extends ToolbarFragment {
    private static final String logTag = LogUtils.makeLogTag(BaseSettingsFragment.class);

    @Bind(R.id.settings_view) SettingsView mSettingsView;
    @Bind(R.id.empty) EmptyView mEmptyView;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    private OnFragmentInteractionListener listener;

    public BaseSettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSettingsView.init();

        setToolbar(mToolbar);
        showToolbarShadow();
        showNavigationUp();
        // Raises the toolbar above its sibling views in the same parent, so it draws on top of
        // them.
        mToolbar.bringToFront();
        // Settings screens start with the empty view hidden.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onNavigationUpClick (View view) {
        // Only notifies the listener; the superclass handler is not called.
        listener.onNavigationUp(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view fields stay set after the view hierarchy is destroyed, until the fragment
        // itself is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public abstract Constants.PageName getPageName();

    public SettingsView getSettingsView() {
        return mSettingsView;
    }

    /**
     * Subclasses add items inside the hook, and the notification afterwards makes all of them show
     * at once.
     */
    public final void buildSettingItems() {
        buildSettingItems(getSettingsView());
        mSettingsView.notifyDataSetChanged();
    }

    protected abstract void buildSettingItems(SettingsView settingsView);

    public void addCategory(String category) {
        mSettingsView.addCategory(category);
    }

    public void addDivider() {
        mSettingsView.addDivider();
    }

    public void addSettingItem(SettingsView.SettingItem item) {
        mSettingsView.add(item);
    }

    public SettingsView.SettingItem buildTextItem(String id, String title) {
        return mSettingsView.buildTextItem(id, title);
    }

    public SettingsView.SettingItem buildTextWithSummaryItem(String id, String title, String summary) {
        return mSettingsView.buildTextWithSummaryItem(id, title, summary);
    }

    public SettingsView.SettingItem buildSwitchItem(String id, String title) {
        return mSettingsView.buildSwitchItem(id, title);
    }

    /**
     * Resolves the string resource and passes the text to the String overload.
     */
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast failure is rethrown with a message naming the activity that lacks the
            // interface.
            listener = (OnFragmentInteractionListener) activity;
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

    public interface OnFragmentInteractionListener {
        public void onNavigationUp(Fragment fragment);
    }
}
