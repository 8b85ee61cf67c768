/*
 * Opens the category screen for one tapped category: the intent is built with the application
 * context of the fragment's activity, then started from that activity through ActivityUtils with
 * null as the last argument.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.ui.CategoryActivity;
import com.prisavex.lymo.util.ActivityUtils;

class CategoryClickListener implements View.OnClickListener {
	final CategoryAdapter categoryAdapter;
	final Category category;

	CategoryClickListener(CategoryAdapter adapter, Category category) {
		this.categoryAdapter = adapter;
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = CategoryActivity.makeIntent(categoryAdapter.categoryFragment.getActivity()
				.getApplicationContext(), category);
		ActivityUtils.startActivity(categoryAdapter.categoryFragment.getActivity(), intent, null);
	}
}
