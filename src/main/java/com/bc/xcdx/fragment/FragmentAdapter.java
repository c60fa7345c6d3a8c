/*
 * Pages fragments like StartExamAdapter and adds a title for each page, for example for a tab
 * strip.
 */
package com.bc.xcdx.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bc.xcdx.adapter.StartExamAdapter;

import java.util.List;

/**
 * 带标题的Fragment翻页
 */
public class FragmentAdapter extends StartExamAdapter {
	private List<String> titles;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fList, List<String> titles) {
		super(fm, fList);
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are matched to fragments by index, so the title list must have an entry for every
		// page.
		return titles.get(position);
	}
}
