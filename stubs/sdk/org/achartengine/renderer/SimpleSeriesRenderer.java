package org.achartengine.renderer;

/** Stand-in for the chart library's series renderer: the colour of one slice. */
public class SimpleSeriesRenderer {
	/**
	 * Defaults to 0 here; AChartEngine defaults to blue.
	 */
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
