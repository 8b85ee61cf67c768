/*
 * Caches the icon and title views of one category grid item, found by id once at construction, and
 * keeps a reference to the owning fragment.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.CategoryListFragment;
import com.prisavex.lymo.widget.RobotoTextView;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
	public ImageView icon;
	public RobotoTextView title;
	final CategoryListFragment categoryFragment;

	public CategoryViewHolder(CategoryListFragment fragment, View itemView) {
		super(itemView);
		categoryFragment = fragment;
		icon = (ImageView) itemView.findViewById(R.id.image_view);
		title = (RobotoTextView) itemView.findViewById(R.id.text_title);
	}
}
