/*
 * Forwards a price-history tap to the adapter's listener with the view and the product and
 * position captured at bind. The listener is read at click time, and the tap is ignored while it
 * is null.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.model.AeProduct;

class ProductPriceHistoryClickListener implements View.OnClickListener {
	final ProductAdapter RecyclerViewArrayAdapter;
	final int position;
	final AeProduct product;

	ProductPriceHistoryClickListener(ProductAdapter productAdapter, AeProduct product, int position) {
		this.RecyclerViewArrayAdapter = productAdapter;
		this.product = product;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (RecyclerViewArrayAdapter.listener != null) {
			RecyclerViewArrayAdapter.listener.onPriceHistoryClick(v, product, position);
		}
	}
}
