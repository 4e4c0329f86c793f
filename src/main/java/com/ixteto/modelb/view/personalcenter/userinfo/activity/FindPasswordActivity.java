/*
 * Hosts the find-password form, in which the user enters an email address that is passed to the
 * request manager to send a reset email. While the request runs, a progress dialog reading
 * "sending" is shown that the user cannot cancel.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import android.os.Bundle;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.FindPasswordView;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;

public class FindPasswordActivity extends PersonalCenterBaseActivity<PersonalCenterPresenter.FindPasswordRequest>
    implements PersonalCenterPresenter.FindPasswordUi {

    private FindPasswordView mFindPasswordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFindPasswordView = new FindPasswordView(this);
        contentContainer.removeAllViews();
        contentContainer.addView(mFindPasswordView);

        mDialogProgressBar.setText(ResourcesUtils.getString(R.string.personal_center_email_sending));
        mDialogProgressBar.setBarCanCancel(false);

        tvTitle.setText(R.string.personal_center_find_pwd);
        tvLogout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFindPasswordView != null) {
                    // Hides the soft keyboard before finishing so it doesn't stay open over the
                    // previous screen.
                    mFindPasswordView.hideSystemKeyBroad();
                }
                finish();
            }
        });

        mFindPasswordView.setOnSendEmailListener(new FindPasswordView.OnSendEmailListener() {
            @Override
            public void onBtnSendEmailClick(String email) {
                // The email is passed on exactly as the view reports it.
                mRequestManager.sendFindPwdRequest(email);
            }
        });
    }
}
