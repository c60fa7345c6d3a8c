/*
 * Feeds a ViewPager one fragment per picture address. addAll appends addresses and refreshes the
 * pager. Each page is built by SlidePageFragment from its address.
 */
package com.bc.xcdx.activity.enterprise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：每页一张图片
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {
    protected List<String> pics = new ArrayList<>();

    public SlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to the pictures already held rather than replacing them, then tells the pager the
     * count changed.
     */
    public void addAll(List<String> pics) {
        this.pics.addAll(pics);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created whenever the pager asks; the state adapter saves and restores
        // page state itself.
        return SlidePageFragment.newInstance(pics.get(position));
    }

    @Override
    public int getCount() {
        return pics.size();
    }
}
