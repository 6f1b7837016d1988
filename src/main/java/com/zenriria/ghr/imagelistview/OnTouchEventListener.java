/*
 * Callback contract for receiving a raw MotionEvent from a touch.
 */
package com.zenriria.ghr.imagelistview;

import android.view.MotionEvent;

/**
 * 触摸事件回调
 */
public interface OnTouchEventListener {
    public abstract void onTouchEvent(MotionEvent motionEvent);
}
