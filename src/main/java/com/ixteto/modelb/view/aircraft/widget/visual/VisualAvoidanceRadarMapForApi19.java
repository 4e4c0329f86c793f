/*
 * Draws a four-direction obstacle fan: each of the first four distance values becomes a wedge
 * above the centre, plus a pill showing the nearest distance. Each wedge's width, colour, inner
 * band and edge arc depend on its distance. updateNewValues snaps the new values to levels, then
 * steps from valuesCache to them in 15 frames 30 ms apart on the calling thread. Each frame goes
 * through update, which rebuilds the rects and gradient shaders and posts a redraw. onDraw reads
 * those fields under the same lock the animation holds while writing a frame, and valueLock makes
 * an update or clear that arrives mid-animation return without effect.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixteto.modelblib.util.TransformUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Centre Y is set equal to centre X and the radius to half the width, so the view's height is used
 * only for text size and placement.
 */
public class VisualAvoidanceRadarMapForApi19 extends VisualAvoidanceBaseRadarMap {

    private Paint mTextPaint, mLinePaint;
    private float CenterPointX;
    private float CenterPointY;
    private float radius;
    private Paint mTextBgPaint, mPaint0, mPaint1, mPaint2, mPaint3;
    private RectF rectF_Circle;
    /**
     * Full angular width of one direction's slot. The four slots start at -120, -105, -90 and -75
     * degrees and together span the 60 degrees centred on straight up, which is -90 on Android's
     * clockwise canvas.
     */
    private final float sweepAngle = 15.0F;
    /**
     * Current wedge widths per direction, from getSweepAngle; each is between 0 and sweepAngle.
     */
    private float sweepAngle0 = 15.0F;
    private float sweepAngle1 = 15.0F;
    private float sweepAngle2 = 15.0F;
    private float sweepAngle3 = 15.0F;
    /**
     * Per-direction fraction of the radius where the coloured band starts, from getRectFValue.
     */
    private float ratio0, ratio1, ratio2, ratio3;
    private RectF rectF0, rectF1, rectF2, rectF3;
    private float mTxtHeight;
    private float maxTxtWidth;
    /**
     * Nearest-distance text; when empty, both the text and its background pill are hidden.
     */
    private String minValueString = "";
    /**
     * Held for a whole animation or clear. Callers that find it taken return at once, so values
     * arriving mid-animation are dropped, not queued.
     */
    private final AtomicBoolean valueLock = new AtomicBoolean(false);
    /**
     * Guards each animation frame's write in updateNewValues against onDraw reading the fields
     * halfway through.
     */
    private final Object lock = new Object();

    //默认：该数组用于保存当前最近的值
    private final float[] valuesCache = {2000, 2000, 2000, 2000};

    //默认：该数组用于临时接收该动画每一步的值
    private final float[] valuesTemp = new float[4];

    /**
     * 15 frames 30 ms apart, so one animation blocks its calling thread for about 450 ms.
     */
    private final int mAnimFrameSize = 15;
    private final long mAnimFrameInterval = 30;

    private final ArgbEvaluator evaluator =new ArgbEvaluator();

    public VisualAvoidanceRadarMapForApi19(Context context) {
        super(context);
        init(context);
    }

    public VisualAvoidanceRadarMapForApi19(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VisualAvoidanceRadarMapForApi19(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        mTextPaint.setShadowLayer(10, 5, 5, Color.BLACK);

        //避让边线
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(8);

        mPaint0 = new Paint();
        mPaint0.setAntiAlias(true);
        mPaint0.setStyle(Paint.Style.FILL);

        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.FILL);

        mPaint3 = new Paint();
        mPaint3.setAntiAlias(true);
        mPaint3.setStyle(Paint.Style.FILL);
    }

    /**
     * Every direction is set to 2000, which getSweepAngle turns into a zero-width sector. Skipped
     * before layout (width 0) or while an animation holds valueLock. valuesCache is reset to 2000
     * as well; the distance text stays as it was.
     */
    @Override
    public void clearAllValues() {
        if (getWidth() == 0 || !valueLock.compareAndSet(false, true)) {
            return;
        }
        update(new float[]{2000, 2000, 2000, 2000}, false);
        Arrays.fill(valuesCache, 2000);
        valueLock.set(false);
    }

