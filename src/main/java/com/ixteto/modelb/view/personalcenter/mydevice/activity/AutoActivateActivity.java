/*
 * Guides the user through binding a device serial number (SN) to the signed-in account, moving
 * through the states of the Step enum. Each onResume runs loadDatas, which picks a step from the
 * stored account email and the intent's BindStatus. updateUI then calls a to*Status method that
 * re-labels the shared views and swaps the action button's listener. Presenter callbacks drive
 * later steps: notifySerialNumber polls for the SN, and the activate/disconnect callbacks post
 * REFRESH_PAGE messages to the handler. The handler applies them only while the activity is still
 * alive. Results are persisted in SharedPreferencesStore so a later visit can jump straight to the
 * success state.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.StringUtils;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelb.view.personalcenter.mydevice.enums.ActivateMessage;
import com.ixteto.modelb.view.personalcenter.mydevice.enums.Step;
import com.ixteto.modelb.view.personalcenter.userinfo.activity.LoginRegisterActivity;
import com.ixteto.modelb.widget.StrokeTextView;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.view.personalcenter.BindSnBaseActivity;
import com.ixteto.sdk10.products.IxtetoProductManager;
import com.ixteto.util.log.IxtetoLog;

/**
 * auto activate activity
 *
 */
public class AutoActivateActivity extends BindSnBaseActivity<PersonalCenterPresenter.AutoActivateRequest> implements PersonalCenterPresenter.AutoActivateUi {

    private static final String TAG = "AutoActivateActivity";
    /**
     * Static, so shared by every instance; this class only ever resets it to false, in finish().
     */
    public static boolean isAutoActivateStart = false;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llInfo;
    private TextView tvInfo;
    private ImageView ivInfo;
    private StrokeTextView stvAction;
    private TextView tvIgnore;
    private TextView tvSN;
    private TextView tvSNInfo;
    private TextView etAccount;
    private TextView tvError;

