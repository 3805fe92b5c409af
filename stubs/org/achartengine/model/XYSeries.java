// A small stand-in for the AChartEngine API, written for this app's TCO chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of (x, y) points, kept in the order they are added. */
public class XYSeries {
	private final String title;
	private final List<Double> xs = new ArrayList<>();
	private final List<Double> ys = new ArrayList<>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		xs.add(x);
		ys.add(y);
	}

	// Read back by the chart view when drawing.
	public String getTitle() { return title; }
	public int getItemCount() { return xs.size(); }
	public double getX(int index) { return xs.get(index); }
	public double getY(int index) { return ys.get(index); }
}
