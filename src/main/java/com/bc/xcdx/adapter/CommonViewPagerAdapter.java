/*
 * Pages the main screen's tab fragments using StartExamAdapter unchanged, passing the manager and
 * fragment list on.
 */
package com.bc.xcdx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 主页各个tab的Fragment翻页
 */
public class CommonViewPagerAdapter extends StartExamAdapter {

	public CommonViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fList) {
		super(fm, fList);
	}
}
