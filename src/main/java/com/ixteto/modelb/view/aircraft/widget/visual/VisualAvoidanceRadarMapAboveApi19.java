/*
 * Draws a four-sector distance radar as a fan from 240° to 300° of a circle centred at half the
 * view width, where 270° points straight up. updateNewValues is a blocking call: it quantizes four
 * readings through AvoidanceRadarValueLevel, then steps the cached values toward them over 10
 * sleep-separated frames. Each frame goes through updateAllParams, which rebuilds the shaders and
 * outline paths under `lock` and posts an invalidate. onDraw takes the same lock, so drawing never
 * sees half-built paths. valueLock makes overlapping updates return at once instead of queuing.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视觉雷达
 */

public class VisualAvoidanceRadarMapAboveApi19 extends VisualAvoidanceBaseRadarMap {
    // 视觉雷达4个扇区的起始角度
    // 视觉雷达每个扇区的角度
    private final float startAngle = 240;
    /**
     * Together with startAngle these give sectors 240–255, 255–270, 270–285 and 285–300 degrees,
     * measured clockwise from 3 o'clock as Canvas arcs are.
     */
    private final float sweepAngle = 15;

    /**
     * 文字
     */
    private Paint mTextPaint;
    /**
     * Fills the rounded pill behind the minimum-distance label; it is drawn only when the label is
     * non-empty.
     */
    private Paint mTextBgPaint;
    /**
     * Strokes linePath with a SweepGradient, so the line's colour at each angle matches the sector
     * beneath it.
     */
    private Paint mLinePaint;
    /**
     * These two values are measured once per geometry change in updateAllParams and size the label
     * background in drawText.
     */
    private float mTxtHeight;
    private float maxTxtWidth;
    /**
     * Empty means no reading within range, which suppresses the label background.
     */
    private String minValueString = "";

    /**
     * Claimed with compareAndSet by clearAllValues and updateNewValues; a call that finds it taken
     * returns without doing anything.
     */
    private final AtomicBoolean valueLock = new AtomicBoolean(false);
    /**
     * Guards the geometry, shaders and paths shared between updateAllParams and onDraw.
     */
    private final Object lock = new Object();
    //测距精度管理
    private final float[] valuesCache = new float[]{2000, 2000, 2000, 2000};
    /**
     * Holds the values of the current animation frame; its length of four is why callers must pass
     * exactly the four sector values.
     */
    private final float[] valuesTemp = new float[4];
    //动画帧数及时间间隔
    private final int mAnimFrameSize = 10;
    /**
     * Ten frames of 24 ms make each transition take about 240 ms plus drawing time.
     */
    private final long mAnimFrameInterval = 24;

    //基线值
    private float CenterPointX, CenterPointY;
    /**
     * Half the view width, so the fan fills the width; the outline curve sits at 70–76% of it.
     */
    private float radius;
    // 视觉雷达扇区圆形和圆形
    private RectF rectF_Circle;
    // 视觉雷达4个扇区的画笔
    private Paint mPaint0, mPaint1, mPaint2, mPaint3;
    //视觉雷达扇区雷达圆环宽度
    private float radialGradientRatio = 0.57f;
    /**
     * Stops for the SweepGradient in fractions of a full turn: transparent up to 240°, then c0,
     * c1, c2 and c3, with 2° blends centred on 255°, 270° and 285°, then transparent from 300°.
     * getPositions rewrites entries 3–8 in place.
     */
    private float[] positions;
    //渐变色计算
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    //radarPath画布扇区,mpath雷达区域轮廓,linePath描边线
    private Path radarPath = new Path();
    /**
     * mpath is the closed region from the centre out to the smoothed outline; it is cut out of
     * every sector. linePath is the same curve left open for stroking.
     */
    private Path mpath = new Path();
    private Path linePath = new Path();

