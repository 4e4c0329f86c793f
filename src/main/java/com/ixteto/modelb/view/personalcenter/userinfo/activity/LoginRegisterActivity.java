/*
 * Runs one screen that switches between a login form and a registration form, and can show
 * terms-of-service and privacy pages in the same content container from the base class. Clicks on
 * LoginRegisterView go through doClickEvent and doLoginOrRegister to the request manager, which
 * answers through LoginRegisterUi callbacks such as notifyLoginSuccess, notifyRegisterSuccess and
 * showEmailTable. No field holds the current mode: it is read back from the register link's text,
 * and login mode is when that link shows the register label. A successful login saves the profile
 * in the setting_config preferences, then either finishes with RESULT_OK or, after a registration,
 * opens UserInfoActivity and finishes when it returns.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.personalcenter.userinfo.IxtetoEmailCachePopWindow;
import com.ixteto.modelb.view.personalcenter.userinfo.DialogProgressBar;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PersonalCenterToastUtils;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.LoginRegisterView;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.UserAgreementView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginRegisterActivity extends LoginRegisterBaseActivity<PersonalCenterPresenter.LoginRegisterRequest> implements PersonalCenterPresenter.LoginRegisterUi {
    private static final String TAG = "LoginRegisterActivity";
    /**
     * Request code for UserInfoActivity; onActivityResult finishes this screen on any result that
     * carries it, whatever the result code.
     */
    private static final int REQUEST_CODE = 201;
    /**
     * Modes handed to UserAgreementView; onBackClick tests the view's mode against
     * TERMS_OF_SERVICE.
     */
    private static final int TERMS_OF_SERVICE = 0x0000;
    private static final int PRIVACY_POLICY = 0x0001;
    private LoginRegisterView mLoginRegisterView;
    private UserAgreementView mUserAgreementView;
    private DialogProgressBar mDialogProgressBar;
    private IxtetoEmailCachePopWindow mEmailCachePopWindow;
    /**
     * Latest list delivered by showEmailTable; initViews starts it empty, so the first onResume
     * always takes the query branch.
     */
    private List<EmailCache> mEmailCacheList;

    private UserAgreementView.OnUserAgreementViewListener onUserAgreementViewListener = new UserAgreementView.OnUserAgreementViewListener() {
        @Override
        public void onTitleChange(int mode) {
        }

        @Override
        public void onBackClick(String title) {
            final String privatePolity = ResourcesUtils.getString(R.string.personal_center_user_privacy);
            // A terms-mode view whose title currently equals the privacy string reloads the
            // service page on back instead of leaving; every other back press returns to the
            // register form.
            if (mUserAgreementView.getMode() == TERMS_OF_SERVICE && TextUtils.equals(title, privatePolity)) {
                mUserAgreementView.loadServiceUrl();
            } else {
                showRegisterView();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default email is filled only when cached entries exist and the field is blank, so
        // text the user typed survives a resume.
        if (mEmailCacheList != null && mEmailCacheList.size() > 0 && mLoginRegisterView.getEditEmail().getText().toString().trim().equals("")) {
            setLoginDefaultEmail();
        } else {
            // The cached list is queried only while no id is stored under the key that
            // notifyLoginSuccess writes; the answer arrives later through showEmailTable.
            String emailAddress = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id", "");
            if (TextUtils.isEmpty(emailAddress)) {
                // 获取本地缓存的邮箱列表
                mRequestManager.queryEmailTable();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLoginRegisterView = new LoginRegisterView(this);
        // Replaces whatever the container holds so only the form is shown.
        contentContainer.removeAllViews();
        contentContainer.addView(mLoginRegisterView);

        // Created once here; showOrDismissProgressBar swaps its text before each show.
        mDialogProgressBar = new DialogProgressBar(this, getString(R.string.personal_center_registering));

        mEmailCachePopWindow = new IxtetoEmailCachePopWindow(this);
        mEmailCacheList = new ArrayList<>();
    }

    @Override
    protected void setListener() {
        mLoginRegisterView.setIIxtetoMyCentreLoginClickListener(new LoginRegisterView.IIxtetoMyCentreLoginClickListener() {
            @Override
            public void onMyCentreLoginClickListener(int id) {
                doClickEvent(id);
            }
        });
        // The keyboard Enter key takes the same path as the login button.
        mLoginRegisterView.setOnKeyEnterListener(new LoginRegisterView.OnKeyEnterListener() {
            @Override
            public void onEnterClick() {
                doLoginOrRegister();
            }
        });
        mEmailCachePopWindow.setIxtetoEmailCacheListener(new IxtetoEmailCachePopWindow.IxtetoEmailCacheListener() {
            @Override
            public void onShow() {
                IxtetoAnimationUtils.getInstance().rotateHalf(mLoginRegisterView.getIvEmailCache(), 200, 0, true);
            }

            @Override
            public void onDismiss() {
                IxtetoAnimationUtils.getInstance().rotateHalf(mLoginRegisterView.getIvEmailCache(), 200, 0, false);
                // The icon was disabled when the popup opened and is enabled again 100 ms after
                // the popup closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoginRegisterView.getIvEmailCache().setEnabled(true);
                    }
                }, 100);
            }

            @Override
            public void onItemClick(String emailTable) {
                // Picking an entry fills the email field and closes the popup, which runs
                // onDismiss and restores the icon.
                mLoginRegisterView.getEditEmail().setText(emailTable);
                mEmailCachePopWindow.dismiss();
            }
        });
    }

    /**
     * The login and register branches compare the link text with string resources, so changing
     * those strings or the labels updateUI sets changes which branch runs.
     */
    private void doClickEvent(int resId) {
        switch (resId) {
            case R.id.tv_agreement_temp:
                showUserAgreementView(TERMS_OF_SERVICE);
                break;
            case R.id.tv_privacy:
                showUserAgreementView(PRIVACY_POLICY);
                break;
            case R.id.iv_back:
                // In register mode the link shows the login label, so back returns to the login
                // form; in login mode back closes the activity.
                if (TextUtils.equals(mLoginRegisterView.getTvRegisterText(), ResourcesUtils.getString(R.string.personal_center_login))) {
                    showLoginView();
                } else {
                    finish();
                }
                break;
            case R.id.btn_login:
                doLoginOrRegister();
                break;
            case R.id.tv_register:
                // The link toggles: it shows the register form from login mode and the login form
                // from register mode.
                if (TextUtils.equals(mLoginRegisterView.getTvRegisterText(), ResourcesUtils.getString(R.string.personal_center_register))) {
                    showRegisterView();
                } else {
                    showLoginView();
                }
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(LoginRegisterActivity.this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.view_icon_rule_range:
                showPwdRule();
                break;
            case R.id.iv_email_cache:
                // After a 100 ms delay the popup opens anchored to the email field, and the icon
                // stays disabled until onDismiss enables it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmailCachePopWindow.show(mLoginRegisterView.getEditEmail());
                        mLoginRegisterView.getIvEmailCache().setEnabled(false);
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike showRegisterView it does not re-attach the form, and it is only reached from clicks
     * on the form itself. setLoginDefaultEmail runs after updateUI(true), so its login-mode check
     * passes.
     */
    private void showLoginView() {
        if (mLoginRegisterView != null) {
            mLoginRegisterView.updateUI(true);
            setLoginDefaultEmail();
        }
    }

    /**
     * Re-adds the form because showUserAgreementView may have replaced it in the container.
     */
    private void showRegisterView() {
        if (mLoginRegisterView != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(mLoginRegisterView);
            mLoginRegisterView.updateUI(false);
        }
    }

    /**
     * Builds a new agreement view on each call and puts it in place of the form; back from it goes
     * through onUserAgreementViewListener.
     */
    private void showUserAgreementView(int mode) {
        mUserAgreementView = new UserAgreementView(this, mode);
        contentContainer.removeAllViews();
        contentContainer.addView(mUserAgreementView);
        mUserAgreementView.setOnUserAgreementViewListener(onUserAgreementViewListener);
    }

    private void showPwdRule() {
        final NotificationDialog mNotificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mNotificationDialog.setTitle(R.string.cab_title_toast);
        mNotificationDialog.setContent(R.string.personal_center_pwd_rule);

        mNotificationDialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationDialog.dismissDialog();
            }
        });

        if (!mNotificationDialog.isShowing()) {
            mNotificationDialog.showDialog();
        }
    }

    /**
     * When the link shows the register label the screen is in login mode. It then sends a login
     * with gotoUserInfo false, so success finishes with RESULT_OK. Otherwise it sends a register
     * with both passwords, and no checks are made here.
     */
    private void doLoginOrRegister() {
        final String email = mLoginRegisterView.getEmailText().trim();
        final String pwd = mLoginRegisterView.getPwd();
        final String repeatPwd = mLoginRegisterView.getRepPwd();

        if (mLoginRegisterView != null) {
            // Clears the previous tip before a new request can set another one.
            mLoginRegisterView.clearTvBottomTips();
        }
        if (TextUtils.equals(mLoginRegisterView.getTvRegisterText(), ResourcesUtils.getString(R.string.personal_center_register))) {
            mRequestManager.sendLoginCmd(email, pwd, false);
        } else {
            mRequestManager.sendRegisterCmd(email, pwd, repeatPwd);
        }
    }

    /**
     * Email and password are read when the dialog is built, and its OK button logs in with them,
     * passing gotoUserInfo as true.
     */
    private void showRegisterSuccess() {
        final String email = mLoginRegisterView.getEmailText().trim();
        final String pwd = mLoginRegisterView.getPwd();

        final NotificationDialog mNotificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button,
                android.R.style.Theme_Translucent_NoTitleBar);
        mNotificationDialog.setTitle(R.string.personal_center_register_success);
        // The trimmed email is formatted into the success text.
        String str = String.format(getResources().getString(R.string.personal_center_register_success_content), email);
        mNotificationDialog.setContent(str);

        mNotificationDialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationDialog.dismissDialog();
                mRequestManager.sendLoginCmd(email, pwd, true);
            }
        });

        if (!mNotificationDialog.isShowing()) {
            mNotificationDialog.showDialog();
        }
    }

    @Override
    public void notifyRegisterSuccess() {
        showRegisterSuccess();
    }

    @Override
    public void notifyLoginSuccess(IxtetoCommunityInfo ixtetoCommunityInfo, boolean gotoUserInfo) {
        // The progress dialog is closed first, because either branch below leaves the screen.
        mDialogProgressBar.dismissProgressBar();
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_ixteto_id",
                ixtetoCommunityInfo.getIxtetoId());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_name",
                ixtetoCommunityInfo.getIxtetoId().replace(".com", ""));
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_first_name",
                ixtetoCommunityInfo.getUserFirstName());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_city", ixtetoCommunityInfo
                .getCity());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_country", ixtetoCommunityInfo
                .getCountry());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_province", ixtetoCommunityInfo
                .getProvince());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_address", ixtetoCommunityInfo
                .getAddress());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_actcode", ixtetoCommunityInfo
                .getActCode());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_code", ixtetoCommunityInfo
                .getCode());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_gender", ixtetoCommunityInfo
                .getSex());
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_image_url", ixtetoCommunityInfo
                .getImageUrl());
        // True only for the login sent from the registration-success dialog, which goes on to
        // UserInfoActivity; a plain login returns RESULT_OK to the caller.
        if (gotoUserInfo) {
            Intent intent = new Intent(LoginRegisterActivity.this, UserInfoActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object obj) {
    }

    @Override
    public void showBottomTextViewTips(String tipContent) {
        if (mLoginRegisterView != null) {
            mLoginRegisterView.setBottomTextViewTips(tipContent);
        }
    }

    @Override
    public void showOrDismissProgressBar(boolean isShow, String content) {
        // Showing always sets new text first; hiding happens only if the dialog is currently
        // showing.
        if (isShow) {
            mDialogProgressBar.setText(content);
            mDialogProgressBar.showProgressBar();
        } else {
            if (mDialogProgressBar.isShowing()) {
                mDialogProgressBar.dismissProgressBar();
            }
        }
    }

    @Override
    public void showToastSmallView(String toastStr) {
        PersonalCenterToastUtils.showToastSmallView(this, toastStr);
    }

    @Override
    public void showEmailTable(List<EmailCache> emailCacheList) {
        // Stores the list for onResume and setLoginDefaultEmail, feeds the popup, and fills the
        // field only when it is blank.
        mEmailCacheList = emailCacheList;
        mEmailCachePopWindow.setDatas(emailCacheList);
        if (mLoginRegisterView.getEditEmail().getText().toString().trim().equals("")) {
            setLoginDefaultEmail();
        }
    }

    private void setLoginDefaultEmail() {
        // Acts only in login mode: it sets the email to the popup's first cached user and hides
        // the dropdown icon when the cached list is empty.
        if (TextUtils.equals(mLoginRegisterView.getTvRegisterText(), ResourcesUtils.getString(R.string.personal_center_register))) {
            // 设置第一个用户亲登录状态
            mLoginRegisterView.getEditEmail().setText(mEmailCachePopWindow.getFirstUserInfo());
            int visibility = mEmailCacheList.size() == 0 ? View.GONE : View.VISIBLE;
            mLoginRegisterView.getIvEmailCache().setVisibility(visibility);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user-info screen opened after registration returns here, and this screen then closes
        // whatever the result code.
        if (requestCode == REQUEST_CODE) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this running activity clears the form inputs.
        clearValue();
    }

    private void clearValue() {
        if (mLoginRegisterView != null) {
            mLoginRegisterView.clearValue();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both onStop and onDestroy close the progress dialog, so it never stays on screen after
        // the activity leaves.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialogProgressBar != null && mDialogProgressBar.isShowing()) {
            mDialogProgressBar.dismissProgressBar();
        }
    }
}
