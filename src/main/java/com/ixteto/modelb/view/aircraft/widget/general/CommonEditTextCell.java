/*
 * A labelled numeric input row that shows a float with up to mAccuracy fraction digits plus a unit
 * suffix, and lets the user edit it as a bare number. The committed number lives in mEditValueNum,
 * and updateEditText formats it, resets mOldValueText and notifies the listener. While the user
 * types, the TextWatcher colours out-of-range text red. The Done action parses, clamps and commits
 * the text, and losing focus without Done puts back the text held in mOldValueText. Set accuracy
 * and range before calling setEditText, because their setters neither redisplay nor re-clamp.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.StringUtils;
import com.ixteto.modelblib.util.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 编辑框修改进度
 */

public class CommonEditTextCell extends FrameLayout {

    @BindView(R.id.cell_edit_title)
    TextView mTitleTv;

    @BindView(R.id.cell_edit_edit)
    EditText mEditText;

    @BindView(R.id.cell_edit_sub_title)
    TextView mSubTitle;

    private String mUnit = "";

    /**
     * A value of -1 means the bound is unset. Clamping needs both bounds, while the red colouring
     * checks each bound on its own, so a real bound of -1 cannot be expressed.
     */
    private float mMinValue = -1;
    private float mMaxValue = -1;

    /**
     * Last committed number, written by setEditText and by the Done action through
     * getEditTextValue, and read whenever the text is reformatted.
     */
    private float mEditValueNum;
    /**
     * Text shown before the first edit since the last commit. beforeTextChanged fills it only
     * while it is empty, and commits reset it to null.
     */
    private String mOldValueText;

    private int mAccuracy = 0;

    private CommonEditChangeListener mEditChangeListener;

    public interface CommonEditChangeListener {
        void onEditTextChanged(float chartProgress);
    }

    public CommonEditTextCell(@NonNull Context context) {
        this(context, null);

    }

