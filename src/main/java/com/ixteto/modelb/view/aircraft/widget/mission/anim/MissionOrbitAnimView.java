/*
 * Shows one image centred in the view and, once attached, spins the whole view forever. The view
 * stays invisible until a main-thread handler runs the start 200 ms after attach. startAnim then
 * makes the view visible and runs a linear 0 to 360 degree rotation every 6000 ms. Detaching drops
 * any pending start and cancels the rotation.
 */
package com.ixteto.modelb.view.aircraft.widget.mission.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;

public class MissionOrbitAnimView extends View {


    private int parentHeight;

    // 图片
    private Bitmap mBitmap;

    private AnimatorSet set;

    /**
     * Posts on the main looper, so the delayed start and the view property changes it makes run on
     * the UI thread.
     */
    private Handler handler;

    public MissionOrbitAnimView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        init(context);
    }

    public MissionOrbitAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        init(context);
    }

    public MissionOrbitAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.getMainLooper());
        init(context);
    }


    /**
     * The image is decoded once at full size during construction, and the view stays hidden until
     * startAnim shows it.
     */
    private void init(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.mission_anim_orbit,
                options);
        this.setVisibility(View.INVISIBLE);
    }


    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;

    }

    public int getBitmapWidth() {
        return mBitmap.getWidth();
    }

    public int getBitmapHieght() {
        return mBitmap.getHeight();
    }


    /**
     * The rotation property belongs to the view itself, so the whole view turns about its pivot
     * instead of onDraw rotating the canvas.
     */
    private void startAnim() {
        set = new AnimatorSet();
        this.setRotation(0);
        this.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        objectAnimator.setDuration(6000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        set = new AnimatorSet();
        set.play(objectAnimator);
        // On cancel and on each repeat the view is put back at 0 degrees, so a cancelled spin does
        // not leave it tilted.
        set.addListener(new AnimListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                MissionOrbitAnimView.this.setRotation(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                MissionOrbitAnimView.this.setRotation(0);
            }
        });
        set.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the start if the view left the window before the 200 ms passed.
                if (MissionOrbitAnimView.this.isAttachedToWindow()) {
                    startAnim();
                }
            }
        }, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending delayed start, then cancels the rotation, which also resets it to 0
        // through the listener.
        handler.removeCallbacksAndMessages(null);
        if (set != null) {
            set.cancel();
        }
        this.clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer centring: a 200x200 view with a 120x80 bitmap draws it at left (200-120)/2 = 40
        // and top (200-80)/2 = 60. Odd differences round down.
        canvas.drawBitmap(mBitmap, (this.getWidth() - mBitmap.getWidth()) / 2, (this.getHeight() - mBitmap.getHeight()) / 2, null);
    }
}
