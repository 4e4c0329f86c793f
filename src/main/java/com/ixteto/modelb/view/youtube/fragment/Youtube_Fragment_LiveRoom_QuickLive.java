/*
 * Shows a YouTube live broadcast room and lets the user start or end the broadcast and share its
 * watch link. The fragment registers itself as a status listener on the live service from
 * YoutubeServiceUtils in initData and removes itself in onDestroy. Each status callback refills
 * the title, description, start time and share link, then switches the loading panel, the share
 * panel and the start/end button. The button reads the service's current status: while living it
 * asks for confirmation and runs endEventTask, otherwise it runs startLiveEvent. Both tasks make
 * YouTube API calls off the main thread, using broadcastId from the latest callback and a
 * credential from the host activity or rebuilt from saved preferences.
 */
package com.ixteto.modelb.view.youtube.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.flightlog.fragment.IxtetoBaseFragment;
import com.ixteto.modelb.view.youtube.activity.Youtube_Activity_Main;
import com.ixteto.modelb.view.youtube.entity.Youtube_EventData;
import com.ixteto.modelb.view.youtube.entity.Youtube_Params;
import com.ixteto.modelb.view.youtube.events.Events;
import com.ixteto.modelb.view.youtube.interfaces.YoutubeLivingStatusListener;
import com.ixteto.modelb.view.youtube.utils.YoutubeApi;
import com.ixteto.modelb.view.youtube.utils.YoutubeServiceUtils;
import com.ixteto.modelb.view.youtube.utils.YoutubeUtils;
import com.ixteto.modelb.view.youtube.widget.YoutubeExitDialog;
import com.ixteto.modelb.view.youtube.widget.YoutubeStatusDialog;
import com.ixteto.util.log.IxtetoLog;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class Youtube_Fragment_LiveRoom_QuickLive extends IxtetoBaseFragment implements YoutubeLivingStatusListener {


    //直播间
    private LinearLayout layout_loading;
    private TextView txt_loading_info;
    private ProgressBar pro_loading;
    private TextView tv_liveroom_title;
    private TextView tv_liveroom_sum;
    private TextView tv_liveroom_starttime;

    private LinearLayout layout_url_share;
    private TextView txt_url_share;
    private Button btn_share_liveurl;
    private Button btn_ok;

    /**
     * Id of the broadcast to start or end. It is copied from each event data delivered to
     * onYoutubeLivingStatus and stays null until a callback carries data.
     */
    private String broadcastId;
    /**
     * OAuth credential shared by the start and end tasks. It is taken from the host activity in
     * initData, or built by getCredential on the worker thread when it is still null.
     */
    private GoogleAccountCredential credential;
    /**
     * The transport and JSON factory are reused for every YouTube client built in the start and
     * end tasks.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    /**
     * OAuth scopes requested when the credential is rebuilt locally by getCredential.
     */
    private final String[] SCOPES = { "profile", "https://www.googleapis.com/auth/youtube" };


    /**
     * Preference key under which getCredential reads the chosen account name.
     */
    private final String ACCOUNT_KEY = "accountName";


    /**
     * Counter incremented each time the user confirms ending the broadcast.
     */
    int i =0;

    /**
     * Inflates the layout and runs the view tree through the base fragment's screen adapter with a
     * 1920 by 1080 reference size. Views are bound before initData registers the listener, because
     * status callbacks write into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.z_youtube_fragment_liveroom_quicklive, container, false);
        //适配
        getScreenAdapter(1920, 1080).adapterViewW(view);
        initViews(view);

        initData();
        return view;
    }

    private void initViews(View view) {
        tv_liveroom_title = view.findViewById(R.id.tv_liveroom_title);
        tv_liveroom_sum = view.findViewById(R.id.tv_liveroom_sum);
        tv_liveroom_starttime = view.findViewById(R.id.tv_liveroom_starttime);
        layout_loading = view.findViewById(R.id.layout_loading);
        // 	加载进程
        txt_loading_info = view.findViewById(R.id.txt_loading_info);
        pro_loading = view.findViewById(R.id.pro_loading);
        // 分享控件
        layout_url_share = view.findViewById(R.id.layout_url_share);
        txt_url_share = view.findViewById(R.id.txt_url_share);
        btn_share_liveurl = view.findViewById(R.id.btn_share_liveurl);
        btn_share_liveurl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The share sheet opens only when the link text is not blank, so nothing happens
                // until a callback supplies a watch URI.
                if (txt_url_share.getText().toString().trim().length() > 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT,txt_url_share.getText().toString());
                    // The intent is wrapped in a chooser with an empty title, so the user picks
                    // the target app each time.
                    startActivity(Intent.createChooser(sendIntent, ""));
                }
            }
        });
        //结束/开始
        btn_ok = view.findViewById(R.id.btn_ok);
        // The button stays hidden until a ready or living status arrives, so the user cannot start
        // before the broadcast room exists.
        btn_ok.setVisibility(View.INVISIBLE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no live service bound, a click does nothing. A living status leads to
                // ending the broadcast; any other status leads to starting it.
                if (YoutubeServiceUtils.getInstance().getYoutubeLiveService()!=null) {
                    // 3: 直播中
                    if (YoutubeServiceUtils.getInstance().getYoutubeLiveService().getLiveStatus() == Youtube_Params.LIVE_STATUS_LIVING) {
                        endLiveEvent();
                    }else {
                        startLiveEvent();
                    }
                }
            }
        });
    }

    //关闭直播间
    @SuppressLint("CheckResult")
    public  void   endEventTask(){
        // Shows a progress dialog, ends the broadcast on an io thread and delivers success as a
        // single Boolean on the main thread.
        YoutubeStatusDialog dialog=  new YoutubeStatusDialog(getContext()).setMessage(getContext().getResources().getString(R.string.youtube_ending))
                .showDialog();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Failures inside the try are caught and turned into false, so the error consumer
                // only sees errors thrown outside it.
                boolean isSuccess=false;
                try {
                    if (credential==null) {
                        credential = getCredential();
                    }
                    // A fresh client is built for each call from the shared transport, JSON
                    // factory and credential.
                    YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                            .setApplicationName(Youtube_Params.APP_NAME).build();
                    //结束直播间
                    YoutubeApi.endEvent(youtube, broadcastId);
                    isSuccess = true;
                } catch (Exception ex) {
                   ex.printStackTrace();
                }
                e.onNext(isSuccess);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (result) {
                             dialog.hide();

                            // On success the live service is unbound first, and then a
                            // CloseYoutubeEvent is posted on the default EventBus for whatever
                            // closes the screen.
                            YoutubeServiceUtils.getInstance().unBindYoutubeLiveService();
                            //关闭界面
                            EventBus.getDefault().post(new Events.CloseYoutubeEvent());
                        }else {
                              dialog.hide();
                              Toast.makeText(getActivity(), R.string.youtube_error,Toast.LENGTH_LONG).show();
                        }

                   }
              }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                           dialog.hide();
                           Toast.makeText(getActivity(), R.string.youtube_error,Toast.LENGTH_LONG).show();
                    }
            });
    }

    /**
     * 结束直播
     */
    private void endLiveEvent() {
        // Asks for confirmation. Only the OK callback ends the broadcast; without it nothing is
        // ended.
        YoutubeExitDialog   dialog = new YoutubeExitDialog(getContext())
                .setMessage(getResources().getString(R.string.youtube_makesure_exit))
                .showDialog();
        dialog.setOnMenuClickListener(new YoutubeExitDialog.OnMenuClickListener() {
            @Override
            public void onOKclick() {
                dialog.hide();
                endEventTask();
                i++;
            }
        });
    }

    /**
     * Reuses the host activity's credential when hosted by Youtube_Activity_Main. It subscribes to
     * status updates only if the live service exists; otherwise no callbacks arrive and the texts
     * and broadcastId stay empty.
     */
    private void initData() {
        if (getActivity()!=null &&  getActivity() instanceof Youtube_Activity_Main) {
            //授权服务
            credential = ((Youtube_Activity_Main) getActivity()).getGoogleAccountCredential();
        }
        //添加监听
        if (YoutubeServiceUtils.getInstance().getYoutubeLiveService()!=null) {
            YoutubeServiceUtils.getInstance().getYoutubeLiveService().addYoutubeLivingStatusListener(this);
        }
    }

    /**
     * 开始直播
     */
    private void startLiveEvent() {
        // Returns without showing a dialog when no live service is bound, because the status
        // update after the call needs the service.
        if (YoutubeServiceUtils.getInstance().getYoutubeLiveService()==null) {
            return ;
        }

        YoutubeStatusDialog dialog= new YoutubeStatusDialog(getContext()).setMessage(getContext().getResources().getString(R.string.youtube_loading))
                .showDialog();

        // The API call runs on a background thread, and every UI change after it is posted back
        // with runOnUiThread.
        ThreadUtils.runOnNonUIthread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (credential == null) {
                        credential = getCredential();
                    }
                    YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential).setApplicationName(Youtube_Params.APP_NAME).build();
                    YoutubeApi.startEvent(youtube,broadcastId);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新为直播中状态 (3)
                            YoutubeServiceUtils.getInstance().getYoutubeLiveService().setLiveStatus(Youtube_Params.LIVE_STATUS_LIVING);
                            //界面切换到直播状态
                            if (getActivity()!=null &&  getActivity() instanceof Youtube_Activity_Main) {
                                ((Youtube_Activity_Main) getActivity()).updataUI_TopBar_Menu();
                            }
                            dialog.hide();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    IxtetoLog.debug_i("youtube", e.getMessage());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.hide();
                            Toast.makeText(getActivity(), R.string.youtube_error,Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds an OAuth2 credential with SCOPES and exponential backoff, and selects the account
     * name saved under ACCOUNT_KEY in the default shared preferences. If no name was saved, null
     * is passed. It also stores the result in the credential field and dereferences getActivity,
     * so the fragment must still be attached.
     */
    private GoogleAccountCredential getCredential() {
        credential = GoogleAccountCredential.usingOAuth2(
                getActivity().getApplicationContext(), Arrays.asList(SCOPES));
        credential.setBackOff(new ExponentialBackOff());
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplication());
        String mChosenAccountName = settings.getString(ACCOUNT_KEY, null);
        credential.setSelectedAccountName(mChosenAccountName);
        return credential;
    }


    @Override
    public void onYoutubeLivingStatus(Youtube_EventData mYoutube_EventData, int live_type, int live_status) {
        // Callbacks are ignored once the fragment is detached, since the switch below reads
        // resources.
        if (!isAdded()) {
            return;
        }
        // When event data is present, it replaces broadcastId and all four texts before the status
        // switch runs.
        if (mYoutube_EventData != null) {
            broadcastId = mYoutube_EventData.getId();
            tv_liveroom_title.setText(mYoutube_EventData.getTitle());
            tv_liveroom_sum.setText(mYoutube_EventData.getDescription());
            tv_liveroom_starttime.setText(mYoutube_EventData.getStartTime());
            txt_url_share.setText(mYoutube_EventData.getWatchUri());
        }
        //直播状态通知
        switch (live_status) {
            // Loading: the spinner panel is shown, the share panel is removed, and the button is
            // hidden but keeps its layout space.
            case Youtube_Params.LIVE_STATUS_LOADING:
                //直播间加载中
                layout_loading.setVisibility(View.VISIBLE);
                layout_url_share.setVisibility(View.GONE);
                btn_ok.setVisibility(View.INVISIBLE);
                break;
            //创建直播间，可以开始直播
            case Youtube_Params.LIVE_STATUS_READY:
                layout_loading.setVisibility(View.GONE);
                layout_url_share.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.VISIBLE);
                btn_ok.setBackgroundResource(R.drawable.shape_start_bg_blue);
                btn_ok.setText(getResources().getString(R.string.youtube_start));
                break;

            //开始直播
            case Youtube_Params.LIVE_STATUS_LIVING:
                layout_loading.setVisibility(View.GONE);
                layout_url_share.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.VISIBLE);
                btn_ok.setBackgroundResource(R.drawable.shape_bg_red);
                btn_ok.setText(getResources().getString(R.string.youtube_finish) + " " + YoutubeUtils.toTime(mYoutube_EventData.getLiveDuration()) + " •");
                break;
        }
    }

    /**
     * Unregisters the listener so the service no longer calls into a destroyed fragment. If the
     * service is already gone, nothing is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (YoutubeServiceUtils.getInstance().getYoutubeLiveService()!=null) {
            //移除监听
            YoutubeServiceUtils.getInstance().getYoutubeLiveService().removeYoutubeLivingStatusListener(this);
         }
    }
}