    /**
     * Half-width in degrees of the colour blend and of the step in the outline at each sector
     * boundary.
     */
    private float offset = 1;
    {
        positions = new float[]{0.0f,
                2.0f / 3, 2.0f / 3,
                (255 - offset) / 360, (255 + offset) / 360,
                (270 - offset) / 360, (270 + offset) / 360,
                (285 - offset) / 360, (285 + offset) / 360,
                5.0f / 6, 5.0f / 6,
                1.0f};
    }

    public VisualAvoidanceRadarMapAboveApi19(Context context) {
        super(context);
        init(context);
    }

    public VisualAvoidanceRadarMapAboveApi19(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VisualAvoidanceRadarMapAboveApi19(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only sets paint styles and colours; shaders and sizes need a measured view and are set in
     * updateAllParams.
     */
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

    @Override
    public void clearAllValues() {
        // Before layout the width is 0, there is no geometry yet, and the call does nothing.
        if (getWidth() == 0 || !valueLock.compareAndSet(false, true)) return;
        minValueString = "";
        // 2000 is the farthest value, and getLevelColor turns it fully transparent, so every
        // sector disappears at once without animating.
        float[] cleared = new float[]{2000, 2000, 2000, 2000};
        System.arraycopy(cleared, 0, valuesCache, 0, cleared.length);
        updateAllParams(cleared);
        valueLock.set(false);
    }

    @Override
    public void updateNewValues(float[] values) {
        // The caller's array is modified in place by the quantizing loop below.
        if (getWidth() == 0 || values == null || values.length < 4 || !valueLock.compareAndSet(false, true)) return;
        // The label is taken from the raw readings before quantizing, so it can be finer than the
        // colours.
        String minValue = getMinValue(values);
        //转换数值
        for (int i = 0; i < values.length; i++) {
            values[i] = AvoidanceRadarValueLevel.find(values[i]).getValue();
        }
        //数值没有变化直接返回
        if (!isValuesChanged(valuesCache, values)) {
            // Quantized levels unchanged: only the label may have moved, so the current values are
            // redrawn without animating.
            if (!minValueString.equals(minValue)) {
                minValueString = minValue;
                updateAllParams(valuesCache);
            }
            // Keeps valueLock held for 100 ms, so calls arriving in that window are dropped.
            SystemClock.sleep(100);
            valueLock.set(false);
            return;
        }
        //计算每次应该递增或递减的数值
        minValueString = minValue;
        for (int i = 0; i < mAnimFrameSize; i++) {
            for (int j = 0; j < values.length; j++) {
                float currentValue = values[j];
                // Linear step per frame. Example: cache 2000, new 500 gives change −150, so the
                // frames show 1850, 1700, … and reach 500 at i = 9.
                float change = (currentValue - valuesCache[j]) / mAnimFrameSize;
                valuesTemp[j] = valuesCache[j] + (change * (i + 1));
            }
            updateAllParams(valuesTemp);
            SystemClock.sleep(mAnimFrameInterval);
        }
        // The cache is replaced only after the last frame, so every frame interpolates from the
        // same starting values.
        System.arraycopy(values, 0, valuesCache, 0, values.length);
        valueLock.set(false);
    }

    /**
     * 获取最小的值
     *
     * @param values
     * @return
     */
    private String getMinValue(float[] values) {
        // Starting at 2000 and skipping non-positive readings means an all-zero or all-far input
        // yields the empty label.
        float mMinValue = 2000;
        for (float value : values) {
            if (mMinValue > value && value > 0) {
                mMinValue = value;
            }
        }
        String valueString = "";
        // Values are hundredths of a metre, so only readings up to 15 m produce a label.
        if (mMinValue > 0 && mMinValue <= 1500) {
            if (TransformUtils.isEnUnit()) {
                valueString = TransformUtils.meter2feet(mMinValue / 100.0f, 0) + TransformUtils.getUnitMeterStrEn();
            } else {//显示精度调整0.5
                // Anything under 75 is shown as the smallest step, 0.5 m.
                if (mMinValue < 75) {
                    valueString = "0.5m";
                } else {
                    // Twice the metre value is formatted to zero decimals and then halved, so the
                    // label moves in half-metre steps. Example: 437 gives 8.74 before formatting.
                    float halfMetres = (mMinValue * 2.0f) / 100.0f;
                    valueString = TransformUtils.getFloatValue(halfMetres, 0) / 2.0f + "m";
                }
            }
        }
        return valueString;
    }

    /**
     * The length of newArray sets how many entries are compared, so lastArray must be at least
     * that long.
     */
    private boolean isValuesChanged(float[] lastArray, float[] newArray) {
        int count = newArray.length;
        for (int i = 0; i < count; i++) {
            if (newArray[i] != lastArray[i]) {
                return true;
            }
        }
        return false;
    }

    public void updateAllParams(float[] values) {
        synchronized (lock) {
            // Geometry and text metrics are recomputed only when half the width (integer division)
            // changes; CenterPointY also uses the width, so the circle is centred at half the
            // width on both axes.
            if (CenterPointX != (getWidth() / 2)) {
                CenterPointX = getWidth() / 2;
                CenterPointY = getWidth() / 2;
                radius = getWidth() * 0.5f;
                rectF_Circle = new RectF(CenterPointX - radius, CenterPointY - radius, CenterPointX + radius, CenterPointY + radius);

                mTextPaint.setStrokeWidth(5);
                // The text size follows the view height and the outline follows the width, so the
                // label stays proportional in both directions.
                mTextPaint.setTextSize(getHeight() / 8);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                // 获取一行文字的高度mTxtHeight
                mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
                // "15.0m" is the widest metric label getMinValue can produce, and it fixes the
                // pill width so the pill does not resize as the value changes.
                maxTxtWidth = mTextPaint.measureText("15.0m", 0, 5);
            }
            int color0 = getLevelColor(values[0]);
            // Each sector is a solid colour out to 57% of the radius, then fades to transparent at
            // the rim.
            mPaint0.setShader(new RadialGradient(CenterPointX, CenterPointY, radius, new int[]{color0, color0, 0x00000000},
                    new float[]{0f, radialGradientRatio, 1f}, Shader.TileMode.CLAMP));
            int color1 = getLevelColor(values[1]);
            mPaint1.setShader(new RadialGradient(CenterPointX, CenterPointY, radius, new int[]{color1, color1, 0x00000000},
                    new float[]{0f, radialGradientRatio, 1f}, Shader.TileMode.CLAMP));
            int color2 = getLevelColor(values[2]);
            mPaint2.setShader(new RadialGradient(CenterPointX, CenterPointY, radius, new int[]{color2, color2, 0x00000000},
                    new float[]{0f, radialGradientRatio, 1f}, Shader.TileMode.CLAMP));
            int color3 = getLevelColor(values[3]);
            mPaint3.setShader(new RadialGradient(CenterPointX, CenterPointY, radius, new int[]{color3, color3, 0x00000000},
                    new float[]{0f, radialGradientRatio, 1f}, Shader.TileMode.CLAMP));

            // Colour pairs hold each sector's colour across its 15°, with transparent outside
            // 240–300°, matching the stops from getPositions.
            SweepGradient sweepGradient = new SweepGradient(CenterPointX, CenterPointY,
                    new int[]{0x00000000, 0x00000000, color0, color0, color1, color1, color2, color2, color3, color3, 0x00000000, 0x00000000}, getPositions(values));
            mLinePaint.setShader(sweepGradient);
            // The outline is rebuilt from the same values, and postInvalidate allows this to run
            // off the UI thread.
            ArrayList<Point> pointList = getPointList(values);
            expandPath(pointList);
            postInvalidate();
        }
    }

    /**
     * 因为锁边量，所以锁边无法精确，需要根据是否锁边，改变渐变色过度百分比
     *
     * @param values
     * @return
     */
    private float[] getPositions(float[] values) {
        // When a neighbour is above 1500 its colour is fading out, so the two stops collapse to a
        // hard edge at the boundary instead of a 2° blend.
        if (values[0] > 1500 || values[1] > 1500) {
            positions[3] = positions[4] = 255f / 360;
        } else {
            positions[3] = (255 - offset) / 360;
            positions[4] = (255 + offset) / 360;
        }

        if (values[1] > 1500 || values[2] > 1500) {
            positions[5] = positions[6] = 0.75f;
        } else {
            positions[5] = (270 - offset) / 360;
            positions[6] = (270 + offset) / 360;
        }

        if (values[2] > 1500 || values[3] > 1500) {
            positions[7] = positions[8] = 285f / 360;
        } else {
            positions[7] = (285 - offset) / 360;
            positions[8] = (285 + offset) / 360;
        }

        return positions;
    }

    /**
     * 获取视觉雷达状态对应的颜色
     *
     * @param distance 距离值
     * @return 色值
     */
    private int getLevelColor(float distance) {
        int result = 0;
        int green = 0xFF00FF00;
        int red = 0xFFFF0000;
        int yellow = 0xFFFFFF00;
        int orange = 0xFFE56700;
        int gray = 0xFF888888;

        // The gray level is checked first, so it wins even if its numeric value falls in another
        // band.
        if (distance == AvoidanceRadarValueLevel.LEVEL_LIGHT_WEAK.getValue()) {
            result = gray;
        } else if (distance >= 1500) {
            // From 1500 to 2000 green fades to fully transparent. Example: 1750 gives fraction
            // 0.5, and ArgbEvaluator halves each channel, alpha included.
            float fraction = (Math.min(distance, 2000) - 1500) / 500;
            result = (int) evaluator.evaluate(fraction, green, 0);
        } else if (distance >= 1025 && distance < 1500) {
            result = green;
            // 900<正常<1025
        } else if (distance >= 900 && distance < 1025) {
            float fraction = (distance - 900) / 125;
            result = (int) evaluator.evaluate(fraction, yellow, green);
            // 600<慢速<900
        } else if (distance >= 600 && distance < 900) {
            result = yellow;
            // 500<减速<600
        } else if (distance >= 500 && distance < 600) {
            float fraction = (distance - 500) / 100;
            result = (int) evaluator.evaluate(fraction, orange, yellow);
            // 325<制动<500
        } else if (distance >= 325 && distance < 500) {
            result = orange;
            // 200<紧急制动<325
        } else if (distance >= 200 && distance < 325) {
            float fraction = (distance - 200) / 125;
            result = (int) evaluator.evaluate(fraction, red, orange);
        } else if (distance < 200) {
            result = red;
        }
        return result;
    }

    //避障雷达 point 雷达圈的大小
    private ArrayList<Point> getPointList(float[] values) {
        // getRectRatio keeps these between 0.70 and 0.76 of the radius.
        float ratio0 = getRectRatio(values[0]);
        float ratio1 = getRectRatio(values[1]);
        float ratio2 = getRectRatio(values[2]);
        float ratio3 = getRectRatio(values[3]);

        ArrayList<Point> list = new ArrayList<>();
        //第0个扇区的初判断逻辑点0-2
        list.add(getPoint(startAngle, ratio0)); //第0个扇区的初始点
        list.add(getPoint(startAngle + sweepAngle * 0.5f, ratio0));
        // 0和1扇区的四个点逻辑
        if (ratio0 == ratio1) {
            list.add(getPoint(startAngle + sweepAngle, ratio0));
        } else {
            list.add(getPoint(255 - offset * 1, ratio0));
            ///2个扇区中点
            if (values[0] >= 1500 && values[1] < 1500) {
                list.add(getPoint(255, ratio1));
            } else if (values[0] < 1500 && values[1] >= 1500) {
                list.add(getPoint(255, ratio0));
            }
            list.add(getPoint(+255 + offset * 1, ratio1));
        }
        //判断过程。1扇区的中点
        list.add(getPoint(startAngle + sweepAngle * 1.5f, ratio1));
        // 1和2扇区的四个点逻辑
        if (ratio1 == ratio2) {
            list.add(getPoint(startAngle + sweepAngle * 2f, ratio1));
        } else {
            list.add(getPoint(270 - offset * 1, ratio1));
            ///2个扇区的中点
            if (values[1] >= 1500 && values[2] < 1500) {
                list.add(getPoint(270, ratio2));
            } else if (values[1] < 1500 && values[2] >= 1500) {
                list.add(getPoint(270, ratio1));
            }
            list.add(getPoint(+270 + offset * 1, ratio2));
        }
        //判断过程。2扇区的中点
        list.add(getPoint(startAngle + sweepAngle * 2.5f, ratio2));
        // 2和3扇区的四个点逻辑
        if (ratio2 == ratio3) {
            list.add(getPoint(startAngle + sweepAngle * 3f, ratio2));
        } else {
            list.add(getPoint(285 - offset * 1, ratio2));
            ///2个扇区的中点
            if (values[2] >= 1500 && values[3] < 1500) {
                list.add(getPoint(285, ratio3));
            } else if (values[2] < 1500 && values[3] >= 1500) {
                list.add(getPoint(285, ratio2));
            }
            list.add(getPoint(+285 + offset * 1, ratio3));
        }
        //判断过程。3扇区的中点
        list.add(getPoint(startAngle + sweepAngle * 3.5f, ratio3));
        //第3个扇区的终点
        list.add(getPoint(startAngle + sweepAngle * 4, ratio3));
        return list;
    }

    /**
     * Returns ratio + 0.46. Example: value 0 gives 0.70, value 500 gives 0.73, value 1000 and
     * above gives 0.76, so nearer obstacles pull the outline inward.
     */
    private float getRectRatio(float value) {
        //1000以外到1500最大圆缩放范围
        float ratioMax2 = 0.30f;
        // 1000以内启始缩放范围
        float ratioMax1 = 0.24f;
        //缩放区间
        float unit = (ratioMax2 - ratioMax1) / 1000.0f;
        float ratio = 0;
        if (value >= 1000) {
            ratio = ratioMax2;
        } else if (value >= 500 && value < 1000) {
            ratio = (value - 500.0f) * unit + (ratioMax2 + ratioMax1) / 2;
        } else if (value < 500) {
            ratio = value * unit + ratioMax1;
        }
        // Same as 1 − (ratioMax2 + ratioMax1) + ratio.
        return 1.0f - (ratioMax2 - ratio + ratioMax1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first updateAllParams sets rectF_Circle, the view draws only what the
        // superclass draws.
        if (rectF_Circle != null) {
            synchronized (lock) {
                drawArc(canvas);
                drawHighlightLine(canvas);
                drawText(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawArc(Canvas canvas) {
        drawArc(canvas, rectF_Circle, startAngle, sweepAngle, mPaint0);
        drawArc(canvas, rectF_Circle, startAngle + sweepAngle, sweepAngle, mPaint1);
        drawArc(canvas, rectF_Circle, startAngle + sweepAngle * 2, sweepAngle, mPaint2);
        drawArc(canvas, rectF_Circle, startAngle + sweepAngle * 3, sweepAngle, mPaint3);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void drawArc(Canvas canvas, RectF rectF0, float startAngle, float sweepAngle, Paint paint) {
        // Each sector reuses one Path: the arc closed to the centre forms a wedge.
        radarPath.rewind();
        radarPath.addArc(rectF0, startAngle, sweepAngle);
        radarPath.lineTo(CenterPointX, CenterPointY);
        // Path.op needs API 19, hence the TargetApi annotation. Subtracting mpath leaves only the
        // band outside the smoothed outline.
        radarPath.op(mpath, Path.Op.DIFFERENCE);
        canvas.drawPath(radarPath, paint);
    }

    //根据角度和缩放比例计算点坐标
    private Point getPoint(float angle, float ratio) {
        float mRadius = radius * ratio;
        // The angle is measured from vertical. Example: 240° gives 30°, so x = cx − 0.5r and y =
        // cy − 0.866r, which matches Canvas's 240° direction.
        double mRadianAngle = Math.abs(270 - angle) * Math.PI / 180;
        float x;
        if (angle < 270) {
            x = (float) (CenterPointX - mRadius * Math.sin(mRadianAngle));
        } else {
            x = (float) (CenterPointX + mRadius * Math.sin(mRadianAngle));
        }
        float y = (float) (CenterPointY - mRadius * Math.cos(mRadianAngle));
        return new Point(x, y);
    }

    //贝塞尔曲线设置..................
    private Point p1 = new Point();
    /**
     * p1–p3 are scratch points shared by every expandPath call, which runs only inside
     * updateAllParams's lock.
     */
    private Point p2 = new Point();
    private Point p3 = new Point();

    /**
     * Control points sit one third and two thirds of the way along each segment, which rounds the
     * corners at the listed points.
     */
    private float firstMultiplier = 0.33f;
    private float secondMultiplier = 1f - firstMultiplier;

    /**
     * For each point i, the curve runs to one third of the way from point i+1 toward i+2, using
     * 2/3 of the way from i to i+1 and point i+1 itself as controls. Indices clamp at the end, so
     * the last segments collapse onto the final point.
     */
    private void expandPath(ArrayList<Point> points) {
        mpath.rewind();
        linePath.rewind();

        float sx = points.get(0).getX();
        float sy = points.get(0).getY();

        mpath.moveTo(sx, sy);
        linePath.moveTo(sx, sy);

        int max = points.size();
        for (int i = 0; i < max; i++) {
            int p4Index = i + 1 < max ? i + 1 : i;
            int p5Index = i + 2 < max ? i + 2 : p4Index;
            calc(points, p1, i, p4Index, secondMultiplier);
            p2.setX(points.get(p4Index).getX());
            p2.setY(points.get(p4Index).getY());
            calc(points, p3, p4Index, p5Index, firstMultiplier);
            mpath.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
            linePath.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
        }
        // Only mpath is closed to the centre, making the fan region that drawArc subtracts;
        // linePath stays an open curve.
        mpath.lineTo(CenterPointX, CenterPointY);
    }

    private void calc(ArrayList<Point> points, Point tp, int p4Index, int p5Index, float multiplier) {
        float cx = points.get(p4Index).getX();
        float cy = points.get(p4Index).getY();
        float ex = points.get(p5Index).getX();
        float ey = points.get(p5Index).getY();
        float dx = ex - cx;
        float dy = ey - cy;
        tp.setX(dx * multiplier + cx);
        tp.setY(dy * multiplier + cy);
    }

    private void drawText(Canvas canvas) {
        if (minValueString.length() > 0) {
            // The pill spans 0.7 × maxTxtWidth either side of centre and lies between 1.8 and 0.8
            // text heights above the bottom edge, around the baseline used below.
            RectF rect = new RectF(CenterPointX - maxTxtWidth * 0.7f,
                    this.getHeight() - mTxtHeight * 1.8f,
                    CenterPointX + maxTxtWidth * 0.7f,
                    this.getHeight() - mTxtHeight * (0.8f));
            canvas.drawRoundRect(rect, mTxtHeight / 2, mTxtHeight / 2, mTextBgPaint);
        }
        // Runs even for an empty label, which measures zero width and draws nothing visible.
        float mTxtWidth = mTextPaint.measureText(minValueString, 0, minValueString.length());
        canvas.drawText(minValueString, CenterPointX - mTxtWidth / 2, this.getHeight() - mTxtHeight, mTextPaint);
    }


    private void drawHighlightLine(Canvas canvas) {
        // linePath follows the inner edge of the coloured bands, so the stroke marks where each
        // sector's colour begins.
        canvas.drawPath(linePath, mLinePaint);
    }

    /**
     * Mutable float pair, reused as scratch by expandPath and created fresh by getPoint.
     */
    private final class Point {
        private float mX, mY;

        public Point() {

        }

        public Point(float x, float y) {
            mX = x;
            mY = y;
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }

        public void setX(float x) {
            mX = x;
        }

        public void setY(float y) {
            mY = y;
        }


    }
}
