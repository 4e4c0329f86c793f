/*
 * Shows a pending firmware upgrade's size, version and introduction, read once from the shared
 * FirmwareUpgradeStateManager, with a single action button whose label and visibility follow the
 * manager's upgrade state. A click in IDLE checks network, free external storage and write
 * permission before asking the manager to start the download; a click in DOWNLOAD_COMPLETE checks
 * for a device link before starting the upload. State changes arrive through the progress view's
 * listener, which toggles the button by the same rule used at creation. While UPLOADING, both the
 * title back area and the back key are blocked with a dialog. The activity hands itself to the
 * manager in onResume and clears that in onStop.
 */
package com.ixteto.modelb.view.firmwareupgrade;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.network.usb.proxy.IxtetoUSBHelper;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeInfoModel;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeStatus;
import com.ixteto.modelb.view.firmwareupgrade.engine.NetworkType;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnStateChangeListener;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeStateManager;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeUtils;
import com.ixteto.modelb.view.firmwareupgrade.widget.FirmwareUpgradeProgressView;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.firmwareupgrade.FirmwareUpgradePresent;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.firmwareupgrade.FirmwareUpgradeBaseActivity;

import java.io.File;

public class FirmwareUpgradeActivity extends FirmwareUpgradeBaseActivity<FirmwareUpgradePresent.FirmwareUpgradeDataRequest> implements FirmwareUpgradePresent.FirmwareUpgradeUi, View.OnClickListener {

    private TextView downLoadTv;

    private FirmwareUpgradeProgressView fp;

    /**
     * Shared singleton holding the upgrade state; handlers read its state at the moment of each
     * event instead of caching it.
     */
    private final FirmwareUpgradeStateManager fusm = FirmwareUpgradeStateManager.getInstance();

