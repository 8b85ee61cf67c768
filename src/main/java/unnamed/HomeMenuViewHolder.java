/*
 * Holds a home menu row whose root view must itself be a HomeMenuView, or the cast fails.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavex.lymo.view.HomeMenuView;

public class HomeMenuViewHolder extends RecyclerView.ViewHolder {
    HomeMenuView menuView;

    public HomeMenuViewHolder(View view) {
        super(view);
        menuView = (HomeMenuView) view;
    }
}
