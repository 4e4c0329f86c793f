// Stand-in for AChartEngine (org.achartengine), which no registry serves:
// builds the chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {
    private ChartFactory() {
    }

    /** A line chart of the dataset's series, drawn with the renderer's series renderers. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
