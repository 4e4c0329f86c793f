/*
 * Hosts a combined login and registration form whose mode is held in mIsLogin and switched by
 * updateUI, which also clears every field. Each constructor inflates the layout in initViews and
 * then wires handlers in setListeners, an order the handlers rely on because they read the views
 * that initViews finds. Three text watchers work out whether the main button is enabled from which
 * fields are non-empty in the current mode. They also show or hide per-field clear and password
 * rows, which focus listeners hide again when a field loses focus. Clicks on the back, main,
 * switch, forgot-password, privacy, agreement, email-cache and rule views go to onClick, which
 * hides the keyboard and passes the view id to the registered IIxtetoMyCentreLoginClickListener.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * 主要封装个人中心登录、注册页面及逻辑
 */

public class LoginRegisterView extends FrameLayout implements View.OnClickListener {
    /**
     * Receives the ids of clicked views from onClick; while it is null, clicks routed there do
     * nothing at all, not even hiding the keyboard.
     */
    private IIxtetoMyCentreLoginClickListener mIIxtetoMyCentreLoginClickListener;
    private EditText mEditEmail;
    private EditText mEditPwd;
    private EditText mEditRepPwd;
    private Button btnLogin;
    private TextView tvRegister;
    private TextView tvForgetPwd;
    private TextView tvBottom;
    private ImageView ivBack;
    private TextView tvPrivacy;
    private TextView tvAgreementTemp;
    private ImageView ivEmailCache;
    private ImageView ivClear;
    private ImageView ivClearPwd;
    private ImageView ivClearRepPwd;
    private ImageView iconShowPwd;
    private ImageView iconShowRepPwd;
    private ImageView iconRule;
    private RelativeLayout rlPwd;
    private RelativeLayout rlRepPwd;
    private LinearLayout tvAgreement;


    /**
     * True for login mode, false for register mode; decides whether the email and password
     * watchers also require the repeat-password field. Starts in login mode until updateUI(false)
     * is called.
     */
    private boolean mIsLogin = true;

    /**
     * Tap target registered with this view as its click listener, so its id reaches the callback;
     * updateUI shows it only in register mode, together with iconRule.
     */
    private View ViewiconRuleRange;
    private OnKeyEnterListener mOnKeyEnterListener;

    public LoginRegisterView(Context context) {
        super(context);
        // initViews must run before setListeners, because setListeners dereferences every view
        // field that initViews assigns.
        initViews();
        setListeners();
    }

