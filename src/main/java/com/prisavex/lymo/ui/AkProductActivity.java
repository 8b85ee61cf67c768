/*
 * Shows one product's details. makeIntent packs the product as a Parcelable extra, and
 * onCreateActivity hands it to a product fragment on first creation. The fragment reports a
 * finished purchase through purchased, which opens the order screen in payment mode and then
 * closes this screen.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.ui.fragment.AkProductFragment;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;

public class AkProductActivity extends BaseActivity implements
        AkProductFragment.OnFragmentInteractionListener{

    private static final String TAG = LogUtils.makeLogTag(AkProductActivity.class);

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_products);

        // The product is read on every creation but used only on the first. It is null if the
        // activity was started without the extra, and that null goes straight to the fragment.
        AkProduct product = getIntent().getParcelableExtra("com.getlymo.app.KEY.PRODUCT");

        if (savedInstanceState == null) {
            AkProductFragment fragment = AkProductFragment.newInstance(product);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, "product")
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull AkProduct product) {
        Intent intent = new Intent(context, AkProductActivity.class);
        intent.putExtra("com.getlymo.app.KEY.PRODUCT", product);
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
    public void purchased(Fragment fragment, Order order) {
        // The order screen is started before this activity finishes, so the order is shown and
        // pressing Back there does not return to this product page.
        openOrderActivity(order);
        supportFinishAfterTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the product fragment after super's own dispatch.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openOrderActivity(Order order) {
        Intent intent = OrderActivity.makeIntent(getApplicationContext(), order, OrderActivity.ORDER_PAYMENT);
        ActivityUtils.startActivity(this, intent, null);
    }

}
