/*
 * Animates a drone bitmap along an S-shaped curve across the view, with a ball bitmap running
 * ahead of it, computing frames on a background thread and painting them on the UI thread.
 * Attaching starts a DrawThread that decodes the bitmaps, waits for the view to get a width and
 * builds the curve. From then on it moves both matrices along the curve every 30 ms and calls
 * postInvalidate. onDraw paints the bitmaps with those matrices, and both sides lock the same view
 * monitor, so a frame never mixes an old matrix with a new one. Detaching stops the thread and
 * clears canDraw so the bitmaps are no longer painted.
 */
package com.ixteto.modelb.view.aircraft.widget.visual.anim;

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

/**
 * Use Path to measure the coordinate point of a node on the curve
 * Matrix to rotate according to the angle and offset
 * Custom View to draw
 */
public class DynamicTrackFollowModeAnimView extends View {
    //Coordinates
    private float[] pos = new float[2];
    //tangent vector
    private float[] tan = new float[2];

    private Matrix mMatrix_Drone;
    private Bitmap  mBitmap_Drone;

    private Matrix mMatrix_Ball;
    private Bitmap  mBitmap_Ball;

    /**
     * Volatile so that startAnim on the UI thread and the check in run() both see which thread is
     * current.
     */
    private volatile DrawThread mDrawThread;
    /**
     * Set true by the thread only after the matrices and the path exist; cleared on detach and by
     * the current thread when it ends.
     */
    private boolean canDraw;
    private Paint linePaint;
    private Path path;
    private Path linePath;

    public DynamicTrackFollowModeAnimView(Context context) {
        super(context);
    }

    public DynamicTrackFollowModeAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTrackFollowModeAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the draw thread rather than in a constructor, so the bitmaps are decoded again every
     * time the animation restarts.
     */
    private void init(){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        mBitmap_Ball = BitmapFactory.decodeResource(getResources(), R.mipmap.dynamictrack_anim_follow_ball,opt);
        mBitmap_Drone = BitmapFactory.decodeResource(getResources(), R.mipmap.dynamictrack_anim_follow_drone,opt);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(0x66FFFFFF);
    }

    private void startAnim(){
        // An older thread is only asked to stop and may finish one more frame, which is why run()
        // compares mDrawThread with itself before clearing canDraw.
        if (mDrawThread != null && mDrawThread.isAlive()){
            mDrawThread.stopRunning();
        }
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDrawThread != null){
            mDrawThread.stopRunning();
        }
        canDraw = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canDraw){
            synchronized (this){
                canvas.drawBitmap(mBitmap_Ball,mMatrix_Ball,null);
                canvas.drawBitmap(mBitmap_Drone,mMatrix_Drone,null);
            }
        }
    }

    private class DrawThread extends Thread{
        private volatile boolean isRunning = true;

        public DrawThread() {
            super("Track Follow Anim Thread");
        }

        public void stopRunning(){
            this.isRunning = false;
        }

        @Override
        public void run() {
            init();
            SystemClock.sleep(100);
            //The path runs from beyond the lower right of the view to beyond its upper left
            float start_pointX = 0,start_pointY = 0,end_pointX = 0,end_pointY = 0;
            //Wait for the View to be measured
            while (isRunning){
                // Polls every 100 ms until layout gives the view a width. If the thread is stopped
                // first, the points stay 0 and the frame loop below never runs.
                if (DynamicTrackFollowModeAnimView.this.getWidth() > 0){
                    // Offsetting by the drone's size, with height in x and width in y, keeps the
                    // drone fully off screen at both ends of the curve.
                    start_pointX = DynamicTrackFollowModeAnimView.this.getWidth() + mBitmap_Drone.getHeight();
                    start_pointY = DynamicTrackFollowModeAnimView.this.getHeight() + mBitmap_Drone.getWidth();
                    end_pointX = -mBitmap_Drone.getHeight();
                    end_pointY = -mBitmap_Drone.getWidth();
                    break;
                }
                SystemClock.sleep(100);
            }
            mMatrix_Ball = new Matrix();
            mMatrix_Drone = new Matrix();
            path = new Path();
            linePath = new Path();
            path.moveTo(start_pointX,start_pointY);
            //Draw the curve as two cubic Bezier segments
            //cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
            path.cubicTo(start_pointX,start_pointY,getWidth()*7/8, getHeight()*2/3,getWidth()/2,getHeight()/2);
            // Integer division picks the control points. For an 800x600 view, the first segment
            // ends at the centre (400, 300) with control point (700, 400), and this segment bends
            // through (100, 200) to the off-screen end.
            path.cubicTo(getWidth()/2,getHeight()/2,getWidth()/8, getHeight()/3,end_pointX,end_pointY);
            PathMeasure measure = new PathMeasure(path,false);
            float currentValue = 0;
            canDraw = true;
            while (isRunning){
                // A step of 0.005 gives about 200 frames per pass, roughly six seconds at 30 ms
                // each plus drawing time, then a 500 ms pause when the fraction wraps to 0.
                currentValue += 0.005;
                if(currentValue >= 1 && isRunning){
                    currentValue=0;
                    SystemClock.sleep(500);
                }

                synchronized (DynamicTrackFollowModeAnimView.this){
                measure.getPosTan(measure.getLength() * currentValue, pos, tan);
                mMatrix_Drone.reset();
                // atan2 of the tangent gives the heading. A tangent of (-1, -1) gives -135
                // degrees. Rotating about the bitmap centre and then translating puts that centre
                // on pos.
                double angle = Math.atan2(tan[1], tan[0]);
                double degrees = angle*180 / Math.PI;
                mMatrix_Drone.postRotate((float)degrees,mBitmap_Drone.getWidth()/2,mBitmap_Drone.getHeight()/2);
                mMatrix_Drone.postTranslate(pos[0] - mBitmap_Drone.getWidth()/2, pos[1] - mBitmap_Drone.getHeight()/2);

                //The ball moves ahead of the drone on the same path
                measure.getPosTan(measure.getLength()*(currentValue + 0.15f), pos, tan);
                // The fraction here can exceed 1, and PathMeasure pins the distance to the path
                // length, so the ball waits at the end point while the drone catches up. Only the
                // drone is rotated.
                mMatrix_Ball.reset();
                mMatrix_Ball.postTranslate(pos[0] - mBitmap_Ball.getWidth()/2, pos[1] - mBitmap_Ball.getHeight()/2);
                }

                if (isRunning){
                    //Use postInvalidate to update the next frame, and the corresponding View be redraw
                    postInvalidate();
                }else{
                    break;
                }
                SystemClock.sleep(30);
            }
            // Only the current thread clears canDraw, so a thread replaced by startAnim cannot
            // hide the frames of its successor.
            if (mDrawThread == this){
                canDraw = false;
            }
            // This last redraw lets onDraw run with canDraw false, which removes the bitmaps from
            // the view.
            postInvalidate();
        }
    }
}
