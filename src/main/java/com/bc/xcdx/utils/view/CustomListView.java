/*
 * ListView with a pull-down header and a load-more footer, each built in code as a spinner and a
 * hint line. The header is added as item 0 and hidden by a negative top padding; onTouchEvent
 * moves it through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and calls the refresh
 * listener on release. The footer is added only once a load-more listener is set, and scrolling to
 * the end or tapping it calls loadMore, which uses isLoading and noMore to ask once per page. The
 * host ends each cycle with onRefreshComplete, onLoadMoreComplete or onNoLoadMore.
 */
package com.bc.xcdx.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * 头部占列表第0项，所以点击回调里的position比数据下标大1。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多回调 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** 头部状态：收起、下拉中、可松开、刷新中 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部拉出距离之比 **/
	private static final int RATIO = 2;

	private LinearLayout headView;
	private ProgressBar pbHead;
	private TextView tvHead;
	/**
	 * Measured once in init, and used as the negative padding that hides the header.
	 */
	private int headHeight;

	private LinearLayout footView;
	private ProgressBar pbFoot;
	private TextView tvFoot;
	/**
	 * Stops the footer from being added twice if the listener is set again.
	 */
	private boolean footAdded = false;

	private int state = DONE;
	/** 是否从列表顶部开始记录下拉 **/
	private boolean isRecord = false;
	/**
	 * Touch Y where the current pull began; all pull offsets are measured from it.
	 */
	private int startY;
	/** 正在加载下一页 **/
	private boolean isLoading = false;
	/** 已没有更多数据 **/
	private boolean noMore = false;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headView = new LinearLayout(context);
		pbHead = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		tvHead = new TextView(context);
		buildRow(headView, pbHead, tvHead);
		// Measuring before layout gives the header's natural height, so it can be hidden before
		// the first draw.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// Added in the constructor, so it is in place before any adapter is set, and it cannot be
		// selected.
		addHeaderView(headView, null, false);
		changeHeadState(DONE);

		footView = new LinearLayout(context);
		pbFoot = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		tvFoot = new TextView(context);
		buildRow(footView, pbFoot, tvFoot);
		// 列表不满一屏滑不动时，点底部也能加载
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Sets the first footer text, even though the footer is attached only when a load-more
		// listener arrives.
		updateFoot();

		// The list listens to its own scrolling; if a caller later calls setOnScrollListener, this
		// listener is replaced and loading on scroll stops.
		setOnScrollListener(this);
	}

	/** 头部和底部同样的一行：转圈 + 提示文字 **/
	private void buildRow(LinearLayout row, ProgressBar pb, TextView tv) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		// Rows in a list must carry AbsListView.LayoutParams.
		row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		pb.setVisibility(View.GONE);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setPadding(pad, pad, pad, pad);
		row.addView(pb);
		row.addView(tv);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		// The footer appears only when load-more is used, so lists that only refresh show no
		// footer.
		if (!footAdded) {
			addFooterView(footView, null, false);
			footAdded = true;
		}
	}

	/** 刷新结束，收起头部 **/
	public void onRefreshComplete() {
		// This is the only way out of REFRESHING; until it is called, pulls are ignored and
		// loadMore stays blocked.
		changeHeadState(DONE);
	}

	/** 本页加载结束，可再加载下一页 **/
	public void onLoadMoreComplete() {
		isLoading = false;
		updateFoot();
	}

	/** 没有更多数据，直到下次下拉刷新 **/
	public void onNoLoadMore() {
		isLoading = false;
		noMore = true;
		updateFoot();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a refresh listener the pull gesture is ignored and the header stays hidden.
		if (refreshListener != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Recording starts only if the header is the first visible row; otherwise the
					// move case starts it once the list reaches the top.
					if (getFirstVisiblePosition() == 0) {
						isRecord = true;
						startY = (int) ev.getY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int y = (int) ev.getY();
					if (!isRecord && getFirstVisiblePosition() == 0) {
						isRecord = true;
						startY = y;
					}
					if (isRecord && state != REFRESHING) {
						// The header shows half the finger travel. With a 120px header, a 240px
						// drag gives offset 120, padding 0 and RELEASE_TO_REFRESH, while a 100px
						// drag gives offset 50, padding -70 and PULL_TO_REFRESH.
						int offset = (y - startY) / RATIO;
						if (offset > 0 && getFirstVisiblePosition() == 0) {
							changeHeadState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
							headView.setPadding(0, offset - headHeight, 0, 0);
						} else if (state != DONE) {
							changeHeadState(DONE);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					isRecord = false;
					if (state == RELEASE_TO_REFRESH) {
						changeHeadState(REFRESHING);
						// 重新从第一页开始，底部恢复可加载
						isLoading = false;
						noMore = false;
						updateFoot();
						refreshListener.onRefresh();
					} else if (state == PULL_TO_REFRESH) {
						changeHeadState(DONE);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					isRecord = false;
					// A cancelled gesture collapses the header unless a refresh has already begun.
					if (state != REFRESHING) {
						changeHeadState(DONE);
					}
					break;
			}
		}
		// The event is always passed on, so normal scrolling and clicks still work during a pull.
		return super.onTouchEvent(ev);
	}

	private void changeHeadState(int newState) {
		state = newState;
		switch (newState) {
			case DONE:
				// A negative padding equal to the header's height moves it fully above the top of
				// the list.
				headView.setPadding(0, -headHeight, 0, 0);
				pbHead.setVisibility(View.GONE);
				tvHead.setText("下拉刷新");
				break;
			// The pull states only change the text; the padding comes from the touch handler.
			case PULL_TO_REFRESH:
				tvHead.setText("下拉刷新");
				break;
			case RELEASE_TO_REFRESH:
				tvHead.setText("松开刷新");
				break;
			case REFRESHING:
				headView.setPadding(0, 0, 0, 0);
				pbHead.setVisibility(View.VISIBLE);
				tvHead.setText("正在刷新...");
				break;
		}
	}

	private void updateFoot() {
		pbFoot.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		if (noMore) {
			tvFoot.setText("没有更多了");
		} else if (isLoading) {
			tvFoot.setText("正在加载...");
		} else {
			tvFoot.setText("上拉加载更多");
		}
	}

	/** 每页只请求一次；刷新中、没有更多或列表无数据时不加载 **/
	private void loadMore() {
		if (loadMoreListener == null || isLoading || noMore || state == REFRESHING
				|| getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
			return;
		}
		isLoading = true;
		updateFoot();
		loadMoreListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时最后一项可见，即滑到了底部
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 列表被滚动过（首项不是头部）且已到底部
		if (firstVisibleItem > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}
}