    /**
     * Kept so showNotification can avoid opening a second dialog while one is still showing.
     */
    private NotificationDialog notificationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmwareupgrade);
        initView(fusm);
    }

    private void initView(FirmwareUpgradeStateManager fusm) {
        FirmwareUpgradeInfoModel firmwareUpgradeInfoModel = fusm.getFirmwareUpgradeInfoModel();
        fp = findViewById(R.id.firmware_upgrade_progress_view);
        downLoadTv = findViewById(R.id.firmware_upgrade_start_download_tv);
        TextView sizeTv = findViewById(R.id.firmware_upgrade_size_tv);
        TextView fileNameTv = findViewById(R.id.firmware_upgrade_version_tv);
        TextView upgradeIntroduceTv = findViewById(R.id.firmware_upgrade_content_tv);
        // formatFileSize turns the model's byte count into a localized, human-readable size string
        // for display.
        String fileSize = Formatter.formatFileSize(this, firmwareUpgradeInfoModel.getFileSize());
        sizeTv.setText(fileSize);
        fileNameTv.setText(firmwareUpgradeInfoModel.getVersion());
        upgradeIntroduceTv.setText(firmwareUpgradeInfoModel.getUpgradeIntroduce());
        LinearLayout backLl = findViewById(R.id.firmware_upgrade_title_back_ll);
        downLoadTv.setOnClickListener(this);
        backLl.setOnClickListener(this);
        FirmwareUpgradeStatus upgradeState = fusm.getUpgradeState();
        // In IDLE and DOWNLOAD_COMPLETE the action button shows and the progress view
        // hides. In every other state only the progress view shows.
        if (upgradeState == FirmwareUpgradeStatus.IDLE || upgradeState == FirmwareUpgradeStatus.DOWNLOAD_COMPLETE) {
            fp.setVisibility(View.GONE);
            setDownLoadTvText(upgradeState);
            downLoadTv.setVisibility(View.VISIBLE);
        } else {
            fp.setVisibility(View.VISIBLE);
            downLoadTv.setVisibility(View.GONE);
        }
        // Each reported state is first handed to setUpgradeState, then the button is shown with a
        // fresh label in IDLE or DOWNLOAD_COMPLETE and hidden otherwise.
        fp.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onChangeState(FirmwareUpgradeStatus upgradeState) {
                fp.setUpgradeState(upgradeState);
                if (upgradeState == FirmwareUpgradeStatus.IDLE || upgradeState == FirmwareUpgradeStatus.DOWNLOAD_COMPLETE) {
                    downLoadTv.setVisibility(View.VISIBLE);
                    setDownLoadTvText(upgradeState);
                } else {
                    downLoadTv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object object) {

    }

    /**
     * IDLE gets the download label, UPLOAD_COMPLETE and DOWNLOAD_COMPLETE the upload label; any
     * other state leaves the current text unchanged.
     */
    private void setDownLoadTvText(FirmwareUpgradeStatus firmwareUpgradeStatus) {
        switch (firmwareUpgradeStatus) {
            case IDLE:
                downLoadTv.setText(R.string.firmware_upgrade_download);
                break;
            case UPLOAD_COMPLETE:
            case DOWNLOAD_COMPLETE:
                downLoadTv.setText(R.string.firmware_upgrade_upload);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // State is read per click, so the same button starts a download or an upload depending on
        // where the manager stands now; other states do nothing.
        FirmwareUpgradeStatus firmwareUpgradeStatus = fusm.getUpgradeState();
        switch (v.getId()) {
            case R.id.firmware_upgrade_start_download_tv:
                if (firmwareUpgradeStatus == FirmwareUpgradeStatus.IDLE) {
                    FirmwareUpgradeUtils firmwareUpgradeUtils = FirmwareUpgradeUtils.getInstance();
                    NetworkType networkType = firmwareUpgradeUtils.GetNetworkType(this);
                    // NO_NETWORK only shows a toast, each listed network type goes on to the space
                    // and permission checks, and any value not listed leaves the switch without
                    // action.
                    switch (networkType) {
                        case NO_NETWORK:
                            ToastUtils.showToastShort(ResourcesUtils.getString(R.string.firmware_upgrade_no_network_error));
                            break;
                        case NETWORK_2G:
                        case NETWORK_WIFI:
                        case NETWORK_3G:
                        case NETWORK_4G:
                            // Space is checked before permission; when permission is missing it is
                            // requested with code 123 and the download is not started on this
                            // click.
                            if (hasEnoughSpace()) {
                                // 进行申请写入SD卡的权限
                                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // 缺少权限，需要申请授权
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                                } else {
                                    fusm.startDownLoad(this);
                                }
                            } else {
                                ToastUtils.showToast(ResourcesUtils.getString(R.string.firmware_upgrade_no_enough_space));
                            }
                            break;
                    }
                } else if (firmwareUpgradeStatus == FirmwareUpgradeStatus.DOWNLOAD_COMPLETE) {
                    // A connected request manager must also be idle, and in that case the USB
                    // helper is never consulted; only when not connected does an opened USB link
                    // allow the upload, otherwise a disconnect dialog shows.
                    boolean connect = mRequestManager.isConnect();
                    if (connect) {
                        boolean idle = mRequestManager.isIdle();
                        if (idle) {
                            fusm.startUpLoad();
                            return;
                        }
                        showNotification(R.string.firmware_upgrade_is_taking_photo_or_recording);
                        return;
                    }
                    if (IxtetoUSBHelper.instance().isUsbOpened()) {
                        fusm.startUpLoad();
                        return;
                    }
                    showNotification(R.string.firmware_upgrade_disconnect_drone_rc);
                }
                break;
            case R.id.firmware_upgrade_title_back_ll:
                // During UPLOADING leaving the screen is refused with a dialog, matching the
                // back-key rule in onKeyDown.
                if (firmwareUpgradeStatus == FirmwareUpgradeStatus.UPLOADING) {
                    showNotification(R.string.firmware_upgrade_uploading_back_error);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume, paired with clearContext in onStop, limits the manager's
        // hold on this activity to the span between resume and stop; initState also reruns on each
        // resume.
        fusm.setActivityContext(this);
        fp.initState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fusm.clearContext(this);
    }

    @Override
    public void connect(IxtetoProductType type) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity stays open while an upload runs;
        // every other key, and back in any other state, goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && fusm.getUpgradeState() == FirmwareUpgradeStatus.UPLOADING) {
            showNotification(R.string.firmware_upgrade_uploading_back_error);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showNotification(int content) {
        // A dialog is built only when none exists or the previous one is no longer showing; a
        // request made while one is visible is dropped, not queued, so its message never appears.
        if (notificationDialog == null || !notificationDialog.isShowing()) {
            notificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button_no_title);
            notificationDialog.setContent(content);
            notificationDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notificationDialog.dismissDialog();
                }
            });
            notificationDialog.show();
        }
    }

    /**
     * 判断是否有足够空间
     */
    private boolean hasEnoughSpace() {
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();  //获取每个分片块的大小
        long availableBlocks = stat.getAvailableBlocksLong();//获取可用的分片数量
        long fileSize = FirmwareUpgradeStateManager.getInstance().getFirmwareUpgradeInfoModel().getFileSize();
        // Free space is availableBlocks times blockSize; with 4096-byte blocks and 250000
        // available that gives 1024000000 bytes, so a 500000000-byte file passes, and a file
        // exactly equal to free space also passes because the comparison allows zero.
        return Long.compare(fileSize, availableBlocks * blockSize) <= 0;
    }
}
