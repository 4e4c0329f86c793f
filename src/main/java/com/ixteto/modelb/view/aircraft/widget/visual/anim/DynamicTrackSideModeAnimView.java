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
 * Matrix to offset the bitmap
 * Custom View to draw
 */
public class DynamicTrackSideModeAnimView extends View {
    //Coordinates
    private float[] pos = new float[2];
    //tangent vector
    private float[] tan = new float[2];

    private Matrix mMatrix;
    private Bitmap  mBitmap;
    private int mBitmapWidth;
    private int mBitmapHeight;

    private volatile DrawThread mDrawThread;
    private boolean canDraw;
    private Paint linePaint;
    private Path path;

    public DynamicTrackSideModeAnimView(Context context) {
        super(context);
    }

    public DynamicTrackSideModeAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTrackSideModeAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the draw thread on every start. The width and height are cached for the path setup
     * in run.
     */
    private void init(){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dynamictrack_anim_side,opt);
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(0x66FFFFFF);
    }

    private void startAnim(){
        // The old thread is only asked to stop. It exits when it next checks isRunning.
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
        // Clearing canDraw makes onDraw skip drawing even before the thread exits.
        canDraw = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mMatrix is null until the draw thread creates it, and canDraw is only set after that.
        if (canDraw){
            synchronized (this) {
                canvas.drawBitmap(mBitmap,mMatrix,null);
            }
        }
    }

    private class DrawThread extends Thread{
        private volatile boolean isRunning = true;

        public DrawThread() {
            super("Track Side Anim Thread");
        }

        public void stopRunning(){
            this.isRunning = false;
        }

        @Override
        public void run() {
            init();
            SystemClock.sleep(100);
            //The path runs from below the bottom of the view to above its top
            float start_pointX = 0,start_pointY = 0,end_pointX = 0,end_pointY = 0;
            //Wait for the View to be measured
            while (isRunning){
                // A width of 0 means the view is not laid out yet, so poll every 100 ms.
                if (DynamicTrackSideModeAnimView.this.getWidth() > 0){
                    // The path starts half a bitmap height below the bottom and ends half above
                    // the top, a third of the bitmap height either side of centre. Example: a
                    // 300x400 view with a bitmap 60 high gives (130, 430) to (170, -30).
                    start_pointX = DynamicTrackSideModeAnimView.this.getWidth()/2 - mBitmapHeight/3;
                    start_pointY = DynamicTrackSideModeAnimView.this.getHeight() + mBitmapHeight/2;
                    end_pointX = DynamicTrackSideModeAnimView.this.getWidth()/2 + mBitmapHeight/3;
                    end_pointY = -mBitmapHeight/2;
                    break;
                }
                SystemClock.sleep(100);
            }
            mMatrix = new Matrix();
            path = new Path();
            path.moveTo(start_pointX,start_pointY);
            //Draw the curve as two cubic Bezier segments
            //cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
            path.cubicTo(start_pointX,start_pointY,getWidth()*3/4, getHeight()*2/3,getWidth()/2,getHeight()/2);
            path.cubicTo(getWidth()/2,getHeight()/2,getWidth()/4, getHeight()/3,end_pointX,end_pointY);
            PathMeasure measure = new PathMeasure(path,false);
            float currentValue = 0;
            canDraw = true;
            while (isRunning){
                // 200 steps of 30 ms make one pass of about 6 s. After each pass the animation
                // pauses 500 ms and restarts from the bottom.
                currentValue += 0.005f;
                if(currentValue >= 1){
                    currentValue=0;
                    SystemClock.sleep(500);
                }

                measure.getPosTan(measure.getLength() * currentValue, pos, tan);
                //draw graph in xy
                synchronized (DynamicTrackSideModeAnimView.this) {
                    mMatrix.reset();
                    // The bitmap is not rotated; only its centre is moved onto the path point.
                    mMatrix.postTranslate(pos[0] - mBitmap.getWidth()/2, pos[1] - mBitmap.getHeight()/2);
                }
                if (isRunning){
                    //Use postInvalidate to update the next frame, and the corresponding View be redraw
                    postInvalidate();
                }else{
                    break;
                }
                SystemClock.sleep(30);
            }
            // Unless a newer thread has taken over, one final redraw with canDraw false removes the bitmap from the view.
            if (mDrawThread == this) {
                canDraw = false;
            }
            postInvalidate();
        }
    }
}
