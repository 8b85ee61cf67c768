/*
 * Shows the price history of one product. makeIntent packs the product into the launching Intent
 * under the PRODUCT key, and onCreateActivity reads it back and puts a PriceHistoryFragment for it
 * in the container. The fragment reports its up button through onNavigationUp, which closes the
 * activity.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.ui.fragment.PriceHistoryFragment;

/**
 * Hosts the price history of the product passed under the PRODUCT extra.
 */
public class PriceHistoryActivity extends BaseActivity implements PriceHistoryFragment.OnFragmentInteractionListener {

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull AeProduct product) {
        Intent intent = new Intent(context, PriceHistoryActivity.class);
        intent.putExtra("com.getlymo.app.KEY.PRODUCT", product);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_price_history);

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, so a restored fragment keeps its state instead of being replaced by a
        // new one.
        if (savedInstanceState == null) {
            AeProduct product = getIntent().getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            PriceHistoryFragment fragment = PriceHistoryFragment.newInstance(product);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, "price-history")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        supportFinishAfterTransition();
    }
}
