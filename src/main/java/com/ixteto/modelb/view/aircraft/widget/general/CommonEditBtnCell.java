/*
 * A layout cell with a title, a numeric edit field with an optional unit, a unit label and a
 * button; it keeps a float value and shows it with a set number of decimals. Values come in
 * through setEditText or the keyboard's Done action. Both paths clamp to the range when both
 * bounds are set, then go through updateEditText, which rebuilds the text with the unit and
 * reports the number to the change listener. While the user types, a text watcher colours
 * out-of-range input red. Focus changes strip the unit for editing and afterwards put back either
 * the formatted value or the cached earlier text. Set accuracy, range and unit before setEditText,
 * because formatting reads them at the moment it runs.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 通用EditConfirm Cell
 */
public class CommonEditBtnCell extends FrameLayout {

    @BindView(R.id.cell_edit_btn_title)
    TextView mTitleTv;
    @BindView(R.id.cell_edit_btn_edit)
    EditText mEditText;
    @BindView(R.id.cell_edit_btn_edit_unit)
    TextView mUnitTv;
    @BindView(R.id.cell_edit_btn_btn)
    Button mButton;

    private String mUnit = "";
    /**
     * A bound of -1 counts as unset throughout, so -1 itself can't serve as a limit. Clamping
     * needs both bounds set, while red colouring checks each bound on its own.
     */
    private float mMinValue = -1f;
    private float mMaxValue = -1f;
    /**
     * Maximum number of fraction digits shown; see getDecimalFormatPattern.
     */
    private int mAccuracy = 0;//默认保留0位小数

    /**
     * Holds the text from before the first change since the last reset to null. On focus loss a
     * non-null cache is shown again instead of the formatted value, so typing that was never
     * confirmed with Done is dropped.
     */
    private String mOldValueText; // 缓存编辑框原值
    private float mEditValueNum; // 编辑框数据float
    private CommonEditChangeListener mEditChangeListener;

    public CommonEditBtnCell(@NonNull Context context) {
        this(context, null);
    }

