/*
 * Builds a three-page swipeable feed of child fragments (hot, square and care) and keeps three
 * text labels and three indicator bars in step with the visible page. The pager adapter gets the
 * pages through the child fragment manager in the fixed order 0, 1, 2, and both the label taps and
 * the page-change listener rely on that order. Taps choose a page directly and swipes arrive
 * through onPageSelected; both paths end in changeTab, which recolors the labels and bars.
 */
package com.bc.xcdx.activity.maintabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.FragmentCare;
import com.bc.xcdx.activity.community.HotFragment;
import com.bc.xcdx.activity.community.SquareFragment;
import com.bc.xcdx.adapter.MainPagerAdapter;
import com.bc.xcdx.model.Member;

import java.util.ArrayList;
import java.util.List;

public class ComFragment extends BaseFragment {
	private RelativeLayout llNews, llIssue;
	private TextView tvSquare, tvHot, tvAttention;
	private ImageView ivMsgTip, ivNews;
	private View indicator1, indicator2, indicator3;
	private Member member;
	private ViewPager vPager;
	private TabLayout tabs;
	private MainPagerAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is wired up by initView before it is returned, so the fields that
		// OnClick and changeTab read are set once the view exists.
		return initView(inflater.inflate(R.layout.fragment_com, container, false));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only this field is re-read on resume; the hot and square pages keep the member they were
		// handed when initView ran.
		member = getMemberObject();
	}

	private View initView(View view) {
		llNews = (RelativeLayout) view.findViewById(R.id.llNews);
		llIssue = (RelativeLayout) view.findViewById(R.id.llIssue);
		tvSquare = (TextView) view.findViewById(R.id.tvSquare);
		tvHot = (TextView) view.findViewById(R.id.tvHot);
		tvAttention = (TextView) view.findViewById(R.id.tvAttention);
		ivMsgTip = (ImageView) view.findViewById(R.id.ivMsgTip);
		ivNews = (ImageView) view.findViewById(R.id.ivNews);
		indicator1 = view.findViewById(R.id.indicator1);
		indicator2 = view.findViewById(R.id.indicator2);
		indicator3 = view.findViewById(R.id.indicator3);
		vPager = (ViewPager) view.findViewById(R.id.vPager);
		tvSquare.setOnClickListener(this);
		tvHot.setOnClickListener(this);
		tvAttention.setOnClickListener(this);

		// The order here fixes the positions: hot is 0, square is 1 and care is 2, matching the
		// cases in OnClick and changeTab.
		List<Fragment> list = new ArrayList<>();
		member = getMemberObject();
		list.add(HotFragment.newInstance(member));
		list.add(SquareFragment.newInstance(member));
		list.add(new FragmentCare());
		adapter = new MainPagerAdapter(getChildFragmentManager(), list);
		vPager.setAdapter(adapter);
		// Swipes reach changeTab only through this listener.
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
		});
		return view;
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			// changeTab is called directly as well as through setCurrentItem, because the pager
			// fires onPageSelected only when the item actually changes; tapping the label of the
			// page already shown still repaints it.
			case R.id.tvHot:
				changeTab(0);
				vPager.setCurrentItem(0);
				break;
			case R.id.tvSquare:
				changeTab(1);
				vPager.setCurrentItem(1);
				break;
			case R.id.tvAttention:
				changeTab(2);
				vPager.setCurrentItem(2);
				break;
			default:
				break;
		}
	}

	private void changeTab(int position) {
		// Paints the chosen label and its bar orange and the other two labels and bars in the
		// plain colors; positions other than 0 to 2 change nothing.
		switch (position) {
			case 0:
				tvHot.setTextColor(getResources().getColor(R.color.common_dark_orange));
				tvSquare.setTextColor(getResources().getColor(R.color.item_text_color));
				tvAttention.setTextColor(getResources().getColor(R.color.item_text_color));
				indicator1.setBackgroundResource(R.color.common_dark_orange);
				indicator2.setBackgroundResource(R.color.light_gray_line);
				indicator3.setBackgroundResource(R.color.light_gray_line);
				break;
			case 1:
				tvSquare.setTextColor(getResources().getColor(R.color.common_dark_orange));
				tvHot.setTextColor(getResources().getColor(R.color.item_text_color));
				tvAttention.setTextColor(getResources().getColor(R.color.item_text_color));
				indicator2.setBackgroundResource(R.color.common_dark_orange);
				indicator1.setBackgroundResource(R.color.light_gray_line);
				indicator3.setBackgroundResource(R.color.light_gray_line);
				break;
			case 2:
				tvAttention.setTextColor(getResources().getColor(R.color.common_dark_orange));
				tvSquare.setTextColor(getResources().getColor(R.color.item_text_color));
				tvHot.setTextColor(getResources().getColor(R.color.item_text_color));
				indicator3.setBackgroundResource(R.color.common_dark_orange);
				indicator1.setBackgroundResource(R.color.light_gray_line);
				indicator2.setBackgroundResource(R.color.light_gray_line);
				break;
			default:
				break;
		}
	}

}
