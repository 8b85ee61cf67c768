package com.prisavex.lymo.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.getlymo.app.R;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

/**
 * Glide target for the cover. It shows the bitmap and dims the overlay, or paints the primary
 * color if loading fails.
 */
class AccountInfoFragment$4 extends SimpleTarget {
	final AccountInfoFragment fragment;

	AccountInfoFragment$4(AccountInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
		this.setCoverImage((Bitmap) resource, glideAnimation);
	}

	public void setCoverImage(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
		fragment.mImageCover.setImageBitmap(bitmap);
		// 0.25 alpha lays a 25% black overlay over the loaded cover image.
		fragment.mCover.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.25F,
				fragment.getResources().getColor(R.color.black)));
	}

	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
		fragment.mCover.setBackgroundColor(fragment.getResources().getColor(R.color.primary));
	}
}
