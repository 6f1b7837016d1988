/*
 * Draws a vertical wheel of adapter item views, with the current item centred between two lines.
 * It keeps a single scrollingOffset, the current item's pixel shift from the centre. doScroll
 * changes currentItem whenever that shift passes a whole row. Drags feed doScroll directly. Flings
 * and the snap-back both run through one Scroller, with animationRunnable posting frames. When the
 * finger lifts and no animation runs, justify animates to the nearest row and finishScrolling then
 * notifies the listeners.
 */
package com.wheel.widget.menu;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.wheel.widget.menu.adapters.AbstractWheelTextAdapter;

/**
 * 竖直的滚轮：当前项在中间，上下各显示几项；拖动、甩动改变当前项，松手后对齐到最近的一项。
 * 当前项改变时通知OnWheelChangedListener，拖动开始和停下时通知OnWheelScrollListener。
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5; // 默认显示的项数
	private static final int DEF_ITEM_HEIGHT = 40; // 没有项可量时的行高，单位dp
	private static final int SCROLLING_DURATION = 300; // 对齐动画的时长，毫秒
	private static final int FRAME_DELAY = 16; // 动画每帧的间隔，毫秒

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * 0 means not measured yet; getItemHeight fills and caches it.
	 */
	private int itemHeight = 0;

	// 当前项偏离中间的像素，正数表示内容往下移
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed = false; // 正在滚动（拖动、甩动或对齐中）
	private boolean isTouching = false;
	private boolean isJustifying = false; // 正在对齐
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller y at the previous frame, so each frame moves by the difference only; it is
	 * reset to 0 before each fling or justify.
	 */
	private int lastScrollY;
	/**
	 * Animation frames always run on the main thread, where drawing happens.
	 */
	private Handler animationHandler = new Handler(Looper.getMainLooper());

	private LinearLayout itemsParent; // inflate项布局时的parent
	private List<View> itemViews = new ArrayList<View>(); // 按显示位置复用的项View
	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press disabled, a finger held still and then moved still scrolls.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		// The line width is 1 dp, converted to pixels with the screen density.
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 显示的项数（当前项在中间）
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		// requestLayout is needed because the measured height is itemHeight × visibleItems.
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// The cached height and recycled views belong to the old adapter, so both are reset.
		itemHeight = 0;
		itemViews.clear();
		int count = viewAdapter.getItemsCount();
		// Clamps without notifying listeners: currentItem 7 with 5 items becomes 4, and an empty
		// adapter gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项（超出范围时取最近的一项），改变时通知OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		// With no items there is nothing to select, so the call does nothing.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range indices are clamped: -3 becomes 0, and 9 with 5 items becomes 4.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Any partial scroll is dropped; doScroll relies on this and sets its own offset after
		// calling here.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// Item 0 is measured as representative, so every row is drawn at this height.
			View view = viewAdapter.getItem(0, null, itemsParent);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// A fixed layout height is honoured exactly; otherwise the view picks its own height.
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
			itemHeight = view.getMeasuredHeight();
		}
		if (itemHeight == 0) {
			// The 40 dp fallback is not cached, so measuring is tried again on the next call.
			return (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// 按当前项附近几项的最大宽度
			int maxWidth = 0;
			if (viewAdapter != null) {
				// Indices below 0 or past the end are passed to the adapter too, and null views
				// are skipped.
				for (int i = currentItem - visibleItems; i <= currentItem + visibleItems; i++) {
					View view = viewAdapter.getItem(i, null, itemsParent);
					if (view != null) {
						view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
								MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
					}
				}
			}
			maxWidth += getPaddingLeft() + getPaddingRight();
			// AT_MOST caps the content width at the spec size, while UNSPECIFIED takes the content
			// width.
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(maxWidth, width) : maxWidth;
		}
		// With 40 dp rows and 5 visible items the wanted height is 200 dp plus padding, and
		// resolveSize fits that to the parent's spec.
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int h = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int center = getHeight() / 2;
		// With 5 visible items half is 3, so items currentItem−3 to currentItem+3 are drawn, 7
		// slots in all.
		int half = visibleItems / 2 + 1; // 多画一项，滚动时边上露出的部分
		int slot = 0;
		for (int i = currentItem - half; i <= currentItem + half; i++, slot++) {
			// slot still advances for skipped indices, so a slot always maps to the same position
			// relative to the current item.
			if (i < 0 || i >= viewAdapter.getItemsCount()) {
				continue;
			}
			while (itemViews.size() <= slot) {
				itemViews.add(null);
			}
			// The view last used in this slot is passed back in for reuse.
			View view = viewAdapter.getItem(i, itemViews.get(slot), itemsParent);
			itemViews.set(slot, view);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, h);
			canvas.save();
			// Top of row i is center − h/2 + (i − currentItem) × h + offset: with h 80 and height
			// 400, the next item starts at 200 − 40 + 80 = 240.
			canvas.translate(getPaddingLeft(), center - h / 2 + (i - currentItem) * h + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// 中间当前项的上下两条线
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
		// The lines mark the band of the current item and do not move with scrollingOffset.
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even while disabled, so they do not pass through to views behind the
		// wheel.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			// 滚轮在ScrollView等里面时，不让外面拦截拖动
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			break;
		}
		gestureDetector.onTouchEvent(event);
		// After the finger lifts with no fling running, the wheel snaps; justify returns at once
		// if no scroll is in progress.
		if (!isTouching && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private SimpleOnGestureListener gestureListener = new SimpleOnGestureListener() {
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or snap stops it at once, and clearing isJustifying lets a
			// later justify run again.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				isJustifying = false;
			}
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is old minus new, so negating it makes a downward drag a positive delta,
			// moving the content down.
			doScroll((int) -distanceY);
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			// The fling starts at y 0, so lastScrollY must start there too.
			lastScrollY = 0;
			isJustifying = false;
			// The y range is unbounded; the fling ends by deceleration, or early when doScroll
			// reports the end of the list.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			startAnimation();
			return true;
		}
	};

	/**
	 * 甩动和对齐的动画：每帧取Scroller的位置移动滚轮，停下后对齐，对齐完成后结束滚动
	 */
	private Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops a frame that is still queued after finishScrolling.
			if (!isScrollingPerformed) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollY;
				lastScrollY = y;
				// A zero delta skips doScroll, which would otherwise redraw for nothing.
				boolean atEnd = delta != 0 && doScroll(delta);
				// 甩到头了就停下来对齐
				if (atEnd && !isJustifying) {
					// Only a fling is cut short; a justify animation always runs to completion.
					scroller.forceFinished(true);
				}
				// Queues the next frame about 16 ms later.
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else if (!isTouching) {
				if (isJustifying) {
					finishScrolling();
				} else {
					justify();
				}
			}
		}
	};

	private void startAnimation() {
		// Removing first ensures only one animation loop is ever queued.
		animationHandler.removeCallbacks(animationRunnable);
		animationHandler.post(animationRunnable);
	}

	private void startScrolling() {
		// Listeners hear onScrollingStarted once per scroll, not once per drag event.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		isScrollingPerformed = false;
		isJustifying = false;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
		invalidate();
	}

	/**
	 * 移动delta像素，跨过整项时改变当前项。到了第一项或最后一项时最多再拉出半项，返回true
	 */
	private boolean doScroll(int delta) {
		int count = viewAdapter.getItemsCount();
		// An empty adapter reports the end of the list, which stops a fling.
		if (count == 0) {
			return true;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Division truncates toward zero: with h 80, an offset of 130 gives 1 item and a remainder
		// of 50, and −130 gives −1 and −50.
		int items = scrollingOffset / h; // 往下移过的项数
		int pos = currentItem - items;
		boolean atEnd = false;
		// Past either end, the item count is clamped: at item 0, an offset of 100 with h 80 keeps
		// pos 0 and offset 100, which is then capped below.
		if (pos < 0) {
			items = currentItem;
			pos = 0;
		} else if (pos >= count) {
			items = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - items * h;
		// At the first or last item, at most half a row can be pulled beyond the end, so 100
		// becomes 40 with h 80.
		if (pos == 0 && offset > h / 2) {
			offset = h / 2;
			atEnd = true;
		}
		if (pos == count - 1 && offset < -h / 2) {
			offset = -h / 2;
			atEnd = true;
		}
		if (pos != currentItem) {
			// setCurrentItem resets scrollingOffset to 0, so the remainder is assigned after it.
			setCurrentItem(pos);
		}
		scrollingOffset = offset;
		invalidate();
		return atEnd;
	}

	/**
	 * 松手后把当前项对齐到中间（偏过半项的就移到相邻项），完成后通知onScrollingFinished
	 */
	private void justify() {
		if (!isScrollingPerformed || isJustifying) {
			return;
		}
		int h = getItemHeight();
		// Default: move back to centre, so an offset of 30 gives a distance of −30.
		int distance = -scrollingOffset;
		// Past half a row, the snap goes on to the neighbour: an offset of 50 with h 80 gives a
		// distance of 30, and doScroll then lands on currentItem−1 at offset 0.
		if (scrollingOffset > h / 2 && currentItem > 0) {
			distance = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
			distance = -h - scrollingOffset;
		}
		// Already centred, so the listeners are notified without animating.
		if (distance == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		isJustifying = true;
		// The snap animates from 0 to distance over 300 ms, and animationRunnable passes the frame
		// deltas to doScroll.
		scroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
		startAnimation();
	}
}
