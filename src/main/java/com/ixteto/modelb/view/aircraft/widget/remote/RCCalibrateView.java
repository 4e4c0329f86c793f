/*
 * Runs the calibration screen for a remote controller's two sticks and its wheel. It inflates a
 * layout holding two stick views, a wheel view, a button and a tip text, and sizes them from its
 * own height. It redraws them from progress values passed in through the postInvalidateFor
 * methods. While the button shows R.string.rc_stick_calibrate_done, which startCalibrate sets,
 * each update is checked against 21 target positions: the wheel's centre and both ends, and for
 * each stick the centre, four edges and four corners. Reaching a target marks it true in a static
 * map, and once every entry is true the button is re-enabled on the main thread; the caller drives
 * the state through startCalibrate, completeCalibrate and resetAll.
 */
package com.ixteto.modelb.view.aircraft.widget.remote;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.HashMap;

public class RCCalibrateView extends RelativeLayout {
    /**
     * Keys of mCalibrateResultMaps, one per target position. The update methods and
     * resetCalibrateResultMaps look entries up only through these names, so each value just has to
     * be distinct from the others.
     */
    private final String LEFT_STICK_ZERO = "LEFT_STICK_ZERO";
    private final String LEFT_STICK_LEFT = "LEFT_STICK_LEFT";
    private final String LEFT_STICK_LEFT_UP = "LEFT_STICK_LEFT_UP";
    private final String LEFT_STICK_RIGHT = "LEFT_STICK_RIGHT";
    private final String LEFT_STICK_RIGHT_UP = "LEFT_STICK_RIGHT_UP";
    private final String LEFT_STICK_UP = "LEFT_STICK_UP";
    private final String LEFT_STICK_LEFT_DOWN = "LEFT_STICK_LEFT_DOWN";
    private final String LEFT_STICK_DOWN = "LEFT_STICK_DOWN";
    private final String LEFT_STICK_RIGHT_DOWN = "LEFT_STICK_RIGHT_DOWN";

    private final String RIGHT_STICK_ZERO = "RIGHT_STICK_ZERO";
    private final String RIGHT_STICK_LEFT = "RIGHT_STICK_LEFT";
    private final String RIGHT_STICK_LEFT_UP = "RIGHT_STICK_LEFT_UP";
    private final String RIGHT_STICK_RIGHT = "RIGHT_STICK_RIGHT";
    private final String RIGHT_STICK_RIGHT_UP = "RIGHT_STICK_RIGHT_UP";
    private final String RIGHT_STICK_UP = "RIGHT_STICK_UP";
    private final String RIGHT_STICK_LEFT_DOWN = "RIGHT_STICK_LEFT_DOWN";
    private final String RIGHT_STICK_DOWN = "RIGHT_STICK_DOWN";
    private final String RIGHT_STICK_RIGHT_DOWN = "RIGHT_STICK_RIGHT_DOWN";

    private final String WHEEL_ZERO = "WHEEL_ZERO";
    private final String WHEEL_LEFT = "WHEEL_LEFT";
    private final String WHEEL_RIGHT = "WHEEL_RIGHT";

    /**
     * Child views found in init from R.layout.view_rc_calibrate. onLayout casts their layout
     * params to ConstraintLayout.LayoutParams, so in that layout each of them must sit directly
     * inside a ConstraintLayout, or the cast throws.
     */
    private StickWheelCalibrateView stick_wheel;
    private StickCalibrateView left_stick;
    private StickCalibrateView right_stick;
    private TextView btn_calibrate;
    private IxtetoTextView tv_calibration_tips;
    private OnRCCalibrateViewListener onRCCalibrateViewListener;

    /**
     * Last accepted progress per axis, after the step limit in the update methods. Each update
     * measures its jump against these values. They start at 0 and resetAll does not clear them.
     */
    private int wheelProgress=0;
    private int leftStickXProgress=0;
    private int leftStickYProgress=0;
    private int rightStickXProgress=0;
    private int rightStickYProgress=0;
    /**
     * OFFSET is the dead band: an axis whose absolute value is above 7 counts as deflected, and
     * one below 7 counts as near zero. MAXVALUE is the largest gap between |x| and |y| that still
     * counts as a diagonal.
     */
    public static final int OFFSET = 7;//偏移值
    public static final int MAXVALUE = 50;//最大差

