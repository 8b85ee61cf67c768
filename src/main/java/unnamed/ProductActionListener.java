/*
 * Receives a product row's four actions, each with the product and its bound position; only
 * removal is reported without the view.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.model.AeProduct;

public interface ProductActionListener {
	void onItemClick(View v, AeProduct product, int position);

	void onRemoveClick(AeProduct item, int position);

	void onBuyClick(View v, AeProduct item, int position);

	void onPriceHistoryClick(View v, AeProduct item, int position);
}
