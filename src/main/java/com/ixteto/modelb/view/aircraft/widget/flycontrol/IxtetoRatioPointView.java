/*
 * Draws where two stick positions fall on the sensitivity curve. For each non-zero position, a
 * dashed vertical line from the horizontal axis and a dashed horizontal line from the vertical
 * axis meet at a dot, blue for x1 and orange for x2. A black dot marks the centre. The origin is
 * at (hafWidth, hafWidth), half the exp_view_width dimension, and one chart unit spans hafWidth
 * pixels. updateA sets the curve exponent and updateX the positions, and each calls invalidate so
 * onDraw repaints with the new state.
 */
package com.ixteto.modelb.view.aircraft.widget.flycontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.util.SensitiveUtil;

public class IxtetoRatioPointView extends View {
    private static final float mMinScale = 1.0f;
    /**
     * Exponent of the curve; updateA stores it already converted by SensitiveUtil.
     */
    private double a = 0.5;
    private double x1 = 0;
    private double x2 = 0;


    private final int hafWidth = (int)(ResourcesUtils.getDimension(R.dimen.exp_view_width)/2.0f);
    private final Paint mPaint = new Paint();
    /**
     * Dashes of 8 px drawn and 4 px skipped, applied to everything drawn with the one shared
     * Paint.
     */
    private final PathEffect effect = new DashPathEffect(new float[] { 8, 4, 8, 4 }, 1);
    private final Path mPath = new Path();


    public IxtetoRatioPointView(Context context) {
        super(context);
    }

    public IxtetoRatioPointView(Context myContext, AttributeSet attrs) {
        super(myContext, attrs);
    }

    public IxtetoRatioPointView(Context myContext,
                               AttributeSet attrs, int defStyle) {
        super(myContext, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scaleWidth = ScreenUtils.getScreenWidth()/1920.0f;
        float scaleHeight = ScreenUtils.getScreenHeight()/1080.0f;
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(effect);
        mPaint.setStrokeWidth(4);

        drawCoordinate(canvas, mPaint, mPath, x1, R.color.blue_157efb);
        drawCoordinate(canvas, mPaint, mPath, x2, R.color.orange_ff7f00);

        mPaint.setColor(Color.BLACK);
        // Drawn last, after the colour is reset to black, so the centre dot sits over both sticks'
        // lines.
        canvas.drawCircle(hafWidth, hafWidth, 10, mPaint);
    }

    private void drawCoordinate(Canvas canvas,Paint mPaint,Path mPath,double x,int resColor)
    {
        // A position of exactly 0 draws nothing for that stick.
        if(x!=0) {
            // Same odd power as the chart: x = 50 with exponent 2 gives y = 0.25, so the dot lands
            // hafWidth/2 right of centre and hafWidth/4 above it; screen y grows downward, hence
            // hafWidth − y.
            double y = x > 0 ? (float)Math.pow((x / 100.0), a) : -(float)Math.pow(-x / 100.0, a);
            y = y * hafWidth;
            double xawd = hafWidth * x / 100.0;
            mPaint.setColor(getResources().getColor(resColor));
            mPaint.setStyle(Paint.Style.STROKE);
            drawDottedLine(canvas, mPath, xawd, y,mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((float) ((hafWidth+xawd ) * 1), (float) ((hafWidth-y) * 1),10, mPaint);
        }
    }

    /**
     * First the vertical segment at the dot's x, from the axis up to the dot's height, then the
     * horizontal segment from the vertical axis to the dot; the shared path is reset before each
     * segment and afterwards.
     */
    private void drawDottedLine(Canvas canvas, Path mPath, double x, double y,Paint mPaint) {
        mPath.reset();
        mPath.moveTo((float) ((hafWidth + x) * 1), hafWidth*1.0f);
        mPath.lineTo((float) ((hafWidth + x) * 1), (float) ((hafWidth - y) * 1));
        canvas.drawPath(mPath, mPaint);

        mPath.reset();
        mPath.moveTo((float) (hafWidth * 1.0f), (float) ((hafWidth - y) * 1));
        mPath.lineTo((float) ((hafWidth + x) * 1), (float) ((hafWidth - y) * 1));
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    public void updateA(double a) {
        // Converted with the same SensitiveUtil call the chart uses in update, so the dots land on
        // the drawn curve.
        this.a = SensitiveUtil.coefficient2Sensitive(a);

        invalidate();
    }

    /**
     * Values are kept as given, and a 0 hides that stick's lines and dot.
     */
    public void updateX(double x1, double x2) {
        this.x1 = x1;
        this.x2 = x2;
        invalidate();
    }
}
