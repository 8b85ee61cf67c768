/*
 * Caches the amount, type label and time text views of one points entry, found once by id for
 * PointsAdapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.getlymo.app.R;

public class PointViewHolder extends RecyclerView.ViewHolder {
    TextView pointsText;
    TextView typeText;
    TextView timeText;

    public PointViewHolder(View v) {
        super(v);
        pointsText = (TextView) v.findViewById(R.id.text_points);
        // The type label lives under the title id.
        typeText = (TextView) v.findViewById(R.id.title);
        timeText = (TextView) v.findViewById(R.id.text_time);
    }
}
