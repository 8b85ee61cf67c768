/*
 * Feeds a RecyclerView with category tiles whose data stays in the owning CategoryListFragment.
 * Item count and each bound item are read through the fragment's static getCategories accessor on
 * every call, so the adapter keeps no copy of the list. Binding sets the icon and name and
 * attaches a listener that carries the category.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.ui.fragment.CategoryListFragment;

public class CategoryAdapter extends RecyclerView.Adapter {
	final CategoryListFragment categoryFragment;

	public CategoryAdapter(CategoryListFragment fragment, Object unused) {
		categoryFragment = fragment;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCategoryHolder((CategoryViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCategoryHolder(parent, viewType);
	}

	public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
		// Inflating against parent without attaching gives the item the parent's layout params and
		// leaves attaching it to RecyclerView.
		View view = LayoutInflater.from(categoryFragment.getActivity()).inflate(R.layout.item_category_grid, parent, false);
		return new CategoryViewHolder(categoryFragment, view);
	}

	public void bindCategoryHolder(CategoryViewHolder holder, int position) {
		// The list is read again here, so position must stay below the size getItemCount reported
		// from that same list.
		final Category category = (Category) CategoryListFragment.getCategories(categoryFragment).get(position);

		holder.icon.setImageResource(category.getIconResource());
		holder.title.setText(category.name);

		holder.itemView.setOnClickListener(new CategoryClickListener(this, category));
	}

	@Override
	public int getItemCount() {
		return CategoryListFragment.getCategories(categoryFragment).size();
	}
}
