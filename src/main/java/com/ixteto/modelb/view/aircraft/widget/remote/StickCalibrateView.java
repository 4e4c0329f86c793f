/*
 * Draws a calibration gauge for one stick: two rounded bars and their 45°-rotated copies form
 * eight spokes around a centre point. Each spoke carries an outward arrow, a white disc covers the
 * middle, and a small disc marks the centre. onLayout sizes everything from the smaller
 * half-dimension of the view and anchors the gauge to the left or right edge by the position
 * attribute. Callers pass stick readings to postInvalidate(x, y, flag), which checks per-direction
 * flags in RCCalibrateView.mCalibrateResultMaps, stretches a blue progress rect along the spoke
 * the stick points to, and queues a redraw; resetProgress empties every rect. onDraw and both
 * updaters are synchronized on the view, so rect updates and drawing don't interleave.
 */
package com.ixteto.modelb.view.aircraft.widget.remote;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;

public class StickCalibrateView extends View {
    private final int defaultBgColor = Color.WHITE;
    //摇杆框的大小
    private int standardSize;
    //中心
    private int mXCenter;
    private int mYCenter;
    //移动摇杆框的圆心
    private int mRouteXCenter;

    //移动摇杆的外圆圈半径
    private float mRoundRadius;
    //移动摇杆
    private int mRoundRectColor = Color.WHITE;
    private float mTextSize = 20;
    private Paint mCirclePaint, mArrowPaint, mRoundPaint, mTextPaint, mBigCirclePaint, mBarBgPaint, mBarProPaint, mBarLinePaint;

    //摇杆的高度
    private float mBarHeight;

    /**
     * Fixed pixel corner radii, not scaled with the view, used for every bar and progress rect.
     */
    private final int cornerRadiusX = 40;
    private final int cornerRadiusY = 40;

    /**
     * Base bars set in onLayout; onDraw draws them once unrotated and once inside a 45° rotation
     * to get the four diagonal spokes.
     */
    private final RectF hRectF = new RectF();
    private final RectF vRectF = new RectF();
    /**
     * The four axis progress rects are drawn in the unrotated frame, with coordinates relative to
     * the centre.
     */
    private RectF xLeftProRectF = new RectF();
    private RectF xRightProRectF = new RectF();
    private RectF yUpProRectF = new RectF();
    private RectF yDownProRectF = new RectF();
    /**
     * The four diagonal progress rects are stored as plain horizontal or vertical rects and drawn
     * only inside the 45° rotation, which turns them onto the diagonals.
     */
    private RectF leftUpProRectF = new RectF();
    private RectF leftDownProRectF = new RectF();
    private RectF rightUpProRectF = new RectF();
    private RectF rightDownProRectF = new RectF();
    /**
     * Gap kept between the bars and the view edge.
     */
    private float margin;
    private float mCircleRadius;
    /**
     * Size of each arrow chevron, half the bar height.
     */
    private float arrow_length;
    //左侧0 右侧1
    private int position;
    private String txt = "0%";
    /**
     * Reused for every rotation in onDraw; setRotate overwrites it each time, so no earlier state
     * carries over.
     */
    private Matrix matrix = new Matrix();

    /**
     * Every constructor ends in init, but only those given an AttributeSet can read the position
     * attribute.
     */
    public StickCalibrateView(Context context) {
        super(context);
        init(null);
    }

    public StickCalibrateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StickCalibrateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        mCirclePaint = new Paint();
        mCirclePaint.setStrokeWidth(3);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(0xffa29f91);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mBigCirclePaint = new Paint();
        mBigCirclePaint.setStrokeWidth(4);
        mBigCirclePaint.setAntiAlias(true);
        mBigCirclePaint.setColor(Color.WHITE);
        mBigCirclePaint.setStyle(Paint.Style.FILL);

        mBarLinePaint = new Paint();
        mBarLinePaint.setStrokeWidth(4);
        mBarLinePaint.setAntiAlias(true);
        mBarLinePaint.setColor(0xffa29f91);
        mBarLinePaint.setStyle(Paint.Style.STROKE);

        mRoundPaint = new Paint();
        mRoundPaint.setStrokeWidth(4);
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setColor(mRoundRectColor);
        mRoundPaint.setStyle(Paint.Style.FILL);

        mBarBgPaint = new Paint();
        mBarBgPaint.setStrokeWidth(4);
        mBarBgPaint.setAntiAlias(true);
        mBarBgPaint.setColor(Color.WHITE);
        mBarBgPaint.setStyle(Paint.Style.FILL);

