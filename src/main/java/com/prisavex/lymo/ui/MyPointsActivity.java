/*
 * Hosts the my-points fragment with an up button, passes its running point total back to the
 * caller as an update result, and closes when the fragment asks to navigate up.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.ui.fragment.MyPointsFragment;

public class MyPointsActivity extends BaseActivity implements MyPointsFragment.OnFragmentInteractionListener {

    public static Intent makeIntent(@NonNull Context context){
        return new Intent(context,MyPointsActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_points);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only a fresh start adds the fragment; on recreation the fragment manager restores the
        // one tagged "my-points".
        if (savedInstanceState == null){

            MyPointsFragment fragment = MyPointsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment,"my-points").commitAllowingStateLoss();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointsUpdate(int totalPoints) {
        Intent intent = new Intent();
        // Each update overwrites the previous result, so the caller sees only the last total, as
        // an int under this key, once the activity finishes.
        intent.putExtra("com.getlymo.app.KEY.POINTS",totalPoints);
        setResult(Constants.ACTIVITY_RESULT_UPDATE,intent);
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        supportFinishAfterTransition();
    }
}