    /**
     * The map is static, so every instance shares it and a reset by any instance clears it for all
     * of them. The capacity of 21 matches the keys that resetCalibrateResultMaps puts: 3 for the
     * wheel and 9 for each stick. The .get(...).equals calls rely on every key being present,
     * which the reset in init ensures.
     */
    public static HashMap<String, Boolean> mCalibrateResultMaps = new HashMap<>(21);

    public void setOnRCCalibrateViewListener(OnRCCalibrateViewListener onRCCalibrateViewListener ){
        this.onRCCalibrateViewListener=onRCCalibrateViewListener;
    }

    public RCCalibrateView(Context context) {
        super(context);
        init(context);
    }

    public RCCalibrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RCCalibrateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes come from this view's height using integer division. A height of 1000 gives a 100
        // button, a 150 wheel strip and two 600 by 600 sticks; a height of 1001 gives the same
        // numbers.
        super.onLayout(changed, l, t, r, b);
        // 按钮控件的高
        ConstraintLayout.LayoutParams rl = (ConstraintLayout.LayoutParams) btn_calibrate.getLayoutParams();
        rl.height = getHeight() / 10;
        btn_calibrate.setLayoutParams(rl);
        // 中下控件的高
        ConstraintLayout.LayoutParams sl = (ConstraintLayout.LayoutParams) stick_wheel.getLayoutParams();
        sl.height = getHeight() * 3 / 20;
        stick_wheel.setLayoutParams(sl);
        // 左摇杆宽高
        ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) left_stick.getLayoutParams();
        ll.width = ll.height = getHeight() * 3 / 5;
        left_stick.setLayoutParams(ll);
        // 右摇杆宽高
        ConstraintLayout.LayoutParams rsl = (ConstraintLayout.LayoutParams) right_stick.getLayoutParams();
        rsl.width = rsl.height = getHeight() * 3 / 5;
        right_stick.setLayoutParams(rsl);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_rc_calibrate, this, true);
        this.stick_wheel = (StickWheelCalibrateView) this.findViewById(R.id.stick_wheel);
        this.left_stick = (StickCalibrateView) this.findViewById(R.id.left_stick);
        this.right_stick = (StickCalibrateView) this.findViewById(R.id.right_stick);
        this.btn_calibrate = (TextView) this.findViewById(R.id.btn_calibrate);
        this.tv_calibration_tips = (IxtetoTextView) this.findViewById(R.id.tv_calibration_tips);
        // The click only notifies the listener, and nothing happens if no listener is set. The
        // button changes no state itself; the caller is expected to respond through startCalibrate
        // or completeCalibrate.
        this.btn_calibrate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRCCalibrateViewListener != null) {
                    onRCCalibrateViewListener.onCalibrateClick();
                }
            }
        });
        // Fills the map before any update can arrive, so the get(...).equals checks never meet a
        // missing key.
        resetCalibrateResultMaps();

        //进入页面点击校准
        post(new Runnable() {
            @Override
            public void run() {
                // The posted task runs on the UI thread after the constructor returns, so a
                // listener set right after construction is already in place. Entering the screen
                // then behaves like one button click; a listener set later misses it.
                if (onRCCalibrateViewListener != null) {
                    onRCCalibrateViewListener.onCalibrateClick();
                }
            }
        });
    }

    /**
     * The button text set here is the mode flag. Every postInvalidateFor method compares the
     * button text with this string and records targets only while they match. The button stays
     * disabled until checkCalibrateStatus finds every target reached, and the map is cleared so
     * each target must be reached again.
     */
    public void startCalibrate() {
        btn_calibrate.setEnabled(false);
        btn_calibrate.setText(R.string.rc_stick_calibrate_done);
        btn_calibrate.setTextColor(905969664);
        btn_calibrate.setBackgroundResource(R.drawable.shape_stick_calibrate_to_unable);
        tv_calibration_tips.setText(R.string.rc_stick_calibrating_tips);
        resetCalibrateResultMaps();
    }

    /**
     * Restores the idle button and tips and clears the results. Changing the text stops recording
     * in the update methods. Unlike resetAll, it leaves the child views at their drawn positions.
     */
    public void completeCalibrate() {
        btn_calibrate.setEnabled(true);
        btn_calibrate.setText(R.string.rc_stick_calibrate_start);
        btn_calibrate.setTextColor(Color.WHITE);
        btn_calibrate.setBackgroundResource(R.drawable.shape_stick_calibrate_to_enable);
        tv_calibration_tips.setText(R.string.rc_stick_calibrate_tips);
        resetCalibrateResultMaps();
    }

    /**
     * Puts the view in the same idle state as completeCalibrate and also returns all three child
     * views to a drawn zero. The stored progress fields keep their last values, so the next step
     * limit still counts from them.
     */
    public void resetAll() {
        resetCalibrateResultMaps();
        btn_calibrate.setEnabled(true);
        btn_calibrate.setText(R.string.rc_stick_calibrate_start);
        btn_calibrate.setTextColor(Color.WHITE);
        btn_calibrate.setBackgroundResource(R.drawable.shape_stick_calibrate_to_enable);
        tv_calibration_tips.setText(R.string.rc_stick_calibrate_tips);
        stick_wheel.resetProgress();
        left_stick.resetProgress();
        right_stick.resetProgress();
    }

    private void resetCalibrateResultMaps() {
        // Takes the same instance lock as the update methods, so within one instance a reset never
        // runs in the middle of an update's mark-and-check.
        synchronized (this) {
            mCalibrateResultMaps.clear();
            //滚轮
            mCalibrateResultMaps.put(WHEEL_ZERO, false);
            mCalibrateResultMaps.put(WHEEL_LEFT, false);
            mCalibrateResultMaps.put(WHEEL_RIGHT, false);
            //左摇杆
            mCalibrateResultMaps.put(LEFT_STICK_ZERO, false);
            mCalibrateResultMaps.put(LEFT_STICK_LEFT, false);
            mCalibrateResultMaps.put(LEFT_STICK_LEFT_UP, false);
            mCalibrateResultMaps.put(LEFT_STICK_LEFT_DOWN, false);
            mCalibrateResultMaps.put(LEFT_STICK_RIGHT, false);
            mCalibrateResultMaps.put(LEFT_STICK_RIGHT_UP, false);
            mCalibrateResultMaps.put(LEFT_STICK_RIGHT_DOWN, false);
            mCalibrateResultMaps.put(LEFT_STICK_DOWN, false);
            mCalibrateResultMaps.put(LEFT_STICK_UP, false);
            //右摇杆
            mCalibrateResultMaps.put(RIGHT_STICK_ZERO, false);
            mCalibrateResultMaps.put(RIGHT_STICK_LEFT, false);
            mCalibrateResultMaps.put(RIGHT_STICK_LEFT_UP, false);
            mCalibrateResultMaps.put(RIGHT_STICK_LEFT_DOWN, false);
            mCalibrateResultMaps.put(RIGHT_STICK_RIGHT, false);
            mCalibrateResultMaps.put(RIGHT_STICK_RIGHT_UP, false);
            mCalibrateResultMaps.put(RIGHT_STICK_RIGHT_DOWN, false);
            mCalibrateResultMaps.put(RIGHT_STICK_DOWN, false);
            mCalibrateResultMaps.put(RIGHT_STICK_UP, false);
        }
    }

    /**
     * 水平方向，滚轮
     */
    public void postInvalidateForWheel(int progress) {
        // Targets for the wheel are exactly -100, 0 and 100. The value is step-limited first, then
        // recorded only while calibrating, and finally drawn outside the lock.
        synchronized (this) {
            //快速滑动向右
            if (Math.abs(progress) - Math.abs(wheelProgress) > 10) {
                if (progress > 0) {
                    if (wheelProgress < 0)
                        wheelProgress = 0;
                    progress = wheelProgress + 10;
                } else {
                    if (wheelProgress > 0)
                        wheelProgress = 0;
                    progress = wheelProgress - 10;
                }
            }
            wheelProgress = progress;

            // Outside calibration the value is only drawn.
            if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {
                // When the target on the same side is already marked, the method returns here,
                // which also skips the redraw at the end. After WHEEL_RIGHT is set, positive
                // values are not drawn until the map is reset.
                if (mCalibrateResultMaps.get(WHEEL_ZERO).equals(true) && progress == 0) {
                    return;
                }
                if (mCalibrateResultMaps.get(WHEEL_RIGHT).equals(true) && progress > 0) {
                    return;
                }
                if (mCalibrateResultMaps.get(WHEEL_LEFT).equals(true) && progress < 0) {
                    return;
                }
                // Only exact values mark a target, so 99 marks nothing. Every new mark is followed
                // by a check of the whole map.
                switch (progress) {
                    case -100:
                        mCalibrateResultMaps.put(WHEEL_LEFT, true);
                        checkCalibrateStatus();
                        break;
                    case 0:
                        mCalibrateResultMaps.put(WHEEL_ZERO, true);
                        checkCalibrateStatus();
                        break;
                    case 100:
                        mCalibrateResultMaps.put(WHEEL_RIGHT, true);
                        checkCalibrateStatus();
                        break;
                }
            }
        }
        stick_wheel.postInvalidate(progress);
    }

    /**
     * 左摇杆
     */
    public void postInvalidateForLeftStick(int xProgress, int yProgress) {
        // Classifies the update into five regions, tested in order: diagonal, horizontal,
        // vertical, exact centre, and everything else. (90,60) has both axes above 7 and a gap of
        // 30 ≤ 50, so it is diagonal. (90,5) is horizontal. (90,20) has a gap of 70, too wide for
        // a diagonal, and its y is not under 7, so it falls to the last branch. An axis of exactly
        // 7 also falls through.
        synchronized (this) {
            if (Math.abs(xProgress) > OFFSET
                    && Math.abs(yProgress) > OFFSET
                    && Math.abs(Math.abs(yProgress) - Math.abs(xProgress)) <= MAXVALUE) {
                //八个方向
                //快速滑动向右
                if (Math.abs(xProgress) - Math.abs(leftStickXProgress) > 10) {
                    if (xProgress > 0) {
                        if (leftStickXProgress < 0)
                            leftStickXProgress = 0;
                        xProgress = leftStickXProgress + 10;
                    } else {
                        if (leftStickXProgress > 0)
                            leftStickXProgress = 0;
                        xProgress = leftStickXProgress - 10;
                    }
                }
                //快速滑动向上
                if (Math.abs(yProgress) - Math.abs(leftStickYProgress) > 10) {
                    if (yProgress > 0) {
                        if (leftStickYProgress < 0)
                            leftStickYProgress = 0;
                        yProgress = leftStickYProgress + 10;
                    } else {
                        if (leftStickYProgress > 0)
                            leftStickYProgress = 0;
                        yProgress = leftStickYProgress - 10;
                    }
                }
                // Stored after limiting so the next jump is measured from the value actually
                // drawn.
                leftStickXProgress = xProgress;
                leftStickYProgress = yProgress;
                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {
                    // When the corner in this quadrant is already marked, the method returns,
                    // which also skips the redraw.
                    if (mCalibrateResultMaps.get(LEFT_STICK_LEFT_UP).equals(true)
                            && xProgress < 0 && yProgress > 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(LEFT_STICK_LEFT_DOWN).equals(true)
                            && xProgress < 0 && yProgress < 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(LEFT_STICK_RIGHT_UP).equals(true)
                            && xProgress > 0 && yProgress > 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(LEFT_STICK_RIGHT_DOWN).equals(true)
                            && xProgress > 0 && yProgress < 0) {
                        return;
                    }
                    // A corner needs both axes at exactly ±100 after limiting. The signs pick the
                    // corner, with positive y meaning up as in the vertical branch: (-100,100)
                    // marks LEFT_STICK_LEFT_UP.
                    if (Math.abs(xProgress) == 100 && Math.abs(yProgress) == 100) {
                        if (xProgress < 0 && yProgress > 0) {
                            mCalibrateResultMaps.put(LEFT_STICK_LEFT_UP, true);
                            checkCalibrateStatus();
                        } else if (xProgress < 0 && yProgress < 0) {
                            mCalibrateResultMaps.put(LEFT_STICK_LEFT_DOWN, true);
                            checkCalibrateStatus();
                        } else if (xProgress > 0 && yProgress > 0) {
                            mCalibrateResultMaps.put(LEFT_STICK_RIGHT_UP, true);
                            checkCalibrateStatus();
                        } else if (xProgress > 0 && yProgress < 0) {
                            mCalibrateResultMaps.put(LEFT_STICK_RIGHT_DOWN, true);
                            checkCalibrateStatus();
                        }
                    }
                }

                //水平方向
            } else if (Math.abs(xProgress) > OFFSET && Math.abs(yProgress) < OFFSET) {
                //第一种情况 快速滑动回中，导致向右移动
                if (Math.abs(xProgress) - Math.abs(leftStickXProgress) > 10) {
                    if (xProgress > 0) {
                        if (leftStickXProgress < 0)
                            leftStickXProgress = 0;
                        xProgress = leftStickXProgress + 10;
                    } else {
                        if (leftStickXProgress > 0)
                            leftStickXProgress = 0;
                        xProgress = leftStickXProgress - 10;
                    }
                }

                leftStickXProgress = xProgress;
                leftStickYProgress = yProgress;

                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {
                    // Skips once the edge on the same side is marked, without redrawing.
                    if (mCalibrateResultMaps.get(LEFT_STICK_LEFT).equals(true) && Math.abs(xProgress) - Math.abs(yProgress) > 0 && xProgress < 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(LEFT_STICK_RIGHT).equals(true) && Math.abs(xProgress) - Math.abs(yProgress) > 0 && xProgress > 0) {
                        return;
                    }

                    // Only x decides the edge: (-100,3) marks LEFT_STICK_LEFT.
                    if (xProgress == -100) {
                        mCalibrateResultMaps.put(LEFT_STICK_LEFT, true);
                        checkCalibrateStatus();
                    } else if (xProgress == 100) {
                        mCalibrateResultMaps.put(LEFT_STICK_RIGHT, true);
                        checkCalibrateStatus();
                    }

                }

                //垂直方向
            } else if (Math.abs(xProgress) < OFFSET && Math.abs(yProgress) > OFFSET) {
                //第一种情况 快速滑动回中，导致向上移动
                if (Math.abs(yProgress) - Math.abs(leftStickYProgress) > 10) {
                    if (yProgress > 0) {
                        if (leftStickYProgress < 0)
                            leftStickYProgress = 0;
                        yProgress = leftStickYProgress + 10;
                    } else {
                        if (leftStickYProgress > 0)
                            leftStickYProgress = 0;
                        yProgress = leftStickYProgress - 10;
                    }
                }

                leftStickXProgress = xProgress;
                leftStickYProgress = yProgress;

                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {
                    if (mCalibrateResultMaps.get(LEFT_STICK_UP).equals(true) && Math.abs(yProgress) - Math.abs(xProgress) > 0 && yProgress > 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(LEFT_STICK_DOWN).equals(true) && Math.abs(yProgress) - Math.abs(xProgress) > 0 && yProgress < 0) {
                        return;
                    }
                    // -100 marks LEFT_STICK_DOWN and 100 marks LEFT_STICK_UP.
                    if (yProgress == -100) {
                        mCalibrateResultMaps.put(LEFT_STICK_DOWN, true);
                        checkCalibrateStatus();
                    } else if (yProgress == 100) {
                        mCalibrateResultMaps.put(LEFT_STICK_UP, true);
                        checkCalibrateStatus();
                    }
                }

                //中间
            } else if (xProgress == 0 && yProgress == 0) {
                // The centre counts only at exactly (0,0). Small off-centre values such as (3,2)
                // go to the final branch instead.
                leftStickXProgress = xProgress;
                leftStickYProgress = yProgress;

                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {

                    // The centre is marked once, and later (0,0) updates return here before the
                    // redraw.
                    if (mCalibrateResultMaps.get(LEFT_STICK_ZERO).equals(true)) {
                        return;
                    }
                    mCalibrateResultMaps.put(LEFT_STICK_ZERO, true);
                    checkCalibrateStatus();
                }
            } else {
                //中间
                leftStickXProgress = 0;
                // Outside every region the stored values return to zero, so the next step limit
                // counts from centre, and the method returns without redrawing.
                leftStickYProgress = 0;
                return;
            }
        }
        // Draws the limited values outside the lock. The left stick passes 0 as the third argument
        // and the right stick passes 1.
        left_stick.postInvalidate(xProgress, yProgress, 0);
    }

    /**
     * 右摇杆
     */
    public void postInvalidateForRightStick(int xProgress, int yProgress) {
        // Follows the same regions, step limits and marks as postInvalidateForLeftStick, but uses
        // the rightStick fields, the RIGHT_STICK keys and the right_stick view. (-100,60) has a
        // gap of 40 ≤ 50 and so is diagonal, but it marks no corner because y is not ±100.
        synchronized (this) {
            //八个方向
            if (Math.abs(xProgress) > OFFSET
                    && Math.abs(yProgress) > OFFSET
                    && Math.abs(Math.abs(yProgress) - Math.abs(xProgress)) <= MAXVALUE) {
                //快速滑动向右
                if (Math.abs(xProgress) - Math.abs(rightStickXProgress) > 10) {
                    if (xProgress > 0) {
                        if (rightStickXProgress < 0)
                            rightStickXProgress = 0;
                        xProgress = rightStickXProgress + 10;
                    } else {
                        if (rightStickXProgress > 0)
                            rightStickXProgress = 0;
                        xProgress = rightStickXProgress - 10;
                    }
                }
                //快速滑动向上
                if (Math.abs(yProgress) - Math.abs(rightStickYProgress) > 10) {
                    if (yProgress > 0) {
                        if (rightStickYProgress < 0)
                            rightStickYProgress = 0;
                        yProgress = rightStickYProgress + 10;
                    } else {
                        if (rightStickYProgress > 0)
                            rightStickYProgress = 0;
                        yProgress = rightStickYProgress - 10;
                    }
                }
                rightStickXProgress = xProgress;
                rightStickYProgress = yProgress;
                // Records only while the button shows the calibrating text, like the other update
                // methods.
                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {
                    if (mCalibrateResultMaps.get(RIGHT_STICK_LEFT_UP).equals(true)
                            && xProgress < 0 && yProgress > 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(RIGHT_STICK_LEFT_DOWN).equals(true)
                            && xProgress < 0 && yProgress < 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(RIGHT_STICK_RIGHT_UP).equals(true)
                            && xProgress > 0 && yProgress > 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(RIGHT_STICK_RIGHT_DOWN).equals(true)
                            && xProgress > 0 && yProgress < 0) {
                        return;
                    }
                    // Both axes must be exactly ±100. (100,-100) marks RIGHT_STICK_RIGHT_DOWN.
                    if (Math.abs(xProgress) == 100 && Math.abs(yProgress) == 100) {
                        if (xProgress < 0 && yProgress > 0) {
                            mCalibrateResultMaps.put(RIGHT_STICK_LEFT_UP, true);
                            checkCalibrateStatus();
                        } else if (xProgress < 0 && yProgress < 0) {
                            mCalibrateResultMaps.put(RIGHT_STICK_LEFT_DOWN, true);
                            checkCalibrateStatus();
                        } else if (xProgress > 0 && yProgress > 0) {
                            mCalibrateResultMaps.put(RIGHT_STICK_RIGHT_UP, true);
                            checkCalibrateStatus();
                        } else if (xProgress > 0 && yProgress < 0) {
                            mCalibrateResultMaps.put(RIGHT_STICK_RIGHT_DOWN, true);
                            checkCalibrateStatus();
                        }
                    }
                }
                //水平方向
            } else if (Math.abs(xProgress) > OFFSET && Math.abs(yProgress) < OFFSET) {
                //第一种情况 快速滑动回中，导致向右移动
                if (Math.abs(xProgress) - Math.abs(rightStickXProgress) > 10) {
                    if (xProgress > 0) {
                        if (rightStickXProgress < 0)
                            rightStickXProgress = 0;
                        xProgress = rightStickXProgress + 10;
                    } else {
                        if (rightStickXProgress > 0)
                            rightStickXProgress = 0;
                        xProgress = rightStickXProgress - 10;
                    }
                }

                rightStickXProgress = xProgress;
                rightStickYProgress = yProgress;

                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {
                    if (mCalibrateResultMaps.get(RIGHT_STICK_LEFT).equals(true) &&
                            Math.abs(xProgress) - Math.abs(yProgress) > 0 && xProgress < 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(RIGHT_STICK_RIGHT).equals(true) &&
                            Math.abs(xProgress) - Math.abs(yProgress) > 0 && xProgress > 0) {
                        return;
                    }

                    // -100 marks RIGHT_STICK_LEFT and 100 marks RIGHT_STICK_RIGHT, whatever y is
                    // within the dead band.
                    if (xProgress == -100) {
                        mCalibrateResultMaps.put(RIGHT_STICK_LEFT, true);
                        checkCalibrateStatus();
                    } else if (xProgress == 100) {
                        mCalibrateResultMaps.put(RIGHT_STICK_RIGHT, true);
                        checkCalibrateStatus();
                    }

                }

                //垂直方向
            } else if (Math.abs(xProgress) < OFFSET && Math.abs(yProgress) > OFFSET) {
                //第一种情况 快速滑动回中，导致向上移动
                if (Math.abs(yProgress) - Math.abs(rightStickYProgress) > 10) {
                    if (yProgress > 0) {
                        if (rightStickYProgress < 0)
                            rightStickYProgress = 0;
                        yProgress = rightStickYProgress + 10;
                    } else {
                        if (rightStickYProgress > 0)
                            rightStickYProgress = 0;
                        yProgress = rightStickYProgress - 10;
                    }
                }

                rightStickXProgress = xProgress;
                rightStickYProgress = yProgress;

                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {
                    //第二种情况 这种情况还属于正常的判断移动
                    if (mCalibrateResultMaps.get(RIGHT_STICK_UP).equals(true) &&
                            Math.abs(yProgress) - Math.abs(xProgress) > 0 && yProgress > 0) {
                        return;
                    }
                    if (mCalibrateResultMaps.get(RIGHT_STICK_DOWN).equals(true) &&
                            Math.abs(yProgress) - Math.abs(xProgress) > 0 && yProgress < 0) {
                        return;
                    }
                    // -100 marks RIGHT_STICK_DOWN and 100 marks RIGHT_STICK_UP.
                    if (yProgress == -100) {
                        mCalibrateResultMaps.put(RIGHT_STICK_DOWN, true);
                        checkCalibrateStatus();
                    } else if (yProgress == 100) {
                        mCalibrateResultMaps.put(RIGHT_STICK_UP, true);
                        checkCalibrateStatus();
                    }
                }
                //中间
            } else if (xProgress == 0 && yProgress == 0) {
                // The centre counts only at exactly (0,0), once per reset.
                rightStickXProgress = xProgress;
                rightStickYProgress = yProgress;

                if (btn_calibrate.getText().toString().equals(ResourcesUtils.getString(R.string.rc_stick_calibrate_done))) {

                    if (mCalibrateResultMaps.get(RIGHT_STICK_ZERO).equals(true)) {
                        return;
                    }
                    mCalibrateResultMaps.put(RIGHT_STICK_ZERO, true);
                    checkCalibrateStatus();
                }
            } else {
                //中间
                rightStickXProgress = 0;
                // Values outside every region reset the stored progress and return without
                // redrawing, for example (4,0) or (20,90), whose gap of 70 exceeds MAXVALUE.
                rightStickYProgress = 0;
                return;
            }

        }
        // Draws the limited values outside the lock.
        right_stick.postInvalidate(xProgress, yProgress, 1);
    }

    /**
     * Called from the update methods while they hold the lock. It returns at the first false entry
     * and acts only when all 21 are true. The re-enable is posted to the main looper because view
     * changes belong on the UI thread and this may run on the caller's thread. The button text is
     * left as the calibrating string, so recording continues until completeCalibrate or resetAll.
     */
    private void checkCalibrateStatus(){
        for(String key: mCalibrateResultMaps.keySet()){
            if(mCalibrateResultMaps.get(key).equals(false)){
                return;
            }
        }
        if(!btn_calibrate.isEnabled()){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    btn_calibrate.setEnabled(true);
                    btn_calibrate.setTextColor(Color.WHITE);
                    btn_calibrate.setBackgroundResource(R.drawable.shape_stick_calibrate_to_enable);
                }
            });
        }
    }

    /**
     * Receives both real button clicks and the click posted once from init.
     */
    public interface OnRCCalibrateViewListener {
        void onCalibrateClick();
    }
}