        mArrowPaint = new Paint();
        mArrowPaint.setStrokeWidth(5);
        mArrowPaint.setAntiAlias(true);
        mArrowPaint.setColor(0x66a29f91);
        mArrowPaint.setStyle(Paint.Style.FILL);

        mBarProPaint = new Paint();
        mBarProPaint.setStrokeWidth(4);
        mBarProPaint.setAntiAlias(true);
        mBarProPaint.setColor(0xff0378ff);
        mBarProPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(0xffa29f91);

        // Without attributes, position stays 0.
        if (attrs != null) {
            // Any stored value other than 0 takes the right-hand branch in onLayout; recycle hands
            // the TypedArray back once the value is read.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StickCalibrateView, 0, 0);
            position = ta.getInt(R.styleable.StickCalibrateView_stickPosition, 0);
            ta.recycle();
        }
    }

    /**
     * Geometry is recomputed on every layout pass and stays zero before the first one, so a
     * reading passed in before layout yields zero-length progress rects.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // Example: a 600×400 view gives a centre of (300, 200) and standardSize 200, so
        // mRoundRadius is 31.6 and mBarHeight is 63.2.
        standardSize = Math.min(mXCenter, mYCenter);

        mRoundRadius = standardSize * 0.158f;
        mBarHeight = standardSize * 0.316f;
        margin = 4.0f;
        // With mBarHeight 63.2, sin(0.3925) ≈ 0.3825 gives a disc radius of about 82.6, which
        // covers the region where neighbouring spokes overlap at the centre.
        mCircleRadius = mBarHeight / 2 / (float) Math.sin(0.3925);
        // Left (0): the gauge centre sits standardSize + margin from the left edge, so the
        // horizontal bar runs from margin to margin + 2·standardSize. Right: it is mirrored off
        // the right edge.
        if (position == 0) {

            mRouteXCenter = (int) (standardSize + margin);
            hRectF.set(margin, mYCenter - mBarHeight / 2, margin + standardSize * 2, mYCenter + mBarHeight / 2);
            // The vertical bar is shortened by margin at both ends, so its half-length is
            // standardSize - margin; the vertical progress rects use that same length.
            vRectF.set(mRouteXCenter - mBarHeight / 2, mYCenter - standardSize + margin, mRouteXCenter + mBarHeight / 2, mYCenter + standardSize - margin);

        } else {
            mRouteXCenter = (int) (getWidth() - margin - standardSize);
            hRectF.set(mRouteXCenter - standardSize, mYCenter - mBarHeight / 2, mRouteXCenter + standardSize, mYCenter + mBarHeight / 2);
            vRectF.set(mRouteXCenter - mBarHeight / 2, mYCenter - standardSize + margin, mRouteXCenter + mBarHeight / 2, mYCenter + standardSize - margin);
        }

        // The division is done in int before widening, e.g. 200 / 6 gives 33.
        mTextSize = standardSize / 6;
        mTextPaint.setTextSize(mTextSize);
        arrow_length = mBarHeight / 2;
    }

    /**
     * Draw order sets what covers what: bar fills and outlines, rotated bars, white disc, arrows,
     * blue progress, then the centre disc on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //摇杆框
        canvas.drawRoundRect(hRectF, cornerRadiusX, cornerRadiusY, mBarBgPaint);
        canvas.drawRoundRect(vRectF, cornerRadiusX, cornerRadiusY, mBarBgPaint);
        canvas.drawRoundRect(hRectF, cornerRadiusX, cornerRadiusY, mBarLinePaint);
        canvas.drawRoundRect(vRectF, cornerRadiusX, cornerRadiusY, mBarLinePaint);
        // concat without save/restore; the -45° concat below cancels this, and the later draws
        // depend on that pairing to get back to the unrotated frame.
        matrix.setRotate(45, mRouteXCenter, mYCenter);
        canvas.concat(matrix);

        // The rotated fills are painted after the unrotated outlines, so the outlines are covered
        // where the spokes cross.
        canvas.drawRoundRect(hRectF, cornerRadiusX, cornerRadiusY, mBarBgPaint);
        canvas.drawRoundRect(hRectF, cornerRadiusX, cornerRadiusY, mBarLinePaint);

        canvas.drawRoundRect(vRectF, cornerRadiusX, cornerRadiusY, mBarBgPaint);
        canvas.drawRoundRect(vRectF, cornerRadiusX, cornerRadiusY, mBarLinePaint);

        matrix.setRotate(-45, mRouteXCenter, mYCenter);
        canvas.concat(matrix);

        // Hides the messy crossing of all eight bar outlines near the centre.
        canvas.drawCircle(mRouteXCenter, mYCenter, mCircleRadius, mBigCirclePaint);

        // Each arrow is a chevron whose tip sits one fifth of the bar length in from the bar end.
        // Its shaft and two wings run back toward the centre, so the tip points outward.
        float focusPointX_up = mRouteXCenter;
        float focusPointY_up = vRectF.top + vRectF.height() / 5;
        canvas.drawLine(focusPointX_up, focusPointY_up, focusPointX_up, focusPointY_up + 4 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_up, focusPointY_up, focusPointX_up - 2 * arrow_length / 5, focusPointY_up + 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_up, focusPointY_up, focusPointX_up + 2 * arrow_length / 5, focusPointY_up + 2 * arrow_length / 5, mArrowPaint);

        float focusPointX_down = mRouteXCenter;
        float focusPointY_down = vRectF.bottom - vRectF.height() / 5;
        canvas.drawLine(focusPointX_down, focusPointY_down, focusPointX_down, focusPointY_down - 4 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_down, focusPointY_down, focusPointX_down - 2 * arrow_length / 5, focusPointY_down - 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_down, focusPointY_down, focusPointX_down + 2 * arrow_length / 5, focusPointY_down - 2 * arrow_length / 5, mArrowPaint);

        float focusPointX_left = hRectF.left + hRectF.width() / 5;
        float focusPointY_left = mYCenter;
        canvas.drawLine(focusPointX_left, focusPointY_left, focusPointX_left + 4 * arrow_length / 5, focusPointY_left, mArrowPaint);
        canvas.drawLine(focusPointX_left, focusPointY_left, focusPointX_left + 2 * arrow_length / 5, focusPointY_left - 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_left, focusPointY_left, focusPointX_left + 2 * arrow_length / 5, focusPointY_left + 2 * arrow_length / 5, mArrowPaint);

        float focusPointX_right = hRectF.right - hRectF.width() / 5;
        float focusPointY_right = mYCenter;
        canvas.drawLine(focusPointX_right, focusPointY_right, focusPointX_right - 4 * arrow_length / 5, focusPointY_right, mArrowPaint);
        canvas.drawLine(focusPointX_right, focusPointY_right, focusPointX_right - 2 * arrow_length / 5, focusPointY_right - 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_right, focusPointY_right, focusPointX_right - 2 * arrow_length / 5, focusPointY_right + 2 * arrow_length / 5, mArrowPaint);

        // The same unrotated arrow coordinates are drawn again under the 45° rotation, which
        // places them on the diagonal spokes.
        matrix.setRotate(45, mRouteXCenter, mYCenter);
        canvas.concat(matrix);

        canvas.drawLine(focusPointX_up, focusPointY_up, focusPointX_up, focusPointY_up + 4 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_up, focusPointY_up, focusPointX_up - 2 * arrow_length / 5, focusPointY_up + 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_up, focusPointY_up, focusPointX_up + 2 * arrow_length / 5, focusPointY_up + 2 * arrow_length / 5, mArrowPaint);

        canvas.drawLine(focusPointX_down, focusPointY_down, focusPointX_down, focusPointY_down - 4 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_down, focusPointY_down, focusPointX_down - 2 * arrow_length / 5, focusPointY_down - 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_down, focusPointY_down, focusPointX_down + 2 * arrow_length / 5, focusPointY_down - 2 * arrow_length / 5, mArrowPaint);

        canvas.drawLine(focusPointX_left, focusPointY_left, focusPointX_left + 4 * arrow_length / 5, focusPointY_left, mArrowPaint);
        canvas.drawLine(focusPointX_left, focusPointY_left, focusPointX_left + 2 * arrow_length / 5, focusPointY_left - 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_left, focusPointY_left, focusPointX_left + 2 * arrow_length / 5, focusPointY_left + 2 * arrow_length / 5, mArrowPaint);

        canvas.drawLine(focusPointX_right, focusPointY_right, focusPointX_right - 4 * arrow_length / 5, focusPointY_right, mArrowPaint);
        canvas.drawLine(focusPointX_right, focusPointY_right, focusPointX_right - 2 * arrow_length / 5, focusPointY_right - 2 * arrow_length / 5, mArrowPaint);
        canvas.drawLine(focusPointX_right, focusPointY_right, focusPointX_right - 2 * arrow_length / 5, focusPointY_right + 2 * arrow_length / 5, mArrowPaint);

        matrix.setRotate(-45, mRouteXCenter, mYCenter);
        canvas.concat(matrix);


        // Progress is drawn after the arrows, so a filled spoke hides its arrow.
        canvas.drawRoundRect(xLeftProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(xRightProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(yUpProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(yDownProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);

        // Diagonal progress rects are defined in the rotated frame, so they must be drawn between
        // this rotation and its undo.
        matrix.setRotate(45, mRouteXCenter, mYCenter);
        canvas.concat(matrix);
        canvas.drawRoundRect(leftUpProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(leftDownProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(rightUpProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        canvas.drawRoundRect(rightDownProRectF, cornerRadiusX, cornerRadiusY, mBarProPaint);
        matrix.setRotate(-45, mRouteXCenter, mYCenter);
        canvas.concat(matrix);

        // The colour is re-applied on each draw because postInvalidate and resetProgress change
        // mRoundRectColor: blue once the centre flag is true, white otherwise.
        mRoundPaint.setColor(mRoundRectColor);
        canvas.drawCircle(mRouteXCenter, mYCenter, mRoundRadius, mRoundPaint);
        canvas.drawCircle(mRouteXCenter, mYCenter, mRoundRadius, mCirclePaint);

    }


    /**
     * Takes a reading per axis in the same units pro2px expects, e.g. −100..100 for full travel,
     * with positive yProgress meaning up. Because View.postInvalidate() queues the redraw, this
     * may be called off the UI thread.
     */
    public synchronized void postInvalidate(int xProgress, int yProgress, int flag) {

        // Negated so that screen y, which grows downward, lines up with the rect code below:
        // positive yProgress gives yValue < 0, which fills the upper spoke.
        int yValue = -1 * yProgress;
        // flag 0 reads the LEFT_STICK_* flags and any other value reads RIGHT_STICK_*; the rect
        // logic after the branch is shared.
        if (flag == 0) {

            // A direction whose flag is false is cleared on every call before it may be set again
            // below, so it shows only the live reading. A direction whose flag is true keeps its
            // last extent after the stick moves away.
            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_LEFT").equals(false)) {
                xLeftProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_LEFT_UP").equals(false)) {
                leftUpProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_LEFT_DOWN").equals(false)) {
                leftDownProRectF.setEmpty();
            }

            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_RIGHT").equals(false)) {
                xRightProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_RIGHT_UP").equals(false)) {
                rightUpProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_RIGHT_DOWN").equals(false)) {
                rightDownProRectF.setEmpty();
            }

            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_DOWN").equals(false)) {
                yDownProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_UP").equals(false)) {
                yUpProRectF.setEmpty();
            }

            // Centre flag true: the disc turns blue. If it is already blue and the stick is at
            // rest, the call ends here without redrawing, although rects cleared above stay
            // cleared.
            if (RCCalibrateView.mCalibrateResultMaps.get("LEFT_STICK_ZERO").equals(true)) {
                if (mRoundRectColor == 0xff0378ff) {
                    if (xProgress == 0 && yProgress == 0) {
                        return;
                    }
                } else {
                    mRoundRectColor = 0xff0378ff;
                }
            } else {
                mRoundRectColor = Color.WHITE;
            }

        } else {

            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_LEFT").equals(false)) {
                xLeftProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_LEFT_UP").equals(false)) {
                leftUpProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_LEFT_DOWN").equals(false)) {
                leftDownProRectF.setEmpty();
            }

            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_RIGHT").equals(false)) {
                xRightProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_RIGHT_UP").equals(false)) {
                rightUpProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_RIGHT_DOWN").equals(false)) {
                rightDownProRectF.setEmpty();
            }

            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_DOWN").equals(false)) {
                yDownProRectF.setEmpty();
            }
            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_UP").equals(false)) {
                yUpProRectF.setEmpty();
            }

            if (RCCalibrateView.mCalibrateResultMaps.get("RIGHT_STICK_ZERO").equals(true)) {
                if (mRoundRectColor == 0xff0378ff) {
                    if (xProgress == 0 && yProgress == 0) {
                        return;
                    }
                } else {
                    mRoundRectColor = 0xff0378ff;
                }
            } else {
                mRoundRectColor = Color.WHITE;
            }
        }

        // Diagonal when both axes exceed 7 and differ by at most 50, e.g. (60, −55). Horizontal
        // when |y| ≤ 7 and |x| > |y|, e.g. (80, 5). Vertical is the mirror case. Readings like
        // (100, 40) or (0, 0) change no rect and only trigger a redraw.
        if (Math.abs(Math.abs(xProgress) - Math.abs(yProgress)) <= 50
                && Math.abs(xProgress) > 7 && Math.abs(yProgress) > 7) {
            // The diagonal length follows the weaker axis, e.g. (60, −55) uses 55.
            int value = Math.min(Math.abs(xProgress), Math.abs(yProgress));
            // Under the 45° clockwise rotation in onDraw, a downward rect appears down-left, a
            // leftward one up-left, a rightward one down-right and an upward one up-right. Each
            // case picks that shape.
            if (xProgress < 0 && yValue > 0) {
                // Vertical rects are scaled to standardSize - margin to match the shortened
                // vertical bar; horizontal ones use the full standardSize.
                leftDownProRectF.set(mRouteXCenter - mBarHeight / 2, mYCenter,
                        mRouteXCenter + mBarHeight / 2, mYCenter + pro2px(value, (int) (standardSize - margin)));
            } else if (xProgress < 0 && yValue < 0) {
                // The value is negated so pro2px returns a negative offset and the rect extends
                // left of the centre.
                leftUpProRectF.set(mRouteXCenter + pro2px(value * -1, standardSize), mYCenter - mBarHeight / 2,
                        mRouteXCenter, mYCenter + mBarHeight / 2);
            } else if (xProgress > 0 && yValue > 0) {
                rightDownProRectF.set(mRouteXCenter, mYCenter - mBarHeight / 2,
                        mRouteXCenter + pro2px(value, standardSize), mYCenter + mBarHeight / 2);
            } else if (xProgress > 0 && yValue < 0) {
                rightUpProRectF.set(mRouteXCenter - mBarHeight / 2, mYCenter + pro2px(value * -1, (int) (standardSize - margin)),
                        mRouteXCenter + mBarHeight / 2, mYCenter);
            }
        } else if (Math.abs(xProgress) - Math.abs(yProgress) > 0 && Math.abs(yProgress) <= 7) {
            if (xProgress < 0) {
                xLeftProRectF.set(mRouteXCenter + pro2px(xProgress, standardSize), mYCenter - mBarHeight / 2,
                        mRouteXCenter, mYCenter + mBarHeight / 2);
            } else {
                xRightProRectF.set(mRouteXCenter, mYCenter - mBarHeight / 2,
                        mRouteXCenter + pro2px(xProgress, standardSize), mYCenter + mBarHeight / 2);
            }
        } else if (Math.abs(xProgress) - Math.abs(yProgress) < 0 && Math.abs(xProgress) <= 7) {
            if (yValue < 0) {

                // yValue is negative here, so the top edge lands above the centre by the scaled
                // amount.
                yUpProRectF.set(mRouteXCenter - mBarHeight / 2, mYCenter + pro2px(yValue, (int) (standardSize - margin)),
                        mRouteXCenter + mBarHeight / 2, mYCenter);
            } else {
                yDownProRectF.set(mRouteXCenter - mBarHeight / 2, mYCenter,
                        mRouteXCenter + mBarHeight / 2, mYCenter + pro2px(yValue, (int) (standardSize - margin)));
            }
        }

        // The no-argument View.postInvalidate queues onDraw for the updated rects and colour.
        postInvalidate();
    }

    /**
     * Replaces all eight progress rects with new empty ones and sets the centre disc back to
     * white, then queues a redraw.
     */
    public synchronized void resetProgress() {
        xLeftProRectF = new RectF();
        xRightProRectF = new RectF();
        yUpProRectF = new RectF();
        yDownProRectF = new RectF();
        leftUpProRectF = new RectF();
        leftDownProRectF = new RectF();
        rightUpProRectF = new RectF();
        rightDownProRectF = new RectF();
        mRoundRectColor = Color.WHITE;
        postInvalidate();
    }

    /**
     * Scales a progress value to pixels as a share of fullValue per 100 units, e.g. (50, 196)
     * gives 1.96 × 50 = 98 and (−30, 200) gives −60.
     */
    private float pro2px(int proValue, int fullValue) {

        float unit = fullValue / 100.0f;

        // The cast truncates toward zero, so the result is a whole pixel count even though the
        // return type is float.
        int progressValueUnit = (int) (proValue * unit);

        return progressValueUnit;
    }


}
