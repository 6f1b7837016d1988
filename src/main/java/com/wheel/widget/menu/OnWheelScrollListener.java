package com.wheel.widget.menu;

/**
 * 滚轮滚动开始、结束的监听
 */
public interface OnWheelScrollListener {
	/**
	 * 开始拖动或甩动时调用
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动停下、当前项对齐到中间后调用
	 */
	void onScrollingFinished(WheelView wheel);
}
