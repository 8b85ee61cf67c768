/*
 * Shows products as landscape cards, reading items through the inherited getItem. Binding loads
 * the cover with Glide and wires four tappable views to small listeners that forward to the one
 * ProductActionListener set here. It then draws the card in one of two states: expired products
 * hide their actions and show a red expired label. Live products show the current price, an
 * optional struck-out original price and a super-deal badge.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.adapter.ArrayAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.widget.style.RobotoTypefaceSpan;

public class ProductAdapter extends ArrayAdapter {

	/**
	 * May stay null; the forwarding listeners check it on each click, so taps before setListener
	 * do nothing.
	 */
	ProductActionListener listener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindProductHolder((ProductViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createProductHolder(parent, viewType);
	}

	public void setListener(ProductActionListener listener) {
		this.listener = listener;
	}

	public ProductViewHolder createProductHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_favorite_landscape,
				parent, false);
		return new ProductViewHolder(view);
	}

	public void bindProductHolder(ProductViewHolder holder, int position) {
		final AeProduct product = (AeProduct) getItem(position);
		final Context context = holder.itemView.getContext().getApplicationContext();
		Glide.with(holder.image.getContext()).load(product.getCover().getImage())
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(holder.image);

		// Listeners are built anew on every bind, so each one holds the product and position of
		// this bind.
		holder.content.setOnClickListener(new ProductContentClickListener(this, product, position));
		holder.removeButton.setOnClickListener(new ProductRemoveClickListener(this, product, position));
		holder.buyButton.setOnClickListener(new ProductBuyClickListener(this, product, position));
		holder.priceHistoryButton.setOnClickListener(new ProductPriceHistoryClickListener(this, product, position));

		final boolean hasDiscount=product.hasDiscount();
		// Holders are recycled, so views changed in one branch are set back in the other: a holder
		// first bound as expired and then as live gets its actions shown and its content enabled
		// again.
		if (product.expired) {
			holder.actionLayout.setVisibility(View.GONE);
			holder.buyButton.setVisibility(View.GONE);
			holder.priceHistoryButton.setVisibility(View.GONE);
			holder.content.setEnabled(false);
			// The title is greyed with a span rather than a text color, so the plain-string
			// setText in the live branch removes the grey.
			final SpannableString title = new SpannableString(product.title);
			title.setSpan(new ForegroundColorSpan(holder.title.getResources()
					.getColor(R.color.text_black_light)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.title.setText(title);
			holder.superDealText.setVisibility(View.GONE);

			final SpannableString price = new SpannableString(holder.itemView.getContext().getString(R.string.title_expired));
			price.setSpan(new ForegroundColorSpan(holder.price.getResources().getColor(R.color.red)), 0,
					price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setSpan(new RobotoTypefaceSpan(context, 4), 0, price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Every span covers the whole label; the size is in dp because AbsoluteSizeSpan's
			// second argument is true.
			price.setSpan(new AbsoluteSizeSpan(14, true), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.price.setText(price);
		} else {
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.buyButton.setVisibility(View.VISIBLE);
			holder.priceHistoryButton.setVisibility(View.VISIBLE);
			// The expired branch only hides the buy button, so its text, color and enabled state
			// are restored on each live bind.
			holder.buyButton.setText(R.string.title_get_deal);
			holder.buyButton.setTextColor(holder.buyButton.getResources().getColor(R.color.accent));
			holder.buyButton.setEnabled(true);
			holder.content.setEnabled(true);

			holder.title.setText(product.title);
			String price = product.getCurrencySymbol() + product.getCurrentPriceString();
			if (hasDiscount) {
				String temp = product.getCurrencySymbol() + product.getOriginalPriceString();
				price = price + " " + temp;
				final SpannableString span = new SpannableString(price);
				// Offset where the original price starts: the current part plus one space. With
				// symbol "$", current "9.99" and original "$12.50", start is 6 and the spans cover
				// characters 6 to 12 of "$9.99 $12.50".
				int start = product.getCurrencySymbol().length() + product.getCurrentPriceString().length() + 1;
				span.setSpan(new StrikethroughSpan(), start, start + temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(holder.price.getContext().getResources()
						.getColor(R.color.text_black_light)), start, start + temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Only the original price is struck out, greyed and set to 12dp; the current price
				// keeps the view's own style.
				span.setSpan(new AbsoluteSizeSpan(12, true), start, start + temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.price.setText(span);
			} else {
				holder.price.setText(price);
			}

			if (product.isSuperDeal()) {
				holder.superDealText.setVisibility(View.VISIBLE);
			} else {
				holder.superDealText.setVisibility(View.GONE);
			}
		}
	}

}
