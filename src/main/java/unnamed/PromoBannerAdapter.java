package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.view.PromoBannerView;

/**
 * Pages a PromoBannerView's promotions, one image per page. The list and the click listener are
 * read from the view each time, so setPromotions followed by notifyDataSetChanged shows the new
 * list.
 */
public class PromoBannerAdapter extends PagerAdapter {
    final PromoBannerView banner;
    private Context context;

    public PromoBannerAdapter(PromoBannerView banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    @Override
    public int getCount() {
        return PromoBannerView.getPromotionList(banner).size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every change, as the list may have been replaced.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Promotion promotion = (Promotion) PromoBannerView.getPromotionList(banner).get(position);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A tap with no listener set is dropped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PromoBannerView.getItemListener(banner) != null) {
                    PromoBannerView.getItemListener(banner).onPromoItemClick(v, promotion, position);
                }
            }
        });
        Glide.with(context)
                .load(promotion.image)
                .centerCrop()
                .crossFade()
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The load is cleared first, so a pending image is not written into a page that is gone.
        Glide.clear((View) object);
        container.removeView((View) object);
    }
}
