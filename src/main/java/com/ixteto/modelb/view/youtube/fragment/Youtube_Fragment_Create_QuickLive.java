/*
 * Lets the user pick a Google account and enter a title, description and privacy status, then
 * creates a quick YouTube live event from them. onCreateView builds the views and listeners, then
 * restores the account from saved state or preferences into a GoogleAccountCredential. Pressing OK
 * checks the network, the account and the title and copies them into one shared
 * Youtube_Entity_LiveCreate. It then checks audio permission and runs CreateLiveEventTask, which
 * calls YoutubeApi.createLiveEvent off the main thread. When the result has an RTMP URL, the event
 * goes to the live service for upload and the host activity switches fragments; account picks and
 * authorization retries return through onActivityResult.
 */
package com.ixteto.modelb.view.youtube.fragment;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.utils.PermissionUtils;
import com.ixteto.modelb.view.flightlog.fragment.IxtetoBaseFragment;
import com.ixteto.modelb.view.youtube.activity.Youtube_Activity_Main;
import com.ixteto.modelb.view.youtube.entity.Youtube_Entity_LiveCreate;
import com.ixteto.modelb.view.youtube.entity.Youtube_EventData;
import com.ixteto.modelb.view.youtube.entity.Youtube_Params;
import com.ixteto.modelb.view.youtube.utils.YoutubeApi;
import com.ixteto.modelb.view.youtube.utils.YoutubeServiceUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.LocallogSave;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;

import java.util.Arrays;

/**
 * 直接直播的fragment。通过输入直播的标题和描述来创建直播事件。
 *
 */
public class Youtube_Fragment_Create_QuickLive extends IxtetoBaseFragment implements TextWatcher {

    private TextView txt_account;
    private EditText et_live_title;
    private EditText et_live_description;
    private Button btn_ok;
    private TextView mTipTv;
    private RadioGroup rg_privacystatus;

    /**
     * Key for the chosen account name, used by both the saved-instance Bundle and the default
     * SharedPreferences.
     */
    private final String ACCOUNT_KEY = "accountName";
    
    /**
     * OAuth scopes requested by the credential built in getCredential.
     */
    private final String[] SCOPES = {"profile",
                                     "https://www.googleapis.com/auth/youtube"};

    private final String PRIVACY_STATUS_PUBLIC = "public";
    private final String PRIVACY_STATUS_UNLISTED = "unlisted";
    private final String PRIVACY_STATUS_PRIVATE = "private";

    /**
     * Request codes that onActivityResult uses to tell account-picker results from authorization
     * results.
     */
    private final int REQUEST_ACCOUNT_PICKER = 0;
    private final int REQUEST_AUTHORIZATION = 1;

    private GoogleAccountCredential credential;
    private String mChosenAccountName;

    /**
     * One entity is reused for every create attempt; the radio listener, isCreateLiveEventEnable
     * and the task all write to it.
     */
    private Youtube_Entity_LiveCreate mYoutubeCellLiveCreate;