    public CommonEditBtnCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditBtnCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubView(context);
    }

    private void initSubView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cell_common_edit_btn, this, true);
        // bind must run after the inflate so the @BindView fields find their views, and before
        // setRegion, which attaches listeners to mEditText.
        ButterKnife.bind(this);

        setRegion();
    }

    public void setButtonClickListener(View.OnClickListener listener){
        mButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(@StringRes int titleId) {
        mTitleTv.setText(titleId);
    }

    /**
     * Example with range 0 to 100, accuracy 0 and unit "m": setEditText(120.4f) clamps to 100 and
     * shows "100 m". With either bound left at -1, the value is used unclamped.
     */
    public void setEditText(float value) {
        this.mEditValueNum = value;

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
        // The current value is reformatted first. The unit is then appended with no space if the
        // text does not already contain it, and a null unit leaves the bare number.
        DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
        mEditText.setText(numFormat.format(mEditValueNum));

        this.mUnit = unit;
        String editText = mEditText.getText().toString();
        if (mUnit != null && !editText.contains(mUnit)) {
            String valueText = editText.replace(" ", "") + mUnit;
            mEditText.setText(valueText);
            mEditText.setSelection(valueText.length());
        }
        // The setText calls above fire beforeTextChanged, which caches this programmatic text;
        // resetting to null discards that cache.
        mOldValueText = null;
    }

    public void setEditUnitText(@StringRes int unitResId) {
        mUnitTv.setText(unitResId);
    }

    public void setEditUnitText(String unitText) {
        mUnitTv.setText(unitText);
    }

    public void setButtonTitle(String title) {
        mButton.setText(title);
    }

    public void setBtnSelected(boolean selected) {
        // Selected means the button is dimmed to 20% opacity and disabled, so it takes no clicks.
        mButton.setAlpha(selected ? 0.2f : 1f);
        mButton.setEnabled(!selected);
    }

    /**
     * Takes effect at the next formatting; the shown text is not redrawn here.
     */
    public void setAccuracy(int accuracy) {
        this.mAccuracy = accuracy;
    }

    public void setEditRangeValue(float minValue, float maxValue) {
        // Only stores the bounds; the current value is not clamped until the next setEditText or
        // Done.
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
    }

    private void setRegion() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the first change after a reset is cached, so the cache keeps the text from
                // before editing began, not from each keystroke.
                if (mOldValueText == null) {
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
                // The unit and all spaces are removed so that text like "12.5 m" parses as 12.5.
                if (!mUnit.isEmpty()) {
                    value = value.replace(mUnit, "").replace(" ", "");
                }

                // Text that does not parse, such as an empty field or a lone "-", throws here, is
                // logged, and leaves the colour as it was.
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
                // Done hides the keyboard whether or not the text is valid. An empty or unparsable
                // field leaves the stored value unchanged and the typed text in place.
                ScreenUtils.hideSoftInput(textView);
                //输入框有效
                if (getEditTextValue()) {
                    // Clamping happens only when both bounds are set. With range 0 to 100, input
                    // 150 becomes 100 before updateEditText redraws it and notifies the listener.
                    if (mMinValue != -1 && mMaxValue != -1 && mEditValueNum < mMinValue) {
                        mEditValueNum = mMinValue;
                    } else if (mMinValue != -1 && mMaxValue != -1 && mEditValueNum > mMaxValue) {
                        mEditValueNum = mMaxValue;
                    }
                    mEditText.setTextColor(getResources().getColor(R.color.black));
                    updateEditText();
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });

        mEditText.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                // On focus the unit and spaces are stripped so only the bare number is edited.
                // This setText also fires beforeTextChanged, which caches the text shown before
                // focus if the cache is null.
                mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                String text = mEditText.getText().toString();
                if (!mUnit.isEmpty()) {
                    text = text.replace(mUnit, "").replace(" ", "");
                }
                mEditText.setText(text);
            } else {
                mEditText.setGravity(Gravity.CENTER);
                // A null cache means nothing has changed since the last update, so the text is
                // rebuilt from the stored value with a space before the unit.
                if (null == mOldValueText) {
                    DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
                    String valueText = numFormat.format(mEditValueNum);
                    if (!mUnit.isEmpty()) {
                        valueText = numFormat.format(mEditValueNum) + " " + mUnit;
                    }
                    mEditText.setText(valueText);

                    mEditText.setSelection(valueText.length());
                    mOldValueText = null;
                    mEditText.clearFocus();
                } else if (mUnit != null && !mOldValueText.contains(mUnit)) {
                    String text = mOldValueText + " " + mUnit;
                    mEditText.setText(text);
                } else {
                    mEditText.setText(mOldValueText);
                }

                ScreenUtils.hideSoftInput(mEditText);
            }
        });
    }

    /**
     * Parses the field into mEditValueNum and returns true. On empty or unparsable text it returns
     * false and the stored value keeps its previous content; the parsed number is stored before
     * any clamping.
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
        // Locale.US fixes '.' as the decimal separator, so Float.parseFloat can read the text back
        // whatever the device locale.
        DecimalFormat numFormat = new DecimalFormat(getDecimalFormatPattern(), DecimalFormatSymbols.getInstance(Locale.US));
        String valueText = numFormat.format(mEditValueNum);
        if (!mUnit.isEmpty()) {
            // For example, accuracy 1, value 12.34 and unit "m" give "12.3 m".
            valueText = numFormat.format(mEditValueNum) + " " + mUnit;
        }
        mEditText.setText(valueText);

        mEditText.setSelection(valueText.length());
        // The setText above has just filled the cache through beforeTextChanged. It must be reset
        // before clearFocus so the focus-loss handler rebuilds from the value instead of restoring
        // the old text.
        mOldValueText = null;
        mEditText.clearFocus();
        // The listener is reached from both setEditText and the Done action, each time after
        // clamping.
        if (mEditChangeListener != null) {
            mEditChangeListener.onEditTextChanged(mEditValueNum);
        }
    }

    /**
     * Builds "0", then a dot and one "#" per decimal. Accuracy 2 gives "0.##", so 3.456 shows as
     * "3.46" and 3 as "3"; accuracy 0 gives "0", so 3.6 shows as "4".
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
