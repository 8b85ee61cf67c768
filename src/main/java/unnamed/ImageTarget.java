/*
 * A Glide target that shows a loaded drawable in a pager page's ImageView and drives the page's
 * progress bar. The bar is shown when a load starts and hidden on success, on failure and on
 * destroy. The loading flag is cleared when a resource arrives, so a later onStart of this target
 * does not bring the spinner back over an image that is already shown.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisavex.lymo.ui.fragment.AeProductFragment;
import com.prisavex.lymo.util.LogUtils;

class ImageTarget extends SimpleTarget {
    final ImagePagerAdapter owner;

    final ImageView imageView;
    final ProgressBar progressBar;

    /**
     * True until the first resource is ready; onStart shows the spinner only while it is set.
     */
    boolean loading = true;

    ImageTarget(ImagePagerAdapter owner, ImageView imageView, ProgressBar progressBar) {
        this.owner = owner;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The cast assumes the request yields a GlideDrawable, as ImagePagerAdapter's
        // load(...).crossFade() chain does; any other resource type throws here.
        GlideDrawable glideDrawable = (GlideDrawable) resource;
        showImage(glideDrawable, glideAnimation);
    }

    public void showImage(GlideDrawable imageDrawable, GlideAnimation<? super GlideDrawable> imageAnimator) {
        loading = false;
        imageView.setImageDrawable(imageDrawable);
        progressBar.setVisibility(View.GONE);

        LogUtils.LOGD(AeProductFragment.getLogTag(), "target onResourceReady");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a target that has not yet received an image shows the progress bar on start.
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        LogUtils.LOGD(AeProductFragment.getLogTag(), "target onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        progressBar.setVisibility(View.GONE);

        LogUtils.LOGD(AeProductFragment.getLogTag(), "target onDestroy");
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // On failure the spinner is hidden and the ImageView is left as it was.
        progressBar.setVisibility(View.GONE);
        LogUtils.LOGD(AeProductFragment.getLogTag(), "target onLoadFailed");
    }
}