    public CommonEditTextCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditTextCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubView(context);
    }

    private void initSubView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_common_edit_text, this, true);
        ButterKnife.bind(this, view);
        setRegion();
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(@StringRes int titleId) {
        mTitleTv.setText(titleId);
    }

    /**
     * Clamps only when both bounds are set; for example, range 0..100 with value 120 stores 100,
     * which updateEditText then displays and reports.
     */
    public void setEditText(float value) {
        mEditValueNum = value;
        if (mMinValue != -1 && mMaxValue != -1) {
            if (mEditValueNum < mMinValue)
                mEditValueNum = mMinValue;
            else if (mEditValueNum > mMaxValue)
                mEditValueNum = mMaxValue;
        }

        updateEditText();
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setSubTitle(@StringRes int subTitleId) {
        mSubTitle.setText(subTitleId);
    }

    /**
     * Redisplays the stored value with the current pattern, then appends the unit unless the text
     * already contains it. Unlike updateEditText, it neither notifies the listener nor resets
     * mOldValueText.
     */
    public void setUnit(String unit) {

        DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
        mEditText.setText(numFormat.format(mEditValueNum) );

        mUnit = unit;
        String editText = mEditText.getText().toString();

        if ((null != mUnit) && !editText.contains(mUnit)) {
            String valueText = editText.replace(" ", "") + mUnit;
            mEditText.setText(valueText);
            mEditText.setSelection(valueText.length());
        }
    }

    public void setAccuracy(int accuracy) {
        mAccuracy = accuracy;
    }

    public void setEditRangeValue(float min, float max) {
        mMinValue = min;
        mMaxValue = max;
    }

    private void setRegion() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Only the first pre-edit text since the last reset is captured, so later
                // keystrokes do not overwrite the value to restore.
                if (StringUtils.isEmpty(mOldValueText))
                    mOldValueText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();

                if (!mUnit.isEmpty())
                    value = value.replace(mUnit,"").replace(" ", "");

                // Colouring runs if either bound is set. Text that does not parse once the unit is
                // stripped, such as "" or "-", is logged and keeps its current colour.
                if (mMinValue != -1 || mMaxValue != -1) {
                    try {
                        float num = Float.parseFloat(value);
                        if ((mMinValue != -1 && num < mMinValue) || (mMaxValue != -1 && num > mMaxValue)) {
                            mEditText.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            mEditText.setTextColor(getResources().getColor(R.color.black));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Done commits only a parsable number, which is clamped when both bounds are set, turned
        // black and shown through updateEditText; otherwise only the keyboard is hidden. Returning
        // false leaves the action unconsumed.
        mEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ScreenUtils.hideSoftInput(textView);
                if (getEditTextValue()) {
                    if (mMinValue != -1 && mMaxValue != -1) {
                        if (mEditValueNum < mMinValue)
                            mEditValueNum = mMinValue;
                        else if (mEditValueNum > mMaxValue)
                            mEditValueNum = mMaxValue;
                    }

                    mEditText.setTextColor(getResources().getColor(R.color.black));
                    updateEditText();
                }
            }
            return false;
        });

        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Focus gain shows the bare number so the unit is not edited. This setText also
                // fires beforeTextChanged, which records the unit-bearing text in mOldValueText if
                // it was empty.
                mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                String text = mEditText.getText().toString();
                if (!mUnit.isEmpty()) {
                    text = text.replace(mUnit, "").replace(" ", "");
                }
                mEditText.setText(text);
            } else {
                mEditText.setGravity(Gravity.CENTER);

                // mOldValueText is empty here after updateEditText has reset it before clearing
                // focus, so the stored value is reformatted. Otherwise the pre-edit text is put
                // back, discarding the uncommitted edit, with the unit added if it is missing.
                if (StringUtils.isEmpty(mOldValueText)) {
                    DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
                    String valueText = numFormat.format(mEditValueNum);

                    if (!mUnit.isEmpty()) {
                         valueText = numFormat.format(mEditValueNum) + mUnit;
                    }

                    mEditText.setText(valueText);
                    mEditText.setSelection(valueText.length());

                    mOldValueText = null;
                    mEditText.clearFocus();

                } else {
                    if ((null != mUnit) && !mOldValueText.contains(mUnit)) {
                        String text = mOldValueText + mUnit;
                        mEditText.setText(text);
                    }
                    else
                        mEditText.setText(mOldValueText);
                }

                ScreenUtils.hideSoftInput(mEditText);
            }
        });
    }

    /**
     * Returns true only for non-empty text that parses once the unit and spaces are removed, and
     * stores the result in mEditValueNum; on failure mEditValueNum keeps its old value.
     */
    private boolean getEditTextValue() {
        boolean ret = false;
        String editText = mEditText.getText().toString();
        if (!TextUtils.isEmpty(editText)) {
            if (!mUnit.isEmpty())
                editText = editText.replace(mUnit, "").replace(" ", "");

            try {
                mEditValueNum = Float.parseFloat(editText);
                ret = true;
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Locale.US keeps '.' as the separator so Float.parseFloat can read the text back; with
     * accuracy 2 and unit "%", 3.456 shows as "3.46%".
     */
    private void updateEditText() {
        DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
        String valueText = numFormat.format(mEditValueNum) + mUnit;
        mEditText.setText(valueText);
        mEditText.setSelection(valueText.length());

        // The reset must follow setText, because setText fires beforeTextChanged, which would
        // otherwise record the new text. With it null, the focus loss that clearFocus triggers
        // takes the reformat branch.
        mOldValueText = null;
        mEditText.clearFocus();

        if (mEditChangeListener != null)
            mEditChangeListener.onEditTextChanged(mEditValueNum);
    }

    /**
     * Builds "0" for accuracy 0 or below, else "0." plus one '#' per digit. For example, 2 gives
     * "0.##", which shows 3.5 as "3.5" and 0.25 as "0.25".
     */
    public String getDecimalFormatPattern() {
        StringBuilder builder = new StringBuilder();
        builder.append("0");
        if (mAccuracy > 0) {
            builder.append(".");
            for (int i = 0; i < mAccuracy; i++)
                builder.append("#");
        }

        return builder.toString();
    }

    public void setEditChangeListener(CommonEditChangeListener editChangeListener) {
        mEditChangeListener = editChangeListener;
    }
}
