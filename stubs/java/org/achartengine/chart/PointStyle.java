// Stand-in for AChartEngine (org.achartengine), which no registry serves:
// the marker drawn at each point of a line.
package org.achartengine.chart;

public enum PointStyle {
    POINT, CIRCLE
}
