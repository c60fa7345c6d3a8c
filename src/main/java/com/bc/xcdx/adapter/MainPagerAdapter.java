/*
 * Pages a list of fragments for the community tabs. It inherits all of its behavior from
 * StartExamAdapter, and its constructor only passes the fragment manager and the list up to it.
 */
package com.bc.xcdx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 社区各个tab的Fragment翻页
 */
public class MainPagerAdapter extends StartExamAdapter {

	public MainPagerAdapter(FragmentManager fm, List<Fragment> fList) {
		super(fm, fList);
	}
}
