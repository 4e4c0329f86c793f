/*
 * Animates one bitmap rising through its parent while it spins, using property animators instead
 * of a drawing thread. The view stays invisible until startAnim runs, 200 ms after attaching.
 * startAnim moves the view below the parent, shows it, and plays a translationY animator and a
 * full-turn rotation animator together, both linear and repeating forever. The travel distance
 * comes from the value given to setParentHeight; with 0, only the view's own half height is used.
 * Detaching cancels the set, and the cancel listener puts the view back at its start position.
 */
package com.ixteto.modelb.view.aircraft.widget.visual.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;

/**
 * You can draw using an animation
 */

public class DynamicTrackOrbitModeAnimView extends View{
    private Bitmap mBitmap;
    private int parentHeight;
    private AnimatorSet set;

    public DynamicTrackOrbitModeAnimView(Context context) {
        super(context);
        init(context);
    }

    public DynamicTrackOrbitModeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicTrackOrbitModeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dynamictrack_anim_orbit,opt);
        // Hidden until startAnim, so the bitmap is not seen at its plain layout position before
        // the first pass.
        setVisibility(INVISIBLE);
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public int getBitmapWidth(){
        return mBitmap.getWidth();
    }
    public int getBitmapHieght(){
        return mBitmap.getHeight();
    }

    private void startAnim(){
        if (set != null){
            set.cancel();
        }
        set = new AnimatorSet();
        this.setRotation(0);
        // Translation is relative to the layout position. With parentHeight 1000 and a 200 px tall
        // view this is 600, and animator0 runs it to -600, covering 1200 px in 6000 ms.
        this.setTranslationY(parentHeight/2 + getHeight()/2);
        this.setVisibility(VISIBLE);

        ObjectAnimator animator0 = ObjectAnimator.ofFloat(this, "translationY",
                new float[]{this.getTranslationY(), -parentHeight / 2 - getHeight() / 2});
        animator0.setDuration(6000);
        animator0.setRepeatCount(ObjectAnimator.INFINITE);
        animator0.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this,"rotation",0.0f,360f);
        animator1.setDuration(6000);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());

        set = new AnimatorSet();
        // with() starts both animators together, and their equal 6000 ms durations give one turn
        // per rise.
        set.play(animator0).with(animator1);
        set.addListener(new AnimListener(){
            @Override
            public void onAnimationCancel(Animator animation) {
                // Restoring the start pose on cancel means a restart or reattach begins below the
                // parent again.
                DynamicTrackOrbitModeAnimView.this.setRotation(0);
                DynamicTrackOrbitModeAnimView.this.setTranslationY(parentHeight/2 + getHeight()/2);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                DynamicTrackOrbitModeAnimView.this.setRotation(0);
            }
        });
        set.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delay gives layout time to set getHeight before startAnim reads it. The attach check
        // skips the start if the view was detached during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DynamicTrackOrbitModeAnimView.this.isAttachedToWindow()){
                    startAnim();
                }
            }
        },200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (set != null){
            set.cancel();
        }
        this.clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the bitmap in the view using integer division. Rotation and movement come from
        // the view's own properties, not from this drawing.
        canvas.drawBitmap(mBitmap,(getWidth() - mBitmap.getWidth())/2,(getHeight() - mBitmap.getHeight())/2,null);
    }

}
