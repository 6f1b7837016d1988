package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chart library's renderer: margins and the slices' renderers; the switches are kept as given. */
public class DefaultRenderer {
	private int[] margins = { 0, 0, 0, 0 };
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	/**
	 * These setters store nothing here, while AChartEngine's renderer keeps each flag for drawing.
	 */
	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setFitLegend(boolean fit) {
	}

	public void setExternalZoomEnabled(boolean enabled) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setDisplayValues(boolean display) {
	}
}
