// A small stand-in for the AChartEngine API, written for this app's TCO chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Chart-wide styling plus one XYSeriesRenderer per series, matched by order. */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private int[] margins = { 20, 30, 10, 20 }; // top, left, bottom, right, in pixels
	private float axisTitleTextSize = 12f;
	private float chartTitleTextSize = 15f;
	private float labelsTextSize = 10f;
	private float legendTextSize = 12f;
	private float pointSize = 3f;
	private int labelsColor = Color.LTGRAY;
	private int axesColor = Color.LTGRAY;
	private int xLabelsColor = Color.LTGRAY;
	private int[] yLabelsColors = { Color.LTGRAY };
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private String xTitle = "";
	private String yTitle = "";
	private boolean clickEnabled;
	private int selectableBuffer;

	public void addSeriesRenderer(XYSeriesRenderer r) { seriesRenderers.add(r); }
	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setMargins(int[] margins) { this.margins = margins; }
	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
	/** Stored only: TCO sets no chart title. */
	public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setLegendTextSize(float size) { legendTextSize = size; }
	/** Stored only: this stand-in draws lines, not point markers. */
	public void setPointSize(float size) { pointSize = size; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setXLabelsColor(int color) { xLabelsColor = color; }
	public void setYLabelsColor(int scale, int color) {
		// Out-of-range scales grow the colour array here and fill the new slots with light grey,
		// while AChartEngine sizes this array by the scale count given at construction and throws
		// for a higher scale.
		if (scale >= yLabelsColors.length) {
			int old = yLabelsColors.length;
			yLabelsColors = Arrays.copyOf(yLabelsColors, scale + 1);
			Arrays.fill(yLabelsColors, old, scale + 1, Color.LTGRAY);
		}
		yLabelsColors[scale] = color;
	}
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
	public void setXTitle(String title) { xTitle = title; }
	public void setYTitle(String title) { yTitle = title; }
	/** Stored only: this stand-in does not handle touches. */
	public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
	/** Stored only: this stand-in does not handle touches. */
	public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }

	// Read back by the chart view when drawing.
	public int getSeriesRendererCount() { return seriesRenderers.size(); }
	public XYSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }
	public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
	public int getBackgroundColor() { return backgroundColor; }
	public int getMarginsColor() { return marginsColor; }
	public int[] getMargins() { return margins; }
	public float getAxisTitleTextSize() { return axisTitleTextSize; }
	public float getLabelsTextSize() { return labelsTextSize; }
	public float getLegendTextSize() { return legendTextSize; }
	public int getLabelsColor() { return labelsColor; }
	public int getAxesColor() { return axesColor; }
	public int getXLabelsColor() { return xLabelsColor; }
	public int getYLabelsColor(int scale) {
		// A scale never set gives light grey here, where AChartEngine would throw for a scale
		// beyond its count.
		return scale < yLabelsColors.length ? yLabelsColors[scale] : Color.LTGRAY;
	}
	public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
	public String getXTitle() { return xTitle; }
	public String getYTitle() { return yTitle; }
}