    @Override
    public void updateNewValues(float[] values) {
        // Arrays shorter than 4 are rejected because update reads indices 0 to 3.
        if (valueLock.get() || values == null || values.length < 4) {
            return;
        }
        if (getWidth() == 0) {
            return;
        }
        // Identical values skip the animation; compareAndSet claims the lock so only one caller
        // animates at a time.
        if (!isValuesChanged(valuesCache, values) || !valueLock.compareAndSet(false, true)) {
            return;
        }

        // Snaps each incoming value to its AvoidanceRadarValueLevel value, writing into the
        // caller's own array.
        for (int i = 0; i < values.length; i++) {
            values[i] = AvoidanceRadarValueLevel.find(values[i]).getValue();
        }
        for(int  i = 0; i < mAnimFrameSize; i++) {
            synchronized (lock) {
                for (int j = 0; j < values.length; j++) {
                    //比例因子
                    float ratio = (values[j] - valuesCache[j]) / mAnimFrameSize;
                    //最近的值 + 该动画步骤的值 = 临时值
                    valuesTemp[j] = valuesCache[j] + (i + 1) * ratio;
                }
                // Only the last frame passes isRealValue, so the distance text changes once, to
                // the final value, rather than every frame.
                update(valuesTemp, i == (mAnimFrameSize - 1));
            }
            // Sleeping outside the synchronized block lets onDraw take the lock between frames.
            SystemClock.sleep(mAnimFrameInterval);
        }
        // The cache changes only after the last frame, so the next call animates from the value
        // now shown.
        System.arraycopy(values, 0, valuesCache, 0, values.length);

        valueLock.set(false);
    }

    private boolean isValuesChanged(float[] lastArray, float[] newArray) {
        for (int i = 0; i < newArray.length; i++) {
            if (newArray[i] != lastArray[i]) {
                return true;
            }
        }
        return false;
    }

    private void update(float[] values, boolean isRealValue) {
        //初始化Path和各数值
        if (CenterPointX != getWidth() / 2) {
            CenterPointY = CenterPointX = getWidth() / 2;
            radius = getWidth() * 0.5f;
            rectF_Circle = new RectF(CenterPointX - radius, CenterPointY - radius, CenterPointX + radius, CenterPointY + radius);
            mTextPaint.setStrokeWidth(5);
            // Text size is an eighth of the height. maxTxtWidth measures "15.0m" once to give a
            // fixed pill width that does not follow the text.
            mTextPaint.setTextSize(getHeight() / 8);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
            maxTxtWidth = mTextPaint.measureText("15.0m", 0, 5);
        }
        //计算显示正确的最小距离
        if (isRealValue) {
            minValueString = getMinValue(values);
        }

        sweepAngle0 = getSweepAngle(values[0]);
        sweepAngle1 = getSweepAngle(values[1]);
        sweepAngle2 = getSweepAngle(values[2]);
        sweepAngle3 = getSweepAngle(values[3]);

        ratio0 = getRectFValue(values[0]);
        ratio1 = getRectFValue(values[1]);
        ratio2 = getRectFValue(values[2]);
        ratio3 = getRectFValue(values[3]);

        rectF0 = getRectF(ratio0);
        rectF1 = getRectF(ratio1);
        rectF2 = getRectF(ratio2);
        rectF3 = getRectF(ratio3);

        // The paint colour keeps the plain level colour, which drawArc reads for the edge line and
        // alpha. The shader, built from a dimmed copy, does the fill: transparent from the centre
        // to ratio0 of the radius, then the dimmed colour, fading to transparent at the rim.
        int color0 = getLevelColor(values[0]);
        mPaint0.setColor(color0);
        color0 = getColorFromAlpha(color0, ratio0);
        mPaint0.setShader(new RadialGradient(CenterPointX, CenterPointY, radius,
                new int[]{color0&0x00000000, color0&0x00000000, color0, color0&0x00000000},
                new float[]{0, ratio0, ratio0, 1}, Shader.TileMode.CLAMP));

        int color1 = getLevelColor(values[1]);
        mPaint1.setColor(color1);
        color1 = getColorFromAlpha(color1, ratio1);
        mPaint1.setShader(new RadialGradient(CenterPointX, CenterPointY, radius,
                new int[]{color1&0x00000000, color1&0x00000000, color1, color1&0x00000000},
                new float[]{0, ratio1, ratio1, 1}, Shader.TileMode.CLAMP));

        int color2 = getLevelColor(values[2]);
        mPaint2.setColor(color2);
        color2 = getColorFromAlpha(color2, ratio2);
        mPaint2.setShader(new RadialGradient(CenterPointX, CenterPointY, radius,
                new int[]{color2&0x00000000, color2&0x00000000, color2, color2&0x00000000},
                new float[]{0, ratio2, ratio2, 1}, Shader.TileMode.CLAMP));

        int color3 = getLevelColor(values[3]);
        mPaint3.setColor(color3);
        color3 = getColorFromAlpha(color3, ratio3);
        mPaint3.setShader(new RadialGradient(CenterPointX, CenterPointY, radius,
                new int[]{color3&0x00000000, color3&0x00000000, color3, color3&0x00000000},
                new float[]{0, ratio3, ratio3, 1}, Shader.TileMode.CLAMP));
        // postInvalidate queues a redraw on the UI thread; update runs on whichever thread called
        // updateNewValues or clearAllValues.
        postInvalidate();
    }

