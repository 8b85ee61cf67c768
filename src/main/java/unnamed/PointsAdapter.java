/*
 * Lists the entries in the public points list, one row each, with a single view type. Callers
 * change that list directly and must notify the adapter themselves. Binding writes the amount,
 * shows the date only for a positive timestamp, colours the amount by its sign and sets the type
 * label.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Point;

import java.util.ArrayList;
import java.util.List;

public class PointsAdapter extends RecyclerView.Adapter {

    public List<Point> points = new ArrayList<Point>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only type 2 builds a holder, which is the type getItemViewType gives every row.
        if(viewType == 2) {
            v = inflater.inflate(R.layout.item_my_points, parent, false);
            PointViewHolder viewHolder = new PointViewHolder(v);
            vh = viewHolder;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();

        if(type == 2) {
            PointViewHolder vh = (PointViewHolder) holder;
            Point point = points.get(position);
            vh.pointsText.setText(String.valueOf(point.points));

            // A null time, or one at or before the epoch (0 ms or less), hides the time view
            // instead of showing a date.
            if (point.createdTime != null && point.createdTime.getTime() > 0) {
                java.text.DateFormat dateFormat = DateFormat.getDateFormat(holder.itemView.getContext().getApplicationContext());
                String time = dateFormat.format(point.createdTime);
                vh.timeText.setText(time);
                vh.timeText.setVisibility(View.VISIBLE);
            } else {
                vh.timeText.setVisibility(View.GONE);
            }

            Context context = holder.itemView.getContext();
            // Gains show red, spends show blue and zero shows black; for example +50 is red and
            // -20 is blue.
            if (point.points > 0) {
                vh.pointsText.setTextColor(context.getResources().getColor(R.color.red));
            } else if (point.points < 0) {
                vh.pointsText.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                vh.pointsText.setTextColor(context.getResources().getColor(R.color.text_black));
            }

            vh.typeText.setText(point.type);
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 2, matching the only branch in onCreateViewHolder.
        return 2;
    }

}
