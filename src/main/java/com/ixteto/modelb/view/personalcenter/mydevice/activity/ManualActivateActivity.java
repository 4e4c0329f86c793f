/*
 * Drives a manual device-activation screen through the steps of the Step enum: sign in, enter a
 * serial number, bind it to the signed-in account, then confirm that the connected aircraft
 * reports the same serial number. The field step holds the current state and updateUI rewires the
 * single action button for it. Results from the request object arrive through the ManualActivateUi
 * callbacks and are mostly fed back through the handler as REFRESH_PAGE messages. After a
 * successful bind, a heartbeat listener and the serial-number callbacks decide whether to show the
 * finish dialog or a mismatch error.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.common.product.IxtetoProductInfo;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.sdk.firmware.AircraftComponentSerialNumberVersionInfo;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;
import com.ixteto.internal.sdk.heartbeat.IIxtetoHeartBeatListener;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.StringUtils;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.view.personalcenter.mydevice.enums.ActivateMessage;
import com.ixteto.modelb.view.personalcenter.mydevice.enums.Step;
import com.ixteto.modelb.view.personalcenter.userinfo.activity.LoginRegisterActivity;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelb.widget.StrokeTextView;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.view.personalcenter.BindSnBaseActivity;
import com.ixteto.sdk10.products.IxtetoProductManager;

/**
 * Acts as the view half of the manual-activate presenter pair: outgoing calls go through
 * mRequestManager from the base class, and results come back through the overridden notify and
 * receive methods.
 */
public class ManualActivateActivity extends BindSnBaseActivity<PersonalCenterPresenter.ManualActivateRequest> implements PersonalCenterPresenter.ManualActivateUi {

    private static final String TAG = "ManualActivateActivity";

    /**
     * Store name under which each activated serial number is saved as a key, with the bound user
     * name as its value.
     */
    private static final String ACTIVATED_SN = "activated_sn";

    /**
     * Holds the activity weakly, so queued messages are dropped once the activity is gone or
     * destroyed rather than touching dead views.
     */
    private static class ActivateActivityHandler extends WeakHandler<ManualActivateActivity> {

