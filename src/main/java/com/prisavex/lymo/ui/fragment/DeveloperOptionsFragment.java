/*
 * Settings screen that offers two developer switches, and only to logged-in users whose id is in a
 * fixed set. onActivityCreated sets the title and calls the base class's buildSettingItems(), and
 * this class adds its items through the override that takes a SettingsView. Each switch starts
 * from a flag read through PrefUtils and writes that flag back through PrefUtils on every toggle.
 */
package com.prisavex.lymo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.widget.SettingsView;

import java.util.HashSet;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass. Use the {@link
 * DeveloperOptionsFragment#newInstance} factory method to create an instance
 * of this fragment.
 */
public class DeveloperOptionsFragment extends BaseSettingsFragment {

    private static final String logTag = LogUtils.makeLogTag(DeveloperOptionsFragment.class);
    /**
     * User ids allowed to see the options, matched as strings against User.id.
     */
    private static final Set<String> devUserIds = new HashSet<>();
    static {
        devUserIds.add("3");
        devUserIds.add("4");
    }

    public static DeveloperOptionsFragment newInstance() {
        return new DeveloperOptionsFragment();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.title_developer_options);
        buildSettingItems();
    }

    @Override
    protected void buildSettingItems(SettingsView settingsView) {
        // developer options
        User user = getActiveUser();
        // For a null, logged-out or unlisted user nothing is added, so the list stays empty.
        if(user != null && user.isLogin && devUserIds.contains(user.id)) {
            settingsView.add(buildSwitchItem("dev_phone_recharge", "Show Phone Recharge")
                    .setChecked(PrefUtils.getDevPhoneRecharge(getActivity().getApplicationContext()))
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // The new value is written on each toggle; the switch reads its state
                            // back from PrefUtils only when the items are built again.
                            PrefUtils.setDevPhoneRecharge(getActivity().getApplicationContext(),
                                    isChecked);
                        }
                    }));
            settingsView.add(buildSwitchItem("dev_home_new", "Display New Home Page")
                    .setChecked(PrefUtils.getDevHomeNew(getActivity().getApplicationContext()))
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            PrefUtils.setDevHomeNew(getActivity()
                                    .getApplicationContext(), isChecked);
                        }
                    }));
        }
    }

    @Override
    public PageName getPageName() {
        return PageName.SETTINGS_DEV_MODE;
    }

}