    /**
     * Shared by every YouTube client that CreateLiveEventTask builds.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();

    public Youtube_Fragment_Create_QuickLive(){
        // Created in the constructor, so the entity already exists when initView's radio listener
        // first writes the privacy status.
        mYoutubeCellLiveCreate = new Youtube_Entity_LiveCreate();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_youtube_fragment_create_quicklive, container, false);
        getScreenAdapter(1920, 1080).adapterViewW(view);
        initView(view);
        // Must run after initView, because it writes to txt_account.
        getCredential(savedInstanceState);
        return view;
    }

    private void getCredential(Bundle savedInstanceState) {
        //用于确定用户需求和权限
        credential = GoogleAccountCredential.usingOAuth2(
                getActivity().getApplicationContext(), Arrays.asList(SCOPES));
        credential.setBackOff(new ExponentialBackOff());

        // Without GET_ACCOUNTS no account is restored, so mChosenAccountName stays null and the
        // label shows the login prompt.
        if (hasGetAccountPermission()) {
            // A saved Bundle takes priority over preferences; if the Bundle holds no name, the
            // field becomes null even when preferences have one.
            if (savedInstanceState != null) {
                mChosenAccountName = savedInstanceState.getString(ACCOUNT_KEY);
            } else {
                loadAccount();
            }

            if (mChosenAccountName != null) {
                credential.setSelectedAccountName(mChosenAccountName);
            }
        }

        txt_account.setText(mChosenAccountName == null ? getResources().getString(R.string.youtube_login) : mChosenAccountName);
    }

    public GoogleAccountCredential getGoogleAccountCredential() {
        return credential;
    }

    private void initView(View view) {
        txt_account = (TextView) view.findViewById(R.id.txt_account);
        txt_account.setTextColor(getResources().getColor(R.color.blue_text));
        txt_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAccount();
            }
        });

        mTipTv = (TextView) view.findViewById(R.id.id_title_tip_tv);
        et_live_title = (EditText) view.findViewById(R.id.et_live_title);
        et_live_description = (EditText) view.findViewById(R.id.et_live_description);
        rg_privacystatus = (RadioGroup) view.findViewById(R.id.rg_privacystatus);

        rg_privacystatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_private:
                        mYoutubeCellLiveCreate.setPrivacyStatus(PRIVACY_STATUS_PRIVATE);
                        break;
                    case R.id.rb_unlisted:
                        mYoutubeCellLiveCreate.setPrivacyStatus(PRIVACY_STATUS_UNLISTED);
                        break;
                    case R.id.rb_public:
                        mYoutubeCellLiveCreate.setPrivacyStatus(PRIVACY_STATUS_PUBLIC);
                        break;
                    default:
                        break;
                }
            }
        });
        // The listener is already attached, so this check fires it and the entity starts as
        // "public" before the user touches the group.
        rg_privacystatus.check(R.id.rb_public);

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network is checked first, so an offline press shows only the network toast
                // and does not open the account picker.
                if (isNetAvailable() && isCreateLiveEventEnable()) {
                    createLiveEvent();
                }
            }
        });

        // Only the title drives the character counter and the button state; description edits are
        // not watched.
        et_live_title.addTextChangedListener(this);
    }

    /**
     * 判断网络是够可用
     */
    private boolean isNetAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean isNetAvailable = false;
        // A null NetworkInfo means there is no active network; otherwise the network must be both
        // available and connected.
        if (mNetworkInfo != null) {
            if (mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
                isNetAvailable = true;
            }
        }

        if (!isNetAvailable) {
            ToastUtils.showToast(getResources().getString(R.string.activate_confirm_account_no_connection));
        }

