/*
 * A layout cell with a title and a numeric edit field; it keeps a float value and shows it with a
 * set number of decimals, plus an optional unit written straight after the number. setEditText and
 * the keyboard's Done action both clamp to the range when both bounds are set. Both then pass
 * through updateEditText, which redraws the text and notifies the listener. A text watcher colours
 * out-of-range input red. Focus changes strip the unit for editing and afterwards restore either
 * the formatted value or the text cached before editing.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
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
 * 通用EditText Cell
 */
public class CommonEditCell extends FrameLayout {

    @BindView(R.id.cell_edit_title)
    TextView mTitleTv;
    @BindView(R.id.cell_edit_edit)
    EditText mEditText;

    private String mUnit = "";
    /**
     * -1 marks a bound as unset, so -1 itself can't serve as a limit.
     */
    private float mMinValue = -1f;
    private float mMaxValue = -1f;
    private int mAccuracy = 0;//默认保留0位小数

    /**
     * Holds the text from before the first change since it was last cleared. While it is
     * non-empty, losing focus shows it again instead of the stored value.
     */
    private String mOldValueText; // 缓存编辑框原值
    private float mEditValueNum; // 编辑框数据float
    private CommonEditChangeListener mEditChangeListener;

    public CommonEditCell(@NonNull Context context) {
        this(context, null);
    }

    public CommonEditCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubView(context);
    }

    private void initSubView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cell_common_edit, this, true);
        // bind must follow the inflate so the fields resolve, and precede setRegion, which uses
        // mEditText.
        ButterKnife.bind(this);

        setRegion();
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setEditText(float value) {
        this.mEditValueNum = value;

        // With range 0 to 10, setEditText(-3) shows the minimum 0. Clamping is skipped unless both
        // bounds are set.
        if (this.mMinValue != -1 && this.mMaxValue != -1) {
            if (mEditValueNum < mMinValue) {
                mEditValueNum = mMinValue;
            } else if (mEditValueNum > mMaxValue) {
                mEditValueNum = mMaxValue;
            }
        }
        updateEditText();
    }

    public void setUnit(String unit) {
        DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
        // Formats the current value, then appends the unit with no space if the text doesn't
        // already contain it.
        mEditText.setText(numFormat.format(mEditValueNum));

        this.mUnit = unit;
        String editText = mEditText.getText().toString();
        if (mUnit != null && !editText.contains(mUnit)) {
            String valueText = editText.replace(" ", "") + mUnit;
            mEditText.setText(valueText);
            mEditText.setSelection(valueText.length());
        }
    }

    public void setAccuracy(int accuracy) {
        this.mAccuracy = accuracy;
    }

    public void setEditRangeValue(float minValue, float maxValue) {
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
    }

    private void setRegion() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Caching only when StringUtils.isEmpty reports the cache empty keeps the text
                // from before editing started, not from each keystroke.
                if (StringUtils.isEmpty(mOldValueText)) {
                    mOldValueText = charSequence.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /** EditText  监听输入内容   每输入一个 字符会 监听一次输入的字符串内容  **/
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                if (!mUnit.isEmpty()) {
                    value = value.replace(mUnit, "").replace(" ", "");
                }

                // Each set bound is checked on its own. Unparsable text such as "" or "." is
                // logged and keeps the current colour.
                if (mMinValue != -1 || mMaxValue != -1) {
                    try {
                        float num = Float.parseFloat(value);
                        if ((mMinValue != -1 && num < mMinValue) || (mMaxValue != -1 && num > mMaxValue)) {
                            //超过范围标红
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
        mEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The keyboard is hidden even when the field is empty or unparsable; in that case
                // the value and text stay unchanged.
                ScreenUtils.hideSoftInput(textView);
                //输入框有效
                if (getEditTextValue()) {
                    // Example: with range 1 to 5 and input 9, the value becomes 5 and the field
                    // shows "5" plus the unit.
                    if (mMinValue != -1 && mMaxValue != -1) {
                        if (mEditValueNum < mMinValue) {
                            mEditValueNum = mMinValue;
                        } else if (mEditValueNum > mMaxValue) {
                            mEditValueNum = mMaxValue;
                        }
                    }
                    mEditText.setTextColor(getResources().getColor(R.color.black));
                    updateEditText();
                }
            }
            return false;
        });

        mEditText.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                String text = mEditText.getText().toString();
                if (!mUnit.isEmpty()) {
                    text = text.replace(mUnit, "").replace(" ", "");
                }
                // This setText fires beforeTextChanged, so the text shown before focus, unit
                // included, is cached if the cache was empty.
                mEditText.setText(text);
            } else {
                mEditText.setGravity(Gravity.CENTER);
                // An empty cache means no edit is pending, so the text is rebuilt from the stored
                // value.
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
                } else if (mUnit != null && !mOldValueText.contains(mUnit)) {
                    String text = mOldValueText + mUnit;
                    mEditText.setText(text);
                } else {
                    mEditText.setText(mOldValueText);
                }

                ScreenUtils.hideSoftInput(mEditText);
            }
        });
    }

    /**
     * Returns false and keeps the old value for empty or unparsable text; the parsed number is
     * stored before any clamping.
     */
    private boolean getEditTextValue() {
        //获取编辑框的值
        boolean validation = false;
        String editText = mEditText.getText().toString();
        if (!TextUtils.isEmpty(editText)) {
            if (!mUnit.isEmpty()) {
                editText = editText.replace(mUnit, "").replace(" ", "");
            }
            try {
                mEditValueNum = Float.parseFloat(editText);
                validation = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return validation;
    }

    private void updateEditText() {
        DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
        // For example, accuracy 2, value 7.5 and unit "%" give "7.5%". Locale.US keeps '.' as the
        // separator so Float.parseFloat can read the text back.
        String valueText = numFormat.format(mEditValueNum) + mUnit;
        mEditText.setText(valueText);

        mEditText.setSelection(valueText.length());
        // setText has just refilled the cache. Clearing it before clearFocus makes the focus-loss
        // handler rebuild from the value rather than restore the old text.
        mOldValueText = null;
        mEditText.clearFocus();
        if (mEditChangeListener != null) {
            mEditChangeListener.onEditTextChanged(mEditValueNum);
        }
    }

    /**
     * Accuracy 1 gives the pattern "0.#", so 2.26 shows as "2.3" and 2.0 as "2".
     */
    public String getDecimalFormatPattern() {
        StringBuilder builder = new StringBuilder("0");
        if (mAccuracy > 0) {
            builder.append(".");
            for (int i = 0; i < mAccuracy; i++) {
                builder.append("#");
            }
        }
        return builder.toString();
    }

    public void setEditChangeListener(CommonEditChangeListener editChangeListener) {
        this.mEditChangeListener = editChangeListener;
    }

    public interface CommonEditChangeListener {
        void onEditTextChanged(float num);
    }
}
