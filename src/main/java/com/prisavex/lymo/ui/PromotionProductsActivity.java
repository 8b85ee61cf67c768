/*
 * Opens the product list of one promotion, given either a full Promotion or only its id.
 * onCreateActivity resolves the id from whichever extra is present and keeps it and the source in
 * fields. On a fresh start it then adds a WeeklyHotProductsFragment tagged with that id. The
 * fields feed the tracking page info, and activity results are handed on to the fragment in the
 * container.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.fragment.WeeklyHotProductsFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a promotion, from the home banner, the drawer or a notification that carries only the
 * promotion id. The products are shown by the promotion products list (fragment_promotion_products_2).
 */
public class PromotionProductsActivity extends BaseActivity implements WeeklyHotProductsFragment.OnFragmentInteractionListener {

    private String promotionId;
    private String source;

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull Promotion promotion, String source) {
        Intent intent = new Intent(context, PromotionProductsActivity.class);
        intent.putExtra("com.getlymo.app.KEY.PROMOTION", promotion);
        intent.putExtra("com.getlymo.app.KEY.SOURCE", source);
        return intent;
    }

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull String promotionId, String source) {
        Intent intent = new Intent(context, PromotionProductsActivity.class);
        intent.putExtra("com.getlymo.app.KEY.PROMOTION_ID", promotionId);
        intent.putExtra("com.getlymo.app.KEY.SOURCE", source);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_promotion_products);

        Promotion promotion = getIntent().getParcelableExtra("com.getlymo.app.KEY.PROMOTION");
        // This is read on every create, not only the first, because getPageInfo needs these fields
        // after recreation too. Without the Promotion extra, the id comes from PROMOTION_ID. For
        // example, an Intent built with "42" gives promotionId "42" and hands a null promotion to
        // the fragment.
        promotionId = promotion != null ? promotion.id : getIntent().getStringExtra("com.getlymo.app.KEY.PROMOTION_ID");
        source = getIntent().getStringExtra("com.getlymo.app.KEY.SOURCE");

        if (savedInstanceState == null) {
            WeeklyHotProductsFragment fragment = WeeklyHotProductsFragment.newInstance(promotionId, promotion);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, "promotion-" + promotionId)
                    .commitAllowingStateLoss();
            // Runs the commit at once, so the fragment is already in the container when
            // onCreateActivity returns and findFragmentById can find it.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        supportFinishAfterTransition();
    }

    @Override
    protected Constants.PageName getPageName() {
        return Constants.PageName.PROMOTION_PRODUCTS;
    }

    /**
     * Key 2 carries where the promotion was opened from, key 4 the promotion id.
     */
    @Override
    public Map<Integer, String> getPageInfo() {
        Map<Integer, String> pageInfo = new HashMap<>();
        // When the launching Intent lacked an extra, the value stored here is null.
        pageInfo.put(TrackerManager.CUSTOM_DIMENSION_SOURCE, source);
        pageInfo.put(TrackerManager.CUSTOM_DIMENSION_EXTRA, promotionId);
        return pageInfo;
    }

    /**
     * Results from the product screen go on to the list in the container.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // findFragmentById returns null when the container holds no fragment. In that case the
        // result goes no further than the activity.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
