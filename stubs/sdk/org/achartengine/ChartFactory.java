package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** Stand-in for the chart library's factory: a pie chart view drawn from the series. */
public class ChartFactory {
	/**
	 * Unlike AChartEngine, no check that item and renderer counts match.
	 */
	public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
