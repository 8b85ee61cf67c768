/*
 * Lists products and opens a detail screen for the one tapped. The list fragment is added on first
 * creation only when the type extra is LIST_AK_PRODUCTS, and onProductItemClick builds an
 * AkProductActivity intent from the clicked product.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.ui.fragment.AkProductsFragment;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;

public class AkProductsActivity extends BaseActivity implements AkProductsFragment.OnFragmentInteractionListener {

    private static final String TAG = LogUtils.makeLogTag(AkProductsActivity.class);

    public static final int LIST_AK_PRODUCTS = 1;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_products);

        // A missing extra defaults to LIST_AK_PRODUCTS. Any other value (for example 2) leaves the
        // container empty, since no other type is handled.
        int listType = getIntent().getIntExtra("com.getlymo.app.KEY.TYPE", LIST_AK_PRODUCTS);

        if (savedInstanceState == null && listType == LIST_AK_PRODUCTS) {
            AkProductsFragment fragment = AkProductsFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, "ak_products")
                    .commitAllowingStateLoss();
            // Commits synchronously, so the fragment exists before onCreateActivity returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @NonNull
    public static Intent makeIntent(@NonNull Context context, int listType) {
        Intent intent = new Intent(context, AkProductsActivity.class);
        intent.putExtra("com.getlymo.app.KEY.TYPE", listType);
        return intent;
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            supportFinishAfterTransition();
    }

    @Override
    public void onProductItemClick(Fragment fragment, AkProduct product, View item) {
        Intent intent = AkProductActivity.makeIntent(getApplicationContext(), product);
        ActivityUtils.startActivity(this, intent, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result on to the list fragment in the container, after super has
        // dispatched it.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
