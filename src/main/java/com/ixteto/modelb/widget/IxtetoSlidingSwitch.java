/*
 * Draws a two-state toggle switch, either a rectangle or a rounded pill, with a white knob that
 * moves between min_left and max_left over a gray track. The knob position frontRect_left sets the
 * alpha of a theme-colour overlay, so the colour fades in as the knob moves right. Dragging moves
 * the knob with the finger. On release or cancel, moveToDest animates the knob to one end, and
 * isOpen changes and the listener is told only when that animation ends. Drawing values are
 * rebuilt by initDrawingVal on every measure and every setState, and the open state is saved and
 * restored through a Bundle.
 */
package com.ixteto.modelb.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

public class IxtetoSlidingSwitch extends View {


    private SlidingSwitchListener slidingSwitchListener;
    /**
     * Holds the listener while the view is detached so it can be put back on attach; setListener
     * clears it.
     */
    private SlidingSwitchListener tempSlidingSwitchListener;

    private Paint paint;
    private RectF backCircleRect;
    private RectF frontCircleRect;
    private int colorTheme;

    private int min_left;
    private int max_left;

    private Rect backRect;
    private Rect frontRect;

    // 蓝色矩形Rect的左边
    private int frontRect_left;
    /**
     * Knob position when the current drag began; finger movement is applied as an offset from it.
     */
    private int frontRect_left_begin = FRONT_RIM;

    private boolean isOpen;
    /**
     * Opacity of the theme-colour overlay, from 0 to 255; at 0 only the gray track shows.
     */
    private int alpha;

    private int shape;

    private boolean slideable;

    private int eventLastX;
    private int eventStartX;
    private int diffX = 0;

    private static final int RIM_SIZE = 6;
    private static final int FRONT_RIM = RIM_SIZE;
    // 动画
    private ValueAnimator toDestAnim;
    // 主题色
    private static final int DEFAULT_COLOR_THEME = R.color.blue;

    private static final int SHAPE_RECT = 1;
    private static final int SHAPE_CIRCLE = 2;


    public IxtetoSlidingSwitch(Context context) {
        super(context);
        init(context, null);
    }

    public IxtetoSlidingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IxtetoSlidingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setListener(SlidingSwitchListener slidingSwitchListener) {
        this.slidingSwitchListener = slidingSwitchListener;
        this.tempSlidingSwitchListener = null;
    }


    private void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the listener parked by onDetachedFromWindow, so a detached switch reports no
        // changes until it is attached again.
        if (tempSlidingSwitchListener != null)
            setListener(tempSlidingSwitchListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tempSlidingSwitchListener = slidingSwitchListener;
        slidingSwitchListener = null;
        // Update listeners are removed before cancel so the animation no longer redraws the
        // detached view; the end listener still runs on cancel, but it has no listener to report
        // to.
        if (toDestAnim != null) {
            toDestAnim.removeAllUpdateListeners();
            toDestAnim.cancel();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.IxtetoSlidingSwitch);

        // Defaults when the attributes are absent: blue theme, closed, circle shape.
        this.colorTheme = typedArray.getColor(R.styleable.IxtetoSlidingSwitch_switchThemeColor,
                this.getResources().getColor(R.color.blue));
        this.isOpen = typedArray.getBoolean(R.styleable.IxtetoSlidingSwitch_switchIsOpen, false);
        this.shape = typedArray.getInt(R.styleable.IxtetoSlidingSwitch_switchShape, SHAPE_CIRCLE);

        typedArray.recycle();

        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        setSlideable(true);

        slidingSwitchListener = null;
    }

    private void initDrawingVal() {
        // Relies on the measured size, so the values are meaningful only after onMeasure.
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        this.backCircleRect = new RectF();
        this.frontCircleRect = new RectF();

        this.frontRect = new Rect();
        this.backRect = new Rect(0, 0, width, height);

        this.min_left = FRONT_RIM;
        if (shape == SHAPE_RECT) {
            this.max_left = width / 2;
        } else {
            // For the circle shape the knob is a square whose side is the height minus both rims,
            // so its left edge can go up to the width minus that side minus the left rim. For
            // example, a width of 100 and a height of 50 gives 100 - 38 - 6 = 56.
            this.max_left = width - (height - RIM_SIZE * 2) - this.min_left;
        }

        // For the rectangle shape this is half the measured width. For example, a width of 120
        // gives 60.

        if (isOpen) {
            // Puts the knob at the end that matches isOpen and turns the overlay fully on or off,
            // discarding any drag in progress.
            this.frontRect_left = max_left;
            this.alpha = 255;
        } else {
            this.frontRect_left = FRONT_RIM;
            this.alpha = 0;
        }

        // The next drag starts from this position.
        this.frontRect_left_begin = frontRect_left;
    }

