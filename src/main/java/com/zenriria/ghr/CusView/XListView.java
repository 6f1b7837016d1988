/*
 * Extends ListView with a pull-down header and a load-more footer, driven by touch movement and by
 * scroll callbacks. onTouchEvent resizes the header while the first row is visible, and on release
 * either collapses it or starts a refresh. Upward drags and scrolls that reach the last data row
 * start a load. Two flags, mPullRefreshing and mPullLoading, keep each request single until the
 * caller ends it with stopRefresh or stopLoadMore, and a running refresh blocks any load. The list
 * registers itself as its own scroll listener and forwards every event to the listener the caller
 * sets.
 */
package com.zenriria.ghr.CusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenriria.ghr.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 第一项可见时往下拉，头部跟着露出，拉过头部高度松手即刷新（onRefresh）；
 * 滑到最后一行继续上拉、滚动到底或点击底部“查看更多”即加载更多（onLoadMore）。
 * 加载完成后调用stopRefresh()、stopLoadMore()、removeFooterView()收起头部和底部。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * For example, a 90px finger move grows the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉时头部露出的距离 = 手指移动距离 / 1.8
	private static final int HEADER_HEIGHT = 60; // 头部完全露出的高度，单位dp，与xlistview_header一致

	/**
	 * The value -1 means no touch baseline is held. The next touch event sets one.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener; // 使用者设置的滚动监听
	private IXListViewListener mListViewListener;
	/**
	 * Written by onScrollStateChanged and read by onScroll, so that scroll callbacks arriving
	 * while the list is idle never start a load.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	// 头部
	private LinearLayout mHeaderContent; // 高度即头部露出的高度
	private TextView mHeaderHintView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * Pixel height taken from HEADER_HEIGHT × density, for example 120px at density 2. Releasing
	 * past it triggers a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false; // 正在刷新

	// 底部
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	/**
	 * Stays off until setPullLoadEnable(true). While it is off, startLoadMore returns at once.
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false; // 正在加载更多
	/**
	 * Becomes true once the footer is attached in setAdapter, so a later adapter swap does not add
	 * it again.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// super is called because this class's own setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		View headerView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = (LinearLayout) headerView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderViewHeight = (int) (HEADER_HEIGHT * context.getResources().getDisplayMetrics().density);
		// Collapses the header before it is attached, so the list opens with the header hidden.
		// The header content's parent must be a LinearLayout for the cast in setVisibleHeight to
		// hold.
		setVisibleHeight(0);
		// Added as not selectable. It still counts in getCount, which isLastRowVisible relies on.
		addHeaderView(headerView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// 点击底部加载更多
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content starts hidden until setPullLoadEnable(true) or a load shows it.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			setFooterNormal();
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void stopRefresh() {
		// The flag is cleared before collapsing, so setVisibleHeight resets the hint and hides the
		// progress bar. Calls made while no refresh is running do nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setVisibleHeight(0);
		}
	}

	/**
	 * 加载更多完成，底部恢复为“查看更多”
	 */
	public void stopLoadMore() {
		// Only after this flag clears can another onLoadMore fire.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterNormal();
		}
	}

	/**
	 * 收起底部，列表在最后一行结束；再次滑到底部上拉时重新显示并加载更多
	 */
	public void removeFooterView() {
		// Only hides the footer content, leaving mEnablePullLoad and mPullLoading untouched. The
		// footer reappears on the next load only if stopLoadMore has already cleared mPullLoading.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The listener is stored rather than handed to ListView. onScroll and onScrollStateChanged
		// forward to it.
		mScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no baseline, for example after a gesture ended or when ACTION_DOWN never reached
		// this view, the current position becomes the baseline. The first MOVE then yields a delta
		// of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is partly open, upward moves shrink it instead of reaching the
			// load-more branch. While a refresh runs, the header cannot be dragged.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 第一项可见并且在下拉：头部跟着露出
				setVisibleHeight(Math.max(0, (int) (getVisibleHeight() + deltaY / OFFSET_RADIO)));
				// Keeps the list pinned to its first row while the header grows or shrinks.
				setSelection(0);
			} else if (deltaY < 0 && isLastRowVisible()) {
				// 最后一行可见并且在上拉：加载更多
				startLoadMore();
			}
			break;
		default:
			// Every non-move action, such as UP or CANCEL, ends the gesture and drops the
			// baseline.
			mLastY = -1;
			if (!mPullRefreshing && getVisibleHeight() > 0) {
				// With a 120px full height, releasing at 130px starts a refresh that snaps the
				// header to 120px. Releasing at 100px just collapses it to 0.
				if (getVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		// The event still reaches ListView, so ordinary scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滚动到底部时加载更多
		if (mScrollState != SCROLL_STATE_IDLE && isLastRowVisible()) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private boolean isLastRowVisible() {
		// getCount includes the header and footer, so the last data row sits at
		// getCount()−1−footers. With one header, ten items and one footer, that is 12−1−1 = 10.
		return getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount();
	}

	private void startRefresh() {
		// The flag is set first so that setVisibleHeight leaves the hint alone and the loading
		// text set below is not overwritten.
		mPullRefreshing = true;
		setVisibleHeight(mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Repeated scroll callbacks at the bottom call this many times, but only the first reaches
		// onLoadMore until stopLoadMore runs. Nothing loads while a refresh is running.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterContent.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		// During a load only the progress bar is shown. setFooterNormal swaps back to the hint.
		mFooterHintView.setVisibility(View.GONE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterNormal() {
		mFooterContent.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterHintView.setVisibility(View.VISIBLE);
	}

	private int getVisibleHeight() {
		// Reads the height last written by setVisibleHeight from the layout params, not the
		// measured height. It is therefore 0 from construction until the user drags.
		return mHeaderContent.getLayoutParams().height;
	}

	/**
	 * 头部露出的高度，提示文字随之变化
	 */
	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		if (!mPullRefreshing) {
			mHeaderProgressBar.setVisibility(View.GONE);
			// The ready hint appears only when the height exceeds the full header height, the same
			// test the release step uses.
			mHeaderHintView.setText(height > mHeaderViewHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Fires once per refresh. The list stays in the refreshing state, blocking header drags
		 * and loads, until stopRefresh is called.
		 */
		public void onRefresh();

		/**
		 * Fires once per load. No further load starts until stopLoadMore clears mPullLoading.
		 */
		public void onLoadMore();
	}
}
