/*
 * Hosts a single feedback form fragment, optionally seeded from a parcelable extra in the launch
 * intent, and closes itself when the fragment reports navigation up or a successful post. The
 * fragment is created only on a fresh start; after recreation the fragment manager restores it.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.FeedbackFragment;
import com.prisavex.lymo.util.LogUtils;

public class FeedbackActivity extends BaseActivity implements FeedbackFragment.OnFragmentInteractionListener {

    private static final String logTag = LogUtils.makeLogTag(FeedbackActivity.class);

    private FeedbackFragment feedbackFragment;

    public static Intent makeIntent(Context context){
        return new Intent(context,FeedbackActivity.class);
    }
    /**
     * Stores the extra under the same key that onCreateActivity reads back, so the two strings
     * must stay in sync.
     */
    public static Intent makeIntent(Context context,FeedbackFragment.FeedbackExtra extra){
        Intent intent = new Intent(context,FeedbackActivity.class);
        intent.putExtra("com.getlymo.app.KEY.EXTRA",extra);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);

        if (savedInstanceState == null){

            // A missing extra yields null, which picks the no-argument factory.
            FeedbackFragment.FeedbackExtra extra = getIntent().getParcelableExtra("com.getlymo.app.KEY.EXTRA");
            if (extra == null) {
                feedbackFragment = FeedbackFragment.newInstance();
            }else{
                feedbackFragment = FeedbackFragment.newInstance(extra);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container,feedbackFragment,"feedback").commitAllowingStateLoss();
            // Runs the replace at once so the fragment is attached before onCreateActivity
            // returns.
            getSupportFragmentManager().executePendingTransactions();

        }

    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        hideKeyboard();
        supportFinishAfterTransition();
    }

    @Override
    public void postSuccessful(Fragment fragment) {
        supportFinishAfterTransition();
    }
}
