/*
 * Opens the full AE product list behind a tapped section header and records the tap. The list is
 * picked by comparing the section's title with localized string resources, so the title must match
 * one of those strings exactly for anything to happen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.AeProductsActivity;
import com.prisavex.lymo.util.ActivityUtils;

class SectionClickListener implements View.OnClickListener {
    final HomeSectionAdapter adapter;
    /**
     * Its title chooses the destination, and it must be non-null because equals is called on it.
     */
    final HomeSection section;
    final Context context;

    SectionClickListener(HomeSectionAdapter adapter, HomeSection section, Context context) {
        this.adapter = adapter;
        this.section = section;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first match; each match starts one
        // AeProductsActivity list and tracks a fixed promotion name with no id. A title matching
        // none of the five strings does nothing.
        if (section.title.equals(adapter.homeFragment.getString(R.string.super_deal))) {
            Intent intent = AeProductsActivity.makeIntent(context.getApplicationContext(), AeProductsActivity.LIST_SUPER_DEAL);
            ActivityUtils.startActivity(adapter.homeFragment.getActivity(), intent, null);
            TrackerManager.trackPromotionSelected("super_deal", null);
        } else if (section.title.equals(adapter.homeFragment.getString(R.string.title_weekly_hot))) {
            Intent intent = AeProductsActivity.makeIntent(context.getApplicationContext(), AeProductsActivity.LIST_WEEKLY_HOT);
            ActivityUtils.startActivity(adapter.homeFragment.getActivity(), intent, null);
            TrackerManager.trackPromotionSelected("weekly_hot", null);
        } else if (section.title.equals(adapter.homeFragment.getString(R.string.title_editor_picks))) {
            Intent intent = AeProductsActivity.makeIntent(context.getApplicationContext(), AeProductsActivity.LIST_EDITOR_PICKS);
            ActivityUtils.startActivity(adapter.homeFragment.getActivity(), intent, null);
            TrackerManager.trackPromotionSelected("editor_picks", null);
        } else if (section.title.equals(adapter.homeFragment.getString(R.string.title_nie_point_nine))) {
            Intent intent = AeProductsActivity.makeIntent(context.getApplicationContext(), AeProductsActivity.LIST_FREE_SHIPPING);
            ActivityUtils.startActivity(adapter.homeFragment.getActivity(), intent, null);
            TrackerManager.trackPromotionSelected("free_shipping", null);
        } else if (section.title.equals(adapter.homeFragment.getString(R.string.title_recommend))) {
            Intent intent = AeProductsActivity.makeIntent(context.getApplicationContext(), AeProductsActivity.LIST_RECOMMENDATIONS);
            ActivityUtils.startActivity(adapter.homeFragment.getActivity(), intent, null);
            TrackerManager.trackPromotionSelected("recommendations", null);
        }
    }
}
