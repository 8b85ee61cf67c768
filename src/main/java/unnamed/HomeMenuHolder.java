/*
 * Wraps a row whose root view is itself a HomeMenu2View, cast once at construction and kept in
 * menuView.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavex.lymo.view.HomeMenu2View;

public class HomeMenuHolder extends RecyclerView.ViewHolder {
	HomeMenu2View menuView;

	public HomeMenuHolder(View itemView) {
		super(itemView);
		menuView = (HomeMenu2View) itemView;
	}
}
