/*
 * Image-loader target that draws each loaded image as the wrapped view's background rather than as
 * ImageView content, by overriding both delivery hooks; the stored root view is not read by these
 * hooks.
 */
package com.bc.xcdx.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageViewAwareR extends ImageViewAware {

	View viewRoot = null;

	public ImageViewAwareR(ImageView imageView) {
		super(imageView);
	}

	public ImageViewAwareR(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}

	public void setViewRoot(View viewRoot) {
		this.viewRoot = viewRoot;
	}

	@SuppressLint("NewApi")
	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		view.setBackgroundDrawable(drawable);
	}

	@SuppressLint("NewApi")
	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		// The bitmap is wrapped in a drawable because a background accepts only drawables.
		view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

}
