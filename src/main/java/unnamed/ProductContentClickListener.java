/*
 * Forwards a tap on a card's content area as an item click, passing the view and the product and
 * position fixed at bind. A null listener makes it a no-op.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.model.AeProduct;

class ProductContentClickListener implements View.OnClickListener {
	final ProductAdapter RecyclerViewArrayAdapter;
	final int position;
	final AeProduct product;

	ProductContentClickListener(ProductAdapter productAdapter, AeProduct product, int position) {
		this.RecyclerViewArrayAdapter = productAdapter;
		this.product = product;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (RecyclerViewArrayAdapter.listener != null) {
			RecyclerViewArrayAdapter.listener.onItemClick(v, product, position);
		}
	}
}
