package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round attitude indicator of the flight record header: sky and ground split by the horizon,
 * which tilts with the roll and moves with the pitch (90 degrees = the radius); a mark on the
 * rim turns with the yaw. Angles in degrees.
 */
public class AttitudeIndicator extends View {

    private static final int SKY_COLOR = Color.parseColor("#FF2F80C8");
    private static final int GROUND_COLOR = Color.parseColor("#FF8A5A2B");

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path markPath = new Path();

    private float roll;
    private float pitch;
    private float yaw;

    public AttitudeIndicator(Context context) {
        this(context, null);
    }

    public AttitudeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setAttitude(float roll, float pitch, float yaw) {
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (80 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);

        canvas.save();
        canvas.clipPath(clipPath);
        fillPaint.setColor(SKY_COLOR);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        // The horizon: rolled about the centre, lowered by a nose-up pitch.
        float clampedPitch = Math.max(-90f, Math.min(90f, pitch));
        float horizonY = cy + clampedPitch / 90f * radius;
        canvas.rotate(-roll, cx, cy);
        fillPaint.setColor(GROUND_COLOR);
        canvas.drawRect(cx - 2 * radius, horizonY, cx + 2 * radius, cy + 3 * radius, fillPaint);
        canvas.drawLine(cx - 2 * radius, horizonY, cx + 2 * radius, horizonY, linePaint);
        canvas.restore();

        // The fixed aircraft symbol.
        canvas.drawLine(cx - radius / 2, cy, cx - radius / 6, cy, linePaint);
        canvas.drawLine(cx + radius / 6, cy, cx + radius / 2, cy, linePaint);
        canvas.drawCircle(cx, cy, radius / 20, linePaint);

        // Rim and heading mark.
        canvas.drawCircle(cx, cy, radius, linePaint);
        canvas.save();
        canvas.rotate(yaw, cx, cy);
        markPath.reset();
        markPath.moveTo(cx, cy - radius);
        markPath.lineTo(cx - radius / 10, cy - radius + radius / 6);
        markPath.lineTo(cx + radius / 10, cy - radius + radius / 6);
        markPath.close();
        fillPaint.setColor(Color.WHITE);
        canvas.drawPath(markPath, fillPaint);
        canvas.restore();
    }
}
