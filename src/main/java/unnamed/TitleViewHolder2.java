/*
 * Caches the title text view, found once by the title id.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.getlymo.app.R;

public class TitleViewHolder2 extends RecyclerView.ViewHolder {
    TextView titleText;
    public TitleViewHolder2(View v) {
        super(v);
        titleText = (TextView) v.findViewById(R.id.title);
    }
}
