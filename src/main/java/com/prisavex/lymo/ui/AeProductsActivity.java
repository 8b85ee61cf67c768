/*
 * Shows one of five product lists, chosen by an int extra that makeIntent writes under the same
 * key onCreateActivity reads. On first creation the matching fragment is added to the container
 * under its own tag, and the transaction is run at once. Results from started activities are then
 * passed on to whatever fragment sits in the container.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.AeProductsRecommendFragment;
import com.prisavex.lymo.ui.fragment.EditorPicksFragment;
import com.prisavex.lymo.ui.fragment.FreeShippingProductsFragment;
import com.prisavex.lymo.ui.fragment.SuperDealProductsFragment;
import com.prisavex.lymo.ui.fragment.WeeklyHotProductsFragment;

public class AeProductsActivity extends BaseActivity implements
        AeProductsRecommendFragment.OnFragmentInteractionListener,
        EditorPicksFragment.OnFragmentInteractionListener,
        FreeShippingProductsFragment.OnFragmentInteractionListener,
        SuperDealProductsFragment.OnFragmentInteractionListener,
        WeeklyHotProductsFragment.OnFragmentInteractionListener {

    /**
     * These are the values of the list-type extra. makeIntent does not check them, so any value
     * outside 1 to 5 reaches onCreateActivity and matches no branch.
     */
    public static final int LIST_FREE_SHIPPING = 1;
    public static final int LIST_WEEKLY_HOT = 2;
    public static final int LIST_SUPER_DEAL = 3;
    public static final int LIST_EDITOR_PICKS = 4;
    public static final int LIST_RECOMMENDATIONS = 5;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_products);

        // If the extra is missing, the list falls back to LIST_FREE_SHIPPING.
        int listType = getIntent().getIntExtra("com.getlymo.app.KEY.TYPE", LIST_FREE_SHIPPING);

        // Skipped on recreation because the restored fragment is already in the container. If
        // listType matches none of the branches (for example 7), nothing is added and the
        // container stays empty.
        if (savedInstanceState == null) {

            if (listType == LIST_FREE_SHIPPING) {
                FreeShippingProductsFragment fragment = FreeShippingProductsFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment, "free_shipping")
                        .commitAllowingStateLoss();
                // Runs the queued commit right away, so the fragment is attached before
                // onCreateActivity returns rather than on a later pass of the main loop.
                getSupportFragmentManager().executePendingTransactions();
            } else if (listType == LIST_WEEKLY_HOT) {
                WeeklyHotProductsFragment fragment = WeeklyHotProductsFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment, "weekly_hot")
                        .commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } else if (listType == LIST_SUPER_DEAL) {
                SuperDealProductsFragment fragment = SuperDealProductsFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment, "super_deal")
                        .commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } else if (listType == LIST_EDITOR_PICKS) {
                EditorPicksFragment fragment = EditorPicksFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment, "editor_picks")
                        .commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } else if (listType == LIST_RECOMMENDATIONS) {
                AeProductsRecommendFragment fragment = AeProductsRecommendFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment, "recommendations")
                        .commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @NonNull
    public static Intent makeIntent(@NonNull Context context, int listType) {
        Intent intent = new Intent(context, AeProductsActivity.class);
        intent.putExtra("com.getlymo.app.KEY.TYPE", listType);
        return intent;
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        // The list fragments are added without a back-stack entry. Unless a fragment pushes its
        // own entries, Up therefore finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            supportFinishAfterTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // findFragmentById returns the fragment in the container, which is the list added above.
        // Every result that reaches this method, whatever its request code, is passed to it after
        // super has done its normal dispatch.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
