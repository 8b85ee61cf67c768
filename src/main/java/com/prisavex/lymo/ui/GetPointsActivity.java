/*
 * Shows the get-more-points fragment under an elevated toolbar with an up button, and relays point
 * updates from the fragment back to the caller as this activity's result. The fragment is looked
 * up by tag and recreated whenever it is missing, even after a state restore.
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
import com.prisavex.lymo.model.Point;
import com.prisavex.lymo.ui.fragment.GetPointsFragment;

public class GetPointsActivity extends BaseActivity implements GetPointsFragment.OnFragmentInteractionListener {

    Toolbar toolbar;
    GetPointsFragment pointsFragment;

    public static Intent makeIntent(@NonNull Context context) {
        return new Intent(context, GetPointsActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_points);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ViewCompat.setTranslationZ(toolbar,
                getResources().getInteger(R.integer.toolbar_translation_z));
        // Names the toolbar for shared-element transitions, so a caller using the same name can
        // animate it in.
        ViewCompat.setTransitionName(toolbar, "toolbar");

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.get_more_points));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        pointsFragment = (GetPointsFragment) getSupportFragmentManager().findFragmentByTag("get_points");
        // Recreates the fragment if the restored state holds none under the "get_points" tag.
        if (savedInstanceState == null || pointsFragment == null) {
            pointsFragment = GetPointsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, pointsFragment, "get_points").commitAllowingStateLoss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only the up button hides the keyboard; every item still goes to the default
            // handling.
            hideKeyboard();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointsUpdate(Point point) {
        Intent intent = new Intent();
        // Setting the result does not finish the activity; the caller receives the latest Point,
        // under this key, when it does finish.
        intent.putExtra("com.getlymo.app.KEY.POINTS", point);
        setResult(Constants.ACTIVITY_RESULT_UPDATE, intent);
    }
}
