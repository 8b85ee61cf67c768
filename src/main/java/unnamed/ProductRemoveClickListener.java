/*
 * Forwards a remove tap to the adapter's listener with the product and position captured at bind;
 * unlike the other actions, the view is not passed. A null listener ignores it.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.model.AeProduct;

class ProductRemoveClickListener implements View.OnClickListener {
	final ProductAdapter RecyclerViewArrayAdapter;
	final int position;
	final AeProduct product;

	ProductRemoveClickListener(ProductAdapter productAdapter, AeProduct product, int position) {
		this.RecyclerViewArrayAdapter = productAdapter;
		this.product = product;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (RecyclerViewArrayAdapter.listener != null) {
			RecyclerViewArrayAdapter.listener.onRemoveClick(product, position);
		}
	}
}
