/*
 * Plays a looping hint animation in which a finger image slides in from the right edge to a point
 * at the top centre, presses, lifts, a target circle grows there, and a drone image then climbs
 * from the bottom towards it. Geometry and timing all run on a DrawThread started when the view is
 * attached: it builds the paths and matrices, advances animStep and calls postInvalidate. onDraw,
 * on the UI thread, only draws the bitmaps for the current step. Matrix updates and drawing both
 * lock on the view instance, so a frame never sees a half-updated matrix.
 */
package com.ixteto.modelb.view.aircraft.widget.mission.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;

public class ViewpointAnimView extends View {

    private Bitmap mBitmap_Drone,     //无人机
            mBitmap_Finger,           //手指
            mBitmap_Finger_Press,     //手指(指在屏幕上的时候效果)
            mBitmap_Finger_Target;    //手指目标(目标效果)
    private Matrix mMatrix_Drone,     //无人机位置矩阵
            mMatrix_Drone_Default,    //无人机默认位置矩阵
            mMatrix_Finger,           //手指位置矩阵
            mMatrix_Finger_Press,     //手指位置矩阵(指在屏幕上的时候效果)
            mMatrix_Finger_Target;    //手指位置矩阵(目标效果)
    /**
     * Set by the draw thread only after the bitmaps and every matrix exist, so onDraw never
     * touches a null matrix before then.
     */
    private boolean canDraw;          //是否绘制图片
    private Path mPath_Drone,         //无人机路径
            mPath_Finger;             //手指路径
    private int animStep = 0;         //动画步骤，0-手指移动，1-手指按下，2-手指抬起，3-目标圆圈慢慢变大，4-无人机向目标移动
    /**
     * Scratch output of PathMeasure.getPosTan, written only by the draw thread and read later when
     * placing the target circle.
     */
    private float[] pos = new float[2], tan = new float[2];
    private volatile DrawThread mDrawThread;   //绘制数据线程

    public ViewpointAnimView(Context context) {
        super(context);
    }

    public ViewpointAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewpointAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        //小机的位图对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Decoded on the draw thread at each start, before any matrix is built; inSampleSize 1
        // keeps full resolution.
        mBitmap_Drone = BitmapFactory.decodeResource(getResources(), R.mipmap.dynamictrack_anim_follow_drone, options);

