/*
 * Holds the content, location and time text views of the first shipping log row, looked up by id
 * once so the adapter can set them on each bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.RobotoTextView;

public class PrimaryShippingLogViewHolder extends RecyclerView.ViewHolder {

    public RobotoTextView contentText;
    public RobotoTextView locationText;
    public RobotoTextView timeText;

    public PrimaryShippingLogViewHolder(View v) {
        super(v);

        contentText = (RobotoTextView) v.findViewById(R.id.text_content);
        locationText = (RobotoTextView) v.findViewById(R.id.text_location);
        timeText = (RobotoTextView) v.findViewById(R.id.text_time);
    }
}
