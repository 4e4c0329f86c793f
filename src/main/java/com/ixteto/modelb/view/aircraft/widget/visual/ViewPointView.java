/*
 * Draws a view-point marker, a horizon line image and a dashed red boundary over the camera
 * picture, and turns taps into view-point clicks or invalid-area callbacks. Horizon and boundary
 * rows arrive as pixel values through notifyGimbalAngle, with -1 meaning unset. The marker
 * position arrives as ratios through updateViewpointCoordLocation and is placed relative to the
 * horizon. onTouchEvent and onDraw share isLimit: a tap below the boundary flashes a faint red
 * band that the handler clears 300 ms later. restart hides everything until its delay passes, and
 * setCameraAndGimbalHardware must be called before horizon updates or angles take effect.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.SkylinePositionData;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.device.camera.BaseCameraAndGimbalHardware;

public class ViewPointView extends View {
    private Bitmap drawBitmap;
    private Bitmap drawLineBitmap;
    /**
     * Marker position as fractions; x is scaled by view width, and y is measured relative to the
     * horizon row, see getRelativeDrawY.
     */
    private float drawXRatio, drawYRatio;
    /**
     * 水平线匹配到的高度
     */
    private float mHorizontalLineHeightRatio = -1;
    /**
     * 有效点击区域的虚线高度
     */
    private float mValidClickAreaDottedLineHeightRatio = -1;
    private Path path;
    private Paint mPaint, limitPaint, redPaint;
    private RectF limitRectF = new RectF();
    /**
     * Set by a tap below the boundary; while true, onDraw paints the red band and schedules its
     * own clearing.
     */
    private boolean isLimit;
    private ViewPointListener viewPointListener;
    private boolean isReceiverData;
    /**
     * mStartX comes from ACTION_DOWN and mLastX/mLastY from ACTION_UP; their horizontal distance
     * decides whether an up counts as a click.
     */
    private float mLastX, mLastY, mStartX;
    private BaseCameraAndGimbalHardware cameraAndGimbalHardware;
    /**
     * While true, onDraw draws nothing of its own; restart sets it and handler message 1 clears
     * it.
     */
    private boolean isWaitingToStart;

    /**
     * y轴上计算画面位置时的相对高度比率
     */
    private float mYRelativeHeightRatio = 1f;

    public ViewPointView(Context context) {
        super(context);
        init();
    }

    public ViewPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        limitPaint = new Paint();
        limitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        limitPaint.setAntiAlias(true);
        limitPaint.setColor(Color.RED);
        path = new Path();
        drawBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_view_point_bg);
        drawLineBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_view_point_center_line);

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setAntiAlias(true);
        redPaint.setStrokeWidth(2f);
        redPaint.setColor(Color.RED);
        // 20 px dashes with 20 px gaps for the valid-area boundary line.
        redPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
    }

    public void setReceiverData(boolean isFlag) {
        isReceiverData = isFlag;
        invalidate();
    }

    /**
     * Stores the ratios and marks data as received, which also requests a redraw so the marker
     * appears.
     */
    public void updateViewpointCoordLocation(float x, float y) {
        this.drawXRatio = x;
        this.drawYRatio = y;
        setReceiverData(true);
    }

    public float getDrawX() {
        return drawXRatio * getWidth();
    }

    /**
     * Works out to drawYRatio*height - height + horizon row. With height 1000, horizon at 400 and
     * drawYRatio 0.9 the result is 300, which is 100 px above the horizon; drawYRatio 1 puts the
     * marker on the horizon.
     */
    public float getRelativeDrawY() {
        return (drawYRatio - 1 + mHorizontalLineHeightRatio / getHeight()) * getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture stream coming, so ACTION_UP arrives
        // after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mLastX = event.getX();
                mLastY = event.getY();
                float rawY = event.getRawY();
                // 处理无效区域
                if (mLastY > mValidClickAreaDottedLineHeightRatio + drawLineBitmap.getHeight() && mValidClickAreaDottedLineHeightRatio != -1) {
                    mLastY = mValidClickAreaDottedLineHeightRatio;
                    isLimit = true;
                    if (viewPointListener != null) {
                        viewPointListener.onPointInvalidArea();
                    }
                    invalidate();
                    break;
                } else {
                    isLimit = false;
                }
                // Less than 20 px of horizontal travel between down and up counts as a click; the
                // listener also gets the horizon row as a fraction of view height.
                if (Math.abs(mLastX - mStartX) < 20) {
                    if (viewPointListener != null) {
                        viewPointListener.onPointClick(mLastX, mLastY, event.getRawX(), rawY, mHorizontalLineHeightRatio / getHeight());
                    }
                }
                invalidate();
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isWaitingToStart) {
            super.onDraw(canvas);
            return;
        }
        // The marker bitmap is centered on the computed point.
        if (isReceiverData) {
            canvas.drawBitmap(drawBitmap, drawXRatio * getWidth() - (drawBitmap.getWidth() / 2), (getRelativeDrawY()) - (drawBitmap.getHeight() / 2), mPaint);
        }

        drawLineBitmap(canvas);


        // Alpha 50 gives a faint red band from the boundary line down to getBottom(). Message 0,
        // sent 300 ms later, clears isLimit, so the band shows only as a short flash.
        if (isLimit) {
            limitPaint.setAlpha(50);
            canvas.drawLine(0, mValidClickAreaDottedLineHeightRatio + (drawLineBitmap.getHeight()), getWidth(), 3f + (drawLineBitmap.getHeight() + mValidClickAreaDottedLineHeightRatio), limitPaint);
            limitRectF.set(0, drawLineBitmap.getHeight() + mValidClickAreaDottedLineHeightRatio, getWidth(), getBottom());
            canvas.drawRect(limitRectF, limitPaint);
            mHandler.sendEmptyMessageDelayed(0, 300);
        }


    }

    private void drawLineBitmap(Canvas canvas) {
        float horizontalLineHeight = mHorizontalLineHeightRatio;
        float validClickAreaDottedLineHeightRatio = mValidClickAreaDottedLineHeightRatio;

        // 绘制有效区域虚线
        if (mHorizontalLineHeightRatio != -1) {
            path.reset();
            path.moveTo(0, validClickAreaDottedLineHeightRatio + (drawLineBitmap.getHeight()));
            path.lineTo(getWidth(), validClickAreaDottedLineHeightRatio + (drawLineBitmap.getHeight()));
            canvas.drawPath(path, redPaint);
            canvas.drawBitmap(drawLineBitmap, (getWidth() - drawLineBitmap.getWidth()) / 2, horizontalLineHeight, mPaint);
        }
    }

    /**
     * Hides the marker and returns both lines to the -1 unset state, which also makes onTouchEvent
     * accept taps anywhere.
     */
    public void resetState() {
        setReceiverData(false);
        mHorizontalLineHeightRatio = -1;
        mValidClickAreaDottedLineHeightRatio = -1;
    }

    // 监听事件
    public interface ViewPointListener {
        void onPointClick(float x, float y, float rawX, float rawY, float horizontalLineRatio);

        /**
         * 点击了无效区域时的回调
         */
        void onPointInvalidArea();
    }

    public void setViewPointListener(ViewPointListener listener) {
        this.viewPointListener = listener;
    }


    /**
     * Bound to the looper of the thread that builds the view. Message 0 ends the invalid-area
     * flash and message 1 ends the restart delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isLimit = false;
                    postInvalidate();
                    break;
                case 1:
                    isWaitingToStart = false;
                    postInvalidate();
                    break;
            }
        }
    };

    public void restart(long startDealyMills) {
        isWaitingToStart = true;
        postInvalidate();
        // Dropping all pending messages cancels an earlier restart and any pending flash clear.
        // Because onDraw returns early while waiting, a still-set isLimit is cleared by the flash
        // that onDraw schedules after the delay.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, startDealyMills);
    }

    /**
     * Needed by notifyGimbalAngle, getFlyAngle and getAngleResolution; while null, they do nothing
     * or return zeros.
     */
    public void setCameraAndGimbalHardware(BaseCameraAndGimbalHardware cameraAndGimbalHardware) {
        this.cameraAndGimbalHardware = cameraAndGimbalHardware;
    }

    public void setYRelativeHeightRatio(float relativeHeightRatio) {
        mYRelativeHeightRatio = relativeHeightRatio;
    }

    /**
     * Ignored until hardware is set. The boundary row is the skyline row plus the distance from
     * the data, so skyline 400 and distance 150 give 550. Exceptions from the data are printed and
     * skipped.
     */
    public void notifyGimbalAngle(SkylinePositionData skylinePositionData) {
        if (cameraAndGimbalHardware == null) {
            return;
        }
        try {
            mHorizontalLineHeightRatio = skylinePositionData.getSkylineYPosition();
            mValidClickAreaDottedLineHeightRatio = mHorizontalLineHeightRatio + skylinePositionData.getHeightDistanceBetweenSkylineAndValidBoundary();
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the horizon row from the hardware for the given angle and relative height.
     */
    private void updateHorizontalLine(int angle, float relativeHeightRatio) {
        mHorizontalLineHeightRatio = cameraAndGimbalHardware.updateHorizontalLineHeight(angle, relativeHeightRatio);
    }

    /**
     * The boundary row is the hardware's mode-specific offset plus the horizon row for the given
     * angle.
     */
    private void getValidClickAreaDottedLineRatio(MediaMode mode, VideoResolution videoResolution, PhotoAspectRatio photoAspectRatio, int angle, float relativeHeightRatio) {
        mValidClickAreaDottedLineHeightRatio = cameraAndGimbalHardware.getValidClickAreaDottedLineHeightRatio(mode, videoResolution, photoAspectRatio)
                + cameraAndGimbalHardware.updateHorizontalLineHeight(angle, relativeHeightRatio);
    }

    /**
     * 通过新地平线的相对y坐标计算飞行角度
     */
    public float getFlyAngle(MediaMode mode, VideoResolution videoResolution, PhotoAspectRatio photoAspectRatio, float newHorizontalLineYRatio) {
        // Converts the horizon's move, as a fraction of height, into degrees using the hardware's
        // vertical angle. A horizon at 500 of 1000 px moved to 0.3, with a vertical angle of 60,
        // gives (0.5 - 0.3) * 60 = 12.
        if (cameraAndGimbalHardware == null) return 0.0f;
        return (mHorizontalLineHeightRatio / getHeight() - newHorizontalLineYRatio) * cameraAndGimbalHardware.getVerticalAngle(mode, videoResolution, photoAspectRatio);
    }


    /**
     * 获取相机的垂直角度和水平角度
     */
    public float[] getAngleResolution(@NonNull MediaMode mode, @NonNull VideoResolution videoResolution, PhotoAspectRatio photoAspectRatio) {
        // Order is vertical, then horizontal; the result is {0, 0} when no hardware is set.
        float[] result;
        if (cameraAndGimbalHardware == null) {
            result = new float[]{0, 0};
        } else {
            float vertical = cameraAndGimbalHardware.getVerticalAngle(mode, videoResolution, photoAspectRatio);
            float horizontal = cameraAndGimbalHardware.getHorizontalAngle(mode, videoResolution, photoAspectRatio);
            result = new float[]{vertical, horizontal};
        }
        return result;
    }
}
