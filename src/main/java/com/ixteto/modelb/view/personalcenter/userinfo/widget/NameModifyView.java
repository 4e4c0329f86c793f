/*
 * Edits a user name in a single field capped at 30 characters and reports the trimmed text through
 * OnUserNameEditViewListener when the done button is pressed. setUserName fills the field. Filters
 * and the text watcher are installed only once, on the first attach to a window, so text set
 * before attaching does not run them. The watcher enables done only for non-empty text that
 * differs from the stored name, and together with EditUsernameInputFilter it toggles rlLimit when
 * the field is full. EditUsernameEmojiFilter rejects inserted text containing characters matched
 * by filterEmoji.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PersonalCenterToastUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameModifyView extends FrameLayout {

    private static final String TAG = "UserNameEditView";
    private Button btnDone;
    private NoMenuEditText etUserName;
    /**
     * The name given to setUserName; typed text equal to it keeps done disabled.
     */
    private String userName;
    private RelativeLayout rlLimit;

    /**
     * Set the first time a watcher pass sees exactly 30 characters, so the limit row appears only
     * from the second such pass; any other length resets it.
     */
    private boolean hasFirst;
    /**
     * Guards setListener so that a re-attach does not add the filters and a second watcher again.
     */
    private boolean listenerSet;
    private OnUserNameEditViewListener mOnUserNameEditViewListener;

    public NameModifyView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public NameModifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NameModifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_center_user_info_name, null);
        rlLimit = view.findViewById(R.id.rl_limit);
        etUserName = view.findViewById(R.id.et_username);
        btnDone = view.findViewById(R.id.btn_submit);
        addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!listenerSet) {
            setListener();
            listenerSet = true;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
        if (!TextUtils.isEmpty(userName)) {
            // Truncates to 30 so the preset text fits the same limit that LengthFilter applies
            // once the listeners exist. An empty or null name leaves the field unchanged but is
            // still stored.
            if (userName.length() > 30) {
                etUserName.setText(userName.substring(0, 30));
            } else {
                etUserName.setText(userName);
            }
        }
        // Puts the caret at the end of whatever text the field now holds.
        etUserName.setSelection(etUserName.length());
    }

    public void setListener() {
        //设置用户名输入过滤
        etUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), new EditUsernameInputFilter(), new EditUsernameEmojiFilter()});
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                IxtetoLog.d(TAG, "beforeTextChanged:" + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                IxtetoLog.d(TAG, "onTextChanged:" + charSequence.toString());
                String text = charSequence.toString();
                // Example: with stored name "Tom", typing "Tom" keeps done disabled, "Tomy"
                // enables it, and clearing the field disables it.
                if (!TextUtils.isEmpty(text) && !text.equals(userName)) {
                    btnDone.setEnabled(true);
                } else {
                    btnDone.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = etUserName.getText().toString();
                IxtetoLog.d(TAG, "afterTextChanged:" + value);
                // Example: the 30th character arrives and sets hasFirst without showing the row; a
                // later pass still at 30 characters shows it.
                if (value.length() == 30) {
                    if (hasFirst) rlLimit.setVisibility(VISIBLE);
                    hasFirst = true;
                } else {
                    hasFirst = false;
                    rlLimit.setVisibility(GONE);
                }
            }
        });

        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnUserNameEditViewListener != null) {
                    // Trimmed, so leading or trailing spaces are not submitted.
                    mOnUserNameEditViewListener.onSubmitClick(etUserName.getText().toString().trim());
                }
            }
        });
    }

    public void setOnUserNameEditViewListener(OnUserNameEditViewListener listener){
        mOnUserNameEditViewListener = listener;
    }

    //下面是 限制输入用户名的InputFilter
    private class EditUsernameInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Checks the text before the edit: a full field shows the limit row and anything
            // shorter hides it. Returning null accepts the input unchanged.
            if (dest.length() == 30) {
                rlLimit.setVisibility(VISIBLE);
            } else {
                rlLimit.setVisibility(GONE);
            }
            return null;
        }

    }

    private class EditUsernameEmojiFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String strInput = source.subSequence(start, end).toString();
            String newText = filterEmoji(strInput);
            // If filterEmoji removed anything, the whole inserted chunk is rejected by returning
            // "", not only the matched characters, and a toast is shown; for example, pasting "ab"
            // followed by an emoji inserts nothing.
            if (newText.equals(strInput)) {
                return null;
            } else {
                PersonalCenterToastUtils.showToastSmallView(getContext(), ResourcesUtils.getString(R.string.personal_center_edit_username_emoji));
                return "";
            }
        }
    }

    //替换表情
    private String filterEmoji(String source) {
        Pattern emoji = Pattern.compile("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        if (emojiMatcher.find()) {
            source = emojiMatcher.replaceAll("");
            return source;
        }
        return source;
    }

    public interface OnUserNameEditViewListener{
        void onSubmitClick(String userName);
    }

}
