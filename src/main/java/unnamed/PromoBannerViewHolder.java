/*
 * Holds the banner's pager and its line indicator. HomeAdapter links the two at creation and turns
 * autoplay on when binding and off when detaching.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.view.PromoBannerView;
import com.viewpagerindicator.LinePageIndicator;

public class PromoBannerViewHolder extends RecyclerView.ViewHolder {
    PromoBannerView promoBanner;
    LinePageIndicator pageIndicator;
    public PromoBannerViewHolder(View itemView) {
        super(itemView);
        promoBanner = (PromoBannerView) itemView.findViewById(R.id.view_pager);
        pageIndicator = (LinePageIndicator) itemView.findViewById(R.id.page_indicator);
    }
}
