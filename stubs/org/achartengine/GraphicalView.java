// A small stand-in for the AChartEngine API, written for this app's TCO chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import java.text.DecimalFormat;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws a line chart: background, margins, axes with tick labels, axis titles, a legend in the
 * top margin, and each series as a polyline scaled so that all points fit the plot area.
 */
public class GraphicalView extends View {
	private static final int TICKS = 5;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final DecimalFormat format = new DecimalFormat("#,##0.#");

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Asks for a redraw; safe to call from any thread. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = renderer;
		int w = getWidth(), h = getHeight();
		int[] m = r.getMargins(); // top, left, bottom, right
		float left = m[1], top = m[0], right = w - m[3], bottom = h - m[2];
		if (right <= left || bottom <= top) return;

		if (r.isApplyBackgroundColor()) canvas.drawColor(r.getBackgroundColor());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(r.getMarginsColor());
		canvas.drawRect(0, 0, w, top, paint);
		canvas.drawRect(0, bottom, w, h, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, w, bottom, paint);

		// Data range over all points of all series.
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) { minX = 0; maxX = 1; minY = 0; maxY = 1; }
		if (minX == maxX) maxX = minX + 1;
		if (minY == maxY) maxY = minY + 1;
		double sx = (right - left) / (maxX - minX), sy = (bottom - top) / (maxY - minY);

		// Axes.
		paint.setColor(r.getAxesColor());
		paint.setStrokeWidth(1f);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		// Tick labels.
		float labelSize = r.getLabelsTextSize();
		paint.setTextSize(labelSize);
		paint.setColor(r.getXLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		for (int t = 0; t <= TICKS; t++) {
			double v = minX + (maxX - minX) * t / TICKS;
			canvas.drawText(format.format(v), (float) (left + (v - minX) * sx), bottom + labelSize + 4, paint);
		}
		Paint.Align yAlign = r.getYLabelsAlign();
		float yLabelX = yAlign == Paint.Align.RIGHT ? left - 4 : yAlign == Paint.Align.LEFT ? 4 : left / 2;
		paint.setColor(r.getYLabelsColor(0));
		paint.setTextAlign(yAlign);
		for (int t = 0; t <= TICKS; t++) {
			double v = minY + (maxY - minY) * t / TICKS;
			canvas.drawText(format.format(v), yLabelX, (float) (bottom - (v - minY) * sy) + labelSize / 3, paint);
		}

		// Axis titles: x below the tick labels, y rotated along the left edge.
		float titleSize = r.getAxisTitleTextSize();
		paint.setTextSize(titleSize);
		paint.setColor(r.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + labelSize + titleSize + 10, paint);
		canvas.save();
		canvas.rotate(-90, titleSize, (top + bottom) / 2);
		canvas.drawText(r.getYTitle(), titleSize, (top + bottom) / 2, paint);
		canvas.restore();

		// Series polylines, and a legend entry for each in the top margin, right to left.
		float legendSize = r.getLegendTextSize();
		float legendX = right;
		paint.setTextSize(legendSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		int count = Math.min(dataset.getSeriesCount(), r.getSeriesRendererCount());
		for (int s = count - 1; s >= 0; s--) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer sr = r.getSeriesRendererAt(s);
			paint.setColor(sr.getColor());
			paint.setStrokeWidth(sr.getLineWidth());
			if (series.getItemCount() > 0) {
				path.reset();
				for (int i = 0; i < series.getItemCount(); i++) {
					float px = (float) (left + (series.getX(i) - minX) * sx);
					float py = (float) (bottom - (series.getY(i) - minY) * sy);
					if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
				}
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
			}
			String title = series.getTitle() == null ? "" : series.getTitle();
			float ly = top / 2 + legendSize / 3;
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(title, legendX, ly, paint);
			legendX -= paint.measureText(title) + 6;
			canvas.drawLine(legendX - 20, ly - legendSize / 3, legendX, ly - legendSize / 3, paint);
			legendX -= 36;
		}
	}
}
