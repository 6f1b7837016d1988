/*
 * Draws an ImageView's content clipped to the largest circle centred in the view, rebuilding the
 * clip path on every draw so that size changes are followed.
 */
package com.zenriria.ghr.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的ImageView，用于显示头像
 */
public class RoundImageView extends ImageView {

	private Path mClipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 只在内切圆里画图片
		mClipPath.reset();
		// The radius is half the shorter side: a 100×80 view gets a circle of radius 40 centred at
		// (50, 40).
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		// save and restore keep the circular clip from affecting anything drawn on the canvas
		// after this view.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
