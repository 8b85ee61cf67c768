/*
 * Shows the tracking log of one shipment, using the primary layout and holder at position 0 and
 * the regular ones at every later position. Both kinds are filled the same way from the log entry
 * at that position. The public shippingInfo field is the only data source, and while it is null
 * the list has no rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.model.ShippingInfo;
import com.prisavex.lymo.model.ShippingItem;
import com.prisavex.lymo.ui.fragment.ShippingInfoFragment;

import java.text.SimpleDateFormat;

public class ShippingInfoAdapter extends RecyclerView.Adapter {

    /**
     * Set by the owner before notifying the adapter; its logs list decides the row count and
     * contents.
     */
    public ShippingInfo shippingInfo;
    final ShippingInfoFragment fragment;

    public ShippingInfoAdapter(ShippingInfoFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        RecyclerView.ViewHolder itemViewHolder = null;

        // Types 1 and 2 are the only values getItemViewType returns, so one of these branches
        // always builds the holder.
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shipping_info_primary, parent, false);
            itemViewHolder = new PrimaryShippingLogViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shipping_info, parent, false);
            itemViewHolder = new ShippingLogViewHolder(v);
        }

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            final ShippingItem item = shippingInfo.logs.get(position);
            PrimaryShippingLogViewHolder itemViewHolder = (PrimaryShippingLogViewHolder) holder;

            itemViewHolder.contentText.setText(item.context);
            // A null or empty location and a missing time are written as empty strings, so a
            // recycled row never shows another entry's text.
            if (!TextUtils.isEmpty(item.location)) {
                itemViewHolder.locationText.setText(item.location);
            } else {
                itemViewHolder.locationText.setText("");
            }
            if (item.time != null) {
                // The time uses the default short date and time style for the default locale.
                itemViewHolder.timeText.setText(
                        SimpleDateFormat.getInstance().format(item.time)
                );
            } else {
                itemViewHolder.timeText.setText("");
            }
        } else if (holder.getItemViewType() == 2) {
            final ShippingItem item = shippingInfo.logs.get(position);
            ShippingLogViewHolder itemViewHolder = (ShippingLogViewHolder) holder;

            itemViewHolder.contentText.setText(item.context);
            if (!TextUtils.isEmpty(item.location)) {
                itemViewHolder.locationText.setText(item.location);
            } else {
                itemViewHolder.locationText.setText("");
            }
            if (item.time != null) {
                itemViewHolder.timeText.setText(
                        SimpleDateFormat.getInstance().format(item.time)
                );
            } else {
                itemViewHolder.timeText.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null shippingInfo gives zero rows, so onBindViewHolder is not called before data
        // arrives.
        return shippingInfo == null ? 0 : shippingInfo.logs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first (latest) log entry uses the highlighted layout
        return position == 0 ? 1 : 2;
    }
}