    private void invalidateView() {
        // invalidate must be called on the main thread; on any other thread the redraw is posted
        // instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void moveToDest(final boolean toRight) {
        // Animates from wherever the knob is now to max_left (open) or min_left (closed) over 100
        // ms.
        this.toDestAnim = ValueAnimator.ofInt(frontRect_left, (toRight ? max_left : min_left));
        this.toDestAnim.setDuration(100);
        this.toDestAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        this.toDestAnim.start();

        this.toDestAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                frontRect_left = (Integer) animation.getAnimatedValue();
                // Alpha follows the knob linearly; for example, with max_left 56 a knob at 28
                // gives 127.
                alpha = (int) (255f * frontRect_left / max_left);

                // Near the left end the overlay is forced fully transparent, because at min_left
                // (6) the ratio alone would still leave a faint tint.
                if (frontRect_left - min_left < 10)
                    alpha = 0;

                invalidateView();
            }
        });
        this.toDestAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The next drag starts from the end the knob reached.
                frontRect_left_begin = toRight ? max_left : min_left;
                // Animating back to the current state, as after ACTION_CANCEL, reports nothing.
                if (toRight == isOpen)
                    return;

                if (toRight) {
                    isOpen = true;
                    frontRect_left_begin = max_left;
                } else {
                    isOpen = false;
                    frontRect_left_begin = min_left;
                }

                // Changes that come from this animation are reported with false as the third
                // argument; setState passes true.
                if (slidingSwitchListener != null)
                    slidingSwitchListener.onCheckChanged(getId(), isOpen, false);
            }
        });
    }

    /**
     * Jumps straight to the given state without animation and always notifies the listener, even
     * if the state did not change.
     */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        initDrawingVal();
        invalidateView();

        if (slidingSwitchListener != null)
            slidingSwitchListener.onCheckChanged(getId(), isOpen, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (backRect != null) {
                if (shape == SHAPE_RECT) {
                    this.paint.setColor(ResourcesUtils.getColor(R.color.gray_60));
                    canvas.drawRect(backRect, paint);
                    this.paint.setColor(colorTheme);
                    this.paint.setAlpha(alpha);
                    canvas.drawRect(backRect, paint);
                    // The rectangle knob is half the view wide minus the rim, and it is inset by
                    // FRONT_RIM at the top and bottom.
                    frontRect.set(frontRect_left, FRONT_RIM, frontRect_left + this.getMeasuredWidth() / 2 - FRONT_RIM, this.getMeasuredHeight() - FRONT_RIM);
                    this.paint.setColor(Color.WHITE);
                    canvas.drawRect(this.frontRect, paint);
                } else {
                    // 半径
                    int radius = backRect.height() / 2;
                    this.paint.setColor(ResourcesUtils.getColor(R.color.gray_60));

                    // 填充背景
                    this.backCircleRect.set(backRect);
                    canvas.drawRoundRect(backCircleRect, radius, radius, paint);

                    // 填充前景
                    this.paint.setColor(colorTheme);
                    this.paint.setAlpha(alpha);
                    canvas.drawRoundRect(backCircleRect, radius, radius, paint);

                    // 画圆
                    frontRect.set(frontRect_left, FRONT_RIM, frontRect_left + (backRect.height() - (FRONT_RIM * 2)), backRect.height() - FRONT_RIM);
                    this.frontCircleRect.set(frontRect);
                    this.paint.setColor(Color.WHITE);
                    canvas.drawRoundRect(frontCircleRect, radius, radius, paint);
                }
            }
        } catch (Exception e) {
            // A failure during drawing is only logged, so that frame may be left partly drawn.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is taken straight from the layout params and the measure specs are ignored, so
        // width and height must be given as exact pixel values.
        setMeasuredDimension(this.getLayoutParams().width, this.getLayoutParams().height);
        // Drawing values are recomputed on every measure, which also puts the knob back at the end
        // that matches isOpen.
        initDrawingVal();
    }

    private long oldUpTime ;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.slideable) {
            return super.onTouchEvent(event);
        }

        // For 500 ms after a release every touch is refused, so a new gesture cannot start while
        // the 100 ms settle animation runs. A refused down also means the rest of that gesture is
        // not delivered.
        if (System.currentTimeMillis()-oldUpTime<500){
            return false;
        }

        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:   // 0-手指触到屏幕就产生事件
                // Raw screen coordinates are used, so the offsets do not depend on where the view
                // sits.
                eventStartX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:   // 2-手指在屏幕上移动，触发多次
                eventLastX = (int) event.getRawX();

                diffX = (eventLastX - eventStartX);

                // The knob follows the finger from where the drag began, clamped to [min_left,
                // max_left]; for example, a drag that began at 6 and has moved 30 px right gives
                // 36.
                int tempX = this.diffX + frontRect_left_begin;
                if (tempX > max_left) {
                    tempX = max_left;
                }
                if (tempX < min_left) {
                    tempX = min_left;
                }

                if (tempX >= min_left && tempX <= max_left) {
                    frontRect_left = tempX;
                    alpha = (int) (255f * frontRect_left / max_left);
                    invalidateView();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns the knob to the end for the current state without
                // changing that state.
                moveToDest(isOpen);
                break;
            case MotionEvent.ACTION_UP:     // 1-手指松开屏幕(抬起)事件
                frontRect_left_begin = frontRect_left;

                // Past the middle of the travel range counts as open; for example, with max_left
                // 56 a knob at 29 picks open, since 29 > 28.
                boolean toRight = (frontRect_left_begin <= max_left / 2) ? false : true;

                // A release within 10 px of the down point counts as a tap and flips the choice,
                // which toggles the switch. For example, a closed knob at 6 first picks closed,
                // and the tap flips that to open.
                if (Math.abs((int) (event.getRawX() - eventStartX)) < 10)
                    toRight = toRight ? false : true;

                oldUpTime = System.currentTimeMillis();
                moveToDest(toRight);
                break;
            default:
                break;
        }

        // Once sliding is enabled and past the time guard, every event is consumed here.
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The saved state is read before the view's own state is restored; the knob position
            // is rebuilt from it at the next initDrawingVal.
            this.isOpen = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", this.isOpen);
        return bundle;

    }

    /**
     * Called with the view id, the new state, and true when setState made the change or false when
     * a touch-driven animation did.
     */
    public interface SlidingSwitchListener {
        public void onCheckChanged(int viewId, boolean isOpen, boolean changeByManual);
    }
}
