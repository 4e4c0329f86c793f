/*
 * A labelled integer slider with minus and plus buttons. Its value mProgress lies in
 * mMinProgress..mMaxProgress, while the bar itself runs from 0 to max - min. Dragging, the buttons
 * and setProgress each update mProgress, the bar, the button icons and, once a unit is set, the
 * subtitle. Only dragging and the buttons notify the listener. Set the range from XML or
 * setSeekBarRange before calling setProgress, because the offset and the end checks use it.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.Locale;

/**
 * 滑动条修改进度
 */

public class CommonSeekbarCell extends FrameLayout {
    @BindView(R.id.cell_seekbar_title)
    TextView mTitleTv;

    @BindView(R.id.cell_seekbar_sub_title)
    TextView mSubTitleTv;

    @BindView(R.id.cell_seekbar_seekbar)
    CustomSeekBar mSeekBar;

    @BindView(R.id.decrease_img)
    ImageView mDecreaseImg;

    @BindView(R.id.increase_img)
    ImageView mIncreaseImg;

    /**
     * Offset between the user value and the bar position; for example, range 10..50 gives a bar
     * max of 40, and value 25 sits at bar position 15.
     */
    private int mMinProgress;

    private int mMaxProgress;

    private int mProgress;

    /**
     * Null until setUnit is called; while it is null, the handlers leave the subtitle text alone.
     */
    private String mUnit;

    private CellSeekBarListener mCellSeekbarListener;

    public interface CellSeekBarListener{
        void onValueChanged(int chartProgress);
    }

    public CommonSeekbarCell(@NonNull Context context) {
        this(context, null);

    }

