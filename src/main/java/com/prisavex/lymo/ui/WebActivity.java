/*
 * Shows one URL in a WebFragment under a toolbar whose title follows the loaded page. Callers
 * build the launch Intent with makeIntent, which packs URL, title and source extras, and
 * onCreateActivity reads them back. onCreateActivity then either adds the fragment or finds the
 * restored one under the tag "web-" plus the URL, and hooks up a callback that copies page titles
 * to the toolbar. Back presses go to the fragment first, and the source extra is reported through
 * getPageInfo.
 */
package com.prisavex.lymo.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.fragment.WebFragment;
import com.prisavex.lymo.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

    /**
     * Values for the source extra. Both shorter makeIntent overloads end up using SOURCE_DIRECT.
     */
    public static final String SOURCE_DIRECT = "direct";
    public static final String SOURCE_PRODUCT = "product";
    public static final String SOURCE_FAVORITE = "favorite";

    private static final String logTag = LogUtils.makeLogTag(WebActivity.class);
    Toolbar toolbar;

    protected WebFragment mFragment;
    protected String mUrl;
    private String source;

    /**
     * Same as the four-argument form with the source fixed to SOURCE_DIRECT.
     */
    public static Intent makeIntent(@NonNull Context context, @NonNull String url, String title) {
        return makeIntent(context, url, title, SOURCE_DIRECT);
    }

    public static Intent makeIntent(@NonNull Context context, @NonNull String url, String title, String source) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.getlymo.app.KEY.URL", url);
        // A null title is replaced by the app name, so intents built here always carry a title for
        // onCreateActivity to show before the page reports its own.
        intent.putExtra("com.getlymo.app.KEY.TITLE", title == null ? context.getString(R.string.app_name) : title);
        // The source is stored as given, null included, and later goes into the page info
        // unchanged.
        intent.putExtra("com.getlymo.app.KEY.SOURCE", source);
        return intent;
    }

    /**
     * Passes the app name explicitly, which gives the same extras as passing a null title.
     */
    public static Intent makeIntent(Context context, String url) {
        return makeIntent(context, url, context.getString(R.string.app_name));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreateActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_web);

        // These keys must match the ones written in makeIntent, or the extras read back as null.
        String title = getIntent().getStringExtra("com.getlymo.app.KEY.TITLE");
        source = getIntent().getStringExtra("com.getlymo.app.KEY.SOURCE");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewCompat.setTranslationZ(toolbar, getResources().getInteger(R.integer.toolbar_translation_z));
        // The transition name "toolbar" lets the toolbar take part in shared-element transitions,
        // which pairs with supportFinishAfterTransition on up navigation.
        ViewCompat.setTransitionName(toolbar, "toolbar");
        toolbar.bringToFront();
        setSupportActionBar(toolbar);
        setTitle(title);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is created only on first launch. After recreation the restored fragment is
        // looked up by its tag and the web callback is attached again.
        mUrl = getIntent().getStringExtra("com.getlymo.app.KEY.URL");
        // The title from the intent is shown first, then replaced by the page's own title whenever
        // the WebView reports one.
        WebFragment.WebCallback webCallback = new WebFragment.WebCallback() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebActivity.this.setTitle(title);
            }
        };
        if (savedInstanceState == null) {
            mFragment = WebFragment.newInstance(mUrl);
            mFragment.setWebCallback(webCallback);
            // The tag is built from mUrl, so the lookup in the else branch must build the same
            // string. commitAllowingStateLoss does not throw if state was already saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment, "web-" + mUrl).commitAllowingStateLoss();
        } else {
            mFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("web-" + mUrl);
            // If no fragment with that tag is found, mFragment stays null and onBackPressed falls
            // back to the default behaviour.
            if (mFragment != null) {
                mFragment.setWebCallback(webCallback);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes the activity with its exit transition; super is still called
                // afterwards.
                supportFinishAfterTransition();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when there is no fragment or goBack returns false, so a true
        // result consumes the press.
        if (mFragment == null || !mFragment.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected Constants.PageName getPageName() {
        return Constants.PageName.WEB_PAGE;
    }

    @Override
    public Map<Integer, String> getPageInfo() {
        // A new map is built on each call, and the value is null when the intent had no source
        // extra.
        Map<Integer, String> pageInfo = new HashMap<>();
        // key 2 carries where the page was opened from
        pageInfo.put(TrackerManager.CUSTOM_DIMENSION_SOURCE, source);
        return pageInfo;
    }
}
