/*
 * Shows two download lists, in progress and finished, as pages of a ViewPager with a text tab
 * above each. Tapping a tab moves the pager, and swiping the pager recolours the tabs, so both
 * always point at the same page. The running instance is kept in a static field while it exists.
 */
package com.bc.xcdx.activity.course;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.fragment.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：正在下载 / 已下载 两个tab
 */
public class DownloadManagerActivity extends BaseActivity {
	/**
	 * Holds the live activity so other code can reach it; it is null when no instance is alive.
	 */
	public static DownloadManagerActivity instance = null;
	private TextView tvDownloading, tvDownloaded;
	private ViewPager vPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view work so the static reference exists as soon as onCreate runs.
		instance = this;
		setContentView(R.layout.activity_download_manager);
		initTopBar("下载管理", null, true, false);
		tvDownloading = (TextView) findViewById(R.id.tvDownloading);
		tvDownloaded = (TextView) findViewById(R.id.tvDownloaded);
		vPager = (ViewPager) findViewById(R.id.vPager);
		tvDownloading.setOnClickListener(this);
		tvDownloaded.setOnClickListener(this);

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new DownloadingFragment());
		fragments.add(new DownloadedFragment());
		List<String> titles = new ArrayList<String>();
		titles.add("正在下载");
		titles.add("已下载");
		// Fragments and titles are added in the same order, so page 0 is the in-progress list and
		// page 1 the finished list, matching the tab indices used by selectTab and OnClick.
		vPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
		vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The listener does not fire for the first page, so the first tab is highlighted by hand.
		selectTab(0);
	}

	@Override
	protected void onDestroy() {
		// Only clears the static field if it still points here, because a newer instance may
		// already have replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Position 0 highlights the first tab and greys the second; position 1 does the opposite.
	 */
	private void selectTab(int position) {
		tvDownloading.setTextColor(Color.parseColor(position == 0 ? "#F55728" : "#333333"));
		tvDownloaded.setTextColor(Color.parseColor(position == 1 ? "#F55728" : "#333333"));
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvDownloading:
				vPager.setCurrentItem(0);
				break;
			case R.id.tvDownloaded:
				vPager.setCurrentItem(1);
				break;
		}
	}
}