    /**
     * Takes the smallest value and formats it only when it is above 0 and at most 1500; otherwise
     * it returns an empty string, which hides the text.
     */
    private String getMinValue(float[] values) {
        float minValue = values[0];
        for (int i = 1; i < values.length; i++) {
            if (minValue > values[i]) {
                minValue = values[i];
            }
        }
        String valueString = "";
        if (minValue > 0 && minValue <= 1500) {
            if (TransformUtils.isEnUnit()) {
                // Dividing by 100 turns the value into metres before the feet conversion.
                valueString = TransformUtils.meter2feet(minValue / 100, 0) + TransformUtils.getUnitMeterStrEn();
            } else {
                // Below 75 the text is fixed at 0.5m.
                if (minValue < 75) {
                    valueString = "0.5m";
                } else {
                    // For example, 430 becomes 8.6, which goes through getFloatValue with 0 digits
                    // and is halved before "m" is appended.
                    float value = minValue * 2 / 100;
                    valueString = TransformUtils.getFloatValue(value, 0) / 2 + "m";
                }
            }
        }
        return valueString;
    }

    /**
     * Wedge width shrinks linearly from 15 degrees at 1500 to 0 at 2000 and above; 1750 gives 7.5.
     * Below 1500, and at the light-weak level, it stays 15.
     */
    private float getSweepAngle(float value) {
        float sweepAngle = 15.0F;
        if (value != AvoidanceRadarValueLevel.LEVEL_LIGHT_WEAK.getValue() && value >= 1500) {
            sweepAngle = 15.0F - (Math.min(value, 2000) - 1500) * 15.0F / 500;//(1500~2000)
        }
        return sweepAngle;
    }

    /**
     * Returns the radius fraction for the band start and edge arc. The last line maps the
     * intermediate r to 0.5 + r: 0.7 to 0.75 below 500, 0.75 to 0.8 from 500 to 1000, 0.8 up to
     * 1500, and 0.8 to 0.85 up to 2000. The light-weak level gets 0.8, and 250 gives 0.225 then
     * 0.725.
     */
    private float getRectFValue(float value) {
        float ratio =0;
        float sectorMinRatio = 0.2f;
        float sectorMaxRatio = 0.3f;
        float ratioInterval = sectorMaxRatio - sectorMinRatio;

        float linearRatio = ratioInterval / 1000;
        if (value == AvoidanceRadarValueLevel.LEVEL_LIGHT_WEAK.getValue()) {
            ratio = 1f - sectorMinRatio;
        } else {
            if (value >= 1500) {
                ratio = sectorMaxRatio + linearRatio * (Math.min(value, 2000) - 1500);//重映射
            } else if (value >= 1000 && value < 1500) {
                ratio = sectorMaxRatio;
            } else if (value >= 500 && value < 1000) {
                ratio = (sectorMaxRatio + sectorMinRatio) / 2  + linearRatio * (value - 500);//重映射
            } else if (value < 500) {
                ratio = sectorMinRatio + linearRatio * value;//重映射
            }
            ratio = 1f - (sectorMaxRatio - ratio + sectorMinRatio);
        }
        return ratio;
    }

    private RectF getRectF(float ratio) {
        return new RectF(CenterPointX - radius * ratio, CenterPointY - radius * ratio, CenterPointX + radius * ratio, CenterPointY + radius * ratio);
    }

    /**
     * Colour bands: red below 200, red to orange from 200 to 325, orange to 500, orange to yellow
     * to 600, yellow to 900, yellow to green to 1025, green to 1500, then green fading to fully
     * transparent at 2000. The light-weak level is gray, and ArgbEvaluator also blends alpha.
     */
    private int getLevelColor(float value){
        int evaluate =0;
        if (value == AvoidanceRadarValueLevel.LEVEL_LIGHT_WEAK.getValue()) {
            evaluate = Color.GRAY;
        } else {
            if (value >= 1500) {
                float f = (Math.min(value, 2000) - 1500) / 500; //重映射
                evaluate = (int) evaluator.evaluate(f, Color.GREEN, 0);
            } else if (value >= 1025 && value < 1500) {
                evaluate = Color.GREEN;
            } else if (value >= 900 && value < 1025) {
                float f = (value - 900) / 125; //重映射
                evaluate = (int) evaluator.evaluate(f, 0xFFFFFF00, Color.GREEN);
            } else if (value >= 600 && value < 900) {
                evaluate = 0xFFFFFF00;
            } else if (value >= 500 && value < 600) {
                float f = (value - 500) / 100; //重映射
                evaluate = (int) evaluator.evaluate(f, 0xFFE56700, 0xFFFFFF00);
            } else if (value >= 325&& value < 500) {
                evaluate = 0xFFE56700;
            }

            // This is a separate if, not an else; values of 325 and above match neither branch and
            // keep the colour chosen above.
            if (value >= 200 && value < 325) {
                float f = (value - 200) / 125; //重映射
                evaluate = (int) evaluator.evaluate(f, Color.RED, 0xFFE56700);
            } else if (value < 200) {
                evaluate = Color.RED;
            }
        }
        return evaluate;
    }

