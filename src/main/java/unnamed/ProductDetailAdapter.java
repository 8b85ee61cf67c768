/*
 * Lays out a product page as a RecyclerView whose row 0 is a large header holder for the
 * fragment's product. The rows after it are related-product cards bound by ProductPortraitAdapter.
 * Item count and row data are read from AeProductFragment on each call, so the fragment owns the
 * data, and this adapter redraws only when notified. The header holder is kept through a
 * WeakReference, and the getters below use it to reach the header's sub-holders. They return null
 * before any header is created or after it has been collected.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.ui.fragment.AeProductFragment;

import java.lang.ref.WeakReference;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final AeProductFragment fragment;

    /**
     * Weak, so this adapter does not keep a detached header alive; each new header holder replaces
     * it.
     */
    private WeakReference<AeProductDetailHolder> headerHolder;

    public ProductDetailAdapter(AeProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type other than 1001 gets a portrait product card.
        if (viewType == 1001) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product, parent, false);

            AeProductDetailHolder aeProductDetailHolder = new AeProductDetailHolder(itemView);
            this.headerHolder = new WeakReference<AeProductDetailHolder>(aeProductDetailHolder);
            return aeProductDetailHolder;

        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_portrait, parent, false);

        return new ProductPortraitAdapter.ProductItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1001) {
            final AeProductDetailHolder aeProductDetailHolder = (AeProductDetailHolder) holder;

            // The header is bound from the fragment's current product each time it is bound,
            // through a static fragment helper.
            AeProductFragment.bindHolders(fragment, aeProductDetailHolder, AeProductFragment.getProduct(fragment));
        } else if (holder.getItemViewType() == 1005) {
            final ProductPortraitAdapter.ProductItemViewHolder productItemViewHolder = (ProductPortraitAdapter.ProductItemViewHolder) holder;

            // position - 1 turns the adapter position into a related-product index because row 0
            // is the header; for example, position 3 binds products.get(2).
            ProductPortraitAdapter.bindViewHolder(productItemViewHolder, position,
                    AeProductFragment.getRelatedProducts(fragment).products.get(position - 1), fragment);

            // INVISIBLE hides the like control after the shared bind and keeps its space in the
            // card layout.
            productItemViewHolder.like.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so with null related products the count is 1 and only the
        // header shows.
        return 1
                + getProductCount();
    }

    // 1001: product header at the top, 1005: product items below it
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1001 : 1005;
    }

    public int getProductCount() {
        return (AeProductFragment.getRelatedProducts(fragment) != null ? AeProductFragment.getRelatedProducts(fragment).products
                .size() : 0);
    }

    @android.support.annotation.Nullable
    public AeProductDetailHolder getHeaderHolder() {
        // Null before any header holder is created and once the referenced holder has been garbage
        // collected.
        return headerHolder != null ? headerHolder.get() : null;
    }

    @android.support.annotation.Nullable
    public AeProductFragment.ProductInfoViewHolder getProductInfoHolder() {
        // This getter and the four below return null whenever the header holder is absent, and
        // otherwise return the matching field of it.
        return getHeaderHolder() != null ? getHeaderHolder().productInfoHolder : null;
    }

    @android.support.annotation.Nullable
    public AeProductFragment.StoreInfoViewHolder getStoreInfoHolder() {
        return getHeaderHolder() != null ? getHeaderHolder().storeInfoHolder : null;
    }

    @android.support.annotation.Nullable
    public AeProductFragment.ShippingViewHolder getShippingHolder() {
        return getHeaderHolder() != null ? getHeaderHolder().shippingHolder : null;
    }

    @android.support.annotation.Nullable
    public AeProductFragment.ProductDetailsViewHolder getDetailsHolder() {
        return getHeaderHolder() != null ? getHeaderHolder().productDetailsHolder : null;
    }

    @android.support.annotation.Nullable
    public AeProductFragment.CommentsViewHolder getCommentsHolder() {
        return getHeaderHolder() != null ? getHeaderHolder().commentsHolder : null;
    }
}
