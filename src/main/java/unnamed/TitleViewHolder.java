/*
 * Holds a title row whose root view must itself be a RobotoTextView, or the constructor's cast
 * fails.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavex.lymo.widget.RobotoTextView;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    RobotoTextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        titleView = (RobotoTextView) view;
    }
}
