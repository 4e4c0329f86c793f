/*
 * Plays a looping waypoint animation along an S-shaped curve. First three markers appear one by
 * one. Then a drone icon flies along the curve, and each marker turns gray as the drone passes it.
 * A worker DrawThread decodes the bitmaps, waits for a laid-out size, builds the path and marker
 * matrices, then drives each cycle by changing animStep and the split paths and calling
 * postInvalidate. onDraw reads that state on the UI thread, and both sides synchronize on the view
 * so a path is not drawn while it is rebuilt.
 */
package com.ixteto.modelb.view.aircraft.widget.mission.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;

public class MissionWaypointAnimView extends View {


    //从0到7,0-3为起点，3-7为终点
    private int animStep = 0;

    // 蓝色
    private Bitmap mBitmap_Ball;
    // 灰色
    private Bitmap mBitmap_Ball_Gray;

    /**
     * onDraw draws nothing until the thread has built the paths and matrices. It is cleared on
     * detach and when the current thread ends.
     */
    private boolean canDraw;

    private Matrix mMatrix_Ball_1;

    private Matrix mMatrix_Ball_2;

    private Matrix mMatrix_Ball_3;

    // 飞机
    private Bitmap mBitmap_Drone;

    private Matrix mMatrix_Drone;

    private Path path;

    private Path unpassedLinePath;

    private Path passedLinePath;

    private Paint passedLinePaint;

    private Paint unpassedLinePaint;

    private float[] pos = new float[2]; // 当前点的实际位置

    private float[] tan = new float[2]; // 当前点的tangent值,用于计算图片所需旋转的角度

    private volatile DrawThread mDrawThread;

    public MissionWaypointAnimView(Context context) {
        super(context);
    }

    public MissionWaypointAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MissionWaypointAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void init() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        mBitmap_Ball = BitmapFactory.decodeResource(this.getResources(), R.mipmap.dynamictrack_anim_follow_ball_blue,
                options);
        mBitmap_Ball_Gray = BitmapFactory.decodeResource(this.getResources(), R.mipmap.dynamictrack_anim_follow_ball_gray,
                options);
        mBitmap_Drone = BitmapFactory.decodeResource(this.getResources(), R.mipmap.dynamictrack_anim_follow_drone
                , options);
        passedLinePaint = new Paint();
        passedLinePaint.setAntiAlias(true);
        passedLinePaint.setStyle(Paint.Style.STROKE);
        passedLinePaint.setStrokeWidth(4);
        passedLinePaint.setColor(0x22ffffff);

