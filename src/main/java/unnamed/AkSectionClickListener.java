/*
 * Opens the AK product list when a large-products section header is tapped. It builds the intent
 * from the application context and starts it from the home fragment's activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prisavex.lymo.ui.AkProductsActivity;
import com.prisavex.lymo.util.ActivityUtils;

class AkSectionClickListener implements View.OnClickListener {
    final HomeSectionAdapter adapter;
    final Context context;

    AkSectionClickListener(HomeSectionAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Every AK section header leads to the same list, because no section is passed in.
        Intent intent = AkProductsActivity.makeIntent(context.getApplicationContext(), AkProductsActivity.LIST_AK_PRODUCTS);
        ActivityUtils.startActivity(adapter.homeFragment.getActivity(), intent, null);
    }
}
