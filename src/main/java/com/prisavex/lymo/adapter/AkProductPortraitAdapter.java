/*
 * Backs a RecyclerView list of AkProduct items, each shown through the item_akproduct_portrait
 * layout whose root view is an AkProductItemView. Every mutator changes mProducts while holding
 * lock, then sends the matching RecyclerView notification, so getItemCount agrees with what was
 * announced. Binding goes through the static bindViewHolder. It loads the product into the item
 * view and forwards that view's clicks to the OnProductItemListener set by setOnItemClickListener,
 * together with the position given at bind time.
 */
package com.prisavex.lymo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.widget.AkProductItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AkProductPortraitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = LogUtils.makeLogTag(AkProductPortraitAdapter.class);

    private final Object lock = new Object();

    public static final int TYPE_ITEM = 1;
    protected List<AkProduct> mProducts = new ArrayList<>();

    private OnProductItemListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentVG, int viewType) {
        RecyclerView.ViewHolder vh = null;

        // getItemViewType returns TYPE_ITEM for every position here, so this branch is the one
        // taken; any other type would yield a null holder.
        if (viewType == TYPE_ITEM) {
            View productView = LayoutInflater.from(parentVG.getContext())
                    .inflate(R.layout.item_akproduct_portrait, parentVG, false);
            vh = new ProductItemViewHolder(productView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == TYPE_ITEM) {
            bindViewHolder(((ProductItemViewHolder) viewHolder), position, getProductItem(position),
                           onItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getProductsCount();
    }

    public void setOnItemClickListener(OnProductItemListener listener) {
        this.onItemClickListener = listener;
    }

    public List<AkProduct> getProducts() {
        // Returns the live backing list, not a copy, so changes made through it send no
        // notification to the RecyclerView.
        return mProducts;
    }

    public AkProduct getProductItem(int position) {
        return mProducts.get(position);
    }

    public int getProductsCount() {
        return mProducts.size();
    }

    public void addProduct(AkProduct akProductItem) {
        if (akProductItem == null) {
            return;
        }

        synchronized (lock) {
            mProducts.add(akProductItem);
            // The new item sits at the end, so its position is the new size minus one; for
            // example, 4 items after the add gives position 3.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void addProducts(Collection<AkProduct> akProducts) {
        // An empty collection returns without touching the list or notifying anything.
        if (akProducts.size() == 0) {
            return;
        }

        synchronized (lock) {
            mProducts.addAll(akProducts);
            // The added block starts at the new size minus the added count: 3 existing items plus
            // 2 new ones gives size 5, so the range starts at 3 with length 2.
            notifyItemRangeInserted(getItemCount() - akProducts.size(), akProducts.size());
        }
    }

    public void addProducts(AkProduct... akProducts) {
        if (akProducts.length == 0) {
            return;
        }

        synchronized (lock) {
            Collections.addAll(mProducts, akProducts);
            notifyItemRangeInserted(getItemCount() - akProducts.length, akProducts.length);
        }
    }

    public void insert(AkProduct akProductItem, int index) {
        synchronized (lock) {
            mProducts.add(index, akProductItem);
            notifyItemInserted(index);
        }
    }

    public void insert(Collection<AkProduct> akProducts, int index) {
        synchronized (lock) {
            mProducts.addAll(index, akProducts);
            notifyItemRangeInserted(index, akProducts.size());
        }
    }

    public void remove(int index) {
        synchronized (lock) {
            mProducts.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        synchronized (lock) {
            mProducts.clear();
            // Every position is gone, so the whole data set is reported changed instead of a
            // range.
            notifyDataSetChanged();
        }
    }

    public void sort(Comparator<AkProduct> comparator) {
        synchronized (lock) {
            // Sorting may move any item, so no single range describes the change and the whole set
            // is refreshed.
            Collections.sort(mProducts, comparator);
            notifyDataSetChanged();
        }
    }

    public void setItem(int index, AkProduct akProduct) {
        synchronized (lock) {
            mProducts.set(index, akProduct);
            notifyItemChanged(index);
        }
    }

    public static void bindViewHolder(ProductItemViewHolder holder, final int position, AkProduct akProductItem, final OnProductItemListener listener) {
        // Load the product data into the view
        holder.productItem.setProduct(akProductItem);

        // Set the event listener:
        holder.productItem.setOnClickListener(new AkProductItemView.OnClickListener() {
            @Override
            public void onItemClick(View view, AkProduct product) {
                // Reports the position passed to bindViewHolder, which is captured when the holder
                // is bound, not looked up at click time.
                listener.onItemClick(view, product, position);
            }
        });
    }

    public interface OnProductItemListener {
        void onItemClick(View clickedView, AkProduct akProduct, int position);
    }

    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        public AkProductItemView productItem;

        public ProductItemViewHolder(View itemView) {
            super(itemView);

            // The inflated layout's root must be an AkProductItemView, or this cast throws
            // ClassCastException.
            this.productItem = (AkProductItemView) itemView;
        }
    }
}