        unpassedLinePaint = new Paint();
        unpassedLinePaint.setAntiAlias(true);
        unpassedLinePaint.setStyle(Paint.Style.STROKE);
        unpassedLinePaint.setStrokeWidth(4);
        unpassedLinePaint.setColor(0xaaffffff);
    }


    /**
     * A running thread is only flagged to stop. It exits at its next isRunning check after its
     * current sleep, while the new thread starts at once.
     */
    private void startAnim() {
        if (mDrawThread != null && mDrawThread.isAlive()) {
            mDrawThread.stopRunning();
        }
        mDrawThread = new DrawThread();
        mDrawThread.start();

    }

    /**
     * Splits the path at fraction (0 to 1) of its length. The drone is centred on that point and
     * turned to its tangent, the rest becomes unpassedLinePath and the flown part passedLinePath.
     * For length 600 and fraction 0.5 both parts are 300 long; at 0 the passed path is empty.
     */
    private synchronized void startDroneAnim(PathMeasure measure, float fraction) {
        unpassedLinePath.reset();
        passedLinePath.reset();
        measure.getPosTan(measure.getLength() * fraction,
                pos, tan);

        // Tangent (1,0) gives 0 degrees and (0,1) gives 90, a clockwise turn since y grows
        // downward.
        float degree = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
        mMatrix_Drone.reset();
        // Rotating about the bitmap centre before translating keeps the drone's centre on the path
        // point.
        mMatrix_Drone.postRotate(degree,
                mBitmap_Drone.getWidth() / 2, mBitmap_Drone.getHeight() / 2);
        mMatrix_Drone.postTranslate(pos[0] - mBitmap_Drone.getWidth() / 2,
                pos[1] - mBitmap_Drone.getHeight() / 2);
        measure.getSegment(measure.getLength()*fraction, measure.getLength(), unpassedLinePath, true);
        measure.getSegment(0, measure.getLength()*fraction, passedLinePath, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mDrawThread!=null){
            mDrawThread.stopRunning();
        }
        canDraw = false;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (canDraw) {
            canvas.drawPath(unpassedLinePath, unpassedLinePaint);
            if (animStep >= 4) {
                canvas.drawPath(passedLinePath, passedLinePaint);
            }
            // Cases 0 to 4 fall through: step 0 draws marker 1, step 1 markers 1 and 2, and steps
            // 2 to 4 all three in blue. Steps 5 to 7 gray one more marker each, in path order.
            switch (animStep) {
                case 2:
                case 3:
                case 4:
                    canvas.drawBitmap(mBitmap_Ball, mMatrix_Ball_3, null);
                case 1:
                    canvas.drawBitmap(mBitmap_Ball, mMatrix_Ball_2, null);
                case 0:
                    canvas.drawBitmap(mBitmap_Ball, mMatrix_Ball_1, null);
                    break;
                case 5:
                    canvas.drawBitmap(mBitmap_Ball_Gray, mMatrix_Ball_1, null);
                    canvas.drawBitmap(mBitmap_Ball, mMatrix_Ball_2, null);
                    canvas.drawBitmap(mBitmap_Ball, mMatrix_Ball_3, null);
                    break;
                case 6:
                    canvas.drawBitmap(mBitmap_Ball_Gray, mMatrix_Ball_1, null);
                    canvas.drawBitmap(mBitmap_Ball_Gray, mMatrix_Ball_2, null);
                    canvas.drawBitmap(mBitmap_Ball, mMatrix_Ball_3, null);
                    break;
                case 7:
                    canvas.drawBitmap(mBitmap_Ball_Gray, mMatrix_Ball_1, null);
                    canvas.drawBitmap(mBitmap_Ball_Gray, mMatrix_Ball_2, null);
                    canvas.drawBitmap(mBitmap_Ball_Gray, mMatrix_Ball_3, null);
                    break;
            }
            if (animStep >= 4) {
                canvas.drawBitmap(mBitmap_Drone, mMatrix_Drone, null);
            }
        }
    }

    private class DrawThread extends Thread {

        private volatile boolean isRunning = true;

        public DrawThread() {
            super("Waypoint Anim Thread");
        }

        public void stopRunning() {
            isRunning = false;
        }

        @Override
        public void run() {
            init();

            SystemClock.sleep(100);

            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;

            // Polls every 100 ms until layout gives the view a width. A stop request while waiting
            // ends the thread before any path is built.
            while (isRunning) {
                if (getWidth() > 0) {
                    // Start and end lie outside the view, below the bottom and above the top,
                    // offset by the drone's size. For a 400x300 view and a 40x60 drone the start
                    // is (340, 340) and the end (60, -40).
                    startX = getWidth() - mBitmap_Drone.getHeight();
                    startY = getHeight() + mBitmap_Drone.getWidth();
                    endX = mBitmap_Drone.getHeight();
                    endY = -mBitmap_Drone.getWidth();
                    break;
                } else {
                    SystemClock.sleep(100);
                }
            }
            if (!isRunning) return;

            path = new Path();
            path.moveTo(startX, startY);
            // Two cubics meet at the view centre. In the 400x300 example integer maths gives
            // control points (350, 200) and (50, 100) around the centre (200, 150), an S from
            // lower right to upper left.
            path.cubicTo(startX, startY, getWidth() * 7 / 8, getHeight() * 2 / 3, getWidth() / 2,
                    getHeight() / 2);
            path.cubicTo(getWidth() / 2, getHeight() / 2, getWidth() / 8, getHeight() / 3, endX,
                    endY);

            PathMeasure measure = new PathMeasure(path, false);

            // Markers sit at a quarter, half and three quarters of the length. Their matrices only
            // translate, centring each bitmap on its point.
            measure.getPosTan(measure.getLength() * 0.25f, pos,
                    tan);

            mMatrix_Ball_1 = new Matrix();
            mMatrix_Ball_1.postTranslate(pos[0] - mBitmap_Ball.getWidth() / 2,
                    pos[1] - mBitmap_Ball.getHeight() / 2);

            measure.getPosTan(measure.getLength() * 0.5f, pos,
                    tan);

            mMatrix_Ball_2 = new Matrix();
            mMatrix_Ball_2.postTranslate(pos[0] - mBitmap_Ball.getWidth() / 2, pos[1] - mBitmap_Ball.getHeight() / 2);

            measure.getPosTan(measure.getLength() * 0.75f, pos,
                    tan);

            mMatrix_Ball_3 = new Matrix();
            mMatrix_Ball_3.postTranslate(pos[0] - mBitmap_Ball.getWidth() / 2,
                    pos[1] - mBitmap_Ball.getHeight() / 2);

            unpassedLinePath = new Path();
            passedLinePath = new Path();

            mMatrix_Drone = new Matrix();
            // Set only after the paths and matrices above exist, since onDraw checks it before
            // touching them.
            canDraw = true;

            float currentValue;
            while (isRunning) {
                // Each cycle waits 500 ms, then resets to step 0 with the drone at the path start.
                SystemClock.sleep(500);
                if (!isRunning) break;
                animStep = 0;
                startDroneAnim(measure, 0);
                while (animStep < 4 && isRunning) {
                    // Step n shows the path up to marker n+1, so step 3 shows all of it. The lock
                    // keeps onDraw from seeing the path reset but not yet refilled.
                    synchronized (MissionWaypointAnimView.this) {
                        unpassedLinePath.reset();
                        passedLinePath.reset();
                        measure.getSegment(0, measure.getLength() * 0.25f * (animStep + 1), unpassedLinePath, true);
                    }
                    postInvalidate();
                    SystemClock.sleep(500);
                    animStep++;
                }

                currentValue = 0;
                // The flight adds 0.005 every 30 ms, so it takes about 200 frames, roughly 6 s, to
                // reach 1.0.
                while (animStep < 8 && isRunning && !(currentValue >= 1.0f)) {
                    SystemClock.sleep(30);
                    // Crossing 0.25, 0.5 or 0.75 means the drone has reached marker 1, 2 or 3, so
                    // step 5, 6 or 7 grays it.
                    if (currentValue >= 0.25f && currentValue < 0.5f) {
                        animStep = 5;
                    } else if (currentValue >= 0.5f && currentValue < 0.75f) {
                        animStep = 6;
                    } else if (currentValue >= 0.75f) {
                        animStep = 7;
                    }
                    startDroneAnim(measure, currentValue);
                    postInvalidate();
                    currentValue += 0.005f;
                }
            }
            // Blanks the view once the thread has been stopped, unless a newer thread has taken over.
            if (mDrawThread == this) {
                canDraw = false;
                postInvalidate();
            }
        }
    }

}
