// Stand-in for AChartEngine (org.achartengine), which no registry serves:
// how one series is drawn (colour, line width, point marker).
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private float lineWidth = 1;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fill) {
        this.fillPoints = fill;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