    public LoginRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setListeners();
    }

    public LoginRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setListeners();
    }

    public void setIIxtetoMyCentreLoginClickListener(IIxtetoMyCentreLoginClickListener iIxtetoMyCentreLoginClickListener) {
        this.mIIxtetoMyCentreLoginClickListener = iIxtetoMyCentreLoginClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 初始化子View等UI操作
     */
    private void initViews() {
        // Drops any existing children first, so a repeated call does not stack a second copy of
        // the form.
        removeAllViews();
        // Inflated without a parent, so the root's layout parameters from the layout file are not
        // applied; addView below gives it FrameLayout defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_center_login_register, null);
        ivBack = view.findViewById(R.id.iv_back);
        tvPrivacy = view.findViewById(R.id.tv_privacy);
        tvAgreementTemp = view.findViewById(R.id.tv_agreement_temp);
        tvBottom = view.findViewById(R.id.tv_bottom);
        mEditEmail = view.findViewById(R.id.ed_email);
        mEditPwd = view.findViewById(R.id.ed_pwd);
        mEditRepPwd = view.findViewById(R.id.ed_repeat_pwd);
        btnLogin = view.findViewById(R.id.btn_login);
        tvRegister = view.findViewById(R.id.tv_register);
        tvForgetPwd = view.findViewById(R.id.tv_forget_pwd);
        tvAgreement = view.findViewById(R.id.ll_agreement);
        ivEmailCache = view.findViewById(R.id.iv_email_cache);
        ivClear = view.findViewById(R.id.iv_clear);
        ivClearPwd = view.findViewById(R.id.iv_clear_pwd);
        ivClearRepPwd = view.findViewById(R.id.iv_clear_repPwd);
        rlPwd = view.findViewById(R.id.rl_pwd);
        rlRepPwd = view.findViewById(R.id.rl_repPwd);
        iconRule = view.findViewById(R.id.icon_rule);
        iconShowPwd = view.findViewById(R.id.iv_show_pwd);
        iconShowRepPwd = view.findViewById(R.id.iv_show_repPwd);
        ViewiconRuleRange = view.findViewById(R.id.view_icon_rule_range);
        // All fields start empty, so the button starts disabled and styled as disabled; the
        // watchers enable it later.
        setLoginBtnEnable(false);
        addView(view);
    }

    /**
     * 获取输入的用户邮箱信息对应的输入框，方便操作它
     *
     * @return
     */
    public EditText getEditEmail() {
        return mEditEmail;
    }

    /**
     * 获取邮箱缓存图标控件
     *
     * @return
     */
    public ImageView getIvEmailCache() {
        return ivEmailCache;
    }

    /**
     * 添加监听事件
     */
    private void setListeners() {
        // Each of these views, plus ViewiconRuleRange, is routed through onClick and reported to
        // the callback by its id.
        ivBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvAgreementTemp.setOnClickListener(this);
        ivEmailCache.setOnClickListener(this);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the email watcher, which then hides this icon and
                // disables the button.
                mEditEmail.setText("");
            }
        });
        mEditEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Example: in login mode, email "a" with password "b" enables the button; in
                // register mode the same input stays disabled until the repeat field also has
                // text. An empty email always hides the clear icon and disables the button.
                if (mEditEmail != null && mEditEmail.getText().length() > 0) {
                    ivClear.setVisibility(VISIBLE);
                    if (mIsLogin) {
                        if (mEditPwd.getText().length() > 0) {
                            setLoginBtnEnable(true);
                        } else {
                            setLoginBtnEnable(false);
                        }
                    } else {
                        if (mEditPwd.getText().length() > 0 && mEditRepPwd.getText().length() > 0) {
                            setLoginBtnEnable(true);
                        } else {
                            setLoginBtnEnable(false);
                        }
                    }

                } else {
                    ivClear.setVisibility(GONE);
                    setLoginBtnEnable(false);
                }
            }
        });

        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Mirrors the email watcher for the password field; a non-empty password shows
                // rlPwd even without a focus change, and an empty one hides it and disables the
                // button.
                if (mEditPwd != null && mEditPwd.getText().length() > 0) {
                    rlPwd.setVisibility(VISIBLE);
                    if (mIsLogin) {
                        if (mEditEmail.getText().length() > 0) {
                            setLoginBtnEnable(true);
                        } else {
                            setLoginBtnEnable(false);
                        }
                    } else {
                        if (mEditEmail.getText().length() > 0 && mEditRepPwd.getText().length() > 0) {
                            setLoginBtnEnable(true);
                        } else {
                            setLoginBtnEnable(false);
                        }
                    }

                } else {
                    rlPwd.setVisibility(GONE);
                    setLoginBtnEnable(false);
                }

            }

        });
        mEditRepPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Unlike the two watchers above, this one ignores mIsLogin and always requires
                // email, password and repeat password to be non-empty.
                if (mEditRepPwd != null && mEditRepPwd.getText().length() > 0) {
                    rlRepPwd.setVisibility(VISIBLE);
                    if (mEditEmail.getText().length() > 0 && mEditPwd.getText().length() > 0) {
                        setLoginBtnEnable(true);
                    } else {
                        setLoginBtnEnable(false);
                    }

                } else {
                    rlRepPwd.setVisibility(GONE);
                    setLoginBtnEnable(false);
                }
            }

        });
        ivClearPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the matching watcher, which hides the row and disables
                // the button.
                mEditPwd.setText("");
            }
        });
        ivClearRepPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditRepPwd.setText("");
            }
        });
        ViewiconRuleRange.setOnClickListener(this);
        iconShowPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles only when the input type is exactly text plus the password variation;
                // any other type, including plain text from the layout, is switched to the hidden
                // password type.
                if (mEditPwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Moves the caret back to the end after the input type switch.
                mEditPwd.setSelection(mEditPwd.length());
            }
        });
        iconShowRepPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same show/hide toggle, applied to the repeat-password field.
                if (mEditRepPwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    mEditRepPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mEditRepPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                mEditRepPwd.setSelection(mEditRepPwd.length());
            }
        });
        mEditEmail.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus the clear icon appears only if there is text; losing focus
                // always hides it, which hideSystemKeyBroad triggers by clearing this field's
                // focus.
                if (b) {
                    if (mEditEmail != null && mEditEmail.getText().length() > 0) {
                        ivClear.setVisibility(VISIBLE);
                    }
                } else {
                    ivClear.setVisibility(GONE);
                }
            }
        });
        mEditPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Hides the email clear icon here as well, so that only the focused field
                    // shows its controls.
                    ivClear.setVisibility(GONE);
                    if (mEditPwd != null && mEditPwd.getText().length() > 0) {
                        rlPwd.setVisibility(VISIBLE);
                    }
                } else {
                    rlPwd.setVisibility(GONE);
                }
            }
        });
        mEditRepPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (mEditRepPwd != null && mEditRepPwd.getText().length() > 0) {
                        rlRepPwd.setVisibility(VISIBLE);
                    }
                } else {
                    rlRepPwd.setVisibility(GONE);
                }
            }
        });

        mEditPwd.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning false leaves every key event to the field's default handling.
                return false;
            }
        });
        mEditRepPwd.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }
        });
    }

    //是否可用
    private void setLoginBtnEnable(boolean flag) {
        // Besides enabling or disabling clicks, this swaps the background and text color so the
        // two states look different.
        btnLogin.setEnabled(flag);
        if (flag) {
            btnLogin.setBackgroundResource(R.drawable.shape_personal_center_login_blue_bg);
            btnLogin.setTextColor(ResourcesUtils.getColor(R.color.white));
        } else {
            btnLogin.setBackgroundResource(R.drawable.shape_personal_center_login_white_30_bg);
            btnLogin.setTextColor(ResourcesUtils.getColor(R.color.white_50));
        }
    }

    private void hideSystemKeyBroad() {
        // Uses the email field's context and window token; hiding from that token closes the soft
        // keyboard for the whole window, not only for this field.
        InputMethodManager imm = (InputMethodManager) mEditEmail.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when the input method manager reports that it is not active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEditEmail.getApplicationWindowToken(), 0);
        }
        // Clearing focus also runs the email focus listener, which hides the clear icon.
        mEditEmail.clearFocus();
    }

    @Override
    public void onClick(View view) {
        if (mIIxtetoMyCentreLoginClickListener != null) {
            // The keyboard is hidden before the callback, so whatever the host does next starts
            // with it closed.
            hideSystemKeyBroad();
            mIIxtetoMyCentreLoginClickListener.onMyCentreLoginClickListener(view.getId());
        }
    }

    /**
     * 清除底部提示语
     */
    public void clearTvBottomTips() {
        if (tvBottom != null)
            tvBottom.setText("");
    }

    /**
     * 复位、清除各个输入框、页面提示信息
     */
    public void clearValue() {
        // Each setText("") fires that field's watcher, so afterwards the button is disabled and
        // the clear icon and password rows are hidden.
        if (mEditEmail != null)
            mEditEmail.setText("");
        if (mEditPwd != null)
            mEditPwd.setText("");
        if (mEditRepPwd != null)
            mEditRepPwd.setText("");
        if (ivEmailCache != null)
            ivEmailCache.setVisibility(View.GONE);
        clearTvBottomTips();
    }

    /**
     * 获取邮箱内容
     *
     * @return
     */
    public String getEmailText() {
        // Returns the raw text without trimming; an empty field gives an empty string.
        return mEditEmail.getText().toString();
    }



    /**
     * 获取密码
     *
     * @return
     */
    public String getPwd() {
        // Raw, untrimmed text; comparing it with getRepPwd is left to the caller.
        return mEditPwd.getText().toString();
    }

    /**
     * 获取重复的密码
     *
     * @return
     */
    public String getRepPwd() {
        return mEditRepPwd.getText().toString();
    }

    /**
     * 切换登录、注册页面UI
     *
     * @param isLogin true为登录页面UI、false为注册页面UI
     */
    public void updateUI(boolean isLogin) {
        // The mode is stored before clearValue, so the watchers that clearValue triggers already
        // evaluate against the new mode.
        mIsLogin = isLogin;
        clearValue();
        if (isLogin) {
            // The switch link always names the other mode, so its text tells which mode is
            // current; getTvRegisterText exposes it.
            btnLogin.setText(R.string.personal_center_login);
            tvRegister.setText(R.string.personal_center_register);
            tvForgetPwd.setVisibility(View.VISIBLE);
            // findViewById searches this view's children, which include the inflated form, so
            // these ids resolve in the same way as the fields found in initViews.
            findViewById(R.id.line4).setVisibility(View.GONE);
            findViewById(R.id.rl_confirm_pwd).setVisibility(View.GONE);
            tvAgreement.setVisibility(GONE);
            iconRule.setVisibility(GONE);
            ViewiconRuleRange.setVisibility(GONE);
            tvBottom.setVisibility(GONE);
        } else {
            btnLogin.setText(R.string.personal_center_register);
            tvRegister.setText(R.string.personal_center_login);
            tvForgetPwd.setVisibility(View.GONE);
            iconRule.setVisibility(VISIBLE);
            ViewiconRuleRange.setVisibility(VISIBLE);
            findViewById(R.id.line4).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_confirm_pwd).setVisibility(View.VISIBLE);
            tvAgreement.setVisibility(VISIBLE);
            // Stops any animation on the email-cache icon before hiding it, since register mode
            // does not show it.
            ivEmailCache.clearAnimation();
            ivEmailCache.invalidate();
            ivEmailCache.setVisibility(View.GONE);
            tvBottom.setVisibility(GONE);
            // Moves focus from the password field to the email field so that registration starts
            // at the first input.
            mEditPwd.clearFocus();
            mEditEmail.requestFocus();
        }
    }

    /**
     * 返回给个人中心主页面登录、注册状态
     *
     * @return
     */
    public String getTvRegisterText() {
        // The returned text is the name of the opposite mode set in updateUI, for example the
        // register label while in login mode.
        return tvRegister.getText().toString();
    }

    /**
     * 将提示语放置于登录、注册页面邮箱底下的提示View中
     *
     * @param tipsStr
     */
    public void setBottomTextViewTips(String tipsStr) {
        if (tvBottom != null) {
            // An empty tip hides the view; a null tip does not equal "" and so shows the view with
            // no text.
            if (!TextUtils.equals(tipsStr, "")) {
                tvBottom.setVisibility(VISIBLE);
                tvBottom.setText(tipsStr);
            } else {
                tvBottom.setVisibility(GONE);
            }
        }
    }

    /**
     * 输入框回车监听
     */
    public void setOnKeyEnterListener(OnKeyEnterListener l) {
        // Only stores the listener.
        mOnKeyEnterListener = l;
    }

    /**
     * 绑定、输入密码等 软键盘Enter键回调
     */
    public interface OnKeyEnterListener {
        /**
         * ENTER键回调
         */
        public void onEnterClick();
    }

    /**
     * 个人中心主页面回调事件监听
     */
    public interface IIxtetoMyCentreLoginClickListener {
        /**
         * 登录页面点击事件回调
         *
         * @param view 被点击控件的id
         */
        void onMyCentreLoginClickListener(int view);
    }
}
