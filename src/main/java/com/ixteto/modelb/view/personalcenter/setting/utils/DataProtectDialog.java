/*
 * Builds full-screen, non-cancelable dialogs for a data password: one field that checks the input
 * against a stored MD5 hash, two fields that set a new hash, and an info dialog with a single OK
 * button. Callers run one create method first, then the setters that adjust the inflated view,
 * then showDialog. Results go to the setting_config preferences and to the OnDialogListener. The
 * one-field dialog decides whether to clear protection by comparing its title with a string
 * resource, so the title set through setDialogTitle picks the mode.
 */
package com.ixteto.modelb.view.personalcenter.setting.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PersonalCenterToastUtils;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.NoMenuEditText;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.utils.Md5Utils;

public class DataProtectDialog {

    /**
     * Replaced by each create call, so one instance shows one dialog at a time; showDialog and the
     * setters need a create call first.
     */
    private Dialog mDialog;
    private final Context mContext;
    private View mView;
    private OnDialogListener mOnDialogListener;

    public DataProtectDialog(Context context) {
        mContext = context;
    }

    /**
     * Checks the entered password against the stored hash and, when the title marks close mode,
     * also clears the protection.
     */
    public void createOneEditTextDialog() {
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mView = View.inflate(mContext, R.layout.dialog_personal_center_one_edit_text, null);
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);

        final TextView tvTitle = mView.findViewById(R.id.text_dlg_title);
        final NoMenuEditText etPassword = mDialog.findViewById(R.id.et_data_password);
        etPassword.setSelection(etPassword.length());
        mDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to an empty string when no password has been saved.
                String md5Pwd = SharedPreferencesStore.getString("setting_config", "sp_data_password_protected", "");

