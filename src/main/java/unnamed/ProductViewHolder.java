/*
 * Caches the views of one landscape product card, each found by id once, so ProductAdapter can
 * rebind them on recycling without lookups. The fields are package-private, and the adapter reads
 * them directly.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.RobotoTextView;

public class ProductViewHolder extends RecyclerView.ViewHolder {
	ImageView image;
	RobotoTextView title;
	RobotoTextView price;
	RobotoTextView superDealText;
	RobotoTextView buyButton;
	ImageView removeButton;
	RobotoTextView priceHistoryButton;
	/**
	 * content is the tappable area behind the item click and is disabled for expired products;
	 * actionLayout is the action area that is hidden for them.
	 */
	View content;
	View actionLayout;

	public ProductViewHolder(View v) {
		super(v);
		content = (View) v.findViewById(R.id.content);
		image = (ImageView) v.findViewById(R.id.image);
		title = (RobotoTextView) v.findViewById(R.id.title);
		superDealText = (RobotoTextView) v.findViewById(R.id.text_super_deal);
		price = (RobotoTextView) v.findViewById(R.id.price);
		buyButton = (RobotoTextView) v.findViewById(R.id.action_buy);
		removeButton = (ImageView) v.findViewById(R.id.action_remove);
		priceHistoryButton = (RobotoTextView) v.findViewById(R.id.action_price_history);
		actionLayout = (View) v.findViewById(R.id.layout_action);
	}
}
