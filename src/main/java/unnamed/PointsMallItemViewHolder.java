/*
 * Looks up the card, title, price, image and lucky-draw views of a points-mall row once, so the
 * adapter can fill them on each bind without searching the view tree again. It also keeps the
 * fragment passed by its creator.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.getlymo.app.R;
import com.prisavex.lymo.ui.fragment.PointsMallItemListFragment;
import com.prisavex.lymo.widget.RobotoTextView;

public class PointsMallItemViewHolder extends RecyclerView.ViewHolder {
    final PointsMallItemListFragment fragment;
    RobotoTextView title;
    RobotoTextView price;
    ImageView image;
    CardView content;
    RobotoTextView luckyDraw;

    public PointsMallItemViewHolder(PointsMallItemListFragment fragment, View v) {
        super(v);

        this.fragment = fragment;
        title = (RobotoTextView) v.findViewById(R.id.text_title);
        price = (RobotoTextView) v.findViewById(R.id.text_price);

        image = (ImageView) v.findViewById(R.id.image);

        content = (CardView) v.findViewById(R.id.content);
        luckyDraw = (RobotoTextView) v.findViewById(R.id.text_lucky_draw);
    }
}
