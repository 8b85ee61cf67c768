/*
 * Base holder for a row with a title and a horizontal strip of product cells. populateProductViews
 * rebuilds the strip with a given number of AeProductItemView cells, and subclasses override it to
 * use other cell types.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.AeProductItemView;
import com.prisavex.lymo.widget.RobotoTextView;

public class ProductsRowHolder extends RecyclerView.ViewHolder {
	public LinearLayout productsLayout;
	public RobotoTextView title;
	public View titleLayout;

	public ProductsRowHolder(View itemView) {
		super(itemView);
		title = (RobotoTextView) itemView.findViewById(R.id.text_title);
		titleLayout = itemView.findViewById(R.id.layout_title);
		productsLayout = (LinearLayout) itemView.findViewById(R.id.layout_products);
	}

	public void populateProductViews(int count) {
		// Existing cells are removed first, so repeated calls leave exactly count cells, and count
		// 0 leaves the strip empty.
		productsLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			AeProductItemView view = new AeProductItemView(itemView.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1.0f;
			view.setLayoutParams(layoutParams);
			productsLayout.addView(view);
		}
	}
}