    /**
     * Only 0 means the SN still has to be bound; loadDatas treats any other value, including this
     * -1 default, as already bound.
     */
    private int bindStatus = -1;
    /**
     * Current screen state; updateUI keeps it when passed null, so a null call re-renders the
     * current step.
     */
    private Step step;
    private boolean isConnected;
    private String email;
    private String serialNumber;
    private String bindUserName;
    /**
     * Number of the current SN poll attempt, read by notifySerialNumber to stop retrying.
     */
    private int count;
    /**
     * Preference file name whose entries map a serial number (the key) to the user name it was
     * activated for.
     */
    private static final String ACTIVATED_SN = "activated_sn";
    /**
     * Created lazily in loadDatas and emptied in onDestroy.
     */
    private ActivateActivityHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_auto);

        initView();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so the step it sets is re-derived here from the
        // stored email and BindStatus.
        loadDatas();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        ivInfo = (ImageView) findViewById(R.id.iv_info);
        stvAction = (StrokeTextView) findViewById(R.id.stv_action);
        tvIgnore = (TextView) findViewById(R.id.tv_ignore);
        tvSN = (TextView) findViewById(R.id.tv_sn);
        tvSNInfo = (TextView) findViewById(R.id.tv_sn_info);

        etAccount = (TextView) findViewById(R.id.et_account);
        tvError = (TextView) findViewById(R.id.tv_error);
    }

    private void setListeners() {
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the user postponed binding, then closes the screen.
                SharedPreferencesStore.saveBoolean("setting_config", "sp_is_sn_need_later_tips", true);
                activateFinish();
            }
        });
    }

    private void loadDatas() {
        if (handler == null) {
            handler = new ActivateActivityHandler(this);
        }
        email = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
        bindStatus = getIntent().getIntExtra("BindStatus", -1);

        // No stored account means the user must sign in before anything can be bound.
        if (TextUtils.isEmpty(email)) {
            updateUI(Step.SIGN_IN);
        } else {
            String bindSn = SharedPreferencesStore.getString("setting_config",
                    "sp_personal_center_product_bind_sn");
            String bindEmail = SharedPreferencesStore.getString("setting_config",
                    "sp_personal_center_product_bind_email");

            IxtetoLog.d("zd", "ActivateActivity: BindSn:" + bindSn + ", bindEmail:" + bindEmail + ", email:" + email + ", status:" + bindStatus);
            if (bindStatus == 0) {
                updateUI(Step.BIND_SN);
            } else {
                // Already bound: show the binding saved by an earlier activateSuccess instead of
                // asking again.
                bindUserName = bindEmail;
                serialNumber = bindSn;
                tvSNInfo.setVisibility(View.INVISIBLE);
                updateUI(Step.BIND_SN_SUCCEED);
                // Set after updateUI so these texts override the title and content that
                // toBindSNSucceedStatus just wrote.
                tvTitle.setText(R.string.activate_bind_aircraft_bind);
                tvContent.setText(Html.fromHtml(getString(R.string.activate_bind_succeed_content, bindEmail)));
            }
        }
    }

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

    /**
     * Sign-in state; if this serial already has an entry in ACTIVATED_SN, it shows the success
     * state with the stored user name instead.
     */
    private void toSignInStatus() {
        tvSN.setVisibility(View.VISIBLE);
        tvSNInfo.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(SharedPreferencesStore.getString(ACTIVATED_SN, serialNumber))) {
            tvSNInfo.setVisibility(View.INVISIBLE);
            bindUserName = SharedPreferencesStore.getString(ACTIVATED_SN, serialNumber);
            updateUI(Step.BIND_SN_SUCCEED);
            return;
        }

        ivInfo.clearAnimation();
        tvInfo.setText(serialNumber);
        // Request code 0 is what onActivityResult checks for before moving on to BIND_SN.
        stvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoActivateActivity.this, LoginRegisterActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        tvTitle.setText(R.string.activate_sign_in_title);
        tvContent.setText(R.string.activate_sign_in_content);
        // Restarts SN polling from attempt 0.
        getSn(0);
    }

    private void toBindSNStatus() {
        tvSN.setVisibility(View.VISIBLE);
        tvSNInfo.setVisibility(View.INVISIBLE);
        etAccount.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.INVISIBLE);
        llInfo.setVisibility(View.INVISIBLE);
        // The full-width colon is part of the label; formatSN gets the raw serial.
        tvSN.setText(String.format("SN：%s", StringUtils.formatSN(serialNumber)));
        tvTitle.setText(R.string.activate_bind_sn_title);
        tvContent.setText(R.string.activate_bind_sn_content);
        etAccount.setText(email);
        stvAction.setText(R.string.activate_bind_sn_action);
        stvAction.setEnabled(true);
        // Sending the request and switching to BINDING_SN right away disables the button until
        // notifyActivateSuccess or notifyActivateFailure answers.
        stvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReProductRequest();
                updateUI(Step.BINDING_SN);
            }
        });
        getSn(0);
    }

    private void sendReProductRequest() {
        String customerCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");
        // Uses the current serialNumber, which is whatever showSn last stored while not in the
        // success step.
        mRequestManager.sendRegProductRequest(serialNumber, customerCode);
    }

    /**
     * Leaves the views from the bind state in place; only reveals tvError, whose text the failure
     * callback set before posting the message, and re-arms the retry.
     */
    private void toBindSNFailedStatus() {

        tvError.setVisibility(View.VISIBLE);
        stvAction.setClickable(true);
        tvIgnore.setClickable(true);
        stvAction.setText(R.string.activate_bind_sn_action);
        stvAction.setClickable(true);

        stvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReProductRequest();
                updateUI(Step.BINDING_SN);
            }
        });
    }

    private void toBindingSNStatus() {
        stvAction.setText(R.string.activate_binding_sn_action);
        stvAction.setClickable(false);
        tvIgnore.setClickable(false);
        tvError.setVisibility(View.INVISIBLE);
        stvAction.setClickable(false);
        // Dropping the listener stops a second request from being sent while one is pending.
        stvAction.setOnClickListener(null);

    }

    /**
     * Final state: hides the account and ignore controls, and the action button only closes the
     * screen.
     */
    private void toBindSNSucceedStatus() {

        tvSN.setVisibility(View.VISIBLE);
        tvSNInfo.setVisibility(View.INVISIBLE);
        etAccount.setVisibility(View.INVISIBLE);
        llInfo.setVisibility(View.INVISIBLE);
        tvIgnore.setVisibility(View.INVISIBLE);
        tvError.setVisibility(View.INVISIBLE);
        stvAction.setClickable(true);
        tvSN.setText(String.format("SN：%s", StringUtils.formatSN(serialNumber)));
        stvAction.setText(R.string.activate_bind_succeed_action);
        tvTitle.setText(R.string.activate_bind_succeed_title);
        tvContent.setText(Html.fromHtml(getString(R.string.activate_bind_succeed_content, bindUserName)));
        stvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Records which attempt this is, then asks the presenter; the answer comes back through
     * notifySerialNumber.
     */
    private void getSn(int count) {
        this.count = count;
        mRequestManager.getSn();
    }

    /**
     * In the success step, checks the reported SN against the bound one instead of replacing it.
     * For example, bound "A1" but reported "B2" shows the disconnected icon and an error, while
     * serialNumber stays "A1". In any other step the reported SN becomes the one to bind.
     */
    private void showSn(String newSerialNumber) {
        if (step == Step.BIND_SN_SUCCEED) {
            isConnected = true;
            if (!serialNumber.equals(newSerialNumber)) {
                ivInfo.setImageResource(R.mipmap.icon_activate_disconnected);
                tvInfo.setText(R.string.activate_bind_sn_succeed_error);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(ResourcesUtils.getString(R.string.activate_bind_sn_succeed_error_toast));
                stvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {

                tvError.setVisibility(View.INVISIBLE);
                ivInfo.setImageResource(R.mipmap.icon_activate_connected);
                tvInfo.setText(R.string.activate_bind_sn_succeed_connected);
                stvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } else {
            serialNumber = newSerialNumber;
        }
        // Always shows the newly reported SN, even when it differs from the bound one.
        tvSN.setText(String.format("SN：%s", StringUtils.formatSN(newSerialNumber)));

    }

    private void setActivateSuccess() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters any heartbeat listener kept under this TAG.
        IxtetoProductManager.removeIIxtetoHeartBeatListener(TAG);
        if (handler != null) {
            // A null token clears every pending message and runnable, including scheduled getSn
            // retries, so none run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen started in toSignInStatus moves on to
        // binding.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            email = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
            updateUI(Step.BIND_SN);
        }
    }

    //bind ignore finish this page
    private void activateFinish() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path (ignore, success button, system), so the flag is cleared
        // however the screen closes.
        isAutoActivateStart = false;
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    @Override
    public void notifyDisconnectNetWork() {
        // The error text is set at once, but the step change goes through the handler, so it is
        // skipped if the activity is gone.
        tvError.setText(ResourcesUtils.getString(R.string.activate_confirm_account_no_connection));
        handler.obtainMessage(ActivateMessage.REFRESH_PAGE.ordinal(), Step.BIND_SN_FAILED).sendToTarget();
    }

    @Override
    public void notifyActivateFailure(final String errMsg) {
        // A null error is shown as a connection problem; each listed code gets its own message and
        // any other code the generic one.
        if (errMsg == null) {
            tvError.setText(ResourcesUtils.getString(R.string.activate_confirm_account_no_connection));
        } else {
            switch (errMsg) {
                case "-121":
                    tvError.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_121));
                    break;
                case "-125":
                    tvError.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_125));
                    break;
                case "-128":
                    tvError.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_128));
                    break;

                default:
                    tvError.setText(ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_other));
                    break;
            }
        }
        // The message's what is the enum ordinal, decoded in handleMessage with
        // ActivateMessage.values()[what].
        handler.obtainMessage(ActivateMessage.REFRESH_PAGE.ordinal(), Step.BIND_SN_FAILED).sendToTarget();
    }

    @Override
    public void notifyActivateSuccess(String successMsg) {//success
        // Prefers the name returned by the server and falls back to the signed-in email.
        if (successMsg != null) {
            bindUserName = successMsg;
        } else {
            bindUserName = email;
        }
        activateSuccess();
    }

    public void activateSuccess() {
        // Saves the bound SN and email read by loadDatas on later visits.
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_product_bind_sn", serialNumber);
        SharedPreferencesStore.saveString("setting_config", "sp_personal_center_product_bind_email", email);
        // Records the activated user under the serial number, which toSignInStatus checks to skip
        // sign-in.
        SharedPreferencesStore.saveString(ACTIVATED_SN, serialNumber, bindUserName);

        handler.obtainMessage(ActivateMessage.REFRESH_PAGE.ordinal(), Step.BIND_SN_SUCCEED).sendToTarget();
    }

    @Override
    public void showToastSmallView(String toastStr) {

    }

    @Override
    public void showOrDismissProgressBar(boolean isShow, String content) {

    }

    @Override
    public void notifySerialNumber(String newSerialNumber) {
        // An empty SN is retried every 500 ms while count is below 20. Trace: getSn(0) through
        // getSn(19) each schedule one more call, and getSn(20) stops. That is 21 requests over
        // about 10 seconds.
        if (TextUtils.isEmpty(newSerialNumber)) {
            IxtetoLog.e(TAG, "getManualSn");
            if (count < 20) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the count field when the runnable runs, which getSn has set to the
                        // attempt just made.
                        getSn(count + 1);
                    }
                }, 500);
            }
        } else {
            showSn(newSerialNumber);
        }
    }

    /**
     * Routes messages to its owning activity; messages are dropped when getOwner returns null or
     * the activity is already destroyed.
     */
    private static class ActivateActivityHandler extends WeakHandler<AutoActivateActivity> {

        public ActivateActivityHandler(AutoActivateActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoActivateActivity owner = getOwner();

            if (owner != null && !owner.isDestroyed()) {
                // Senders and this lookup must use the same ActivateMessage order, since only the
                // ordinal travels in the message.
                ActivateMessage activeMsg = ActivateMessage.values()[msg.what];
                switch (activeMsg) {
                    case UPDATE_SN:
                        owner.serialNumber = (String) msg.obj;
                        // Unlike showSn, this shows the raw serial without the "SN：" prefix or
                        // formatting.
                        owner.tvSN.setText(owner.serialNumber);
                        break;
                    case REFRESH_PAGE:
                        // msg.obj carries the target Step, set by obtainMessage in the notify and
                        // success callbacks.
                        owner.updateUI((Step) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
