package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** Stand-in for the chart library's view: a plain View that draws the pie slices from the series values in the renderer's colours. */
public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only the slices are drawn; AChartEngine's pie chart also draws labels, legend and title.
		int[] m = renderer.getMargins();
		float size = Math.min(getWidth() - m[1] - m[3], getHeight() - m[0] - m[2]);
		if (size <= 0)
			return;
		float left = m[1] + (getWidth() - m[1] - m[3] - size) / 2, top = m[0] + (getHeight() - m[0] - m[2] - size) / 2;
		RectF oval = new RectF(left, top, left + size, top + size);
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++)
			total += series.getValue(i);
		float start = -90;
		for (int i = 0; i < series.getItemCount() && total > 0; i++) {
			float sweep = (float) (360 * series.getValue(i) / total);
			// Colours wrap round the renderers here, where AChartEngine requires one renderer per
			// value.
			paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
