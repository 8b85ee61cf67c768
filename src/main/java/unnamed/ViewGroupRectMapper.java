/*
 * Converts bounds given in a descendant view's coordinates into the parent's coordinates, in
 * place.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

class ViewGroupRectMapper implements ViewBoundsCallback {
    @Override
    public void onChildBounds(ViewGroup parent, View view, Rect bounds) {
        parent.offsetDescendantRectToMyCoords(view, bounds);
    }
}
