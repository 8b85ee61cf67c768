/*
 * Shows a list of AeProduct items in a RecyclerView as portrait cards, each with a cover image, a
 * like icon, a price line and a badge. The adapter owns the list in mAeProducts. Every mutator
 * changes that list under lock and then sends the matching RecyclerView notification, so the rows
 * on screen stay in step with the list. onBindViewHolder hands each row to the static
 * bindViewHolder. That method fills the holder from one product and routes card and like taps to
 * the OnProductItemListener set through setOnItemClickListener.
 */
package com.prisavex.lymo.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.widget.DynamicHeightImageView;
import com.prisavex.lymo.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductPortraitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @SuppressWarnings("unused")
    private static final String TAG = LogUtils.makeLogTag(ProductPortraitAdapter.class);

    /**
     * The only view type. getItemViewType returns it for every position, so the null that
     * onCreateViewHolder returns for other types never reaches RecyclerView.
     */
    public static final int TYPE_ITEM = 1;

    /**
     * Guards each change to mAeProducts together with its notify call, so the list change and its
     * notification happen as one step. Readers such as getProductItem and getItemCount do not take
     * this lock.
     */
    private final Object lock = new Object();

    /**
     * May be null; both click handlers in bindViewHolder check for null before calling it.
     */
    private OnProductItemListener onItemClickListener;

    /**
     * Backing list; an index in this list is the adapter position of its row.
     */
    protected List<AeProduct> mAeProducts = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_portrait, parent, false);
            // The image ratio is set once per holder at creation, so bindViewHolder does not
            // repeat it on each bind.
            viewHolder = new ProductItemViewHolder(view);
            ((DynamicHeightImageView)((ProductItemViewHolder) viewHolder).image).setRatio(0.9f);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = holder.getItemViewType();

        if (itemType == TYPE_ITEM) {
            // Passes whatever listener is set now, so a listener set later reaches only rows bound
            // after that.
            bindViewHolder((ProductItemViewHolder) holder, position, getProductItem(position), onItemClickListener);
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

    public void setOnItemClickListener(OnProductItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list, not a copy, and changes made through it send no notifications to
     * RecyclerView.
     */
    public List<AeProduct> getProducts(){
        return mAeProducts;
    }

    public AeProduct getProductItem(int position) {
        return mAeProducts.get(position);
    }

    public int getProductsCount() {
        return mAeProducts.size();
    }

    /**
     * A null product is ignored. After the add, the new item sits at size - 1; for example 3 items
     * become 4 and position 3 is announced.
     */
    public void addProduct(final AeProduct AeProduct) {
        if (AeProduct != null) {
            synchronized (lock) {
                mAeProducts.add(AeProduct);
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    /**
     * Appends the whole collection and announces it as one range that starts at the old size. For
     * example, with 5 items and 3 added the range starts at 8 - 3 = 5 and has count 3. An empty
     * collection sends nothing.
     */
    public void addProducts(final Collection<AeProduct> aeProductsList) {

        if (aeProductsList.size() != 0) {
            synchronized (lock) {
                mAeProducts.addAll(aeProductsList);
                notifyItemRangeInserted(getItemCount() - aeProductsList.size(), aeProductsList.size());
            }
        }
    }

    /**
     * Varargs form of the same append; a call with zero arguments changes nothing and sends
     * nothing.
     */
    public void addProducts(final AeProduct... AeProducts) {
        if (AeProducts.length != 0) {
            synchronized (lock) {
                Collections.addAll(mAeProducts, AeProducts);
                notifyItemRangeInserted(getItemCount() - AeProducts.length, AeProducts.length);
            }
        }
    }

    /**
     * position may range from 0 to size. Outside that range List.add throws
     * IndexOutOfBoundsException before any notification is sent.
     */
    public void insert(AeProduct AeProduct, int position) {
        synchronized (lock) {
            mAeProducts.add(position, AeProduct);
            notifyItemInserted(position);
        }
    }

    /**
     * Inserts the collection starting at index within, shifting later items down by its size, and
     * announces that range.
     */
    public void insert(Collection<AeProduct> aeProductsList, int within) {
        synchronized (lock) {
            mAeProducts.addAll(within, aeProductsList);
            notifyItemRangeInserted(within, aeProductsList.size());
        }
    }

    /**
     * position must be an existing index; later items shift up by one.
     */
    public void remove(int position) {
        synchronized (lock) {
            mAeProducts.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Every row goes, so a full refresh is sent instead of a range.
     */
    public void clear() {
        synchronized (lock) {
            mAeProducts.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * A sort can move any item, so the whole set is redrawn.
     */
    public void sort(Comparator<AeProduct> comparator) {
        synchronized (lock) {
            Collections.sort(mAeProducts, comparator);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces an item in place; the count stays the same, so only that row is rebound.
     */
    public void setItem(int index, AeProduct AeProduct) {
        synchronized (lock) {
            mAeProducts.set(index, AeProduct);
            notifyItemChanged(index);
        }
    }

    /**
     * Static, so it uses only its arguments and no adapter state. The cover is the product's first
     * image. The Glide request, set to cache on disk in all forms and to center-crop, is handed to
     * the view's setImage instead of being loaded here. Listeners receive the position captured at
     * this bind.
     */
    public static void bindViewHolder(final ProductItemViewHolder holder, final int position, final AeProduct aeProduct,
                                      final OnProductItemListener listener) {
        ((DynamicHeightImageView) holder.image).setImage(Glide.with(holder.image.getContext())
                .load(aeProduct.getCover().getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .centerCrop());

        // Each bind replaces the click listener, so a recycled holder reports the product it now
        // shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, aeProduct, position);
                }
            }
        });

        // The selected state mirrors liked_by_me; what a tap on the like icon does is left to the
        // listener.
        holder.like.setSelected(aeProduct.liked);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLikeClick(view, aeProduct, position);
                }
            }
        });

        // The badge shows only while isSuperDeal() finds the current time inside the deal window,
        // not whenever the flag alone is set.
        if(aeProduct.isSuperDeal()) {
            holder.flashDeal.setVisibility(View.VISIBLE);
        } else {
            holder.flashDeal.setVisibility(View.GONE);
        }

        // Current price first, for example "$9.99".
        String priceString = aeProduct.getCurrencySymbol() + aeProduct.getCurrentPriceString();
        if (aeProduct.hasDiscount()) {
            priceString += " " + aeProduct.getCurrencySymbol() + aeProduct.getOriginalPriceString();

            // With "$", "9.99" and "19.99" the text is "$9.99 $19.99", and the struck part starts
            // after the space at 1 + 4 + 1 = 6.
            final int strikeStartSpan = aeProduct.getCurrencySymbol().length() +
                    aeProduct.getCurrentPriceString().length() + 1;

            // It ends at 1 + 6 + 5 = 12, the end of the text, so the whole original price, symbol
            // included, is struck through, greyed and set to 13sp.
            final int strikeEndSpan = aeProduct.getCurrencySymbol().length() + strikeStartSpan +
                    aeProduct.getOriginalPriceString().length();

            SpannableString styledBody = new SpannableString(priceString);

            styledBody.setSpan(new StrikethroughSpan(), strikeStartSpan, strikeEndSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledBody.setSpan(new ForegroundColorSpan(holder.price.getContext().getResources().getColor(R.color.text_black_light)), strikeStartSpan, strikeEndSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledBody.setSpan(new AbsoluteSizeSpan(13, true), strikeStartSpan, strikeEndSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // In the same example the current price, range [0, 5), takes the accent colour.
            styledBody.setSpan(new ForegroundColorSpan(holder.price.getContext().getResources().getColor(R.color.accent)), 0, aeProduct.getCurrencySymbol().length() + aeProduct.getCurrentPriceString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setText(styledBody);
        } else {
            // Without a discount, only the currency symbol is enlarged to 18sp.
            SpannableString styledBody = new SpannableString(priceString);
            styledBody.setSpan(new AbsoluteSizeSpan(18, true), 0, aeProduct.getCurrencySymbol().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(styledBody);
        }

        // A product flagged "experiment" shows the hottest label in place of the plain discount
        // badge, even when it has no discount.
        if (aeProduct.flags != null && aeProduct.flags.size() > 0 && aeProduct.flags.contains("experiment")) {
            holder.textDiscount.setVisibility(View.GONE);
            holder.textHottest.setVisibility(View.VISIBLE);
            String title1 = holder.itemView.getContext().getApplicationContext().getString(R.string.title_hottest);
            // getDiscount supplies the number part, for example "30%".
            String title2 = aeProduct.getDiscount() + " " +  holder.itemView.getContext().getApplicationContext().getString(R.string.discount_off);
            String title = title1 + "\n" + title2;

            SpannableString styledBody = new SpannableString(title);
            // The two lines are sized separately. With a 7-character title1, 12sp covers [0, 7)
            // and 14sp starts at 8, skipping the newline at index 7.
            styledBody.setSpan(new AbsoluteSizeSpan(12, true), 0, title1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            styledBody.setSpan(new AbsoluteSizeSpan(14, true), title1.length() + 1, title1.length() + title2.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.textHottest.setText(styledBody);
        } else if (aeProduct.hasDiscount()) {
            holder.textDiscount.setVisibility(View.GONE);
            holder.textHottest.setVisibility(View.VISIBLE);
            holder.textDiscount.setVisibility(View.VISIBLE);
            holder.textDiscount.setText(holder.itemView.getContext().getString(R.string.discount_string, aeProduct.getDiscount()));
            holder.textHottest.setVisibility(View.GONE);
        } else {
            // With no flag and no discount, neither badge shows.
            holder.textDiscount.setVisibility(View.GONE);
            holder.textHottest.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each child view once, so binds need not search the view tree. The layout's image
     * must be a DynamicHeightImageView and text_hottest a RobotoTextView, or the casts fail.
     */
    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public TextView flashDeal;

        public ImageView image;

        public ImageView like;

        public RobotoTextView textHottest;

        public TextView textDiscount;

        public TextView price;

        public ProductItemViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view);
            image = (ImageView) view.findViewById(R.id.image);
            like = (ImageView) view.findViewById(R.id.action_like);
            textDiscount = (TextView) view.findViewById(R.id.text_discount);
            price = (TextView) view.findViewById(R.id.price);
            flashDeal = (TextView) view.findViewById(R.id.flash_deal);
            textHottest = (RobotoTextView) view.findViewById(R.id.text_hottest);
        }
    }

    /**
     * Callbacks for a tap on a card and on its like icon. Both receive the tapped view, the
     * product and its bind-time position.
     */
    public interface OnProductItemListener {

        public void onLikeClick(View view, AeProduct aeProduct, int position);

        public void onItemClick(View view, AeProduct aeProduct, int position);
    }
}
