/*
 * Caches the profile row's avatar, name, cover, points line, padded container and clickable frame.
 * NavigationDrawerAdapter uses them to fill the row and attach click handlers without repeated
 * lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.SquareImageView;

public class ProfileViewHolder extends RecyclerView.ViewHolder {
    SquareImageView header;
    TextView title;
    ImageView cover;
    TextView totalPoints;
    View container;
    FrameLayout layout1;

    public ProfileViewHolder(View itemView) {
        super(itemView);
        header = (SquareImageView) itemView.findViewById(R.id.header);
        title = (TextView) itemView.findViewById(R.id.title);
        cover = (ImageView) itemView.findViewById(R.id.image_cover);
        totalPoints = (TextView) itemView.findViewById(R.id.total_points);
        // Kept as a plain View because only its padding is changed.
        container = itemView.findViewById(R.id.container);
        layout1 = (FrameLayout) itemView.findViewById(R.id.layout_1);
    }
}
