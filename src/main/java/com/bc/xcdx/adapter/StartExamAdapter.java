/*
 * Supplies exam pages from a fixed list of fragments to a view pager, returning the fragment at
 * each index and the list size as the page count.
 */
package com.bc.xcdx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bc.xcdx.utils.BCL;

import java.util.List;

/**
 * 开始考试
 * @ClassName: StartExamAdapter
 *
 */
public class StartExamAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fList;
	public FragmentManager fm;
	
	public StartExamAdapter(FragmentManager fm, List<Fragment> fList) {
		super(fm);
		this.fm=fm;
		this.fList = fList;
	}

	@Override
	public Fragment getItem(int index) {
		BCL.e("StartExamAdapter_getItem==="+index);
		// The position is logged before the fragment at that index is returned.
		return fList.get(index);
	}

	@Override
	public int getCount() {
		// A null list reports zero pages.
		return fList == null ? 0 : fList.size();
	}

}
