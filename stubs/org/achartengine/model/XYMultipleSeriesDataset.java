// A small stand-in for the AChartEngine API, written for this app's TCO chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of one chart; series i is drawn with the i-th series renderer. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	// Read back by the chart view when drawing.
	public int getSeriesCount() { return series.size(); }
	public XYSeries getSeriesAt(int index) { return series.get(index); }
}
