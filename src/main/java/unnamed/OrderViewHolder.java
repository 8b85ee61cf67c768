/*
 * Caches the views of one order card, looked up once by id so that OrderAdapter's binding does no
 * lookups; it also keeps the fragment it was created for.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.MyOrdersFragment;
import com.prisavex.lymo.widget.RobotoTextView;

public class OrderViewHolder extends RecyclerView.ViewHolder {
    final MyOrdersFragment fragment;
    RobotoTextView timeText;
    RobotoTextView titleText;
    RobotoTextView priceText;
    RobotoTextView statusText;
    ImageView image;
    CardView cardView;
    public OrderViewHolder(MyOrdersFragment fragment, View v) {
        super(v);
        this.fragment = fragment;

        // The casts assume the layout uses RobotoTextView for the four text ids, an ImageView and
        // a CardView.
        this.timeText = (RobotoTextView) v.findViewById(R.id.text_time);
        this.titleText = (RobotoTextView) v.findViewById(R.id.text_title);
        this.priceText = (RobotoTextView) v.findViewById(R.id.text_price);
        this.statusText = (RobotoTextView) v.findViewById(R.id.text_status);
        this.image = (ImageView) v.findViewById(R.id.image);
        this.cardView = (CardView) v.findViewById(R.id.card_view);
    }
}
