/*
 * A settings row with a title, a subtitle, an on/off switch, and a seek bar with minus and plus
 * buttons. The SeekBar runs from 0 to max - min, while mProgress and every reported value are in
 * the real min..max range. So each write to the bar subtracts mMinProgress and each user read adds
 * it. Turning the switch on hides the seek bar group and turning it off shows it. User drags,
 * button presses and user toggles all go to one CellSwitchSeekBarListener.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;

/**
 * @describe: 开关 + SeekBar
 */
public class CommonSwitchSeekbarCell extends FrameLayout {
    @BindView(R.id.cell_switch_seekbar_title)
    TextView mTitleTv;

    @BindView(R.id.cell_switch_seekbar_sub_title)
    TextView mSubTitleTv;

    @BindView(R.id.course_angle_seekbar_group)
    Group mSeekBarGroup;

    @BindView(R.id.cell_switch_seekbar_seekbar)
    SeekBar mSeekBar;

    @BindView(R.id.cell_switch_seekbar_switch)
    IxtetoSlidingSwitch mSwitch;

    private CellSwitchSeekBarListener mCellSwitchSeekbarListener;

    /**
     * Current value in real units, min..max; the buttons step from it.
     */
    private int mProgress;
    private int mMinProgress;
    private int mMaxProgress;

    public CommonSwitchSeekbarCell(@NonNull Context context) {
        this(context, null);
    }

    public CommonSwitchSeekbarCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwitchSeekbarCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubView(context, attrs, defStyleAttr);
        // The seek bar listener is attached after the attributes are read, so the initial
        // setProgress there does not reach it.
        initSeekbar();
    }

    private void initSubView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.cell_common_switch_seekbar, this, true);
        ButterKnife.bind(this);
        // 读取属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonSeekbarCell, defStyle, 0);
        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellTitle)) {
            mTitleTv.setText(ta.getString(R.styleable.CommonSeekbarCell_cellTitle));
        }

        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellSubTitle)) {
            mSubTitleTv.setText(ta.getString(R.styleable.CommonSeekbarCell_cellSubTitle));
        }

        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellProgress)) {
            mSeekBar.setProgress(ta.getInt(R.styleable.CommonSeekbarCell_cellProgress, 0));
        }

        if (ta.hasValue(R.styleable.CommonSeekbarCell_cellProgressMin)) {
            mMinProgress = ta.getInt(R.styleable.CommonSeekbarCell_cellProgressMin, 0);
        }
        // Absent attributes leave min and max at 0, which gives the bar a range of 0.
        if(ta.hasValue(R.styleable.CommonSeekbarCell_cellProgressMax)) {
            mMaxProgress = ta.getInt(R.styleable.CommonSeekbarCell_cellProgressMax, 100);
        }
        // Example: min 10 and max 50 give a bar from 0 to 40.
        mSeekBar.setMax(mMaxProgress - mMinProgress);
        ta.recycle();

        mSwitch.setListener((id, isOpen, isCodeChange) -> {
            // Only user toggles change visibility and call the listener; code-driven changes rely
            // on setChecked.
            if (!isCodeChange) {
                mSeekBarGroup.setVisibility(isOpen ? View.GONE : View.VISIBLE);
              if (mCellSwitchSeekbarListener != null) {
                  mCellSwitchSeekbarListener.onSwitchChecked(isOpen);
              }
            }
        });
    }

    private void initSeekbar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the callbacks caused by setProgress in this class.
                // mProgress follows drags only while a listener is set.
                if (mCellSwitchSeekbarListener != null && fromUser) {
                    // Example: with min 10, a bar position of 15 gives 25.
                    mProgress = mMinProgress + progress;
                    mCellSwitchSeekbarListener.onProgressValueChanged(mMinProgress + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.cell_switch_seekbar_left)
    void decreaseBtnClick() {
        // Example: at mProgress 10 with min 10 nothing happens; at 11 the value becomes 10 and the
        // bar moves to 0.
        if (mProgress - 1 >= mMinProgress) {
            mProgress = mProgress - 1;
            // This setProgress call reports fromUser false, so the seek bar callback stays quiet
            // and the listener is called only once, below.
            mSeekBar.setProgress(mProgress - mMinProgress);
          if (mCellSwitchSeekbarListener != null) {
            mCellSwitchSeekbarListener.onProgressValueChanged(mProgress);
          }
        }
    }

    @OnClick(R.id.cell_switch_seekbar_right)
    void increaseBtnClick() {
        // Stops at mMaxProgress, so a press at the maximum does nothing.
        if (mProgress + 1 <= mMaxProgress) {
            mProgress = mProgress + 1;
            mSeekBar.setProgress(mProgress - mMinProgress);
          if (mCellSwitchSeekbarListener != null) {
            mCellSwitchSeekbarListener.onProgressValueChanged(mProgress);
          }
        }
    }

    public void setSeekBarRange(int minProgress, int maxProgress) {
        this.mMinProgress = minProgress;
        this.mMaxProgress = maxProgress;
        // The bar position is not recomputed, so call setProgress afterwards to match the new
        // minimum.
        mSeekBar.setMax(maxProgress - minProgress);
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
     * 设置 SeekBar Progress
     * @param progress seekbar progress
     */
    public void setProgress(int progress) {
        mProgress = progress;
        // Example: with min 10, setProgress(25) puts the bar at 15. No listener is called.
        mSeekBar.setProgress(progress - mMinProgress);
    }

    /**
     * 设置开关状态
     * @param checked 选中
     */
    public void setChecked(boolean checked) {
        mSwitch.setState(checked);
        // Visibility uses the same rule as a user toggle, and this method does not call the
        // listener itself.
        mSeekBarGroup.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    public void setCellSwitchSeekbarListener(CellSwitchSeekBarListener cellSwitchSeekbarListener) {
        this.mCellSwitchSeekbarListener = cellSwitchSeekbarListener;
    }

    public interface CellSwitchSeekBarListener {
        void onProgressValueChanged(int value);
        void onSwitchChecked(boolean isOpen);
    }
}
