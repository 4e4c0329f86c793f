/*
 * A text view that keeps pulsing its alpha while it shows text. A main-thread handler message,
 * first sent 1500 ms after text appears, reposts itself every 2500 ms. Each time, it plays a
 * one-second fade from 1 to 0.15 and back. setTextAndColor, onPause, onResume and detaching start
 * or stop that loop.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FlickeringTextView extends AppCompatTextView {

    private ObjectAnimator animator;

    public FlickeringTextView(Context context) {
        super(context);
    }

    public FlickeringTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlickeringTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a change of text has any effect, so the same text with a new colour is ignored. A null
     * text hides the view and stops the loop. The hasMessages check keeps a second loop from
     * starting.
     */
    public void setTextAndColor(String text, int color) {
        String oldText = getText().toString();
        if (!oldText.equals(text)){
            setText(text);
            setTextColor(color);
            if (text == null) {
                setVisibility(GONE);
                handler.removeCallbacksAndMessages(null);
            } else {
                setVisibility(VISIBLE);
                if (!handler.hasMessages(0)) {
                    handler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        }
    }

    /**
     * Restarts the pulse after onPause, but only when text is showing.
     */
    public void onResume() {
        if (getText().toString().length() > 0) {
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        }

    }

    public void onPause() {
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handler.sendEmptyMessageDelayed(0, 2500);
                    startAlphaAnim();
                    break;
            }
        }
    };

    /**
     * The animator is made once and reused. onDetachedFromWindow cancels and clears it, so a later
     * start builds a fresh one.
     */
    private void startAlphaAnim() {

        if (null == animator) {
            animator = ObjectAnimator.ofFloat(
                    this,
                    "alpha",
                    new float[]{
                            1f,
                            0.15f,
                            1f
                    }
            );
            animator.setDuration(1000);
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        if (null != animator) {
            animator.cancel();
        }
        animator = null;
    }
}
