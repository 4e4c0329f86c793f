/*
 * A settings screen that swaps the base activity's content container between a SettingView and a
 * UserAgreementView, keeping the title text and isSettingUi in step with whichever is shown. The
 * only setting row is a data-protection toggle. Its state is read from the "setting_config" shared
 * preferences on each resume and again after every dialog button press. This class only reads that
 * flag. The back button chooses its action by comparing the current title text, so the titles set
 * in showTermsOfService and showSettingView also work as screen markers.
 */
package com.ixteto.modelb.view.personalcenter.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.setting.bean.SettingBean;
import com.ixteto.modelb.view.personalcenter.setting.utils.DataProtectDialog;
import com.ixteto.modelb.view.personalcenter.setting.widget.SettingView;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.UserAgreementView;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends PersonalCenterBaseActivity {
    private SettingView settingView;
    private UserAgreementView userAgreementView;
    private List<SettingBean> settingList;
    /**
     * True while settingView is in the container; agreement-view title changes are ignored while
     * it is true.
     */
    private boolean isSettingUi = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 在每次进来时重新查询本地存储的用户手动设置数据保护结果
         */
        boolean state = SharedPreferencesStore.getBoolean("setting_config", "sp_data_password_protected_state", false);
        // Index 0 is the single row built in loadDatas, so loadDatas must have run before the
        // first resume. The stored value defaults to false when nothing has been saved.
        settingList.get(0).setState(state);
        settingView.setSettingDatas(settingList);
    }

    @Override
    protected void initViews() {
        super.initViews();
        settingView = new SettingView(this);
        // Mode 0 is the value the back handler checks before loading the service URL.
        userAgreementView = new UserAgreementView(this, 0);
        // Hides the agreement view's own top bar so the activity's title bar is the only header.
        userAgreementView.findViewById(R.id.top_container).setVisibility(View.GONE);
        // Clears whatever the base class placed in the container before the settings view is
        // added.
        contentContainer.removeAllViews();
        contentContainer.addView(settingView);
        tvTitle.setText(getString(R.string.personal_center_setting));
        tvLogout.setVisibility(View.GONE);
        isSettingUi = true;

        loadDatas();
    }

    private void loadDatas() {
        settingList = new ArrayList<>();
        // The row starts off; onResume overwrites it with the stored state.
        settingList.add(new SettingBean(ResourcesUtils.getString(R.string.setting_password_protected_title), ResourcesUtils.getString(R.string.setting_password_protected_describe), false));
        settingView.setSettingDatas(settingList);
    }

    private void showTermsOfService() {
        // Sets the title first, because the back handler recognizes this screen by that exact
        // text.
        tvTitle.setText(getString(R.string.personal_center_user_agreement));
        contentContainer.removeAllViews();
        contentContainer.addView(userAgreementView);
        isSettingUi = false;
    }

    private void showSettingView() {
        tvTitle.setText(getString(R.string.personal_center_setting));
        contentContainer.removeAllViews();
        contentContainer.addView(settingView);
        isSettingUi = true;
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases. In mode 0 with the privacy title, back reloads the service URL and
                // stays on the agreement view. With the user-agreement title, it returns to
                // settings. Otherwise the activity finishes. Example: after onTermsClick the title
                // is the user-agreement text, so back calls showSettingView.
                if (userAgreementView.getMode() == 0 && TextUtils.equals(tvTitle.getText(), ResourcesUtils.getString(R.string.personal_center_user_privacy))) {
                    userAgreementView.loadServiceUrl();
                } else {
                    if (TextUtils.equals(tvTitle.getText(), getString(R.string.personal_center_user_agreement))) {
                        showSettingView();
                    } else {
                        finish();
                    }
                }
            }
        });

        settingView.setSettingViewListener(new SettingView.OnSettingViewListener() {
            @Override
            public void onCheckChanged(final IxtetoSlidingSwitch slidingSwitch, int position, boolean isChecked) {
                // A new dialog is built for each toggle. Switching on shows the two-field dialog
                // with sure and cancel buttons; switching off shows the one-field dialog with
                // close texts.
                DataProtectDialog dialog = new DataProtectDialog(SettingActivity.this);
                /**
                 * 根据点击结果判断显示需要开启还是关闭密码保护界面
                 */
                if (isChecked) {
                    dialog.createTwoEditTextDialog();
                    dialog.setDoNotShowVisible(View.GONE);
                    dialog.setBottomContent(ResourcesUtils.getString(R.string.sure),
                            ResourcesUtils.getString(R.string.cancel));
                    dialog.showDialog();
                } else {
                    dialog.createOneEditTextDialog();
                    dialog.setDialogTitle(getString(R.string.dialog_setting_close_password_protected_title));
                    dialog.setDialogContent(getString(R.string.dialog_setting_close_password_protected_describe));
                    dialog.setDialogHintContent(getString(R.string.dialog_setting_open_password_protected_input_password));
                    dialog.showDialog();
                }

                /**
                 * 当弹出界面进行交互时根据本地存储的结果进行UI数据显示
                 */
                dialog.setOnDialogListener(new DataProtectDialog.OnDialogListener() {
                    @Override
                    public void onSureClick() {
                        // Both buttons re-read the stored flag and push it onto the switch, so the
                        // switch shows the stored result rather than the tap. Example: switching
                        // on and then cancelling while the store is still false turns the switch
                        // back off.
                        boolean dataProtectIsOpen=
                                SharedPreferencesStore.getBoolean("setting_config",
                                        "sp_data_password_protected_state",false);
                        slidingSwitch.setState(dataProtectIsOpen);
                    }

                    @Override
                    public void onCancelClick() {
                        boolean dataProtectIsOpen=
                                SharedPreferencesStore.getBoolean("setting_config",
                                        "sp_data_password_protected_state",false);
                        slidingSwitch.setState(dataProtectIsOpen);
                    }
                });
            }

            @Override
            public void onTermsClick(View v) {
                showTermsOfService();
            }
        });

        userAgreementView.setOnUserAgreementViewListener(new UserAgreementView.OnUserAgreementViewListener() {
            @Override
            public void onBackClick(String url) {

            }

            @Override
            public void onTitleChange(int strId) {
                // Title changes from the agreement view apply only while it is shown. For example,
                // a privacy title set here is what lets the back handler reload the service URL.
                if (!isSettingUi) {
                    tvTitle.setText(strId);
                }

            }
        });
    }
}
