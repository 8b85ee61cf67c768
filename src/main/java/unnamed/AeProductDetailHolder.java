/*
 * Holds the views of one list row that stacks a product's detail sections. The constructor finds
 * each section layout inside the row and wraps it in its own nested holder, so binding code fills
 * each section through these public fields. It also casts the row itself to LinearLayoutCompat, so
 * the row's root view must be one, and draws the divider drawable only between sections, not
 * before the first or after the last.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.AeProductFragment.CommentsViewHolder;
import com.prisavex.lymo.ui.fragment.AeProductFragment.ProductDetailsViewHolder;
import com.prisavex.lymo.ui.fragment.AeProductFragment.ProductInfoViewHolder;
import com.prisavex.lymo.ui.fragment.AeProductFragment.ShippingViewHolder;
import com.prisavex.lymo.ui.fragment.AeProductFragment.StoreInfoViewHolder;

public class AeProductDetailHolder extends RecyclerView.ViewHolder {
	public ProgressBar progressBar;
	public ProductInfoViewHolder productInfoHolder;
	public StoreInfoViewHolder storeInfoHolder;
	public ShippingViewHolder shippingHolder;
	public ProductDetailsViewHolder productDetailsHolder;
	public CommentsViewHolder commentsHolder;
	public TextView relatedTitle;

	public AeProductDetailHolder(View itemView) {
		super(itemView);
		// Each section holder gets the sub-view found by its id; if the layout lacks one of these
		// ids, that holder receives null.
		productInfoHolder=new ProductInfoViewHolder(itemView.findViewById(R.id.layout_product_info));
		storeInfoHolder=new StoreInfoViewHolder(itemView.findViewById(R.id.layout_store_info));
		shippingHolder=new ShippingViewHolder(itemView.findViewById(R.id.layout_shipping));
		productDetailsHolder=new ProductDetailsViewHolder(itemView.findViewById(R.id.layout_product_details));
		commentsHolder=new CommentsViewHolder(itemView.findViewById(R.id.layout_product_comments));
		((LinearLayoutCompat) itemView).setDividerDrawable(itemView.getContext().getResources()
				.getDrawable(R.drawable.divider));
		((LinearLayoutCompat) itemView).setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);

		// These two are plain views rather than section holders, kept public so binding code can
		// reach them directly.
		relatedTitle=(TextView) itemView.findViewById(R.id.title_related);
		progressBar=(ProgressBar) itemView.findViewById(R.id.progress_bar);
	}
}
