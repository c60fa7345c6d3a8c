// Stand-in for the SwipeBackLayout library's layout: wraps an activity's content; a drag from the tracked edge slides it away and finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = 1;

	/** A drag that moves the content past this part of the width finishes the activity. */
	private static final float FINISH_FRACTION = 0.3f;

	private Activity mActivity;
	private View mContent;
	private boolean mEnable = true;
	private int mEdgeFlags = EDGE_LEFT;
	private int mEdgeSize;
	private float mDownX;
	private boolean mDragging;

	public SwipeBackLayout(Context context) {
		super(context);
		mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlags = edgeFlags;
	}

	/** Moves the activity's content under this layout, which takes its place in the decor view. */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContent = decor.getChildAt(0);
		decor.removeView(mContent);
		addView(mContent);
		decor.addView(this, 0);
	}

	/** Slides the content out of sight and finishes the activity. */
	public void scrollToFinishActivity() {
		if (mContent != null) {
			mContent.setTranslationX(getWidth());
		}
		mActivity.finish();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || (mEdgeFlags & EDGE_LEFT) == 0) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDragging = mDownX <= mEdgeSize;
		}
		return mDragging && ev.getX() - mDownX > mEdgeSize / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging || mContent == null) {
			return super.onTouchEvent(ev);
		}
		float dx = Math.max(0, ev.getX() - mDownX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mContent.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
			mDragging = false;
			if (dx > getWidth() * FINISH_FRACTION) {
				scrollToFinishActivity();
			} else {
				mContent.setTranslationX(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			mContent.setTranslationX(0);
			break;
		}
		return true;
	}
}
