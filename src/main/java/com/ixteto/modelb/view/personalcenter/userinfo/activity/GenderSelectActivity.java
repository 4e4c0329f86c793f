/*
 * Lets the user change their gender. The current value comes from the "userGender" intent extra
 * and is shown preselected. A tap sends a profile update that pairs the picked gender with the
 * email codes, country and first name held in stored preferences. When the update succeeds, the
 * new gender is returned to the caller as the activity result and the screen closes.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.GenderSelectView;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.ModifyUserInfoBean;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

public class GenderSelectActivity extends PersonalCenterBaseActivity<PersonalCenterPresenter.GenderSelectRequest>
    implements PersonalCenterPresenter.GenderSelectUi {

    private GenderSelectView genderSelectView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        genderSelectView = new GenderSelectView(this);
        contentContainer.removeAllViews();
        contentContainer.addView(genderSelectView);

        mDialogProgressBar.setText(getString(R.string.personal_center_profile_modifying));
        tvLogout.setVisibility(View.GONE);
        tvTitle.setText(ResourcesUtils.getString(R.string.user_gender));

        // If the caller sets no "userGender" extra, this value is null, and
        // GenderSelectView.setGender receives it as null.
        String userGender = getIntent().getStringExtra("userGender");
        genderSelectView.setGender(userGender);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        genderSelectView.setGenderSelectViewListener(new GenderSelectView.OnGenderSelectViewListener() {
            @Override
            public void onGenderListClick(String gender) {
                // Only the gender changes. The other fields are read from preferences so the
                // update request resends the stored values.
                String userEmailActCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_actcode");
                String userEmailCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");
                String userCountry = SharedPreferencesStore.getString("setting_config", "sp_personal_center_country");
                String userName = SharedPreferencesStore.getString("setting_config", "sp_personal_center_first_name");

                ModifyUserInfoBean modifyUserInfoBean =
                    new ModifyUserInfoBean(userEmailActCode, userEmailCode, userCountry, gender, userName);
                mRequestManager.modifyUserGender(modifyUserInfoBean);
            }
        });
    }

    @Override
    public void notifyModifyUserGenderSuccess(String userGender) {
        // The caller reads the "userGender" extra from this result to refresh its display.
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userGender", userGender);
        setResult(RESULT_OK, intent);
        finish();
    }
}
