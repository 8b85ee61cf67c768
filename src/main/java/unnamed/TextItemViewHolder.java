/*
 * Holds the title view of a secondary drawer row and sets its colour to show whether that row is
 * the selected one.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.RobotoTextView;

public class TextItemViewHolder extends RecyclerView.ViewHolder
{

    TextView title;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        title = (RobotoTextView) itemView.findViewById(R.id.text);
    }

    /**
     * Each call sets one of two colours, so recycling cannot carry over a highlight.
     */
    public void setActive(boolean isActive) {
        if (isActive) {
            title.setTextColor(itemView.getContext().getResources().getColor(R.color.primary));
        } else {
            title.setTextColor(itemView.getContext().getResources().getColor(R.color.text_black));
        }
    }
}
