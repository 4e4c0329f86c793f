/*
 * Collects a new binding email, its confirmation and a reason for one device, then submits them
 * through the presenter's ReBindDeviceRequest. The serial number and product type come from the
 * launching intent's "serialNumber" and "proType" extras, which MyDeviceActivity sets. On success
 * the stored serial and binding entries are blanked and a confirmation dialog is shown, and
 * dismissing it closes the screen.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.mydevice.widget.ReBindDeviceView;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

public class ReBindDeviceActivity extends PersonalCenterBaseActivity<PersonalCenterPresenter.ReBindDeviceRequest> implements PersonalCenterPresenter.ReBindDeviceUi {

    private ReBindDeviceView reBindDeviceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        reBindDeviceView = new ReBindDeviceView(this);
        contentContainer.removeAllViews();
        contentContainer.addView(reBindDeviceView);
        // The logout slot is reused as a Cancel button and the back arrow is hidden, so Cancel is
        // the on-screen way out.
        tvLogout.setVisibility(View.VISIBLE);
        tvLogout.setText(R.string.cancel);
        tvTitle.setText(ResourcesUtils.getString(R.string.personal_center_device_list_rebind_title));
        ivBack.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReBindDeviceActivity.this.finish();
            }
        });
        reBindDeviceView.setOnBindDeviceListener(new ReBindDeviceView.OnBindDeviceListener() {
            @Override
            public void onSubmitClick(String newEmail, String confirmNewEmail, String modifyReason) {
                // Current account, serial and type are read at submit time and sent with the form
                // values; validation is left to the presenter.
                Intent intent = getIntent();
                String currentEmail = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
                String serialNumber = intent.getStringExtra("serialNumber");
                String proType = intent.getStringExtra("proType");
                mRequestManager.modifyBindEmail(currentEmail,newEmail,confirmNewEmail,modifyReason,serialNumber,proType);
            }
        });
    }

    @Override
    public void notifyReBindSuccess() {
        // Blanks the stored product serial and binding serial/email so later screens stop treating
        // the device as bound to the old account.
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_product_sn", "");
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_product_bind_sn", "");
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_product_bind_email", "");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(View.inflate(this, R.layout.dialog_personal_center_rebind_device_succeed, null));
        dialog.setTitle(R.string.personal_center_change_device_name_title);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK both closes the dialog and finishes the activity, returning to the device
                // list, which reloads in its onResume.
                dialog.dismiss();
                ReBindDeviceActivity.this.finish();
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        dialog.show();
    }

}
