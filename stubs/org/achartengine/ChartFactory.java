// A small stand-in for the AChartEngine API, written for this app's TCO chart.
package org.achartengine;

import android.content.Context;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Creates chart views. */
public final class ChartFactory {
	private ChartFactory() {
	}

	/** A view drawing every series of the dataset as a line, styled by the renderer. */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// There is no check that dataset and renderer hold equally many series, unlike
		// AChartEngine, which throws IllegalArgumentException.
		return new GraphicalView(context, dataset, renderer);
	}
}