        mBitmap_Finger = BitmapFactory.decodeResource(getResources(), R.mipmap.viewpoint_anim_finger, options);
        mBitmap_Finger_Press = BitmapFactory.decodeResource(getResources(), R.mipmap.viewpoint_anim_finger_press, options);
        mBitmap_Finger_Target = BitmapFactory.decodeResource(getResources(), R.mipmap.viewpoint_anim_target, options);
    }

    //开始动画
    private void startAnim(){
        // A live previous thread is told to stop before its replacement starts, so the two do not
        // both drive the shared matrices; it exits at its next isRunning check.
        if(mDrawThread != null && mDrawThread.isAlive()){
            mDrawThread.stopRunning();
        }
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    //开始手指动画
    //animRatio 动画比例
    private void startFingerAnim(PathMeasure measure, float animRatio){
        // Multiplying by 5 maps the caller's ratio range of 0 to 0.2 onto the whole path; for
        // example, ratio 0.1 gives half the length. The image's top-left corner is then placed a
        // tenth of its height above the path point.
        measure.getPosTan(measure.getLength() * animRatio * 5, pos, tan);
        float degrees_Drone = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
        final float offset = 0.1f;
        synchronized (this) {
        mMatrix_Finger.reset();
        mMatrix_Finger.postTranslate( pos[0], pos[1] - (mBitmap_Finger.getHeight() * offset) );
        }
    }

    //开始无人机动画
    //animRatio 动画比例
    private void startDroneAnim(PathMeasure measure, float animRatio){
        // A negative ratio pins the drone at the path start. Otherwise the distance is length
        // times 2 times ratio, so the caller's range of 0 to 0.45 takes it to about nine tenths of
        // the path, short of the target.
        if(animRatio < 0){
            measure.getPosTan(0, pos, tan);
        } else {
            measure.getPosTan(measure.getLength() * animRatio * 2, pos, tan);
        }
        float degrees_Drone = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
        synchronized (this) {
        mMatrix_Drone.reset();
        // Rotate about the bitmap centre first, then move that centre onto the path point. For a
        // path running straight up the tangent is (0, -1), which gives -90 degrees.
        mMatrix_Drone.postRotate(degrees_Drone, mBitmap_Drone.getWidth() / 2, mBitmap_Drone.getHeight() / 2);
        mMatrix_Drone.postTranslate( pos[0] - (mBitmap_Drone.getWidth() / 2), pos[1] - (mBitmap_Drone.getHeight() / 2) );
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach starts a fresh thread, which reloads the bitmaps and rebuilds the paths from
        // the current size.
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(mDrawThread != null){
            mDrawThread.stopRunning();
        }
        // Cleared here as well, so no frame draws between detaching and the thread's exit.
        canDraw = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
        if(canDraw){

            // Steps 0 and 2 both use mMatrix_Finger, so on lifting, the finger reappears where the
            // slide ended. Steps 3 and 4 keep the circle at its last scale while the drone moves.
            switch (animStep){
                case 0:
                    //手指(还没有指到屏幕上)
                    canvas.drawBitmap(mBitmap_Finger, mMatrix_Finger, null);
                    break;

                case 1:
                    //手指(指到屏幕上)
                    canvas.drawBitmap(mBitmap_Finger_Press, mMatrix_Finger_Press, null);
                    break;

                case 2:
                    //手指(从屏幕上离开)
                    canvas.drawBitmap(mBitmap_Finger, mMatrix_Finger, null);
                    break;

                case 3:
                    //目标
                    canvas.drawBitmap(mBitmap_Finger_Target, mMatrix_Finger_Target, null);
                    break;

                case 4:
                    //目标
                    canvas.drawBitmap(mBitmap_Finger_Target, mMatrix_Finger_Target, null);
                    break;

                default:
                    break;
            }

            // The drone is drawn on top in every step. It stays at the start of its path until
            // step 4 moves it.
            canvas.drawBitmap(mBitmap_Drone, mMatrix_Drone, null);
        }
        }
    }

    //绘制数据线程
    private class DrawThread extends Thread {
        private volatile boolean isRunning = true;

        public DrawThread(){
            super("Viewpoint Anim Thread");
        }

        public void stopRunning(){
            isRunning = false;
        }

        @Override
        public void run() {
            //初始化资源对象
            init();

            SystemClock.sleep(100);

            // The paths depend on the view size, so the thread polls until layout has given the
            // view a width, or until it is stopped.
            while (isRunning && getWidth() <= 0){
                SystemClock.sleep(100);
            }

            // The target is centred horizontally, one target-bitmap height below the top. The
            // finger starts one finger width beyond the right edge and slides left along that row.
            final float targetX = getWidth() / 2, targetY = mBitmap_Finger_Target.getHeight();

            //手指路径
            mPath_Finger = new Path();
            mPath_Finger.moveTo(getWidth() + mBitmap_Finger.getWidth(), mBitmap_Finger_Target.getHeight());
            mPath_Finger.lineTo(targetX, targetY);
            mMatrix_Finger = new Matrix();
            PathMeasure measure_Finger = new PathMeasure(mPath_Finger, false);

            // pos becomes the path's end. The press image and the target circle are placed once
            // relative to it, with the circle centred on it.
            measure_Finger.getPosTan(measure_Finger.getLength(), pos, tan);        //默认位置
            //按下手势图
            mMatrix_Finger_Press = new Matrix();
            final float offset = 0.1f;
            mMatrix_Finger_Press.postTranslate( pos[0], pos[1] - (mBitmap_Finger_Press.getHeight() * offset) );
            //目标圆圈
            mMatrix_Finger_Target = new Matrix();
            mMatrix_Finger_Target.postTranslate( pos[0] - (mBitmap_Finger_Target.getWidth() / 2), pos[1] - (mBitmap_Finger_Target.getHeight() / 2) );

            //无人机路径
            mPath_Drone = new Path();
            // The drone path runs straight up from one drone height above the bottom to the target
            // point.
            mPath_Drone.moveTo(targetX, getHeight() - mBitmap_Drone.getHeight());
            mPath_Drone.lineTo(targetX, targetY);
            PathMeasure measure_Drone = new PathMeasure(mPath_Drone, false);
            mMatrix_Drone = new Matrix();

            canDraw = true;

            while (isRunning){
                SystemClock.sleep(500);

                if(!isRunning) break;
                //无人机动画
                animStep = 0;
                // Each cycle starts by putting the drone back at the bottom of its path.
                startDroneAnim(measure_Drone, 0.0f);
                // ratio rises by 0.005 every 30 ms and stops before 0.2, about 40 frames. With the
                // factor of 5 in startFingerAnim, this covers nearly the whole finger path.
                for(float ratio = 0.0f; animStep == 0 && isRunning; ratio += 0.005f){
                    if(ratio >= 0.2f){
                        break;
                    }
                    SystemClock.sleep(30);
                    //更新手指动画
                    startFingerAnim(measure_Finger, ratio);
                    postInvalidate();
                }

                SystemClock.sleep(300);

                if(!isRunning) break;
                animStep = 1;
                //animStep = 1，2
                for(animStep = 1; animStep < 3 && isRunning; animStep ++){
                    postInvalidate();
                    SystemClock.sleep(300);
                }
                //animStep = 3
                for(float ratio = 0.3f; animStep == 3 && isRunning; ratio += 0.05f){
                    if(ratio >= 1.0f){
                        break;
                    }
                    SystemClock.sleep(30);
                    // Takes the same lock as onDraw, so a frame cannot catch the matrix between
                    // reset and translate.
                    synchronized (ViewpointAnimView.this) {
                    mMatrix_Finger_Target.reset();
                    mMatrix_Finger_Target.setScale(ratio, ratio, mBitmap_Finger_Target.getWidth() / 2, mBitmap_Finger_Target.getHeight() / 2);
                    mMatrix_Finger_Target.postTranslate( pos[0] - (mBitmap_Finger_Target.getWidth() / 2), pos[1] - (mBitmap_Finger_Target.getHeight() / 2) );
                    }
                    postInvalidate();
                }

                SystemClock.sleep(500);
                if(!isRunning) break;
                //animStep = 4
                animStep = 4;
                // Advances 0.005 every 30 ms, about 90 frames, with the drone climbing towards the
                // target.
                for(float ratio = 0.0f; animStep == 4 && isRunning; ratio += 0.005f){
                    if(ratio >= 0.45f){
                        break;
                    }
                    SystemClock.sleep(30);
                    //更新无人机动画
                    startDroneAnim(measure_Drone, ratio);
                    postInvalidate();
                }
            }

            // A superseded thread must not clear canDraw, because the newer thread that replaced
            // it in mDrawThread may already have set it.
            if(mDrawThread == this){
                canDraw = false;
                postInvalidate();
            }
        }
    }

}
