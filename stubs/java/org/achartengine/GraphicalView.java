// Stand-in for AChartEngine (org.achartengine), which no registry serves:
// the view that draws a line chart: each series as a polyline with its point markers, scaled to
// the data's range inside the renderer's margins.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Redraws the chart from the current data; may be called from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the series lines and circle markers are drawn here, with the axes always fitted to
        // the data, while the library also draws axes, labels, grid and legend and honours axis
        // ranges set on the renderer.
        XYSeries[] series = dataset.getSeries();
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (XYSeries s : series) {
            for (int i = 0; i < s.getItemCount(); i++) {
                minX = Math.min(minX, s.getX(i));
                maxX = Math.max(maxX, s.getX(i));
                minY = Math.min(minY, s.getY(i));
                maxY = Math.max(maxY, s.getY(i));
            }
        }
        if (minX > maxX) {
            return; // no points
        }
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0];
        float w = getWidth() - m[1] - m[3], h = getHeight() - m[0] - m[2];
        double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
        for (int si = 0; si < series.length && si < renderer.getSeriesRendererCount(); si++) {
            XYSeries s = series[si];
            XYSeriesRenderer r = renderer.getSeriesRendererAt(si);
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            float px = 0, py = 0;
            for (int i = 0; i < s.getItemCount(); i++) {
                float x = (float) (left + (s.getX(i) - minX) / spanX * w);
                float y = (float) (top + h - (s.getY(i) - minY) / spanY * h);
                if (i > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(px, py, x, y, paint);
                }
                // Other point styles draw no marker in this stub, unlike the library.
                if (r.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                }
                px = x;
                py = y;
            }
        }
    }
}
