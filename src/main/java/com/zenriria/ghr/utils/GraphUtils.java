/*
 * Builds an AChartEngine pie chart View from three values in three fixed colours, with zoom,
 * legend, clicks and value labels turned off. getInstance lazily creates one shared instance,
 * though the chart methods are all static.
 */
package com.zenriria.ghr.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class GraphUtils {
	
	private static GraphUtils graph;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static GraphUtils getInstance(){
		if(graph == null){
			graph = new GraphUtils();
		}
		return graph;
	}
	
	/**
	 * pie chart, proportion chart
	 * @param context
	 * @param values the first three values are shown
	 * @return
	 */
	public static View getPieChartView(Context context, double[] values) {
		int[] colors = { Color.parseColor("#2c71b6"),Color.parseColor("#9dcdfe"),Color.parseColor("#9bcb29")};
		// One SimpleSeriesRenderer per colour, so slice i takes colors[i].
		DefaultRenderer renderer = buildCategoryRenderer(colors);
	    renderer.setZoomButtonsVisible(false);
	    renderer.setZoomEnabled(false);
	    renderer.setFitLegend(false);
	    renderer.setExternalZoomEnabled(false);
	    renderer.setShowLegend(false);
	    renderer.setClickEnabled(false);
	    renderer.setDisplayValues(false);
	    renderer.setShowLegend(false);
	    return ChartFactory.getPieChartView(context, buildCategoryDataset("系列", values), renderer);
	 }
	
	protected static DefaultRenderer buildCategoryRenderer(int[] colors) {
	    DefaultRenderer renderer = new DefaultRenderer();
	    renderer.setMargins(new int[] {15, 15, 15, 15});
	    for (int color : colors) {
	      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	      r.setColor(color);
	      renderer.addSeriesRenderer(r);
	    }
	    return renderer;
	  }
	
	/**
	 * values needs at least three entries. For {50, 30, 20} the slices take 50%, 30% and 20% of
	 * the pie; extra entries are ignored, and fewer throw ArrayIndexOutOfBoundsException. Each
	 * slice gets an empty label.
	 */
	protected static CategorySeries buildCategoryDataset(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);
	    series.add("", values[0]);
	    series.add("", values[1]);
	    series.add("", values[2]);
	    return series;
	  }
}
