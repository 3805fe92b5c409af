// A small stand-in for the AChartEngine API, written for this app's TCO chart.
package org.achartengine.renderer;

import android.graphics.Color;

/** Line style for one series. */
public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private float lineWidth = 1f;
	private boolean fillPoints;

	public void setColor(int color) { this.color = color; }
	public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
	/** Stored only: this stand-in draws lines, not point markers. */
	public void setFillPoints(boolean fillPoints) { this.fillPoints = fillPoints; }

	// Read back by the chart view when drawing.
	public int getColor() { return color; }
	public float getLineWidth() { return lineWidth; }
}
