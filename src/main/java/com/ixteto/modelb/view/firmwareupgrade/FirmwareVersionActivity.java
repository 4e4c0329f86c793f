/*
 * Shows device firmware versions in a GeneralFirmwareVersionView placed inside a container. Every
 * resume asks mRequestManager for fresh version info and re-adds the same view; results come back
 * through showFirmwareVersionInfo and showDeviceDisconnect, which forward to that view, while the
 * other GeneralSettingUi callbacks do nothing here.
 */
package com.ixteto.modelb.view.firmwareupgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteto.common.dsp.evo.DeviceVersionInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.general.GeneralFirmwareVersionView;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingUi;
import com.ixteto.modelblib.view.firmwareupgrade.FirmwareVersionBaseActivity;

import java.util.List;

public class FirmwareVersionActivity extends FirmwareVersionBaseActivity<GeneralSettingRequest> implements GeneralSettingUi {

    private LinearLayout contentLl;
    /**
     * Created once in initView and reused across resumes rather than rebuilt.
     */
    private GeneralFirmwareVersionView versionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_version);
        initView();
    }

    private void initView() {
        contentLl = findViewById(R.id.firmware_version_container);
        versionView = new GeneralFirmwareVersionView(this);
        ImageView backIv = findViewById(R.id.firmware_version_back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is requested on each return to the screen, so versions are fetched again
        // after coming back from another activity.
        mRequestManager.updateFirmwareVersionInfo();
        // Clearing first is needed because the same view is added each time, and ViewGroup.addView
        // throws if the child still has a parent.
        contentLl.removeAllViews();
        contentLl.addView(versionView);
    }

    /**
     * Home point callbacks belong to GeneralSettingUi but have no role on this screen and stay
     * empty.
     */
    @Override
    public void showSetHomePointSuccess() {

    }

    @Override
    public void showSetHomePointNoPhoneGps() {

    }

    @Override
    public void showSetHomePointPhoneGPSNotAccurate() {

    }

    @Override
    public void showSetHomePointFail(IxtetoError ixtetoError) {

    }

    @Override
    public void showFirmwareVersionInfo(List<DeviceVersionInfo> deviceVersionInfos) {
        // Guards against a callback arriving before initView has created the view.
        if (versionView == null) {
            return;
        }
        versionView.notifyData(deviceVersionInfos);
    }

    @Override
    public void showFetchVersionFail() {

    }

    @Override
    public void showDeviceDisconnect() {
        if (versionView == null) {
            return;
        }
        versionView.notifyDeviceDisconnect();
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object object) {

    }

    @Override
    public void connect(IxtetoProductType type) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void showSettingToast(String str) {

    }
}
