/*
 * Draws a downward-pointing radar sector whose inner edge, fill color and distance label follow an
 * incoming obstacle value. updateNewValues and clearAllValues block their caller while they map
 * the value to a level and step toward it with sleeps. For each step, updateAllParams rebuilds the
 * paths, line color and radial gradient under lock and posts an invalidate. onDraw takes the same
 * lock to paint the sector, the inner edge line and the label, and valueLock drops updates that
 * arrive during an animation.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelblib.util.TransformUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TOFRadarMap extends View {
    private Paint mPaint;                   //绘制背景扇形
    private Path radarPath = new Path();    //背景扇形
    private PathMeasure measure;
    private float radius;
    private RectF rectF_Outer;              //扇形外边框
    private RectF rectF_Inside;             //扇形内边框，即变化范围
    private float CenterPointX;
    private float CenterPointY;
    private float maxTxtWidth;
    private float mTxtHeight;
    private Paint mTextPaint;
    private Paint mTextBgPaint;
    private String minValueString;
    private Paint mLinePaint;               //绘制边线
    private Path linePath = new Path();
    private final float startAngle = 75;
    private final float sweepAngle = 30;
    private float outerEndX;
    private float outerEndY;
    /**
     * Claimed by compareAndSet in each update call; a call arriving while it is held returns at
     * once and its value is lost, not queued.
     */
    private final AtomicBoolean valueLock = new AtomicBoolean(false);
    /**
     * Guards the paths, paints and rectangles, which updateAllParams rewrites on the caller's
     * thread while onDraw reads them.
     */
    private final Object lock = new Object();
    /**
     * Level currently shown; 2000 is the cleared state, for which getLevelColor returns fully
     * transparent and getMinValue an empty label.
     */
    private float valuesCache = 2000;
    private float valuesTemp = 2000;
    private final int mAnimFrameSize = 15;
    private final long mAnimFrameInterval = 30;
    private float[] pos = new float[2];
    private float[] tan = new float[2];
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public TOFRadarMap(Context context) {
        super(context);
        this.minValueString = "";
        init(context);
    }

    public TOFRadarMap(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.minValueString = "";
        init(context);

    }

    public TOFRadarMap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.minValueString = "";
        init(context);
    }

    private void init(Context context) {
        mTextBgPaint = new Paint();
        mTextBgPaint.setAntiAlias(true);
        mTextBgPaint.setStyle(Paint.Style.FILL);
        mTextBgPaint.setColor(Color.RED);
        mTextBgPaint.setAlpha(150);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setStrokeWidth(5);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(8);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Does nothing before layout, since all geometry derives from the width, or while another
     * update holds valueLock; jumps to 2000 with no animation.
     */
    public void clearAllValues() {
        if (getWidth() == 0 || !valueLock.compareAndSet(false, true)) {
            return;
        }
        minValueString = "";
        valuesCache = 2000;
        updateAllParams(2000);
        valueLock.set(false);
    }

    /**
     * Blocks its caller: a changed level walks 15 steps of 30 ms each, and an unchanged level
     * still sleeps 450 ms.
     */
    public void updateNewValues(float value) {
        if (getWidth() == 0 || !valueLock.compareAndSet(false, true)) {
            return;
        }
        String minValue = getMinValue(value);
        float levelValue = AvoidanceRadarValueLevel.find(value).getValue();
        if (valuesCache == levelValue) {
            if (!minValueString.equals(minValue)) {
                minValueString = minValue;
                updateAllParams(valuesCache);
            }
            // Keeps valueLock for as long as a full animation, so calls in this window are dropped
            // just as during a level change.
            SystemClock.sleep(15 * mAnimFrameInterval);
            valueLock.set(false);
        } else {
            minValueString = minValue;
            for (int i = 0; i < mAnimFrameSize; i++) {
                // Example: from 2000 to level 1000 each step is -1000/15 ≈ -66.7, giving 1933.3,
                // 1866.7 … with the last frame landing on 1000.
                float distance = (levelValue - valuesCache) / mAnimFrameSize;
                valuesTemp = valuesCache + (i + 1) * distance;
                updateAllParams(valuesTemp);
                SystemClock.sleep(mAnimFrameInterval);
            }
            valuesCache = levelValue;
            valueLock.set(false);
        }
    }

    /**
     * Empty unless the value, clamped to 2000, is above 0 and at most 1500. Metric values below 75
     * show a fixed 0.5m; others are doubled, divided by 100, formatted with 0 digits and halved,
     * so the shown number moves in steps of 0.5 when that formatting yields whole numbers.
     */
    private String getMinValue(float value) {
        String string = "";
        float minav = Math.min(value, 2000);
        if (minav > 0 && minav <= 1500) {
            if (TransformUtils.isEnUnit()) {
                string = TransformUtils.meter2feet(minav / 100, 0) + TransformUtils.getUnitMeterStrEn();

            } else {
                if (minav < 75) {
                    string = "0.5m";
                } else {
                    float length = minav * 2 / 100;
                    string = TransformUtils.getFloatValue(length, 0) / 2.000f + "m";
                }
            }
        }
        return string;
    }

    public void updateAllParams(float value) {
        synchronized (lock) {
            // Size-dependent geometry is rebuilt only when the width changes. The center lies one
            // width above the bottom edge with radius 0.9 × width, so the 75° to 105° arc,
            // measured clockwise, hangs near the view's bottom.
            if (CenterPointX != getWidth() / 2) {
                CenterPointX = getWidth() / 2;
                CenterPointY = getHeight() - getWidth();
                radius = getWidth() * 0.9f;
                mTextPaint.setTextSize(getHeight() / 8);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                //计算每个item的高度
                mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
                String testString = "15.0m"; //最大情况的得到文字宽度
                maxTxtWidth = mTextPaint.measureText(testString, 0, testString.length());
                rectF_Outer = new RectF(CenterPointX - radius, CenterPointY - radius, CenterPointX + radius, CenterPointY + radius);
                radarPath = new Path();
                radarPath.addArc(rectF_Outer, startAngle, sweepAngle);
                PathMeasure measure = new PathMeasure(radarPath, false);
                // Keeps the outer arc's end point at 105° for the straight edge of the outline.
                measure.getPosTan(measure.getLength(), pos, tan);
                outerEndX = pos[0];
                outerEndY = pos[1];
            }
            float ratio = getRectRatio(value);
            rectF_Inside = getRectF(ratio);
            int color = getLevelColor(value);
            mLinePaint.setColor(color);
            int colorStart = getColorFromAlpha(color, 0.75f);
            // Transparent from the center to the inner edge, then a sharp step to the level color
            // at 75% strength at ratio (the repeated stop makes it sharp), fading to transparent
            // at the outer radius.
            mPaint.setShader(new RadialGradient(CenterPointX, CenterPointY, radius,
                    new int[]{Color.TRANSPARENT, Color.TRANSPARENT, colorStart, Color.TRANSPARENT},
                    new float[]{0, ratio, ratio, 1f}, Shader.TileMode.CLAMP));
            // Outline: inner arc 80°–100°, a line to the outer end at 105°, the outer arc back to
            // 75°, then a line to the path's first point to close it.
            radarPath.rewind();
            radarPath.addArc(rectF_Inside, startAngle + 5, sweepAngle - 10);
            radarPath.lineTo(outerEndX, outerEndY);
            radarPath.addArc(rectF_Outer, startAngle + sweepAngle, -sweepAngle);
            measure = new PathMeasure(radarPath, false);
            measure.getPosTan(0, pos, tan);
            radarPath.lineTo(pos[0], pos[1]);
            linePath.rewind();
            linePath.addArc(rectF_Inside, startAngle + 5, sweepAngle - 10);
            postInvalidate();
        }
    }

    /**
     * Moves source (1 − alpha) of the way toward transparent; 0.75 gives a 25% blend.
     */
    private int getColorFromAlpha(int source, float alpha) {
        alpha = 1 - alpha;
        return (int) evaluator.evaluate(alpha, source, Color.TRANSPARENT);
    }

    /**
     * Example: 950 gives per = 50/125 = 0.4, a 40% blend from yellow toward green; 1750 is halfway
     * from green to transparent. The second if overrides the first chain below 325: red to
     * 0xFFE56700 between 200 and 325, solid red below 200.
     */
    private int getLevelColor(float value) {
        float per = 0f;
        int color = Color.TRANSPARENT;
        if (value >= 1500) {
            per = (Math.min(value, 2000) - 1500) / 500f;
            color = (int) evaluator.evaluate(per, Color.GREEN, Color.TRANSPARENT);
        } else if (value >= 1025 && value < 1500) {
            color = Color.GREEN;
        } else if (value >= 900 && value < 1025) {
            per = (value - 900) / 125f;
            color = (int) evaluator.evaluate(per, Color.YELLOW, Color.GREEN);
        } else if (value >= 600 && value < 900) {
            color = Color.YELLOW;
        } else if (value >= 500 && value < 600) {
            per = (value - 500) / 100f;
            color = (int) evaluator.evaluate(per, 0xFFE56700, Color.YELLOW);
        } else if (value >= 325 && value < 500) {
            color = 0xFFE56700;
        }
        if (value >= 200 && value < 325) {
            per = (value - 200) / 125f;
            color = (int) evaluator.evaluate(per, Color.RED, 0xFFE56700);
        } else if (value < 200) {
            color = Color.RED;
        }
        return color;
    }

    /**
     * Inner edge as a fraction of radius, rising 0.00002 per unit: 0 gives 0.86, 500 gives 0.87,
     * 750 gives 0.875, and 1000 or more gives 0.88.
     */
    private float getRectRatio(float value) {
        float ratio = 0f;
        float maxValue = 1000f;
        float ratioMaxInside = 0.14f;
        float ratioMiniInside = 0.12f;
        float ratioPerValue = (ratioMaxInside - ratioMiniInside) / maxValue;
        if (value >= maxValue) {
            ratio = ratioMaxInside;
        } else if (value >= maxValue / 2 && value < maxValue) {
            ratio = (ratioMaxInside + ratioMiniInside) / 2 + ratioPerValue * (value - maxValue / 2);
        } else if (value < maxValue / 2) {
            ratio = ratioMiniInside + ratioPerValue * value;
        }
        return 1f - (ratioMaxInside - ratio + ratioMiniInside);
    }

    private RectF getRectF(float ratio) {
        return new RectF(CenterPointX - radius * ratio, CenterPointY - radius * ratio,
                CenterPointX + radius * ratio, CenterPointY + radius * ratio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until updateAllParams has built both rectangles.
        if (rectF_Inside == null || rectF_Outer == null) {
            super.onDraw(canvas);
            return;
        }
        synchronized (lock) {
            canvas.drawPath(radarPath, mPaint);
            canvas.drawPath(linePath, mLinePaint);
            drawText(canvas);
        }
    }

    private void drawText(Canvas canvas) {
        // The rounded background spans 1.2 to 2.2 text heights and 1.4 times the width of "15.0m",
        // so its size never changes; the text baseline sits at 2 text heights.
        if (minValueString.length() > 0) {
            RectF rectF_bg = new RectF(CenterPointX - maxTxtWidth * 0.7f,
                    mTxtHeight * 1.2f,
                    CenterPointX + maxTxtWidth * 0.7f,
                    mTxtHeight * 2.2f);
            canvas.drawRoundRect(rectF_bg, mTxtHeight / 2, mTxtHeight / 2, mTextBgPaint);
        }
        float mTxtWidth = mTextPaint.measureText(minValueString, 0, minValueString.length());
        canvas.drawText(minValueString, CenterPointX - mTxtWidth / 2, mTxtHeight * 2, mTextPaint);
    }
}
