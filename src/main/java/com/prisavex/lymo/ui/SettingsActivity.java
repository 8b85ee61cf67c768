/*
 * Hosts settings in one of two modes, chosen by the "com.getlymo.app.KEY.TYPE" extra. The default
 * mode starts with SettingsFragment and answers its listener callbacks by pushing the account,
 * notification or developer screen over it. TYPE_LICENCES builds a toolbar layout that holds
 * LicensesFragment, and onOpenSourceLicences starts that mode as a new instance of this activity.
 * onNavigationUp pops one pushed screen at a time and finishes once none are left, while
 * onSettingsChanged sets the result the caller receives.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.ui.fragment.DeveloperOptionsFragment;
import com.prisavex.lymo.ui.fragment.LicensesFragment;
import com.prisavex.lymo.ui.fragment.NotificationSettingsFragment;
import com.prisavex.lymo.ui.fragment.SettingsAccountFragment;
import com.prisavex.lymo.ui.fragment.SettingsFragment;
import com.prisavex.lymo.util.ActivityUtils;

/**
 * The settings list and the settings screens it leads to, each added on top and pushed to the
 * back stack. A change to country, currency or the cache finishes with result 2004, so the caller
 * reloads its products. The open-source licences open in a second instance under a toolbar of
 * its own.
 */
public class SettingsActivity extends BaseActivity implements
        SettingsFragment.OnFragmentInteractionListener,
        SettingsAccountFragment.OnFragmentInteractionListener {

    /**
     * Values of the "com.getlymo.app.KEY.TYPE" extra.
     */
    public static final int TYPE_SETTINGS = 0;
    public static final int TYPE_LICENCES = 1;

    Toolbar toolbar;

    @NonNull
    public static Intent makeIntent(@NonNull Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // A missing extra falls back to TYPE_SETTINGS, so makeIntent alone opens the settings
        // list.
        int type = getIntent().getIntExtra("com.getlymo.app.KEY.TYPE", TYPE_SETTINGS);

        if (type == TYPE_LICENCES) {
            setContentView(R.layout.activity_opensource);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            ViewCompat.setTranslationZ(toolbar, getResources().getInteger(R.integer.toolbar_translation_z));
            setSupportActionBar(toolbar);
            setTitle(getString(R.string.title_open_source));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // On recreation the fragment manager restores the fragment already there, so adding it
            // again would stack a duplicate; the same check guards the settings list below.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, LicensesFragment.newInstance(), "licences")
                        .commitAllowingStateLoss();
            }
            // Returning here keeps licences mode from also inflating the settings layout.
            return;
        }

        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, SettingsFragment.newInstance(), "settings")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        hideKeyboard();
        // The starting list is added without a back-stack entry, so after one push the count is 1
        // and up returns to the list; at the list the count is 0 and the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            supportFinishAfterTransition();
    }

    @Override
    public void onAccountSettings(Fragment fragment) {
        push(SettingsAccountFragment.newInstance(), "account-settings");
    }

    @Override
    public void onNotificationSettings(Fragment fragment) {
        push(NotificationSettingsFragment.newInstance(), "notification-settings");
    }

    @Override
    public void onDeveloperOptions(Fragment fragment) {
        push(DeveloperOptionsFragment.newInstance(), "developer-options");
    }

    @Override
    public void onOpenSourceLicences(Fragment fragment) {
        // The extra switches the new instance into licences mode instead of the settings list.
        Intent intent = makeIntent(getApplicationContext());
        intent.putExtra("com.getlymo.app.KEY.TYPE", TYPE_LICENCES);
        ActivityUtils.startActivity(this, intent, null);
    }

    /**
     * The result stays set for the rest of this screen's life.
     */
    @Override
    public void onSettingsChanged(Fragment fragment) {
        setResult(Constants.ACTIVITY_RESULT_UPDATE);
    }

    /**
     * The list beneath is hidden rather than removed and shows again when the screen is popped.
     */
    private void push(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        // With nothing in the container, the new screen is simply added.
        if (current != null)
            transaction.hide(current);
        // Every entry shares this class's simple name as its back-stack name, so entries are told
        // apart only by their count.
        transaction
                .add(R.id.container, fragment, tag)
                .addToBackStack(SettingsActivity.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }
}
