// Stand-in for the ConvenientBanner library: the members this app calls, written from its callers; a ViewPager of holder-made pages with a dot indicator and auto turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

	public enum PageIndicatorAlign {
		CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT
	}

	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<T> datas = new ArrayList<T>();
	private CBViewHolderCreator holderCreator;
	private int[] indicatorRes;
	private OnItemClickListener onItemClickListener;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private long turningTime;
	private boolean turning;

	private final Runnable turnRunnable = new Runnable() {
		@Override
		public void run() {
			int count = datas.size();
			if (turning && count > 1) {
				// Auto turning wraps from the last page back to page 0, and a swipe stops at
				// either end. In the ConvenientBanner library, the default looping pager lets the
				// pages run on endlessly in both directions.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			if (turning) {
				handler.postDelayed(this, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		indicator.setPadding(pad, pad, pad, pad);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(indicator, lp);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				updateIndicator();
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** Replaces the pages: one page per data item, its view made by a fresh holder. */
	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.datas = datas;
		viewPager.setAdapter(new BannerAdapter());
		buildIndicator();
		return this;
	}

	/** res[0] marks the other pages, res[1] the current one. */
	public ConvenientBanner setPageIndicator(int[] res) {
		indicatorRes = res;
		buildIndicator();
		return this;
	}

	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
		lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
		lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
		indicator.setLayoutParams(lp);
		return this;
	}

	public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		onPageChangeListener = listener;
		return this;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
		return this;
	}

	public void setcurrentitem(int index) {
		viewPager.setCurrentItem(index);
	}

	/** Shows the next page every turningTime ms (after the last comes the first) until stopTurning. */
	public ConvenientBanner startTurning(long turningTime) {
		handler.removeCallbacks(turnRunnable);
		this.turningTime = turningTime;
		turning = true;
		handler.postDelayed(turnRunnable, turningTime);
		return this;
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turnRunnable);
	}

	private void buildIndicator() {
		indicator.removeAllViews();
		if (indicatorRes == null) {
			return;
		}
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, 0, pad, 0);
			indicator.addView(dot);
		}
		updateIndicator();
	}

	private void updateIndicator() {
		if (indicatorRes == null) {
			return;
		}
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(indicatorRes[i == current ? 1 : 0]);
		}
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Holder<T> holder = (Holder<T>) holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, datas.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
