/*
 * Shows the signed-in user's registered devices and lets them bind a serial number, rename a
 * device, or start a rebind after re-entering the account password. Requests go out through
 * mRequestManager, the presenter's MyDeviceRequest, and results come back through the MyDeviceUi
 * callbacks, which set a GetDeviceState on MyDeviceView and refresh it. Account and customer codes
 * are read from the "setting_config" preferences each time they are needed. For a rebind, the
 * chosen product is stored first, a password dialog triggers a login request, and
 * ReBindDeviceActivity opens only when login succeeds.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.mydevice.enums.GetDeviceState;
import com.ixteto.modelb.view.personalcenter.mydevice.widget.MyDeviceView;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PersonalCenterToastUtils;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityInfo;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;
import java.util.regex.Pattern;

public class MyDeviceActivity extends PersonalCenterBaseActivity<PersonalCenterPresenter.MyDeviceRequest> implements PersonalCenterPresenter.MyDeviceUi {

    private MyDeviceView myDeviceView;

    /**
     * Product picked for rebinding; set before the password dialog opens and read later in
     * notifyLoginSuccess to fill the rebind screen's extras.
     */
    private IxtetoRegProductInfo mProductInfo;

    private EditText etDeviceAlias;

    private View rl_limit;

    /**
     * Tracks whether the alias has already reached 30 characters on the previous text change. It
     * lives on the activity, so it carries over between rename dialogs.
     */
    private boolean hasFirst;

    /**
     * Holds only the rename dialog; the password dialog uses a local variable, so
     * notifyDismissDialog can close only the rename dialog.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Replaces whatever the base layout put in the content container with the device list, and
        // hides the logout button on this screen.
        myDeviceView = new MyDeviceView(this);
        contentContainer.removeAllViews();
        contentContainer.addView(myDeviceView);
        tvLogout.setVisibility(View.GONE);
        tvTitle.setText(ResourcesUtils.getString(R.string.personal_center_my_equipment));
    }

    @Override
    protected void setListener() {
        super.setListener();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDeviceActivity.this.finish();
            }
        });

        myDeviceView.setOnMyDeviceListener(new MyDeviceView.OnMyDeviceListener() {
            @Override
            public void onBindSnClick() {
                // Binding needs a stored account id; with an empty or missing one the user is
                // asked to log in and no request is sent.
                String email = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
                if (!TextUtils.isEmpty(email)) {
                    mRequestManager.bindDevice();
                } else {
                    PersonalCenterToastUtils.showToastSmallView(MyDeviceActivity.this, ResourcesUtils.getString(R.string.personal_center_please_login));
                }
            }

            @Override
            public void onPurchaseClick() {
                try {
                    Uri uri = Uri.parse("https://shop.example/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBtnActionClick(IxtetoRegProductInfo productInfo) {
                // Stores the product before the dialog is shown because the login result arrives
                // later through a separate callback.
                mProductInfo = productInfo;
                sendLoginRequest();
            }

            @Override
            public void onEditNameClick(View view, IxtetoRegProductInfo productInfo) {
                modifyDeviceName(view, productInfo);
            }

            @Override
            public void onRefreshData() {
                String customerCode = SharedPreferencesStore.getString("setting_config",
                        "sp_personal_center_code");
                // Pull-to-refresh reloads the list with the stored customer code, the same request
                // onResume sends.
                mRequestManager.getPersonalRegProducts(customerCode);
            }
        });
    }

    private void sendLoginRequest() {
        // Password prompt for the stored account. OK sends a login request with the typed password
        // and closes the dialog without waiting for the result; the outcome arrives in
        // notifyLoginSuccess.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(View.inflate(this, R.layout.dialog_personal_center_confirm_account, null));
        dialog.setTitle(R.string.personal_center_device_rebind_input_password);
        dialog.setCancelable(false);

        final String email = SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id");
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etPassword = dialog.findViewById(R.id.et_password);
                mRequestManager.sendLoginRequest(email, etPassword.getText().toString());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Label text is the rebind-account string followed directly by the stored email.
        StringBuffer account = new StringBuffer();
        account.append(ResourcesUtils.getString(R.string.personal_center_device_rebind_account)).append(email);

        ((TextView) dialog.findViewById(R.id.tv_account)).setText(account);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Resizes the window for the keyboard and keeps the keyboard hidden until the user taps a
        // field.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        dialog.show();
    }

    private void modifyDeviceName(final View view, final IxtetoRegProductInfo productInfo) {
        // Hides the tapped edit control while the dialog is open; both OK and Cancel make it
        // visible again.
        view.setVisibility(View.GONE);

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(View.inflate(this, R.layout.dialog_personal_center_change_device_name, null));
        dialog.setCancelable(false);
        dialog.setTitle(R.string.personal_center_change_device_name_title);

        etDeviceAlias = dialog.findViewById(R.id.et_device_alias);
        rl_limit = dialog.findViewById(R.id.rl_limit);

        // Pre-fills the current alias, or the product type name when no alias is set.
        if (TextUtils.isEmpty(productInfo.getDeviceAlias()))
            etDeviceAlias.setText(productInfo.getProTypeName());
        else etDeviceAlias.setText(productInfo.getDeviceAlias());
        etDeviceAlias.setSelection(etDeviceAlias.length());

        // Filters and the watcher are attached after the pre-filled text, so that text is not cut
        // to 30 characters and raises no limit hint. The length filter runs first, so typing into
        // a 30-character field is rejected while EditUsernameInputFilter shows the hint.
        InputFilter[] filters = {new InputFilter.LengthFilter(30), new EditUsernameInputFilter(), new EditUsernameEmojiFilter()};
        etDeviceAlias.setFilters(filters);

        etDeviceAlias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the 30th character sets hasFirst with no hint; a further change
                // that leaves 30 characters shows the hint; any other length clears hasFirst and
                // hides it.
                String value = etDeviceAlias.getText().toString();

                // The limit hint shows only on a second edit that keeps the text at the maximum length
                if (value.length() == 30) {
                    if (hasFirst) {
                        rl_limit.setVisibility(View.VISIBLE);
                    }
                    hasFirst = true;
                } else {
                    hasFirst = false;
                    rl_limit.setVisibility(View.GONE);
                }
            }
        });

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealOnClickEvent();
            }

            private void dealOnClickEvent() {
                // Sends the trimmed alias. The dialog stays open here and closes only when the
                // presenter calls notifyDismissDialog.
                String value = etDeviceAlias.getText().toString().trim();
                String customerCode = SharedPreferencesStore.getString("setting_config",
                        "sp_personal_center_code");
                String proCode = productInfo.getProCode();
                mRequestManager.modifyDeviceName(value, customerCode, proCode);
                view.setVisibility(View.VISIBLE);
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        dialog.show();
    }

    /**
     * Strips every character that matches the pattern; EditUsernameEmojiFilter uses the result
     * only to detect whether anything matched.
     */
    private String filterEmoji(String string) {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        return emoji.matcher(string).replaceAll("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list also reloads after returning from the rebind or
        // activation screens.
        String customerCode = SharedPreferencesStore.getString("setting_config",
                "sp_personal_center_code");
        mRequestManager.getPersonalRegProducts(customerCode);
        myDeviceView.setRefreshState(false);
    }

    @Override
    public void notifyDisconnectNetWork() {
        // A lost connection is shown in the same failed state as a query failure, and the refresh
        // indicator is stopped.
        myDeviceView.setGetDeviceState(GetDeviceState.GET_DEVICE_FAILED);
        myDeviceView.notifyDataSetChanged();
        myDeviceView.onRefreshComplete();
    }

    @Override
    public void notifyQueryDeviceStart() {
        myDeviceView.setGetDeviceState(GetDeviceState.GETTING_DEVICE);
        myDeviceView.notifyDataSetChanged();
    }

    @Override
    public void notifyQueryDeviceFailure() {
        myDeviceView.setGetDeviceState(GetDeviceState.GET_DEVICE_FAILED);
        myDeviceView.notifyDataSetChanged();
        myDeviceView.onRefreshComplete();
    }

    @Override
    public void notifyQueryDeviceSuccess(int code, List<IxtetoRegProductInfo> infoList) {
        // An empty list gets its own success state so the view can show an empty result instead of
        // a failure.
        if (infoList.size() == 0) {
            myDeviceView.setGetDeviceState(GetDeviceState.GET_DEVICE_SUCCEED_EMPTY);
        } else {
            myDeviceView.setGetDeviceState(GetDeviceState.GET_DEVICE_SUCCEED);
        }
        myDeviceView.setProductInfoList(infoList);
        myDeviceView.notifyDataSetChanged();
        myDeviceView.onRefreshComplete();
    }

    @Override
    public void notifyModifyDeviceName(boolean isSuccessful) {
        // Reads the alias from the last rename dialog's field, which still holds the untrimmed
        // text the user typed.
        IxtetoLog.d("zd", "mDeviceAlias:" + etDeviceAlias.getText().toString());
        myDeviceView.notifyModifyDeviceName(isSuccessful, etDeviceAlias.getText().toString());
    }

    @Override
    public void notifyDismissDialog() {
        // Presenter-driven close of the rename dialog after a rename request.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void notifyLoginSuccess(IxtetoCommunityInfo ixtetoCommunityInfo) {
        IxtetoLog.d("zd", "notifyLoginSuccess");
        // With no stored product the login result is ignored. The extra keys must match the ones
        // ReBindDeviceActivity reads.
        if (mProductInfo != null) {
            Intent intent = new Intent(this, ReBindDeviceActivity.class);
            intent.putExtra("serialNumber", mProductInfo.getAircraftSerialNumber());
            intent.putExtra("proType", mProductInfo.getProTypeName());
            startActivity(intent);
        }
    }

    @Override
    public void goBindDevice() {
    }

    @Override
    public void getProductBindStatus(int status, String bindEmail, String serialNumber) {
        IxtetoLog.d("PersonalCenter", "notifyProductNotActivate: status:" + status + ", bindEmail:" + bindEmail + ", serialNumber:" + serialNumber);
        Intent intent = new Intent(this, AutoActivateActivity.class);
        intent.putExtra("BindStatus", status);

        // Example: status 0 opens activation only while the aircraft is connected, otherwise it
        // asks the user to connect; 3 shows an error toast; 1 stores the bound serial and email,
        // then opens activation; -1 and any other value show the query-failed toast.
        switch (status) {
            case 0:
            case 3:
                if(status == 3){
                    PersonalCenterToastUtils.showToastSmallView(this, ResourcesUtils.getString(R.string.activate_bind_sn_failed_error_121));
                }else {
                    if (mRequestManager.isConnected()) {
                        startActivity(intent);
                    } else {
                        PersonalCenterToastUtils.showToastSmallView(this, ResourcesUtils.getString(R.string.ixteto_setting_connect_to_aircraft));
                    }
                }
                break;
            case 1:
                // Saved before AutoActivateActivity starts, so that screen can read the existing
                // binding from preferences.
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_product_bind_sn", serialNumber);
                SharedPreferencesStore.saveString("setting_config", "sp_personal_center_product_bind_email", bindEmail);
                startActivity(intent);
                break;
            case -1:
                PersonalCenterToastUtils.showToastSmallView(this, ResourcesUtils.getString(R.string.activate_bind_sn_query_failed));
                break;
            default:
                PersonalCenterToastUtils.showToastSmallView(this, ResourcesUtils.getString(R.string.activate_bind_sn_query_failed));
                break;
        }
    }

    /**
     * Drops a whole inserted chunk if any part of it matches the emoji pattern and shows a toast.
     * Returning null accepts the input unchanged; returning "" discards it.
     */
    private class EditUsernameEmojiFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String strInput = source.subSequence(start, end).toString();
            String newText = filterEmoji(strInput);
            String s = null;
            if (newText.equals(strInput)) {
                s = null;
            } else {
                s = "";
                PersonalCenterToastUtils.showToastSmallView(MyDeviceActivity.this, ResourcesUtils.getString(R.string.personal_center_edit_device_name_emoji));
            }
            return s;
        }
    }

    /**
     * Never changes the input; it only toggles the limit hint from the field's length before the
     * edit.
     */
    private class EditUsernameInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLength = dest.length();
            // Example: with 30 characters already present, any keystroke shows the hint; at 29 or
            // fewer it is hidden.
            if (destLength == 30) {
                rl_limit.setVisibility(View.VISIBLE);
            } else {
                rl_limit.setVisibility(View.GONE);
            }
            return null;
        }
    }
}