    public CommonSeekbarCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSeekbarCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubView(context, attrs, defStyleAttr);
        initSeekbar();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSubView(Context context, AttributeSet attrs, int defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.cell_common_seekbar, this,true);
        ButterKnife.bind(this);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonSeekbarCell, defStyleAttr, 0);

        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellTitle)) {
            mTitleTv.setText(ta.getString(R.styleable.CommonSeekbarCell_cellTitle));
        }

        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellSubTitle)) {
            mSubTitleTv.setText(ta.getString(R.styleable.CommonSeekbarCell_cellSubTitle));
        }

        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellProgress)) {
            // This sets the raw bar position, not offset by min; mProgress is synced from it below.
            // It is also applied before setMax below.
            mSeekBar.setProgress(ta.getInt(R.styleable.CommonSeekbarCell_cellProgress, 0));
        }

        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellProgressMin)) {
            mMinProgress = ta.getInt(R.styleable.CommonSeekbarCell_cellProgressMin, 0);
        }

        // Without this attribute mMaxProgress stays 0, and the bar max below is computed from
        // that.
        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellProgressMax)) {
            mMaxProgress = ta.getInt(R.styleable.CommonSeekbarCell_cellProgressMax, 100);
        }

        mSeekBar.setMax(mMaxProgress - mMinProgress);

        // The bar is read back after setMax, which caps it at its new max. For example,
        // cellProgress 80 with range 10..50 leaves the bar at 40 and mProgress at 50. Button icons
        // are not updated here.
        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellProgress)) {
            mProgress = mMinProgress + mSeekBar.getProgress();
        }

        ta.recycle();

        mSeekBar.interceptAction(true);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSeekbar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, and the listener is called only when set. Programmatic
                // setProgress therefore does not call back.
                if (fromUser) {

                    mProgress = mMinProgress + progress;
                    // The minus and plus buttons are disabled at the ends of the range.
                    setDecreaseImgEnabled(!(mProgress == mMinProgress));
                    setIncreaseImgEnabled(!(mProgress == mMaxProgress));

                    if (mUnit != null)
                        mSubTitleTv.setText(String.format(Locale.getDefault(), "%d%s", mProgress, mUnit));

                    if (mCellSeekbarListener != null)
                        mCellSeekbarListener.onValueChanged(mMinProgress + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Stops ancestors, such as a scrolling parent, from intercepting the drag; returning false
        // lets the bar still handle the touch itself.
        mSeekBar.setOnTouchListener((view, motionEvent) -> {
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
    }

    /**
     * Shared empty handler: the binding attaches click listeners to the title, subtitle and bar,
     * and those clicks land here and do nothing.
     */
    @OnClick({R.id.cell_seekbar_title, R.id.cell_seekbar_sub_title, R.id.cell_seekbar_seekbar})
    void onTitleClick() {

    }

    /**
     * Steps down by one. Plus is enabled first, because any step down leaves room above; at the
     * minimum, only minus is disabled. For example, range 0..10 at 1 moves to 0, disables minus,
     * puts the bar at 0 and reports 0.
     */
    @OnClick(R.id.decrease_img)
    void decreaseBtnClick(){
        setIncreaseImgEnabled(true);
        if(mProgress - 1 >= mMinProgress) {
            mProgress--;
            setDecreaseImgEnabled(!(mProgress == mMinProgress));
            mSeekBar.setProgress(mProgress - mMinProgress);
            if(mUnit != null)
                mSubTitleTv.setText(String.format(Locale.getDefault(),"%d%s",mProgress,mUnit));
            if(mCellSeekbarListener != null)
                mCellSeekbarListener.onValueChanged(mProgress);
        }else {
            setDecreaseImgEnabled(false);
        }
    }

    /**
     * Mirror of decreaseBtnClick, stepping up by one toward mMaxProgress.
     */
    @OnClick(R.id.increase_img)
    void increaseBtnClick(){
        setDecreaseImgEnabled(true);
        if(mProgress + 1 <= mMaxProgress) {
            mProgress++;
            setIncreaseImgEnabled(!(mProgress == mMaxProgress));
            mSeekBar.setProgress(mProgress - mMinProgress);
            if(mUnit != null)
                mSubTitleTv.setText(String.format(Locale.getDefault(),"%d%s",mProgress,mUnit));
            if(mCellSeekbarListener != null)
                mCellSeekbarListener.onValueChanged(mProgress);
        }else {
            setIncreaseImgEnabled(false);
        }
    }

    /**
     * Enabled state and icon change together, so a disabled button ignores clicks and shows the
     * invalid icon.
     */
    private void setIncreaseImgEnabled(boolean enabled) {
        if(enabled) {
            mIncreaseImg.setEnabled(true);
            mIncreaseImg.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.icon_add_normal));
        }else {
            mIncreaseImg.setEnabled(false);
            mIncreaseImg.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.icon_add_invalid));
        }
    }

    private void setDecreaseImgEnabled(boolean enabled) {
        if(enabled) {
            mDecreaseImg.setEnabled(true);
            mDecreaseImg.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.icon_sub_normal));
        }else {
            mDecreaseImg.setEnabled(false);
            mDecreaseImg.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.icon_sub_invalid));
        }
    }

    /**
     * Does not re-sync mProgress, the bar position or the button icons; call setProgress
     * afterwards to show a value in the new range.
     */
    public void setSeekBarRange(int min, int max) {
        mMinProgress = min;
        mSeekBar.setMax(max - min);
        mMaxProgress = max;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(@StringRes int title) {
        mTitleTv.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitleTv.setText(subTitle);
    }

    public void setSubTitle(@StringRes int subTitle) {
        mSubTitleTv.setText(subTitle);
    }

    /**
     * Takes a value in user units, does not clamp it and does not notify the listener. mProgress
     * keeps the given value, while the bar limits its own position to 0..max.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        setDecreaseImgEnabled(!(mProgress == mMinProgress));
        setIncreaseImgEnabled(!(mProgress == mMaxProgress));
        mSeekBar.setProgress(progress - mMinProgress);
        if(mUnit != null)
            mSubTitleTv.setText(String.format(Locale.getDefault(),"%d%s",mProgress,mUnit));
    }

    /**
     * Writes the subtitle at once as the current value followed by the unit; for example, 25 and
     * "%" give "25%".
     */
    public void setUnit(String unit){
        mUnit = unit;
        mSubTitleTv.setText(String.format(Locale.getDefault(),"%d%s",mProgress,mUnit)) ;
    }

    public void setCellSeekbarListener(CellSeekBarListener cellSeekbarListener) {
        mCellSeekbarListener = cellSeekbarListener;
    }


}
