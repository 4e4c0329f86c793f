/*
 * Lets a logged-in user change their name. initViews puts a NameModifyView, filled from the
 * userName extra, into the container. A submit builds a ModifyUserInfoBean from the profile saved
 * in setting_config and sends it through the request manager. On success the new name goes back to
 * the caller with RESULT_OK.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.NameModifyView;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.ModifyUserInfoBean;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

public class NameModifyActivity extends PersonalCenterBaseActivity<PersonalCenterPresenter.UserNameEditRequest> implements PersonalCenterPresenter.UserNameEditUi {
    private NameModifyView nameModifyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        nameModifyView = new NameModifyView(this);
        contentContainer.removeAllViews();
        contentContainer.addView(nameModifyView);
        // The progress dialog cannot be cancelled, so the user cannot dismiss it while the change
        // is in progress.
        mDialogProgressBar.setText(getString(R.string.personal_center_profile_modifying));
        mDialogProgressBar.setBarCanCancel(false);

        // 不显示退出登录
        tvLogout.setVisibility(View.GONE);

        // This screen reuses the personal-center header, so its title is replaced with the
        // user-name label.
        tvTitle.setText(ResourcesUtils.getString(R.string.user_name));

        Intent intent = getIntent();
        // Callers pass the current name under the "userName" key, the same key used for the result
        // in notifyModifyUserNameSuccess.
        String userName = intent.getStringExtra("userName");
        nameModifyView.setUserName(userName);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Back finishes without setting a result.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameModifyView.setOnUserNameEditViewListener(new NameModifyView.OnUserNameEditViewListener() {
            @Override
            public void onSubmitClick(String userName) {
                //get persistence data
                String actCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_actcode");
                String code = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");
                String userCountry = SharedPreferencesStore.getString("setting_config", "sp_personal_center_country");
                String userGender = SharedPreferencesStore.getString("setting_config", "sp_personal_center_gender");
                // an empty name closes the page without submitting
                if (userName.isEmpty()) {
                    finish();
                } else {
                    // The stored profile values go out unchanged with the new name; they were
                    // saved under these same keys when LoginRegisterActivity handled a successful
                    // login.
                    ModifyUserInfoBean modifyUserInfoBean = new ModifyUserInfoBean(actCode, code, userCountry, userGender, userName);
                    mRequestManager.modifyUserName(modifyUserInfoBean);
                }
            }
        });
    }

    @Override
    public void notifyModifyUserNameSuccess(String userName) {
        // The class on this intent starts nothing; the intent only carries the userName extra back
        // through setResult to the caller.
        Intent intent = new Intent(NameModifyActivity.this, UserInfoActivity.class);
        intent.putExtra("userName", userName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
