/*
 * Caches a row's root view and its title, found under android.R.id.text1, so recycled rows skip
 * the lookup.
 */
package unnamed;

import android.view.View;

import com.prisavex.lymo.widget.RobotoTextView;

public class TextViewHolder {

    public View rootView;
    public RobotoTextView titleText;

    public TextViewHolder(View rootView) {
        this.rootView = rootView;
        this.titleText = (RobotoTextView) this.rootView.findViewById(android.R.id.text1);
    }
}
