/*
 * Supplies one ViewPager page per Image and loads each picture with Glide into an ImageTarget that
 * drives the page's progress bar. Each page is keyed by a Pair of its inflated view and the Glide
 * target. isViewFromObject matches on the view, and destroyItem uses the pair both to cancel the
 * load and to remove the view.
 */
package unnamed;

import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.getlymo.app.R;
import com.prisavex.lymo.model.Image;
import com.prisavex.lymo.ui.fragment.AeProductFragment;
import com.prisavex.lymo.util.LogUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    public ImagePagerAdapter(List<Image> images) {
        this.images = images;
    }

    /**
     * Held by reference as passed in; getCount reads its current size on each call.
     */
    private List<Image> images;

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((Pair)object).first;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        Pair p = (Pair) object;
        // Clearing the target first stops a pending request from writing into a view that is being
        // removed.
        Glide.clear((Target) p.second);
        container.removeView((View) p.first);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_image_item,
        container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        Image image = images.get(position);
        // Logs the position, plus the page count the container held before this page is added,
        // under AeProductFragment's tag.
        LogUtils.LOGD(AeProductFragment.getLogTag(), "load image %1$s %2$s", position, container.getChildCount());
        Target t = Glide.with(imageView.getContext())
                .load(image.getImage())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new ImageTarget(this, imageView, progressBar));
        container.addView(view);
        // This Pair is what destroyItem and isViewFromObject later receive as the object argument.
        return Pair.create(view, t);
    }
}
