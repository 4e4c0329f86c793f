/*
 * Draws a circular progress indicator as a thin outer ring plus coloured arcs or pie wedges: red
 * for the first 10 progress units, yellow up to 25, and green after that. The constructor reads
 * colour, stroke width, maximum and style from XML attributes and scales the stroke by a
 * screen-width factor. setMax and setProgress change the shared state under the object lock.
 * setProgress then calls postInvalidate, so onDraw repaints through drawCycle even when the call
 * comes from a non-UI thread.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.util.log.IxtetoLog;

public class RoundProgressBar extends View {

    /**
     * Single Paint reused for every shape in drawCycle, so each draw step sets its own colour,
     * style and stroke width before drawing.
     */
    private Paint paint;
    /**
     * Values of the rpbStyle attribute: STROKE draws open arcs, FILL draws pie wedges.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;
    private int roundColor;
    private int roundProgressColorRed;
    private int roundProgressColorGreen;
    private int roundProgressColorYellow;
    /**
     * Ring thickness in pixels, already multiplied by the screen width scale in the constructor.
     */
    private float roundWidth;
    /**
     * max is the divisor of every sweep angle in drawCycle; setProgress keeps progress between 0
     * and max at the moment it is set.
     */
    private int max;
    private int progress;
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpbRoundColor, Color.TRANSPARENT);
        roundProgressColorRed = context.getResources().getColor(R.color.fly_warn_red);
        roundProgressColorGreen = context.getResources().getColor(R.color.green_light);
        roundProgressColorYellow = context.getResources().getColor(R.color.color_yellow);

        // Defaults when the attribute is absent: a stroke of 4 pixels before scaling, max 100 and
        // the STROKE style.
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpbRoundWidth, 4);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpbMax, 100);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_rpbStyle, STROKE);

        // Scales this view and then the stroke width against a 1920 by 1080 reference; a stroke of
        // 4 with a width scale of 0.5 becomes 2 pixels.
        ScreenAdapterUtils.getInstance(context, 1920, 1080).adapterViewW(this);
        float mWidthScale = ScreenAdapterUtils.getInstance(context, 1920, 1080).getWidthScale();
        roundWidth *= mWidthScale;

        // Recycled only after every attribute read, because a TypedArray cannot be read once it is
        // recycled.
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCycle(paint, canvas);
    }

    private void drawCycle(Paint paint, Canvas canvas) {
        // The centre comes from the width alone and serves as both x and y, so the drawing is laid
        // out as if the view were square.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius is pulled in by half the stroke so the thick arc stays inside the view; width
        // 100 and stroke 10 give centre 50 and radius 45.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        /* 画最外层的大圆环*/
        paint.setColor(roundColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, centre, paint);

        /*画圆弧-画实心圆圆弧*/
        paint.setStrokeWidth(2);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        // Bounding square of the arcs, sized to the arc radius rather than to the outer circle.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        // Every arc starts at -270, which Canvas treats as 90 degrees (the bottom of the circle),
        // and sweeps clockwise.
        switch (style) {
            case STROKE:
                paint.setStyle(Style.STROKE);
                //画红色到黄色进度的圆弧
                if (progress <= 10) {
                    int sweepAngleRedYellow = progress * 360 / max;
                    paint.setColor(roundProgressColorRed);  //设置进度的颜色
                    canvas.drawArc(oval, -270, sweepAngleRedYellow, false, paint);  //根据进度画圆弧
                } else if (progress > 10 && progress <= 25) {
                    int sweepAngleRedYellow = 36;
                    paint.setColor(roundProgressColorRed);  //设置进度的颜色
                    // 3600 / max is the full red segment, the angle of 10 progress units (36
                    // degrees when max is 100), and yellow then starts at -270 + 36.
                    canvas.drawArc(oval, -270, 3600 / max, false, paint);  //根据进度画圆弧
                    paint.setColor(roundProgressColorYellow);  //设置进度的颜色
                    canvas.drawArc(oval, -270 + sweepAngleRedYellow, (progress - 10) * 360 / max, false, paint);  //根据进度画圆弧
                } else {
                    paint.setColor(roundProgressColorRed);  //设置进度的颜色
                    canvas.drawArc(oval, -270, 3600 / max, false, paint);  //根据进度画圆弧
                    paint.setColor(roundProgressColorYellow);  //设置进度的颜色
                    // Yellow is fixed at 15 units (5400 / max, 54 degrees for max 100) starting at
                    // -234, and green starts at -180; progress 40 with max 100 gives red 36,
                    // yellow 54 and green 54 degrees.
                    canvas.drawArc(oval, -234, 5400 / max, false, paint);  //根据进度画圆弧
                    paint.setColor(roundProgressColorGreen);  //设置进度的颜色
                    canvas.drawArc(oval, -180, (progress - 25) * 360 / max, false, paint);  //根据进度画圆弧
                }
                break;
            case FILL:
                //带弧线的实心圆圆心角是从x轴正轴向y正轴开始顺时针方向计算
                paint.setStyle(Style.FILL_AND_STROKE); //线条颜色和填充都以paint设置的为准

                // Zero progress draws no wedge, leaving only the outer ring.
                if (progress != 0) {
                    //画红色到黄色进度的圆弧
                    if (progress <= 10) {
                        int sweepAngleRedYellow = progress * 360 / max;
                        paint.setColor(roundProgressColorRed);  //设置进度的颜色
                        // With useCenter set to true, each arc is joined to the centre and drawn
                        // as a pie wedge; the segment angles are the same as in the STROKE branch.
                        canvas.drawArc(oval, -270, sweepAngleRedYellow, true, paint);  //根据进度画圆弧
                    } else if (progress > 10 && progress <= 25) {
                        int sweepAngleRedYellow = 36;
                        paint.setColor(roundProgressColorRed);  //设置进度的颜色
                        canvas.drawArc(oval, -270, 3600 / max, true, paint);  //根据进度画圆弧
                        paint.setColor(roundProgressColorYellow);  //设置进度的颜色
                        canvas.drawArc(oval, -270 + sweepAngleRedYellow, (progress - 10) * 360 / max, true, paint);  //根据进度画圆弧
                    } else {
                        paint.setColor(roundProgressColorRed);  //设置进度的颜色
                        canvas.drawArc(oval, -270, 3600 / max, true, paint);  //根据进度画圆弧
                        paint.setColor(roundProgressColorYellow);  //设置进度的颜色
                        canvas.drawArc(oval, -270 + 36, 5400 / max, true, paint);  //根据进度画圆弧
                        paint.setColor(roundProgressColorGreen);  //设置进度的颜色
                        canvas.drawArc(oval, -270 + 36 + 54, (progress - 25) * 360 / max, true, paint);  //根据进度画圆弧
                    }
                }

                break;

        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Rejecting zero and negative values keeps the angle divisions in drawCycle from dividing
        // by zero or reversing direction.
        if (max <= 0) {
            throw new IllegalArgumentException("max must be greater than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Negative values are logged and treated as 0, and values above max are cut to max.
        if (progress < 0) {
            IxtetoLog.e("setProgress", "battery progress:" + progress);
            progress = 0;
        }

        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues a redraw on the UI thread, which is why this setter can be
            // called from any thread.
            postInvalidate();
        }
    }
}
