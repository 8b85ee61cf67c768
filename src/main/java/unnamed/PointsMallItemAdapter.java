/*
 * Lists points-mall entries in a RecyclerView; every position reports view type 1, so each row
 * uses the activity-list layout and its holder. Binding fills the title, the formatted price with
 * currency, the product image and the lucky-draw badge. A tap on a card is first sent to the
 * tracker and then passed to the listener held by the owning fragment. The public mItems list is
 * read directly by count and bind.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.model.PointsMallItem;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.fragment.PointsMallItemListFragment;
import com.prisavex.lymo.util.ViewUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PointsMallItemAdapter extends RecyclerView.Adapter {

    public List<PointsMallItem> mItems = new ArrayList<>();
    final PointsMallItemListFragment fragment;

    public PointsMallItemAdapter(PointsMallItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder itemViewHolder = null;
        // Type 1 is the only value getItemViewType produces, so this branch builds every row.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_activity_list, parent, false);
            itemViewHolder = new PointsMallItemViewHolder(fragment, v);
        }

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        int itemType = holder.getItemViewType();
        if (itemType == 1) {
            PointsMallItemViewHolder itemViewHolder = (PointsMallItemViewHolder) holder;

            final PointsMallItem item = mItems.get(position);
            itemViewHolder.title.setText(item.product.title);
            // The price is grouped for the default locale, so 2500 shows as "2,500" in English;
            // the currency display is then applied to the same view.
            itemViewHolder.price.setText(NumberFormat.getInstance().format(item.product.price));

            ViewUtils.displayCurrencyInfo(itemViewHolder.price, item.product.currency);

            Glide.with(context)
                    .load(item.product.imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(itemViewHolder.image);

            // The badge shows only for lucky-draw entries, and setting GONE otherwise clears it on
            // recycled rows.
            itemViewHolder.luckyDraw.setVisibility(item.type == PointsMallItem.TYPE_LUCKY_DRAW ? View.VISIBLE : View.GONE);

            // The tap is tracked under the fragment's screen name before the fragment's listener
            // gets the same item.
            itemViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackerManager.trackMallItem(item, fragment.getScreenName());
                    PointsMallItemListFragment.getListener(fragment).onItemClick(
                            fragment, item
                    );
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
