// Stand-in for the android-wheel library (the fork with wheel foreground/background/shadow setters): the members this app calls; a vertical list of items whose middle one is the current item, moved by dragging.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

	/** Items shown at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 5;

	private final int itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	private Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private float lastY;
	private int scrollingOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		setMinimumHeight(itemHeight * VISIBLE_ITEMS);
	}

	/** Keeps the current index. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		buildItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		buildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Ignored without items. An index out of range wraps on a cyclic wheel and is ignored
	 * otherwise. A change is told to every changing listener before this returns.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildItems();
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	/** The drawable marking the current item's row. */
	public void setWheelForeground(int resource) {
		centerDrawable = getResources().getDrawable(resource);
		invalidate();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** Colours of the shades at the top and bottom edges, from the edge inwards. */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	/** One child per visible row, the current item in the middle. */
	private void buildItems() {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			int index = currentItem - VISIBLE_ITEMS / 2 + row;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			View old = row < getChildCount() ? getChildAt(row) : null;
			View item;
			if (index >= 0 && index < count) {
				item = viewAdapter.getItem(index, old, this);
				item.setVisibility(VISIBLE);
			} else if (old != null) {
				item = old;
				item.setVisibility(INVISIBLE);
			} else {
				item = new View(getContext());
				item.setVisibility(INVISIBLE);
			}
			if (item != old) {
				if (old != null) {
					removeViewAt(row);
				}
				addView(item, row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The marks stay in place while the rows are dragged.
		canvas.save();
		canvas.translate(0, getScrollY());
		int width = getWidth();
		int center = itemHeight * (VISIBLE_ITEMS / 2);
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, center, width, center + itemHeight);
			centerDrawable.draw(canvas);
		}
		if (topShadow != null) {
			topShadow.setBounds(0, 0, width, center);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, center + itemHeight, width, getHeight());
			bottomShadow.draw(canvas);
		}
		canvas.restore();
	}

	/** Dragging moves the rows; each row height passed changes the current item by one. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			int steps = scrollingOffset / itemHeight;
			if (steps != 0) {
				scrollingOffset -= steps * itemHeight;
				step(-steps);
			}
			setScrollY(-scrollingOffset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (Math.abs(scrollingOffset) > itemHeight / 2) {
				step(scrollingOffset > 0 ? -1 : 1);
			}
			scrollingOffset = 0;
			setScrollY(0);
			break;
		}
		return true;
	}

	/** Moves the current item by delta, stopping at the ends of a wheel that is not cyclic. */
	private void step(int delta) {
		int index = currentItem + delta;
		if (!cyclic) {
			index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		}
		setCurrentItem(index);
	}
}
