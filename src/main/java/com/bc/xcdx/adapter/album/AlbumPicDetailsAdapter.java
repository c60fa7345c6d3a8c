/*
 * Adds no members to SlidePagerDeleteAdapter; the constructor only hands the fragment manager up,
 * so all paging behaviour comes from the parent.
 */
package com.bc.xcdx.adapter.album;

import android.support.v4.app.FragmentManager;

import com.bc.xcdx.adapter.SlidePagerDeleteAdapter;

/**
 * 相册大图浏览：与本地图片大图浏览相同
 */
public class AlbumPicDetailsAdapter extends SlidePagerDeleteAdapter {

    public AlbumPicDetailsAdapter(FragmentManager fm) {
        super(fm);
    }
}
