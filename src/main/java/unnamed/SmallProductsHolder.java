/*
 * Row holder variant whose strip holds AeProductSmallView cells, built by populateProductViews and
 * then given products and one shared click listener by bindProducts.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.widget.AeProductSmallView;

import java.util.List;

public class SmallProductsHolder extends ProductsRowHolder {
	public SmallProductsHolder(View itemView) {
		super(itemView);
	}

	public void bindProducts(List<AeProduct> products, AeProductSmallView.OnClickListener listener) {
		// Binds only as many cells as both sides have: with 4 products and 6 cells, the last two
		// cells keep their previous content. Called before populateProductViews, it binds nothing.
		int size = Math.min(products.size(), productsLayout.getChildCount());
		for (int i = 0; i < size; i++) {
			((AeProductSmallView) productsLayout.getChildAt(i)).setProduct(products.get(i));
			((AeProductSmallView) productsLayout.getChildAt(i)).setOnClickListener(listener);
		}
	}

	@Override
	public void populateProductViews(int count) {
		productsLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			AeProductSmallView view = new AeProductSmallView(itemView.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Zero width plus equal weight gives each cell the same share of the row width.
			layoutParams.weight = 1.0f;
			view.setLayoutParams(layoutParams);
			productsLayout.addView(view);
		}
	}
}