        private ActivateActivityHandler(ManualActivateActivity manualActivateActivity) {
            super(manualActivateActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ManualActivateActivity manualActivateActivity = getOwner();
            if (manualActivateActivity != null && !manualActivateActivity.isDestroyed()) {
                // msg.what must be an ActivateMessage ordinal; any other value throws an
                // index-out-of-bounds exception here.
                ActivateMessage activateMessage = ActivateMessage.values()[msg.what];
                switch (activateMessage) {
                    case UPDATE_SN:
                        manualActivateActivity.serialNumber = (String) msg.obj;
                        manualActivateActivity.etSn.setText(manualActivateActivity.serialNumber);
                        break;
                    case REFRESH_PAGE:
                        manualActivateActivity.updateUI((Step) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Created in loadDatas, so every message sent through it must come after onCreate has run.
     */
    private ActivateActivityHandler handler;

    private LinearLayout llInfo;
    private TextView tvInfo;
    private ImageView ivInfo;
    private StrokeTextView stvAction;
    private TextView tvAccount;
    private EditText etSn;
    private ImageView ivBack;

    /**
     * Starts empty and is filled by the serial-number callbacks, or by the text field when the
     * user taps bind.
     */
    private String serialNumber = "";
    /**
     * Set in notifyActivateSuccess, falling back to ixtetoId when the server returns no user name,
     * and persisted by activateSuccess.
     */
    private String boundUserName = "";

    private Step step = Step.SIGN_IN;

    private NotificationDialog notificationDialog;
    private LinearLayout llSn;
    private TextView tvBindSuccessTitle;

    /**
     * Stored account id; an empty value means the user is not signed in.
     */
    private String ixtetoId = "";
    private ManualActivateActivity activity;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ManualActivateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_activate_manual);
        initViews();
        setListeners();
        loadDatas();
    }

    private void initViews() {
        llInfo = findViewById(R.id.ll_info);
        tvInfo = findViewById(R.id.tv_info);
        ivInfo = findViewById(R.id.iv_info);
        stvAction = findViewById(R.id.stv_action);
        tvAccount = findViewById(R.id.tv_account);
        etSn = findViewById(R.id.et_sn);
        ivBack = findViewById(R.id.iv_back);
        llSn = findViewById(R.id.ll_sn);
        tvBindSuccessTitle = findViewById(R.id.tv_bind_success_title);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Picks the first step from the stored account id: an empty id gives SIGN_IN, any other value
     * gives BIND_SN.
     */
    private void loadDatas() {
        handler = new ActivateActivityHandler(this);
        ixtetoId = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
        if (TextUtils.isEmpty(ixtetoId)) {
            updateUI(Step.SIGN_IN);
        } else {
            updateUI(Step.BIND_SN);
        }
    }

    /**
     * Before any serial-number callback has arrived, the lookup below uses the empty initial
     * serialNumber.
     */
    private void toSignInStatus() {
        etSn.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.INVISIBLE);
        // A stored bound user for this serial number means it was already activated
        if (!TextUtils.isEmpty(SharedPreferencesStore.getString(ACTIVATED_SN, serialNumber))) {
            updateUI(Step.BIND_SN_SUCCEED);
            return;
        }
        ivInfo.clearAnimation();
        tvInfo.setText(serialNumber);
        etSn.setText(String.format("%s", serialNumber));
        // Request code 0 must match the check in onActivityResult, which moves the screen to
        // BIND_SN after a successful login.
        stvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // Requests the serial number; the answer arrives later through onReceiveVersion or
        // notifySnIsNotEmpty and fills the text field.
        getSn();
    }

    private void toBindSNStatus() {
        etSn.setVisibility(View.VISIBLE);
        etSn.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.INVISIBLE);
        etSn.setText(String.format("%s", serialNumber));
        tvAccount.setText(getString(R.string.activate_bind_account, ixtetoId));
        stvAction.setText(R.string.activate_bind_sn_action);
        stvAction.setEnabled(true);
        stvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text field wins over any serial number reported by the device, so a manual
                // edit is what gets bound.
                serialNumber = etSn.getText().toString();
                sendRegProductRequest(serialNumber);
                // When the field is empty, sendRegProductRequest has already queued
                // BIND_SN_FAILED; this synchronous switch to BINDING_SN runs first and the queued
                // message then replaces it, so the failed state is what stays on screen.
                updateUI(Step.BINDING_SN);
            }
        });
        getSn();
    }

