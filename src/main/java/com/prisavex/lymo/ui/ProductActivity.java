package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.ui.fragment.AeProductFragment;
import com.prisavex.lymo.ui.fragment.AeProductFragment$OnFragmentInteractionListener;

/**
 * Detail screen of one product, opened either with the product in hand or with a link whose last
 * path segment is the product id (from a notification). Changes made here go back to the caller as
 * the activity result: 2001 with the updated product, 2002 with a removed one.
 */
public class ProductActivity extends BaseActivity implements AeProductFragment$OnFragmentInteractionListener {

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull AeProduct product, String source) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("com.getlymo.app.KEY.PRODUCT", product);
        intent.putExtra("com.getlymo.app.KEY.SOURCE", source);
        return intent;
    }

    /**
     * url is a link such as lymo://deals.example/products/123.
     */
    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull String url, String source) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("com.getlymo.app.KEY.URL", url);
        intent.putExtra("com.getlymo.app.KEY.SOURCE", source);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_native);

        if (savedInstanceState == null) {
            String source = getIntent().getStringExtra("com.getlymo.app.KEY.SOURCE");
            AeProduct product = getIntent().getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            AeProductFragment fragment;
            if (product != null) {
                fragment = AeProductFragment.newInstance(product, source);
            } else {
                String url = getIntent().getStringExtra("com.getlymo.app.KEY.URL");
                fragment = AeProductFragment.newInstance(Uri.parse(url).getLastPathSegment(), source);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, "product")
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        supportFinishAfterTransition();
    }

    /**
     * Each update replaces the pending result, so the caller sees the latest state of the product.
     */
    @Override
    public void onProductUpdate(Fragment fragment, AeProduct product) {
        Intent intent = new Intent();
        intent.putExtra("com.getlymo.app.KEY.PRODUCT", product);
        setResult(Constants.ACTIVITY_RESULT_PRODUCT_UPDATE, intent);
    }

    @Override
    public void onProductDelete(Fragment fragment, AeProduct product) {
        Intent intent = new Intent();
        intent.putExtra("com.getlymo.app.KEY.PRODUCT", product);
        setResult(Constants.ACTIVITY_RESULT_PRODUCT_REMOVED, intent);
    }
}
