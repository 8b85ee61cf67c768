/*
 * Loads the URL passed to makeIntent in a WebFragment and lets that fragment's page history handle
 * Back first. The fragment is added under the tag "ship" on first creation and found again by that
 * tag after recreation, so mFragment refers to the live fragment in both cases.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.ui.fragment.WebFragment;

/**
 * Shows a product's shipping page in a WebFragment under a toolbar. The title stays the one given
 * in makeIntent.
 */
public class ShipActivity extends BaseActivity {

    Toolbar toolbar;
    protected WebFragment mFragment;

    public static Intent makeIntent(@NonNull Context context, @NonNull String url, String title) {
        Intent intent = new Intent(context, ShipActivity.class);
        intent.putExtra("com.getlymo.app.KEY.URL", url);
        intent.putExtra("com.getlymo.app.KEY.TITLE", title);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewCompat.setTranslationZ(toolbar, getResources().getInteger(R.integer.toolbar_translation_z));
        // Gives the toolbar the transition name "toolbar" so it can take part in a shared-element
        // transition.
        ViewCompat.setTransitionName(toolbar, "toolbar");
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("com.getlymo.app.KEY.TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("com.getlymo.app.KEY.URL");
            mFragment = WebFragment.newInstance(url);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment, "ship").commitAllowingStateLoss();
        } else {
            // After recreation the restored fragment is fetched instead of building a second one.
            mFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("ship");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (mFragment == null || !mFragment.goBack()) {
            // A missing fragment, or goBack returning false when there is no earlier page, lets
            // the activity handle Back normally.
            super.onBackPressed();
        }
    }

    @Override
    protected Constants.PageName getPageName() {
        // Tracking reports this screen as SHIP_INFO.
        return Constants.PageName.SHIP_INFO;
    }
}
