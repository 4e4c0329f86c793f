/*
 * A custom Android view that draws a slider: a background track, a filled section, a thumb image
 * and a text bubble above the thumb showing the current value. It has two modes. In center mode
 * the fill grows from the middle of the track and the value runs from -100 to 100. In left mode
 * the fill grows from the left edge and the value is scaled into minValue..maxValue. Touch
 * handling and setProgress change the thumb's x position, and onDraw derives the value from that
 * position and reports it to the listener. After a release, the view can optionally fade to
 * partial transparency through a delayed handler message.
 */
package com.ixteto.modelb.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.TransformUtils;

import java.math.BigDecimal;

public class IxtetoSeekBar extends View {

    private  static  final  String TAG = IxtetoSeekBar.class.getSimpleName() ;
    /**
     * 按下位置无效
     */
    private static final int CLICK_INVALID = 0;
    /**
     * 按下拖动圆圈
     */
    private static final int CLICK_ON_PRESS = 1;
    /**
     * 按下进度条
     */
    private static final int CLICK_ON_PROGRESS_BAR = 2;
    /**
     * 纵向显示
     */
    private static final int VERTICAL = 3;
    /**
     * 横向显示
     */
    private static final int HORIZONTAL = 4;
    /**
     * Empty state set applied to the thumb drawable on release, so a state-list drawable shows its
     * default image.
     */
    private static final int[] STATE_NORMAL = new int[0];
    /**
     * Pressed state set applied to the thumb drawable while the user is touching the thumb or the
     * bar.
     */
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_window_focused};

    /**
     * Bounds used only in left mode to scale the 0..100 position into the displayed value; center
     * mode ignores them.
     */
    private int maxValue = 100;
    private int minValue;
    private OnSeekBarChangeListener mSeekBarChangeListener;
    private Drawable mTextFrameImage;
    private Drawable notScrollBarBg;
    private Drawable hasScrollBarBg;
    private Drawable mThumbImage;
    private int bgBarLeft;
    private int bgBarTop;
    private int bgBarRight;
    private int bgBarBottom;
    private int progressBarLeft;
    private int progressBarTop;
    private int progressBarRight;
    private int progressBarBottom;
    private int mTextFrameWidth;
    private int mTextFrameHeight;
    private int mTextColor;
    private int mTextSize;
    private int textFrameLeft;
    private int textFrameTop;
    private int textFrameRight;
    private int textFrameBottom;
    /**
     * Distance in pixels between the bar and the text bubble; after init it also includes
     * mSeekBarHeight.
     */
    private int mTextFrameMarginBottom;
    /**
     * 显示拖动框的位置枚举类型变量
     */
    private ThumbImageLocation location;
    /**
     * seekbar 视图宽高
     */
    private int mSeekBarWidth;
    private int mSeekBarHeight;
    /**
     * 圆圈宽高
     */
    private int mThumbWidth;
    private int mThumbHeight;
    /**
     * 文字框中心距离顶边高度, 圆圈中心距离顶边高度
     */
    private int mTextFrameTopHeight;
    /**
     * Y coordinate of the track's centre line; the track, the thumb and the hit band in
     * getEventDownFlag are all centred on it.
     */
    private int centerHeight;
    /**
     * ThumbX轴 坐标偏移量
     */
    private float mThumbOffset = 0;
    /**
     * Requested position as a percentage, set by setProgress and turned into mThumbOffset in
     * onMeasure.
     */
    private float mDefaultThumbOffSet = 0;
    /**
     * Travel length of the thumb centre, the view width minus one thumb width, set in onMeasure.
     */
    private int mDistance = 0;
    /**
     *  图片左右坐标点
     */
    private int mThumbImageLeft;
    private int mThumbImageTop;
    private int mThumbImageRight;
    private int mThumbImageBottom;
    /**
     * Raw mode attribute from XML: 0 selects center mode and 1 selects left mode; any other value
     * leaves location null, and then no mode-specific branch runs.
     */
    private int mThumbImageLocation;
    /**
     * SeekBarTouch 类型， 拖动圆圈，滚动按钮
     */
    private int mFlag;
    /**
     * viewSpeed 传值纪录速度
     */
    private float viewSpeed = 0f;
    /**
     * direction  方向
     */
    private int direction;
    /**
     * openAlphaAnim  是否开启透明度渐变
     */
    private boolean openAlphaAnim;
    /**
     * alphaHandler 渐变handler
     */
    private ChangeAlphaHandler alphaHandler = new ChangeAlphaHandler();
    private final int    CHANGE_ALPHA = 1;
    /**
     * Time of the last ACTION_UP, used on the next press to decide whether a pending fade message
     * may still be queued.
     */
    private long  lastTime;

    public IxtetoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * @param direction 设置滑动条显示的方向类型 VERTICAL HORIZONTAL
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOpenAlphaAnim(boolean openAlphaAnim) {
        this.openAlphaAnim = openAlphaAnim;
    }

    public void setMaxValue(int maxValue) {
        if (maxValue > 100) {
            this.maxValue = 100;
        } else if (maxValue <= 0) {
            this.minValue = 0;
            this.maxValue = 100;
        }
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        if (minValue >= 100) {
            this.minValue = 0;
            this.maxValue = 100;
        } else if (minValue < 0) {
            this.maxValue = 0;
        }
        this.minValue = minValue;
    }

    public IxtetoSeekBar(Context context) {
        this(context, null);
        init(null);
    }

    public IxtetoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(attrs);
    }

    private enum ThumbImageLocation {
        center, left;
    }

    /**
     * @param attrs attribute set 属性值
     *
     *              通过xml传入的不同对应属性值
     */
    public void init(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read only when an AttributeSet is supplied; without one, the
            // drawables and sizes keep their defaults.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IxtetoSeekBar);
            notScrollBarBg = typedArray.getDrawable(R.styleable.IxtetoSeekBar_ixSeekBarBg);
            hasScrollBarBg = typedArray.getDrawable(R.styleable.IxtetoSeekBar_ixSeekBarProgressBg);
            mThumbImage = typedArray.getDrawable(R.styleable.IxtetoSeekBar_ixSeekThumb);
            mTextFrameMarginBottom = (int) typedArray.getDimension(R.styleable.IxtetoSeekBar_ixSeekValueFrameMarginBottom, 2f);
            mTextFrameImage = typedArray.getDrawable(R.styleable.IxtetoSeekBar_ixSeekTextFrameImage);
            mTextColor = typedArray.getColor(R.styleable.IxtetoSeekBar_ixSeekTextColor, Color.WHITE);
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.IxtetoSeekBar_ixSeekTextSize, 40);
            // The text frame defaults to the intrinsic size of the frame drawable when no explicit
            // size is set.
            mTextFrameWidth = (int) typedArray.getDimension(R.styleable.IxtetoSeekBar_ixSeekTextFrameWidth, mTextFrameImage.getIntrinsicWidth());
            mTextFrameHeight = (int) typedArray.getDimension(R.styleable.IxtetoSeekBar_ixSeekTextFrameHeight, mTextFrameImage.getIntrinsicHeight());
            mThumbImageLocation = typedArray.getInt(R.styleable.IxtetoSeekBar_ixSeekThumbLocation, 0);
            mSeekBarHeight = (int) typedArray.getDimension(R.styleable.IxtetoSeekBar_ixSeekBarHeight, 20f);
            typedArray.recycle();
            mThumbWidth = mThumbImage.getIntrinsicWidth() ;
            mThumbHeight = mThumbImage.getIntrinsicHeight() ;
            // Adding the bar height here moves the bubble clear of the track.
            mTextFrameMarginBottom = mTextFrameMarginBottom + mSeekBarHeight ;
            if (mThumbImageLocation == 0) {
                location = ThumbImageLocation.center;
            } else if (mThumbImageLocation == 1) {
                location = ThumbImageLocation.left;
            }
            // Vertical layout, top to bottom: the bubble, the margin, then half the thumb down to
            // the track centre. For example, margin 2, bar 20, frame 60 and thumb 40 give
            // mTextFrameMarginBottom 22, mTextFrameTopHeight 82 and centerHeight 102.
            mTextFrameTopHeight = mTextFrameMarginBottom + mTextFrameHeight ;
            centerHeight = mTextFrameTopHeight + mThumbHeight / 2 ;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置主体控件的宽高值
        int width = measureWidth(widthMeasureSpec);
        mSeekBarWidth = width;
        // The thumb width is subtracted because the thumb centre can only go from half a thumb
        // from the left edge to half a thumb from the right edge.
        mDistance = mSeekBarWidth - mThumbWidth ;
        if (location == ThumbImageLocation.center){
            // Maps the percentage onto the track. For width 300 and thumb 40, mDistance is 260: a
            // value of 0 gives 0.5*260+20 = 150, the middle. Note that mThumbWidth / 2 is integer
            // division.
            mThumbOffset = formatFloat((mDefaultThumbOffSet + 100f) /200f * mDistance+ mThumbWidth / 2) ;
        }else if (location == ThumbImageLocation.left){
            // Left mode maps 0..100 straight onto the track, so 0 gives 20 and 100 gives 280 in
            // the example above.
            mThumbOffset = formatFloat(mDefaultThumbOffSet / 100f * mDistance + mThumbWidth / 2);
        }
        // The height comes from the attribute layout, not from the height spec: centerHeight plus
        // a full thumb height, which is 142 in the init example.
        setMeasuredDimension(width, centerHeight + mThumbHeight );
    }

    /**
     * 根据xml的设定获取宽度
     *
     * @param measureSpec param
     * @return param
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * 根据xml的设定获取高度
     *
     * @param measureSpec param
     * @return param
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 100;
        if (specMode == MeasureSpec.AT_MOST) {
            // wrap_content
        } else if (specMode == MeasureSpec.EXACTLY) {
            // match_parent  accurate
            result = specSize;
        }
        return result;
    }

    /**
     * Only delegates to View; the child positions are all computed in onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//         重要代码  画笔
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(mTextColor);
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setAlpha(255);
        textPaint.setTextSize(mTextSize);
        // The track is inset by half a thumb on each side, matching the range of mThumbOffset.
        bgBarLeft = (int) (mThumbWidth / 2f) ;
        bgBarTop = (int) (centerHeight - mSeekBarHeight / 2f) ;
        bgBarRight = (int) (mSeekBarWidth - mThumbWidth / 2f) ;
        bgBarBottom = (int) (centerHeight + mSeekBarHeight / 2f);
        notScrollBarBg.setBounds(bgBarLeft, bgBarTop, bgBarRight, bgBarBottom);
        notScrollBarBg.draw(canvas);
        if (location == ThumbImageLocation.center){
//            center 中心点模式
            if (mThumbOffset > mSeekBarWidth / 2f ){
                progressBarLeft = (int) (mSeekBarWidth / 2f);
                progressBarTop = (int)(centerHeight - mSeekBarHeight / 2f);
                progressBarRight = (int)mThumbOffset;
                progressBarBottom = (int)(centerHeight + mSeekBarHeight / 2f);
            }else {
                progressBarLeft = (int)mThumbOffset;
                progressBarTop = centerHeight - mSeekBarHeight / 2;
                progressBarRight = mSeekBarWidth / 2;
                progressBarBottom = centerHeight + mSeekBarHeight / 2;
            }
        }else if (location == ThumbImageLocation.left){
//            left 左边开始模式
            progressBarLeft = (int)(mThumbWidth / 2f);
            progressBarTop =   (int)(centerHeight - mSeekBarHeight / 2f);
            progressBarRight = (int)mThumbOffset;
            progressBarBottom =(int)(centerHeight + mSeekBarHeight / 2f);
        }
        hasScrollBarBg.setBounds(progressBarLeft , progressBarTop  , progressBarRight , progressBarBottom );
        hasScrollBarBg.draw(canvas);

        // 获取偏移位置-图片形式 1
        mThumbImageLeft = (int) (mThumbOffset - mThumbWidth / 2.5f);
        mThumbImageTop = (int) (centerHeight - mThumbHeight / 2.5f);
        mThumbImageRight =(int) (mThumbOffset + mThumbWidth / 2.5f);
        mThumbImageBottom =(int)(centerHeight + mThumbHeight / 2.5f);
        mThumbImage.setBounds(mThumbImageLeft, mThumbImageTop, mThumbImageRight, mThumbImageBottom);
        mThumbImage.draw(canvas);
        float progress = 0;
        // 定下进度值，逻辑
        if (location == ThumbImageLocation.center){
            // Gives 0..200 across the track, which is shifted to -100..100. For example, offset
            // 215 with thumb 40 and distance 260 gives 195*200/260 = 150, then 50.
            progress = formatFloat((mThumbOffset - mThumbWidth/2f)*200f/mDistance) ;
            if ((int)progress == 100 ){
                progress = 0 ;
            }else if ((int)progress > 100){
                progress = progress -100    ;
            }else if((int)progress < 100 ){
                progress =progress -100    ;
            }
        }else if (location == ThumbImageLocation.left){
            // Gives a 0..100 position that is then scaled into the min..max range. For example,
            // with range 0..10, offset 150 gives 50 and then 5.
            progress = formatFloat((mThumbOffset - mThumbWidth/2f)*100f/mDistance) ;
            int range = maxValue - minValue ;
            progress = formatFloat(range /100f * progress + minValue) ;
        }
        // 获取偏移位置-文字渲染 2
        textFrameLeft = (int) (mThumbOffset - mTextFrameWidth/2f) ;
        // The bubble bottom sits mTextFrameMarginBottom plus a fifth of the thumb height above the
        // track centre. In the init example this is 102-22-8 = 72, with the top at 12.
        textFrameTop = centerHeight - mTextFrameMarginBottom - mThumbHeight/5 - mTextFrameHeight;
        textFrameRight = (int)(mThumbOffset + mTextFrameWidth/2f);
        textFrameBottom = centerHeight - mTextFrameMarginBottom - mThumbHeight/5;
        mTextFrameImage.setBounds(textFrameLeft, textFrameTop, textFrameRight, textFrameBottom);
        mTextFrameImage.draw(canvas);
        Log.d(TAG,"progress:"+progress);
        // 文字渲染
        if (direction == VERTICAL) {
            // Rotates about the bubble centre; this runs after the track, thumb and frame are
            // drawn, so it affects only the text.
            canvas.rotate(90f,mThumbOffset ,(textFrameBottom+textFrameTop)/2f - 5);
        }
        if (location == ThumbImageLocation.center){
            // The bubble shows the magnitude only, so -30 and 30 display the same number.
            canvas.drawText("" + Math.abs((int)progress) ,
                    (int) mThumbOffset, (textFrameBottom+textFrameTop)/2f + 5 , textPaint);
        }else if(location == ThumbImageLocation.left){
            // Converts the scaled value into a speed that starts at 1; for example, progress 5
            // gives 1.5.
            viewSpeed = 1+ progress * 0.1f;
            String mSpeed =  TransformUtils.getSpeed(viewSpeed);
            String speedUnit = TransformUtils.getSpeedUnitStrEn();
            canvas.drawText(mSpeed  + speedUnit ,
                    (int) mThumbOffset, (textFrameBottom+textFrameTop)/2f + 5 , textPaint);
        }
        // The listener is called on every draw with the value truncated to int, not only when the
        // value changes.
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onProgressChanged(this, (int) progress);
        }
}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的如果是BUTTON
                mFlag = getEventDownFlag(event);
                if (mSeekBarChangeListener != null && mFlag == CLICK_ON_PRESS) {
                    this.setAlpha(1);
                    // A release less than 2000 ms ago may still have a fade message queued, so it
                    // is removed to keep the view opaque while it is touched.
                    if (SystemClock.currentThreadTimeMillis() - lastTime < 2000) {
                        alphaHandler.removeMessages(CHANGE_ALPHA);
                    }
                    mThumbImage.setState(STATE_PRESSED);
                    // A thumb press is only acted on when a listener is set; without one, the
                    // touch is still accepted but nothing changes.
                    mSeekBarChangeListener.onProgressBefore();
                    refresh();
                }
                // 按下的如果是滚动条
                if (mFlag == CLICK_ON_PROGRESS_BAR) {
                    if (SystemClock.currentThreadTimeMillis() - lastTime < 2000) {
                        alphaHandler.removeMessages(CHANGE_ALPHA);
                    }
                    this.setAlpha(1);
                    mThumbImage.setState(STATE_PRESSED);
                    // A bar tap jumps the thumb straight to the touch point, clamped to the track
                    // ends, using the same clamping as ACTION_MOVE.
                    if (event.getX() < 0) {
                        mThumbOffset = mThumbWidth / 2f ;
                    } else if (event.getX() <= mThumbWidth / 2f) {
                        mThumbOffset = mThumbWidth / 2f;
                    } else if (event.getX() >= mSeekBarWidth - mThumbWidth / 2f) {
                        mThumbOffset = mDistance + mThumbWidth / 2f;
                    } else {
                        mThumbOffset = formatFloat(event.getX());
                    }
                    refresh();
                } else if (mFlag == CLICK_INVALID) {
                    // Returning false on the down event makes the view decline the rest of the
                    // gesture, so no move or up events arrive for it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Recorded before the fade is scheduled so that the next press can compare against
                // it.
                lastTime = SystemClock.currentThreadTimeMillis() ;
                if (openAlphaAnim){
                    resetTime();
                }
                mThumbImage.setState(STATE_NORMAL);
                if (mSeekBarChangeListener != null) {
                    // Reports the last value computed in onDraw, which is only meaningful in left
                    // mode.
                    mSeekBarChangeListener.onProgressAfter(viewSpeed);
                } else if (mFlag == CLICK_INVALID) {
                    return false;
                }
                refresh();
                break;
            case MotionEvent.ACTION_MOVE:
                // Every move restores full opacity, even if a fade has already run.
                this.setAlpha(1);
                switch (mFlag) {
                    case CLICK_ON_PRESS:
                        // Clamps the touch x to the thumb centre's range; for example, x = -5 or x
                        // = 10 with thumb 40 both give 20.
                        if (event.getX() < 0) {
                            mThumbOffset = mThumbWidth / 2f ;
                        } else if (event.getX() <= mThumbWidth / 2f) {
                            mThumbOffset = mThumbWidth / 2f;
                        } else if (event.getX() >= mSeekBarWidth - mThumbWidth / 2f) {
                            mThumbOffset = mDistance + mThumbWidth / 2f;
                        } else {
                            mThumbOffset = formatFloat(event.getX());
                        }
                        break;
                    case CLICK_ON_PROGRESS_BAR:
                        if (event.getX() < 0) {
                            mThumbOffset = mThumbWidth / 2f  ;
                        } else if (event.getX() <= mThumbWidth / 2f) {
                            mThumbOffset = mThumbWidth / 2f;
                        } else if (event.getX() >= mSeekBarWidth - mThumbWidth / 2f) {
                            mThumbOffset = mDistance + mThumbWidth / 2f;
                        } else {
                            mThumbOffset = formatFloat(event.getX());
                        }
                        break;
                    case CLICK_INVALID:
                        return false;
                    default:
                        break;
                }
                refresh();
                break;
        }
        return true;
    }

    /**
     * @param e 传入MotionEvent 事件
     * @return 返回类型  判断Flag  手势坐标
     */
    public int getEventDownFlag(MotionEvent e) {

        // Vertical bounds: a band one thumb high around the bar centre line, shared by thumb and
        // bar hits.
        int thumbTop = (int)(centerHeight - mThumbHeight / 2f);
        int thumbBottom = centerHeight + mThumbHeight / 2 ;
        int barTop = (int)(centerHeight - mThumbHeight / 2f);
        int barBottom = centerHeight + mThumbHeight / 2 ;
        // The thumb test runs first, so a touch on the thumb over the track counts as a drag and
        // not as a bar tap. The bar test uses the same band but only the track's x extent.
        if (e.getY() >= thumbTop && e.getY() <= thumbBottom && e.getX() >= (mThumbOffset - mThumbWidth / 2f)
                && e.getX() <= (mThumbOffset + mThumbWidth / 2f)) {
            return CLICK_ON_PRESS;
        } else if (e.getY() >= barTop && e.getY()<= barBottom && e.getX() >= mThumbWidth / 2f
                && e.getX() <= (mSeekBarWidth - mThumbWidth / 2f)) {
            return CLICK_ON_PROGRESS_BAR;
        }
        return CLICK_INVALID;
    }

    /**
     * 刷新视图
     */
    public void refresh() {
        // invalidate only schedules onDraw; the value and the listener callback are produced
        // there.
        invalidate();
    }

    /**
     * @param progress 设置进度条多少值 逻辑部分
     *
     */
    public void setProgress(float progress) {
        // Values outside the range fall back to minValue. The result is stored as a percentage,
        // for example 4 in 0..10 gives 40. The thumb position is derived from it in onMeasure,
        // so a layout is requested.
        if (progress > maxValue || progress < minValue) {
            progress = minValue;
        }
        int range = maxValue - minValue;
        progress = (progress - minValue) * 100f/ range;
        mDefaultThumbOffSet = progress ;
        // A layout pass is needed because onMeasure is where mDefaultThumbOffSet becomes
        // mThumbOffset; invalidate alone would redraw at the old position.
        requestLayout();
        refresh();
    }
    /**
     *
     * @param mListener 对SeekBar事件的结果监测
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
        mSeekBarChangeListener = mListener;
    }

    /**
     * 自定义SeekBar拖动事件
     */
    public interface OnSeekBarChangeListener {
        /**
         * seekBar拖动前调用
         */
        void onProgressBefore();
        /**
         * 当滑动条滑动时 监听
         * @param seekBar                          seekBar　拖动条控件
         * @param progress                             传入seekBar 进度值
         */
        void onProgressChanged(IxtetoSeekBar seekBar, float progress);
        /**
         * seekBar 拖动完后调用
         */
        void onProgressAfter(float progress);
    }

    private float formatFloat(float mFloat) {
        // new BigDecimal(float) uses the exact binary value of the float, so halves that cannot be
        // represented exactly may round down. For example, 150.456 becomes about 150.46.
        BigDecimal bd1 = new BigDecimal(mFloat);
        BigDecimal bd2 = bd1.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd2.floatValue() ;
    }
    /**
     * 逐渐渐变视图的透明度
     */
    private void changeAlpha(float fromAlpha, float toAlpha) {
        // Animates the view's alpha property over 500 ms through its setAlpha setter.
        ObjectAnimator changeAlpha = ObjectAnimator.ofFloat(this,"alpha", fromAlpha, toAlpha);
        changeAlpha.setDuration(500).start();
    }
    /**
     * Handler  当手指离开屏幕时，重置计时器
     */
    public void resetTime() {
        // Removing the pending message first keeps at most one fade queued, so repeated releases
        // restart the 2000 ms countdown.
        alphaHandler.removeMessages(CHANGE_ALPHA);
        Message msg = alphaHandler.obtainMessage(CHANGE_ALPHA);
        alphaHandler.sendMessageDelayed(msg, 2000);
    }
    /**
     * Handler类 渐变handler
     */
    class ChangeAlphaHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_ALPHA:
                    changeAlpha(1f,0.4f);
                    break;
                default:
                    break;
            }
        }
    }
}
