// Stand-in for AChartEngine (org.achartengine), which no registry serves:
// the series a chart draws, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized void removeSeries(XYSeries s) {
        series.remove(s);
    }

    public synchronized XYSeries[] getSeries() {
        return series.toArray(new XYSeries[0]);
    }
}
