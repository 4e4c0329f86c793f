/*
 * Builds its whole layout in code: a padded vertical column holding the account line, three
 * NoMenuEditText fields and a submit button. Both constructors run initViews, so the fields exist
 * before any listener is set. On submit the two emails are trimmed and the reason is passed as
 * typed.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.NoMenuEditText;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

/**
 * Form that moves the device's binding to another account: the current account, the new email
 * twice and a reason. Submit hides the keyboard and passes the raw texts on; the checks are the
 * presenter's.
 */
public class ReBindDeviceView extends FrameLayout {

    private EditText etNewEmail;
    private EditText etConfirmEmail;
    private EditText etReason;
    /**
     * Null until set; a click before then only hides the keyboard.
     */
    private OnBindDeviceListener mOnBindDeviceListener;

    public ReBindDeviceView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ReBindDeviceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // 16dp in pixels, for example 32px at density 2, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView tvAccount = new TextView(context);
        // The saved account id is read once, while the view is built, with an empty default when
        // nothing is stored. A later change to the preference does not update this line.
        tvAccount.setText(ResourcesUtils.getString(R.string.personal_center_device_rebind_account)
                + SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id", ""));
        content.addView(tvAccount);

        etNewEmail = addEditText(content, "New email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etConfirmEmail = addEditText(content, "Re-enter the new email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etReason = addEditText(content, "Reason", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        Button btnSubmit = new Button(context);
        btnSubmit.setText(R.string.button_ok);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSystemKeyBoard();
                if (mOnBindDeviceListener != null) {
                    // Only the emails are trimmed, so stray spaces do not make them differ.
                    // Leading and trailing whitespace and line breaks in the reason reach the
                    // listener unchanged.
                    mOnBindDeviceListener.onSubmitClick(etNewEmail.getText().toString().trim(),
                            etConfirmEmail.getText().toString().trim(), etReason.getText().toString());
                }
            }
        });
        content.addView(btnSubmit);
        addView(content);
    }

    private EditText addEditText(LinearLayout parent, String hint, int inputType) {
        EditText editText = new NoMenuEditText(getContext());
        editText.setHint(hint);
        editText.setInputType(inputType);
        // Each field spans the column's full width and takes the height of its text.
        parent.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private void hideSystemKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses this view's window token, so the keyboard is hidden whichever of the fields had
            // focus.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setOnBindDeviceListener(OnBindDeviceListener onBindDeviceListener) {
        mOnBindDeviceListener = onBindDeviceListener;
    }

    public interface OnBindDeviceListener {
        void onSubmitClick(String newEmail, String confirmNewEmail, String modifyReason);
    }
}
