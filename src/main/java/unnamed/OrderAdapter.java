/*
 * Lists the orders kept in the fragment's orders field, one card each. The count and each bind
 * read that list directly, so whoever changes it must notify this adapter. Each card shows the
 * order's first product: its trimmed title, the order date in the device's date format, a status
 * text, a price formatted for the default locale with currency info, and an image loaded through
 * Glide. Tapping a card hands the order to the fragment's listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.OrderProduct;
import com.prisavex.lymo.ui.fragment.MyOrdersFragment;
import com.prisavex.lymo.util.StringUtils;
import com.prisavex.lymo.util.ViewUtils;

import java.text.NumberFormat;

public class OrderAdapter extends RecyclerView.Adapter {

    final MyOrdersFragment ordersFragment;

    public OrderAdapter(final MyOrdersFragment fragment) {
        super();

        this.ordersFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);

        // Every row uses the same order-card layout, whatever the view type.
        return new OrderViewHolder(ordersFragment, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Order order = ordersFragment.orders.get(position);

        // Each order needs at least one product, since only products.get(0) is shown.
        OrderProduct orderProduct = order.products.get(0);
        final OrderViewHolder viewHolder = (OrderViewHolder) holder;
        viewHolder.titleText.setText(orderProduct.title.trim());

        // Date
        String displayTime = DateFormat.getDateFormat(viewHolder.image.getContext().getApplicationContext()).format(order.createdAt);
        viewHolder.timeText.setText(displayTime);

        // Status
        String status = StringUtils.getOrderStatus(viewHolder.itemView.getContext().getApplicationContext(), order.getStatus());
        viewHolder.statusText.setText(status);

        // Price
        String numberString = NumberFormat.getInstance().format(orderProduct.price);
        viewHolder.priceText.setText(numberString);
        // Adds the currency display to the already formatted number in the same text view.
        ViewUtils.displayCurrencyInfo(viewHolder.priceText, orderProduct.currency);

        // Image
        Glide.with(viewHolder.image.getContext()).load(orderProduct.imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .centerCrop()
            .crossFade()
            .into(viewHolder.image);

        // Click
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is captured at bind time, so a recycled card reports whichever order
                // it was last bound to.
                MyOrdersFragment.getListener(ordersFragment).selectOrder(ordersFragment, order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ordersFragment.orders.size();
    }
}
