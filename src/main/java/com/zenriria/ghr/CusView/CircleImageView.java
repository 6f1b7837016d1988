/*
 * Draws a white ring on top of whatever RoundImageView paints, sized so that the whole stroke
 * stays inside the view. The stroke width is converted from dp to pixels once in the constructor
 * and reused on every draw.
 */
package com.zenriria.ghr.CusView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zenriria.ghr.utils.RoundImageView;

/**
 * 圆形头像：RoundImageView 裁成的圆形图片，外加一圈白边
 */
public class CircleImageView extends RoundImageView {

	private static final int BORDER_WIDTH = 2; // 边框宽度，单位dp
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		// 2dp becomes 2 × density pixels, for example 6px on a density-3 screen.
		mBorderPaint.setStrokeWidth(BORDER_WIDTH * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring is drawn after the image, so it sits on top of the image's edge.
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is reduced by half the stroke so the ring's outer edge meets the shorter
		// side. A 100×80 view with a 6px stroke gets centre (50,40) and radius 40−3 = 37.
		canvas.drawCircle(cx, cy, Math.min(cx, cy) - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
	}
}
