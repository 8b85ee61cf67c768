/*
 * One home list row: type picks the adapter's view holder, and data holds the payload the adapter
 * casts by that type.
 */
package unnamed;

import com.prisavex.lymo.ui.fragment.Home2Fragment;

public class HomeSection {
    final Home2Fragment fragment;
    public String title;
    public int type;
    public Object data;

    public HomeSection(Home2Fragment fragment, String title, int type, Object data) {
        this.fragment = fragment;
        this.title = title;
        this.type = type;
        this.data = data;
    }
}