    /**
     * Blends toward 0 by 1 - ratio, so alpha ends up scaled by ratio; ratio 0.75 leaves three
     * quarters of the alpha.
     */
    private int getColorFromAlpha(int color, float ratio) {
        float alpha = 1f - ratio;
        return (int) evaluator.evaluate(alpha, color, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rectF_Circle stays null until the first update, so until a value arrives the base view
        // draws instead.
        if (rectF_Circle != null) {
            synchronized (lock) {
                drawText(canvas);
                drawArc(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawArc(Canvas canvas) {
        if (rectF0 != null) {
            // (sweepAngle - sweepAngle0) / 2 centres a narrowed wedge in its slot; width 7.5 in
            // the -120 slot starts at -116.25.
            drawArc(canvas, rectF_Circle, rectF0, -120 + (sweepAngle - sweepAngle0) / 2, sweepAngle0, mPaint0);
        }
        if (rectF1 != null) {
            drawArc(canvas, rectF_Circle, rectF1, -105 + (sweepAngle - sweepAngle1) / 2, sweepAngle1, mPaint1);
        }
        if (rectF2 != null) {
            drawArc(canvas, rectF_Circle, rectF2, -90 + (sweepAngle - sweepAngle2) / 2, sweepAngle2, mPaint2);
        }
        if (rectF3 != null) {
            drawArc(canvas, rectF_Circle, rectF3, -75 + (sweepAngle - sweepAngle3) / 2, sweepAngle3, mPaint3);
        }
    }

    private void drawArc(Canvas canvas, RectF rectF0, RectF rectF1, float startAngle, float sweepAngle, Paint paint) {
        // A narrowed wedge also fades, with alpha 255 × width / 15, so 7.5 gives 127. This alpha
        // stays on the paint until update's setColor replaces it.
        if (sweepAngle != this.sweepAngle) {
            paint.setAlpha((int) (255 * sweepAngle / this.sweepAngle));
        }
        Path path = new Path();
        // An arc on the full circle plus a line to the centre makes a pie wedge that the fill
        // closes. The shader leaves only the band from the ratio radius outward visible.
        path.addArc(rectF0, startAngle, sweepAngle);
        path.lineTo(CenterPointX, CenterPointY);
        canvas.drawPath(path, paint);

        Path edgePath = new Path();
        // The edge arc lies on the ratio circle in the wedge's colour, faded half as much when
        // narrowed; width 7.5 gives alpha 63.
        edgePath.addArc(rectF1, startAngle, sweepAngle);
        mLinePaint.setColor(paint.getColor());
        if (sweepAngle != this.sweepAngle) {
            mLinePaint.setAlpha((int) (255 * sweepAngle / (2 * this.sweepAngle)));
        } else {
            mLinePaint.setAlpha(255);
        }
        canvas.drawPath(edgePath, mLinePaint);
    }

    private void drawText(Canvas canvas) {
        if (minValueString.length() > 0) {
            // The pill is 1.4 times the width of "15.0m" and spans from 1.8 to 0.8 text heights
            // above the bottom.
            RectF rect = new RectF(CenterPointX - maxTxtWidth * 0.7f, getHeight() - mTxtHeight * 1.8f, CenterPointX + maxTxtWidth * 0.7f, getHeight() - mTxtHeight * 0.8f);
            canvas.drawRoundRect(rect, mTxtHeight / 2, mTxtHeight / 2, mTextBgPaint);
        }
        int numLen = minValueString.length();
        float mTxtWidth = mTextPaint.measureText(minValueString, 0, numLen);
        // Text is centred on its measured width, with its baseline one text height above the
        // bottom, inside the pill.
        canvas.drawText(minValueString, CenterPointX - mTxtWidth / 2, getHeight() - mTxtHeight, mTextPaint);
    }
}
