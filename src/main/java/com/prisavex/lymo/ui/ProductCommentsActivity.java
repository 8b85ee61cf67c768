/*
 * Shows all comments of one product. makeIntent stores the product under the PRODUCT key, and
 * onCreateActivity sets the toolbar up as the action bar, with its title and an up arrow, before
 * putting a ProductCommentsFragment for that product in the container. The up arrow arrives in
 * onOptionsItemSelected as android.R.id.home and closes the activity.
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
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.ui.fragment.ProductCommentsFragment;

/**
 * All comments of one product. The fragment has no toolbar of its own, so this activity brings it.
 */
public class ProductCommentsActivity extends BaseActivity {

    Toolbar toolbar;

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull AeProduct product) {
        Intent intent = new Intent(context, ProductCommentsActivity.class);
        intent.putExtra("com.getlymo.app.KEY.PRODUCT", product);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_comments);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Raises the toolbar by the translationZ from resources, the same value ToolbarFragment
        // gives its toolbars, so the shadows match.
        ViewCompat.setTranslationZ(toolbar, getResources().getInteger(R.integer.toolbar_translation_z));
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.comments));
        // This relies on setSupportActionBar above having already installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            AeProduct product = getIntent().getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            ProductCommentsFragment fragment = ProductCommentsFragment.newInstance(product);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, "comments")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
