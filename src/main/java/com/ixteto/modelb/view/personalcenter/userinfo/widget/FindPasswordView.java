/*
 * Email entry form for password recovery: the send button is dimmed to half opacity while the
 * field is empty and fully opaque otherwise. Tapping it hides the soft keyboard, clears focus and
 * hands the typed text to the registered OnSendEmailListener. Listeners are wired each time the
 * view is attached to a window.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixteto.modelb.R;

public class FindPasswordView extends FrameLayout {

    private NoMenuEditText etEmail;
    private Button btnSendEmail;
    private TextWatcher mEmailWatcher;

    public FindPasswordView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public FindPasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FindPasswordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_center_find_password, null);
        etEmail = view.findViewById(R.id.et_email);
        btnSendEmail = view.findViewById(R.id.btn_send_email);
        // Dimmed before any text is typed; the watcher updates it from then on.
        btnSendEmail.setAlpha(0.5f);
        addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListener();
    }

    private void setListener() {
        // The old watcher is removed before a new one is added, so reattaching never leaves two
        // watchers updating the button.
        if (mEmailWatcher != null) {
            etEmail.removeTextChangedListener(mEmailWatcher);
        }
        mEmailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; the alpha is only visual and the button stays
                // clickable while empty.
                String value = etEmail.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    btnSendEmail.setAlpha(0.5f);
                } else {
                    btnSendEmail.setAlpha(1.0f);
                }
            }
        };
        etEmail.addTextChangedListener(mEmailWatcher);
        btnSendEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard on every tap, even with no listener registered; the text is
                // then forwarded as typed, possibly empty.
                hideSystemKeyBroad();
                if (mOnSendEmailListener != null) {
                    mOnSendEmailListener.onBtnSendEmailClick(etEmail.getText().toString());
                }
            }
        });
    }

    public void hideSystemKeyBroad() {
        InputMethodManager imm = (InputMethodManager) etEmail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to hide only when the service exists and is active; focus is
        // cleared either way.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(etEmail.getApplicationWindowToken(), 0);
        }
        etEmail.clearFocus();
    }

    private OnSendEmailListener mOnSendEmailListener;

    public void setOnSendEmailListener(OnSendEmailListener onSendEmailListener) {
        mOnSendEmailListener = onSendEmailListener;
    }

    public interface OnSendEmailListener {
        /**
         * Receives the field's text exactly as typed.
         */
        void onBtnSendEmailClick(String email);
    }

}
