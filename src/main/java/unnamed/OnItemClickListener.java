/*
 * Callback for taps on drawer rows, receiving the tapped view, its item and its position.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.ui.fragment.NavigationDrawerFragment.NavigationItem;

public interface OnItemClickListener {
    public void onItemClick(View view, NavigationItem item, int position);
}
