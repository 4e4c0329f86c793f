/*
 * Draws a draggable ball on a transparent SurfaceView and turns the vertical drag distance into a
 * rate for a listener. onHandleTouch records the press, clamps each move offset into CurrentY,
 * reports it, and ends the drag on release. A thread started on each press repaints the ball at
 * the centre plus CurrentY until the drag ends or the listener is cleared. mDrawGeneration lets a
 * newer press take over from an older thread. The drag geometry is set only once surfaceCreated
 * has run.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixteto.modelb.R;

public class GimbalAngleHandleView extends SurfaceView implements SurfaceHolder.Callback {
    public GimbalAngleHandleView(Context context) {
        super(context);
        initGraphics();
    }

    public GimbalAngleHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraphics();
    }

    private final Rect mBallRect = new Rect();

    private final float ratio = 0.1f;

    private Bitmap mAdjustBall;
    private SurfaceHolder mHolder;
    private int centerX;
    private int centerY;
    private float mRadius;
    private float maxTransDistance;
    /**
     * The ball's offset from centre is written on the UI thread and read by the drawing thread,
     * hence volatile.
     */
    private volatile float CurrentY = 0;
    private float startY;
    private volatile OnGimbalAngleAdjustViewListener onGimbalAngleAdjustViewListener;
    private volatile boolean running = false;
    /**
     * Bumped on each press; a drawing thread keeps working only while its captured value still
     * matches.
     */
    private volatile int mDrawGeneration = 0;


    public void setOnGimbalAngleAdjustViewListener(OnGimbalAngleAdjustViewListener onGimbalAngleAdjustViewListener) {
        this.onGimbalAngleAdjustViewListener = onGimbalAngleAdjustViewListener;
    }

    private void initGraphics() {
        mAdjustBall = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.gimbal_angle_adjust_handle_stick);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // The surface sits above the window and its areas can be fully transparent, so cleared
        // areas show the views below.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    public void onHandleTouch(MotionEvent event) {
        event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                if (onGimbalAngleAdjustViewListener != null) {
                    onGimbalAngleAdjustViewListener.onGimbalAngleAdjustStart();
                }
                startDrawThread();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the press point and clamped to ±maxTransDistance.
                // The rate is negated so dragging up is positive: with a travel of 200, 100 px up
                // gives 0.5 and 300 px down clamps to -1.
                CurrentY = y - startY;

                if (CurrentY > maxTransDistance) {
                    CurrentY = maxTransDistance;
                } else if (CurrentY < -1f * maxTransDistance) {
                    CurrentY = -1f * maxTransDistance;
                }
                if (onGimbalAngleAdjustViewListener != null) {
                    onGimbalAngleAdjustViewListener.onGimbalAngleAdjustRate(-1f * CurrentY / maxTransDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
                startY = centerY;
                // Ending the loop lets the drawing thread clear the ball and post the end
                // callback.
                running = false;
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CurrentY = 0;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The radius is a tenth of the height and the travel is four radii each way. A 500 px
        // surface gives a 50 px radius and 200 px travel, which keeps the ball within 0 to 500 px.
        mRadius = getHeight() * ratio;
        maxTransDistance = mRadius * 4;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private void startDrawThread() {
        running = true;
        final int generation = ++mDrawGeneration;
        new Thread() {
            @Override
            public void run() {
                Canvas canvas = null;
                // A release within this pause skips the loop entirely, so a quick tap draws no
                // ball.
                SystemClock.sleep(100);
                while (running && generation == mDrawGeneration && onGimbalAngleAdjustViewListener != null) {
                    try {
                        canvas = mHolder.lockCanvas(null);
                        // lockCanvas returns null when the surface is unavailable, which ends the
                        // loop.
                        if (canvas == null) {
                            break;
                        }
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        mBallRect.set((int) (centerX - mRadius), (int) (centerY + CurrentY - mRadius), (int) (centerX + mRadius), (int) (centerY + CurrentY + mRadius));
                        canvas.drawBitmap(mAdjustBall, null, mBallRect, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (canvas != null) {
                            mHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                // A newer press owns the surface and this drag's end; only that thread clears and
                // reports the end.
                if (generation != mDrawGeneration) {
                    return;
                }
                try {
                    canvas = mHolder.lockCanvas(null);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // A zero-size destination rectangle draws nothing, so this frame leaves only
                    // the clear.
                    mBallRect.set(centerX, centerY, centerX, centerY);
                    canvas.drawBitmap(mAdjustBall, null, mBallRect, null);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        mHolder.unlockCanvasAndPost(canvas);
                    }
                }
                if (generation == mDrawGeneration) {
                    CurrentY = 0;
                }
                // Posted to the main thread because this runs on the drawing thread. The listener
                // is read when the post runs, so one cleared meanwhile gets no call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (onGimbalAngleAdjustViewListener != null) {
                            onGimbalAngleAdjustViewListener.onGimbalAngleAdjustEnd();
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Start comes on press, rate on each move within [-1, 1], and end on the main thread after the
     * surface is cleared.
     */
    public interface OnGimbalAngleAdjustViewListener {
        void onGimbalAngleAdjustStart();

        void onGimbalAngleAdjustRate(float rate);

        void onGimbalAngleAdjustEnd();
    }
}