                String inputPwd = etPassword.getText().toString();
                // The mode comes from the displayed title, so setDialogTitle must be called with
                // this exact resource string to reach the clearing branch.
                if (TextUtils.equals(tvTitle.getText(), ResourcesUtils.getString(R.string.dialog_setting_close_password_protected_title))) {
                    if (TextUtils.equals(Md5Utils.getMD5String(inputPwd), md5Pwd)) {
                        // Clearing both the hash and the state flag turns protection fully off
                        // before the listener runs.
                        SharedPreferencesStore.saveString("setting_config", "sp_data_password_protected", "");
                        SharedPreferencesStore.saveBoolean("setting_config", "sp_data_password_protected_state", false);

                        dismissDialog();
                        if (mOnDialogListener != null) {
                            mOnDialogListener.onSureClick();
                        }
                    } else {
                        // A wrong password leaves the dialog open for another try, and the
                        // listener is not called.
                        PersonalCenterToastUtils.showToastSmallView(mContext, ResourcesUtils.getString(R.string.dialog_setting_close_password_protected_toast3));
                    }
                } else {
                    // In any other title the check only verifies the password and writes nothing.
                    if (TextUtils.equals(Md5Utils.getMD5String(inputPwd), md5Pwd)) {
                        dismissDialog();
                        if (mOnDialogListener != null) {
                            mOnDialogListener.onSureClick();
                        }
                    } else {
                        PersonalCenterToastUtils.showToastSmallView(mContext, ResourcesUtils.getString(R.string.dialog_setting_close_password_protected_toast3));
                    }
                }
            }
        });

        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onCancelClick();
                }
            }
        });

        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Sets a new password from two matching fields and, if the do-not-show row is visible, saves
     * its checkbox.
     */
    public void createTwoEditTextDialog() {
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mView = View.inflate(mContext, R.layout.dialog_personal_center_two_edit_text, null);
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);

        final NoMenuEditText etPassword = mDialog.findViewById(R.id.et_data_password);
        final NoMenuEditText etSurePassword = mDialog.findViewById(R.id.et_sure_data_password);
        final RelativeLayout rlCheckBox = mDialog.findViewById(R.id.rl_do_not_show);
        final CheckBox checkBox = mDialog.findViewById(R.id.checkbox);
        etPassword.setSelection(etPassword.length());
        etSurePassword.setSelection(etSurePassword.length());
        mDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is saved before the fields are checked, so a tap that fails
                // validation still keeps its choice; a hidden row leaves the stored value alone.
                if (rlCheckBox != null && rlCheckBox.getVisibility() == View.VISIBLE) {
                    boolean isChecked = checkBox.isChecked();
                    SharedPreferencesStore.saveBoolean("setting_config", "sp_personal_center_do_not_show", isChecked);
                }

                // The empty toast appears only when both fields are empty; one empty field with
                // text in the other goes to the mismatch branch instead, for example "" against
                // "abc".
                if (etPassword.getText().toString().isEmpty() && etSurePassword.getText().toString().isEmpty()) {
                    PersonalCenterToastUtils.showToastSmallView(mContext, ResourcesUtils.getString(R.string.dialog_setting_open_password_protected_toast1));
                } else if (!TextUtils.equals(etPassword.getText().toString(), etSurePassword.getText().toString())) {
                    PersonalCenterToastUtils.showToastSmallView(mContext, ResourcesUtils.getString(R.string.dialog_setting_open_password_protected_toast2));
                } else {
                    // Only the MD5 hash of the password is stored, alongside a true state flag
                    // that the close branch later resets.
                    SharedPreferencesStore.saveString("setting_config", "sp_data_password_protected", Md5Utils.getMD5String(etPassword.getText().toString()));
                    SharedPreferencesStore.saveBoolean("setting_config", "sp_data_password_protected_state", true);
                    dismissDialog();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.onSureClick();
                    }
                }
            }
        });

        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlCheckBox != null && rlCheckBox.getVisibility() == View.VISIBLE) {
                    boolean isChecked = checkBox.isChecked();
                    SharedPreferencesStore.saveBoolean("setting_config", "sp_personal_center_do_not_show", isChecked);
                }

                dismissDialog();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onCancelClick();
                }
            }
        });

        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Info dialog whose OK button only dismisses it and calls no listener.
     */
    public void createIconDialog() {
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mView = View.inflate(mContext, R.layout.dialog_personal_center_icon, null);
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        // Setting FLAG_NOT_FOCUSABLE stops the window from taking input focus.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        mView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    /**
     * Each setter looks its view up in the current layout and skips quietly when that layout has
     * no such id, so one setter serves every dialog type.
     */
    public void setDialogTitle(String title) {
        TextView tvTitle = mView.findViewById(R.id.text_dlg_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setDialogContent(String content) {
        TextView tvContent = mView.findViewById(R.id.text_dlg_content);
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    public void setDialogHintContent(String hintContent) {
        EditText etHintContext = mView.findViewById(R.id.et_data_password);
        if (etHintContext != null) {
            etHintContext.setHint(hintContent);
        }
    }

    /**
     * Takes a View visibility constant; it also sets whether the two-field dialog saves its
     * checkbox on OK or cancel.
     */
    public void setDoNotShowVisible(int visible) {
        View view = mView.findViewById(R.id.rl_do_not_show);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public void setBottomContent(String sureString, String cancelString) {
        TextView tvOk = mView.findViewById(R.id.tv_ok);
        TextView tvCancel = mView.findViewById(R.id.tv_cancel);

        if (tvOk != null) {
            tvOk.setText(sureString);
        }

        if (tvCancel != null) {
            tvCancel.setText(cancelString);
        }
    }

    /**
     * Safe to call on a dialog that was never created or is already hidden.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The system bars are set up before show so the dialog opens full screen; an exception from
     * show is only logged.
     */
    public void showDialog() {
        hideVirtualKeyBoard();
        if (!mDialog.isShowing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //隐藏虚拟按键，并且全屏
    @SuppressLint("InlinedApi")
    private void hideVirtualKeyBoard() {
        // Returns early when the window or decor view is missing, leaving the system bars as they
        // were.
        if (mDialog == null || mDialog.getWindow() == null || mDialog.getWindow().getDecorView() == null) {
            return;
        }

        // Hides the navigation bar at once; the listener below puts the full set of flags back
        // each time the system changes the bars, for example after a touch brings them back.
        mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The combination lays the content out under the navigation and status bars and
                // hides both bars.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;

                // This snippet hides the system bars.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on, sticky immersive mode lets a swipe show the bars briefly
                    // before they hide again.
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }else {
                    // Older versions lack immersive mode, so the bars are only dimmed.
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }

                mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * Set it before the user taps a button, because the clicks read the field at that moment.
     */
    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    /**
     * onSureClick fires only after a successful check or save; onCancelClick fires on cancel.
     */
    public interface OnDialogListener {
        void onSureClick();

        void onCancelClick();
    }
}
