/*
 * Shows a bitmap decoded once from a mipmap resource, drawn centred over the image view's own
 * content, and swings the whole view back and forth about a fixed pivot while it is attached to a
 * window. Attaching schedules startAnim 200 ms later, and it runs only if the view is still
 * attached then. Detaching cancels the AnimatorSet, whose cancel listener puts the rotation back
 * to 0. The view starts invisible and becomes visible only when the animation begins.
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
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;

public class DynamicTrackTripodModeAnimView extends android.support.v7.widget.AppCompatImageView {


    private AnimatorSet set;
    private Bitmap mBitmap;

    public DynamicTrackTripodModeAnimView(Context context) {
        super(context);
        init(context);
    }

    public DynamicTrackTripodModeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicTrackTripodModeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the bitmap at full resolution, and that size is what
        // getBitmapWidth and getBitmapHieght report.
        options.inSampleSize = 1;
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dynamictrack_anim_tripod, options);

        setVisibility(View.INVISIBLE);
    }

    public int getBitmapWidth() {
        return mBitmap.getWidth();
    }

    public int getBitmapHieght() {
        return mBitmap.getHeight();
    }


    private void startAnim() {
        // Cancelling any earlier set keeps two infinite animators from driving rotation at once
        // when startAnim runs again after a re-attach.
        if (null != set) {
            set.cancel();
        }
        set = new AnimatorSet();
        // The pivot sits at 44/344 of the width and half the height, so a 344 x 100 view pivots at
        // (44, 50) and a 172 x 100 view at (22, 50).
        setPivotX(getWidth() * 44f / 344f);
        setPivotY(getHeight() / 2f);
        setRotation(0);
        setVisibility(VISIBLE);
        // The four values are spread evenly over the 6000 ms, so each leg (0 to 45, 45 to -45, -45
        // to 0) takes 2000 ms, and the middle leg turns twice as fast as the others.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(this, "rotation", 0, 45, -45, 0);

        rotate.setDuration(6000);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        set.play(rotate);
        set.addListener(new AnimListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                setRotation(0);
            }
        });
        set.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against a detach within the 200 ms delay; without it the infinite
                // animation would be started on a view no longer in a window.
                if (isAttachedToWindow()) {
                    startAnim();
                }
            }
        }, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != set) {
            set.cancel();
        }
        clearAnimation();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division centres the bitmap, and a bitmap larger than the view gets negative
        // offsets and is clipped on both sides.
        canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2, (getHeight() - mBitmap.getHeight()) / 2, null);
    }

}
