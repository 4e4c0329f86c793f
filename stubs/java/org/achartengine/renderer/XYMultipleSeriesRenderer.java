// Stand-in for AChartEngine (org.achartengine), which no registry serves:
// the chart-wide settings and one renderer per series. This stand-in draws the series only: the
// title, axis labels, legend, grid and pan/zoom settings are accepted and have no effect.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private int[] margins = {20, 30, 10, 20}; // top, left, bottom, right
    private float pointSize = 3;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    /** Margins in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setLabelsColor(int color) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsVerticalPadding(float padding) {
    }

    public void setShowGrid(boolean showGrid) {
    }

    public void setGridColor(int color) {
    }

    public void setXLabels(int xLabels) {
    }

    public void setYLabels(int yLabels) {
    }

    public void clearXTextLabels() {
    }

    public void clearYTextLabels() {
    }

    public void setShowLegend(boolean showLegend) {
    }
}
