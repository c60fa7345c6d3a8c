/*
 * Shows one page of a banner as an image loaded from a URL. createView creates the
 * SimpleDraweeView and keeps it, and UpdateUI loads the page's URL into that view.
 */
package com.bc.xcdx.holder;

import android.content.Context;
import android.view.View;

import com.bc.xcdx.utils.ImageLoad;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 广告栏的一页：网络图片
 */
public class NetworkImageHolderView implements Holder<String> {
    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Loads into the view kept by this instance's createView, which must have run first.
        ImageLoad.loadURL(imageView, data);
    }
}