        return isNetAvailable;
    }

    /**
     * @return
     * 是否可以创建直播事件
     */
    private boolean isCreateLiveEventEnable() {
        // With no account, this opens the picker and returns false, so the user must press OK
        // again after signing in.
        if (mChosenAccountName != null) {
            String title = et_live_title.getText().toString().trim();
            // The trimmed title must be 1 to 100 characters. A 101-character title returns false
            // with no message, while the counter shows "101/100".
            if (title.length() == 0 || title.length() > 100) {
                return false;
            }
            mYoutubeCellLiveCreate.setLiveTitle(title);
            // The description is stored untrimmed, unlike the title.
            mYoutubeCellLiveCreate.setLiveDescription(et_live_description.getText().toString());
            return true;
        } else {
            chooseAccount();    //登录Google账号
        }

        return false;
    }


    private void createLiveEvent() {
        //判断是否需要录音
        if (mChosenAccountName != null) {
            // If audio permission is missing, only the permission request is made (code 101,
            // versus 100 for accounts); the user must press OK again once it is granted.
            if(hasRecordAudioPermission()) {
                new CreateLiveEventTask().execute();
            } else {
                PermissionUtils.requestPermissionIxteto(getActivity(), Manifest.permission.RECORD_AUDIO,
                        101,
                        "RECORD_AUDIO", R.string.youtube_no_record_audio_permission,
                        R.string.youtube_toset_record_audio_permission);
            }
        }
    }

    private void chooseAccount() {
        if(hasGetAccountPermission()) {
            try{
                // If no activity can handle the picker intent, the stack trace is printed and
                // nothing else happens.
                startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
            } catch (ActivityNotFoundException ev) {
                ev.printStackTrace();
            }
        } else {
            requestGetAccountPermission();
        }
    }

    private void loadAccount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication());
        mChosenAccountName = sp.getString(ACCOUNT_KEY, null);
    }

    private void saveAccount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication());
        // apply writes in the background, so the method returns before the preference is on disk.
        sp.edit().putString(ACCOUNT_KEY, mChosenAccountName).apply();
    }

    private void showAccount() {
        txt_account.setText(mChosenAccountName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                // The current account is replaced only by RESULT_OK with a non-null account name;
                // cancelling keeps the previous account.
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        mChosenAccountName = accountName;
                        credential.setSelectedAccountName(mChosenAccountName);
                        saveAccount();
                        showAccount();
                    }
                }

                break;
            case REQUEST_AUTHORIZATION:
                // A refused authorization reopens the account picker so the user can choose
                // another account.
                if (resultCode != Activity.RESULT_OK) {
                    chooseAccount();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets getCredential restore the account after the fragment is recreated, without reading
        // preferences.
        outState.putString(ACCOUNT_KEY, mChosenAccountName);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        hideNavigationBar();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the title field directly. The trimmed length feeds the counter; for example, " ab
        // " shows "2/100" and enables OK.
        String str = et_live_title.getText().toString().trim();
        String strTip = str.length() + "/100";
        mTipTv.setText(strTip);
        if (!TextUtils.isEmpty(str)) {
            btn_ok.setEnabled(true);
            btn_ok.setBackgroundResource(R.drawable.shape_start_bg_blue);
        } else {
            btn_ok.setEnabled(false);
            btn_ok.setBackgroundResource(R.drawable.shape_start_bg_enable);
        }
    }

    private boolean hasRecordAudioPermission() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestGetAccountPermission() {
        PermissionUtils.requestPermissionIxteto(getActivity(), Manifest.permission.GET_ACCOUNTS,
                100,
                "GET_ACCOUNTS", R.string.youtube_no_getaccount_permission,
                R.string.youtube_toget_getaccount_permission);
    }

    private boolean hasGetAccountPermission() {
         return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 创建直播事件的异步
     */
    private class CreateLiveEventTask extends AsyncTask<Void, Void, Youtube_EventData> {
        @Override
        protected void onPreExecute() {
            // Disabled while the request runs so further presses cannot start a second task; the
            // failure paths in onPostExecute enable it again.
            btn_ok.setEnabled(false);
            btn_ok.setText(getResources().getString(R.string.youtube_creating));
            
        }

        @Override
        protected Youtube_EventData doInBackground(Void... none) {
            // A new client is built on each run from the shared credential, which carries the
            // selected account.
            YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential).setApplicationName(Youtube_Params.APP_NAME).build();
            try {
                // Set just before the call, so the scheduled start is five seconds after this
                // moment rather than after the button press.
                mYoutubeCellLiveCreate.setScheduledStartTime(System.currentTimeMillis());
                return YoutubeApi.createLiveEvent(youtube, mYoutubeCellLiveCreate);
            } catch (UserRecoverableAuthIOException e) {
                // Starts the consent screen under REQUEST_AUTHORIZATION; the task then returns
                // null, so onPostExecute takes a failure path.
                startAuthActivityForResult(e);
            } catch (Exception e) {
                // Any other error is logged and ends with a null result.
                LocallogSave.writeNecessaryLog("youtube", e.toString(), true, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Youtube_EventData fetchedEvent) {
            // The fragment may be gone by the time the request finishes; using its views or
            // resources then would fail.
            if (!isAdded() || isDetached()) return;
            // Without the live service the button is restored so the user can try again.
            if (YoutubeServiceUtils.getInstance().getYoutubeLiveService() == null) {
                btn_ok.setEnabled(true);
                btn_ok.setText(ResourcesUtils.getString(R.string.youtube_create));
                return;
            }
            
            // Success needs both an event and an RTMP URL; otherwise the button is restored and a
            // failure toast is shown.
            if (fetchedEvent != null && fetchedEvent.getRtmpUrl() != null) {
                btn_ok.setText(getResources().getString(R.string.youtube_create_succ));
                // The success text is already set, but nothing is uploaded unless the host is
                // Youtube_Activity_Main.
                if (getActivity() == null || !(getActivity() instanceof Youtube_Activity_Main)) {
                    return;
                }
                // Overwrites the returned snippet with the current description field and the
                // entity's scheduled start before the upload begins.
                fetchedEvent.getEvent().getSnippet().setDescription(et_live_description.getText().toString());
                fetchedEvent.getEvent().getSnippet().setScheduledStartTime(new DateTime(mYoutubeCellLiveCreate.getScheduledStartTime_Date()));
                // Audio permission is checked again at this moment and decides whether the upload
                // includes sound.
                YoutubeServiceUtils.getInstance().getYoutubeLiveService().startRtmpUpload(fetchedEvent, Youtube_Params.LIVE_TYPE_QUICK, hasRecordAudioPermission());
                ((Youtube_Activity_Main)getActivity()).switchFragmentContent(1);
            } else {
                btn_ok.setEnabled(true);
                btn_ok.setText(ResourcesUtils.getString(R.string.youtube_create));
                ToastUtils.showToast(ResourcesUtils.getString(R.string.youtube_create_failed));
            }
        }

    }

    private void startAuthActivityForResult(UserRecoverableAuthIOException e) {
        try{
            // Launches the intent carried by the exception; its result is handled under
            // REQUEST_AUTHORIZATION in onActivityResult.
            startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
        }catch (ActivityNotFoundException ev){
            ev.printStackTrace();
        }
    }

}
