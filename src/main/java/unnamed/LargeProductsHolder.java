/*
 * Row holder variant that fills its product strip with AkProductItemView cells:
 * populateProductViews builds the cells, then bindProducts gives each one a product and the click
 * listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.widget.AkProductItemView;

import java.util.List;

public class LargeProductsHolder extends ProductsRowHolder {
	public LargeProductsHolder(View itemView) {
		super(itemView);
	}

	public void bindProducts(List<AkProduct> products, AkProductItemView.OnClickListener listener) {
		// Binds only as many cells as both sides have: 5 products into 3 cells binds 3, while 2
		// products into 3 cells leaves the third cell as it was. With no cells built yet, nothing
		// is bound.
		int size = Math.min(products.size(), productsLayout.getChildCount());
		for (int i = 0; i < size; i++) {
			AkProductItemView itemView=((AkProductItemView) productsLayout.getChildAt(i));
			itemView.setProduct(products.get(i));
			itemView.setOnClickListener(listener);
		}
	}

	@Override
	public void populateProductViews(int count) {
		productsLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			AkProductItemView view = new AkProductItemView(itemView.getContext());
			// Zero width with weight 1 splits the row width equally among the cells.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1.0f;
			view.setLayoutParams(layoutParams);
			productsLayout.addView(view);
		}
	}
}
