/*
 * Callback that receives a parent view group, one of its children and a bounds Rect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

interface ViewBoundsCallback {
    void onChildBounds(ViewGroup parent, View child, Rect bounds);
}
