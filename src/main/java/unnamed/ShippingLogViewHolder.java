/*
 * Holds the content, location and time text views of every shipping log row after the first,
 * looked up by id once when the holder is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.RobotoTextView;

public class ShippingLogViewHolder extends RecyclerView.ViewHolder {
    public RobotoTextView contentText;
    public RobotoTextView locationText;
    public RobotoTextView timeText;

    public ShippingLogViewHolder(View v) {
        super(v);

        contentText = (RobotoTextView) v.findViewById(R.id.text_content);
        locationText = (RobotoTextView) v.findViewById(R.id.text_location);
        timeText = (RobotoTextView) v.findViewById(R.id.text_time);
    }
}
