/*
 * Holds the icon and title views of a primary drawer row, looked up once by id, and recolours the
 * title to show whether the row is selected.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.RobotoTextView;

public class NavigationItemViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;

    public NavigationItemViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (RobotoTextView) itemView.findViewById(R.id.text);
    }

    /**
     * Both branches set a colour, so a recycled holder never keeps the previous row's selected
     * colour.
     */
    public void setActive(boolean isActive) {
        if (isActive) {
            title.setTextColor(itemView.getContext().getResources().getColor(R.color.primary));
        } else {
            title.setTextColor(itemView.getContext().getResources().getColor(R.color.text_black));
        }
    }
}
