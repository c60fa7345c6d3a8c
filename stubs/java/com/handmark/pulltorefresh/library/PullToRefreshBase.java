// Stand-in for the Android-PullToRefresh library: the members this app calls, written from its callers; a vertical layout holding a scrollable view, a pull header and a pull footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

	/** Which ends of the view may be pulled. */
	public enum Mode {
		/**
		 * Only three modes exist here; the library's Mode also has DISABLED, PULL_FROM_START,
		 * PULL_FROM_END and MANUAL_REFRESH_ONLY, with the two pull names kept as aliases of the
		 * start and end modes.
		 */
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Pulled rows move at half the finger's speed. */
	private static final float FRICTION = 2f;

	private final T refreshableView;
	/**
	 * The header and footer are plain text rows here, with no arrow image or progress spinner as
	 * in the library's loading layouts.
	 */
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final int refreshHeight;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> listener;
	private CharSequence pullLabel = "Pull to refresh";
	private CharSequence releaseLabel = "Release to refresh";
	private CharSequence refreshingLabel = "Loading...";
	private float downY;
	/** The end being pulled: header, footer, or null. */
	private TextView pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = makeLoadingView(context);
		footer = makeLoadingView(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content is scrolled to its top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the content is scrolled to its bottom. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	/** Children declared in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return this;
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
		if (refreshing && pulling != null) {
			pulling.setText(label);
		}
	}

	/** Hides the header or footer and lets the view be pulled again. */
	public void onRefreshComplete() {
		// The header or footer snaps shut here, where the library scrolls it back with an
		// animation.
		refreshing = false;
		if (pulling != null) {
			setLoadingHeight(pulling, 0);
			pulling = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode != Mode.PULL_UP_TO_REFRESH && isReadyForPullStart()) {
				pulling = header;
			} else if (dy < -touchSlop && mode != Mode.PULL_DOWN_TO_REFRESH && isReadyForPullEnd()) {
				pulling = footer;
			}
			break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null || refreshing) {
			return false;
		}
		int distance = (int) (Math.abs(ev.getY() - downY) / FRICTION);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			pulling.setText(distance >= refreshHeight ? releaseLabel : pullLabel);
			setLoadingHeight(pulling, distance);
			break;
		case MotionEvent.ACTION_UP:
			if (distance >= refreshHeight && listener != null) {
				refreshing = true;
				pulling.setText(refreshingLabel);
				setLoadingHeight(pulling, refreshHeight);
				if (pulling == header) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			break;
		}
		return true;
	}

	private static TextView makeLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	private static void setLoadingHeight(TextView view, int height) {
		view.getLayoutParams().height = height;
		view.setVisibility(height > 0 ? VISIBLE : GONE);
		view.requestLayout();
	}
}
