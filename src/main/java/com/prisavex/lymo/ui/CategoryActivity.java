/*
 * Shows the product list for one category. makeIntent packs the Category into the intent, and
 * onCreateActivity reads it back to create the list fragment once. The fragment's up navigation
 * finishes the activity, and activity results are passed on to the fragment in the container.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.ui.fragment.CategoryProductsFragment;

/**
 * Products of the one category passed in the CATEGORY extra.
 */
public class CategoryActivity extends BaseActivity implements CategoryProductsFragment.OnFragmentInteractionListener {

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull Category category) {
        Intent intent = new Intent(context, CategoryActivity.class);
        // This key must match the one read back in onCreateActivity.
        intent.putExtra("com.getlymo.app.KEY.CATEGORY", category);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_category);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // This relies on the activity being started through makeIntent.
            Category category = getIntent().getParcelableExtra("com.getlymo.app.KEY.CATEGORY");
            CategoryProductsFragment fragment = CategoryProductsFragment.newInstance(category);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, "category-" + category.id)
                    .commitAllowingStateLoss();
            // Runs the add right away, so the fragment is in the container before onCreate
            // returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        supportFinishAfterTransition();
    }

    /**
     * Results from the product screen go on to the list in the container.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The lookup uses the container id rather than the tag.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