    /**
     * Leaves tvInfo untouched so the error text set just before the REFRESH_PAGE message stays
     * visible.
     */
    private void toBindSNFailedStatus() {
        llInfo.setVisibility(View.VISIBLE);
        stvAction.setEnabled(true);
        stvAction.setText(R.string.activate_bind_sn_action);
        // Same retry path as the bind step: reread the field, resend, show the binding state.
        stvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serialNumber = etSn.getText().toString();
                sendRegProductRequest(serialNumber);
                updateUI(Step.BINDING_SN);
            }
        });
    }

    private void toBindingSNStatus() {
        stvAction.setText(R.string.activate_binding_sn_action);
        stvAction.setEnabled(false);
        llInfo.setVisibility(View.INVISIBLE);
        // Removing the listener, on top of disabling the button, stops repeat requests while one
        // is pending.
        stvAction.setOnClickListener(null);
    }

    /**
     * A terminal display state; only onReceiveVersion or notifySnIsNotEmpty move the screen on
     * from here, through the finish dialog.
     */
    private void toBindSNSucceedStatus() {
        llSn.setVisibility(View.INVISIBLE);
        tvBindSuccessTitle.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.VISIBLE);
        tvAccount.setText(String.format("SN：%s", StringUtils.formatSN(serialNumber)));
        stvAction.setText(R.string.activate_bind_succeed_action);
        stvAction.setEnabled(false);
        tvInfo.setText(R.string.activate_bind_succeed_hint);
        ivInfo.setImageResource(R.mipmap.icon_activate_disconnected);
    }

    private void getSn() {
        mRequestManager.getSn();
    }

    private void setActivateSuccess() {
        mRequestManager.setActivateSuccess();
    }

    /**
     * A null argument keeps the current step and just redraws it.
     */
    private void updateUI(Step newStep) {
        if (newStep != null) {
            step = newStep;
        }
        switch (step) {
            case SIGN_IN:
                toSignInStatus();
                break;
            case BIND_SN:
                toBindSNStatus();
                break;
            case BINDING_SN:
                toBindingSNStatus();
                break;
            case BIND_SN_FAILED:
                toBindSNFailedStatus();
                break;
            case BIND_SN_SUCCEED:
                toBindSNSucceedStatus();
                break;
            default:
                break;
        }
    }

    private void sendRegProductRequest(String serialNumber) {
        // Checks the field text rather than the argument; both come from the field when called
        // from the click handlers.
        if (TextUtils.isEmpty(etSn.getText())) {
            tvInfo.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_sn_empty));
            handler.obtainMessage(ActivateMessage.REFRESH_PAGE.ordinal(), Step.BIND_SN_FAILED).sendToTarget();
        } else {
            // The stored customer code is sent along with the serial number.
            String customerCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");
            mRequestManager.sendRegProductRequest(serialNumber, customerCode);
        }
    }

    /**
     * Persists the binding, moves to the success screen, then watches the aircraft link so the
     * bound serial number can be checked against the device.
     */
    public void activateSuccess() {
        // Saved under the serial number as key, which is the lookup toSignInStatus uses to skip
        // straight to the success screen on later visits.
        SharedPreferencesStore.saveString(ACTIVATED_SN, serialNumber, boundUserName);
        handler.obtainMessage(ActivateMessage.REFRESH_PAGE.ordinal(), Step.BIND_SN_SUCCEED).sendToTarget();
        // Registered under a fixed name that onDestroy uses to remove it; both strings must stay
        // equal.
        IxtetoProductManager.addIIxtetoHeartBeatListener("ManualActivateActivity", new IIxtetoHeartBeatListener() {
            @Override
            public void onHeartBeatStatus(HeartBeatStatus value, IxtetoProductInfo info) {
                switch (value) {
                    case NORMAL:
                        // Only EVO products trigger a new serial-number request, and isConnected
                        // stops repeats once a serial-number callback has set it.
                        boolean isAirCraft = info.getProduct() == IxtetoProductType.EVO;
                        if (isAirCraft && !isConnected) {
                            getSn();
                        }
                        break;
                    case ERROR:
                    case STOP:
                        // Clearing the flag makes the next NORMAL heartbeat ask for the serial
                        // number again, and the button now only shows a toast.
                        isConnected = false;
                        tvInfo.setText(R.string.activate_bind_sn_succeed_disconnected);
                        ivInfo.setImageResource(R.mipmap.icon_activate_disconnected);
                        stvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtils.showToast(ManualActivateActivity.this.getString(R.string.activate_bind_sn_succeed_disconnected_toast));
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Set true by the serial-number callbacks once the step is BIND_SN_SUCCEED and reset on
     * heartbeat ERROR or STOP.
     */
    private boolean isConnected = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the product manager keeps the listener and this activity alive
        // after it closes.
        IxtetoProductManager.removeIIxtetoHeartBeatListener("ManualActivateActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login or any other request code leaves the screen on its current step.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ixtetoId = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
            updateUI(Step.BIND_SN);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    @Override
    public void notifyDisconnectNetWork() {
        tvInfo.setText(ResourcesUtils.getString(R.string.activate_confirm_account_no_connection));
        handler.obtainMessage(ActivateMessage.REFRESH_PAGE.ordinal(), Step.BIND_SN_FAILED).sendToTarget();
    }

    /**
     * The message is written to tvInfo before the failed step is posted; codes -125, -121 and -128
     * each have their own string, other codes share a generic one, and null shows the
     * no-connection text.
     */
    @Override
    public void notifyActivateFailure(String errNo) {
        if (errNo == null) {
            tvInfo.setText(ResourcesUtils.getString(R.string.activate_confirm_account_no_connection));
        } else {
            switch (errNo) {
                case "-125":
                    tvInfo.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_125));
                    break;
                case "-121":
                    tvInfo.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_121));
                    break;
                case "-128":
                    tvInfo.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_128));
                    break;
                default:
                    tvInfo.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_other));
                    break;
            }
        }
        handler.obtainMessage(ActivateMessage.REFRESH_PAGE.ordinal(), Step.BIND_SN_FAILED).sendToTarget();
    }

    @Override
    public void notifyActivateSuccess(String userName) {
        if (userName != null) {
            boundUserName = userName;
        } else {
            boundUserName = ixtetoId;
        }
        activateSuccess();
    }

    @Override
    public void showOrDismissProgressBar(boolean show, String message) {

    }

    @Override
    public void showToastSmallView(String message) {

    }

    /**
     * The comparison uses only the flight-control serial number from the version info.
     */
    @Override
    public void onReceiveVersion(AircraftComponentSerialNumberVersionInfo fcSnFcversionInfo) {
        String sn = fcSnFcversionInfo.getFlightControlSerialNumber();
        // Before binding succeeds, the reported serial number simply becomes the one to bind.
        if (step == Step.BIND_SN_SUCCEED) {
            isConnected = true;
            // A device whose serial number differs from the bound one gets the error text and a
            // disabled button, with no dialog.
            if (!serialNumber.equals(sn)) {
                ivInfo.setImageResource(R.mipmap.icon_activate_disconnected);
                tvInfo.setText(R.string.activate_bind_sn_succeed_error_toast);
                stvAction.setEnabled(false);
            } else {
                // Reports the confirmed activation to the request object before showing the
                // one-button finish dialog.
                setActivateSuccess();
                notificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button);
                notificationDialog.setTitle(R.string.activate_bind_succeed_title);
                notificationDialog.setContent(R.string.activate_bind_finish_note_content);
                notificationDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notificationDialog.dismissDialog();
                        // Closing the screen from the OK button ends the flow; the listener is
                        // removed in onDestroy.
                        finish();
                    }
                });
                notificationDialog.showDialog();
                llInfo.setVisibility(View.INVISIBLE);
            }
        } else {
            serialNumber = sn;
        }
        // The field always shows the device-reported serial number, even when it differs from the
        // bound one.
        etSn.setText(String.format("%s", sn));

    }

    @Override
    public void notifySnIsNotEmpty(String sn) {
        // Same handling as onReceiveVersion, but for a serial number delivered as a plain string.
        if (step == Step.BIND_SN_SUCCEED) {
            isConnected = true;
            if (!serialNumber.equals(sn)) {
                ivInfo.setImageResource(R.mipmap.icon_activate_disconnected);
                tvInfo.setText(R.string.activate_bind_sn_succeed_error_toast);
                stvAction.setEnabled(false);
            } else {
                setActivateSuccess();
                notificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button);
                notificationDialog.setTitle(R.string.activate_bind_succeed_title);
                notificationDialog.setContent(R.string.activate_bind_finish_note_content);
                notificationDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notificationDialog.dismissDialog();
                        finish();
                    }
                });
                notificationDialog.showDialog();
                llInfo.setVisibility(View.INVISIBLE);
            }
        } else {
            serialNumber = sn;
        }
        etSn.setText(String.format("%s", sn));
    }
}
