/*
 * Hosts the YouTube quick-live flow by swapping a create fragment and a live-room fragment inside
 * one container, and keeps the title bar in step with the live service state. On create, if
 * YoutubeServiceUtils holds no service, it binds one and shows the create screen. If a service
 * already exists, it installs a status listener that picks the fragment from the reported live
 * type and status. Each fragment is added once under a fixed tag and afterwards only hidden and
 * shown. On destroy the service is unbound only when no live has started.
 */
package com.ixteto.modelb.view.youtube.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoBaseActivity;
import com.ixteto.modelb.view.flightlog.fragment.IxtetoBaseFragment;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.view.youtube.entity.Youtube_Params;
import com.ixteto.modelb.view.youtube.events.Events;
import com.ixteto.modelb.view.youtube.fragment.Youtube_Fragment_Create_QuickLive;
import com.ixteto.modelb.view.youtube.fragment.Youtube_Fragment_LiveRoom_QuickLive;
import com.ixteto.modelb.view.youtube.interfaces.YoutubeLiveStatusListener;
import com.ixteto.modelb.view.youtube.utils.YoutubeServiceUtils;
import com.ixteto.modelb.view.youtube.widget.YoutubeExitDialog;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Youtube_Activity_Main extends IxtetoBaseActivity {

    private LinearLayout root_layout;

    private TextView tv_left;
    private TextView tv_right;

    private FragmentManager mFragmentManager;
    /**
     * These are the fragment type codes. The value -1 means nothing has been shown yet, so the
     * first switch to either real type always goes ahead.
     */
    public static final int FragmentType_null = -1;
    public static final int FragmentType_Create_QuickLive = 0;
    public static final int FragmentType_LiveRoom_QuickLive = 1;

    /**
     * isChangeFragmentNeeded compares against this value to skip switching to the type already
     * shown, and changeFragment updates it.
     */
    private int curFragment_Type = FragmentType_null;
    /**
     * Holds the fragment that is currently visible, which is hidden before the next one is shown.
     * It stays null until the first switch.
     */
    private IxtetoBaseFragment curShowFragment;

    /**
     * Filled when the fragment is first added or found by its tag. getGoogleAccountCredential
     * reads this field, so the credential is null until the create fragment has been shown once.
     */
    private Youtube_Fragment_Create_QuickLive mYoutube_Fragment_Create_QuickLive;
    private Youtube_Fragment_LiveRoom_QuickLive mYoutube_Fragment_LiveRoom_QuickLive;

    /**
     * Kept in a field so onBackPressed can dismiss an open dialog instead of leaving the screen.
     */
    private YoutubeExitDialog mYoutubeExitDialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScreenAdapterUtils.getInstance(1920,1080).adapterViewW(R.layout.z_youtube_main));
        EventBus.getDefault().register(this);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The navigation bar is hidden again on every resume, including after returning from the
        // help screen. It is also hidden on root touches and back clicks.
        hideNavigationBar();
    }



    private void initData() {
        //初始化Fragment管理器
        mFragmentManager = getSupportFragmentManager();

        // When no service is held, the service is bound and the create screen is shown at once,
        // without waiting for a status report. The status listener is installed only in the other
        // branch.
        if (YoutubeServiceUtils.getInstance().getYoutubeLiveService() == null) {
            // 初始化服务
            YoutubeServiceUtils.getInstance().bindYoutubeLiveService();
            //启动时，进入FragmentType_Create_QuickLive
            switchFragmentContent(FragmentType_Create_QuickLive);
        } else {
            //对服务状态进行检测
            YoutubeServiceUtils.getInstance().getYoutubeLiveService().setYoutubeLiveStatusListener(new YoutubeLiveStatusListener() {
                @Override
                public void getLiveTypeAndStatus(int live_type, int live_status) {
                    // Mapping: LIVE_TYPE_NULL shows the create screen. LIVE_TYPE_QUICK with
                    // LIVE_STATUS_NULL also shows the create screen, and with any other status
                    // shows the live room. Any other type leaves the current fragment in place.
                    switch (live_type) {
                        case Youtube_Params.LIVE_TYPE_NULL:
                            switchFragmentContent(FragmentType_Create_QuickLive);
                            break;
                        case Youtube_Params.LIVE_TYPE_QUICK:
                            if (live_status == Youtube_Params.LIVE_STATUS_NULL) {
                                switchFragmentContent(FragmentType_Create_QuickLive);
                                // This break leaves the switch, so a quick live that has not
                                // started never reaches the live-room switch below.
                                break;
                            }
                            switchFragmentContent(FragmentType_LiveRoom_QuickLive);
                            break;

                        default:
                            break;
                    }
                }
            });


        }

    }

    private void initView() {
        root_layout = (LinearLayout)findViewById(R.id.root_layout);
        // Returning false leaves the touch unconsumed, so it still reaches the normal touch
        // handling.
        root_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideNavigationBar();

                return false;
            }
        });


        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNavigationBar();
                // Hides any soft keyboard attached to the focused view before going back.
                closeKeyboard();

                onBackPressed();
            }
        });

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no live is running, this button opens the help screen. During a live it
                // finishes the activity, and onDestroy then leaves the service bound. If no
                // service exists, the click does nothing.
                if (YoutubeServiceUtils.getInstance().getYoutubeLiveService() != null) {
                    int liveStatus = YoutubeServiceUtils.getInstance().getYoutubeLiveService().getLiveStatus();
                    if (liveStatus == Youtube_Params.LIVE_STATUS_NULL) {
                        startActivity(new Intent(Youtube_Activity_Main.this, Youtube_Activity_Help.class));
                    } else {
                        finish();
                    }
                }
            }
        });
    }


    private void closeKeyboard(){
        InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void switchFragmentContent(int FragmentType) {

        // When a switch is needed, the title bar is updated, then the current fragment is hidden,
        // then the new one is shown. Asking for the type already shown changes nothing, not even
        // the title bar.
        if (isChangeFragmentNeeded(FragmentType)) {
            // 更改上方的右侧按钮
            updataUI_TopBar_Menu();

            // 隐藏当前正显示的Fragment
            hideCurShowFragment();

            // 显示需要显示的Fragment
            changeFragment(FragmentType);
        }

    }

    private boolean isChangeFragmentNeeded(int FragmentType) {
        return curFragment_Type != FragmentType;
    }

    private void hideCurShowFragment() {
        if (curShowFragment != null) {
            // commitAllowingStateLoss lets the hide commit even after the activity has saved its
            // state, for example when the status listener fires late. If the activity is later
            // restored, that change can be lost.
            mFragmentManager.beginTransaction().hide(curShowFragment).commitAllowingStateLoss();
        }
    }

    private void changeFragment(int FragmentType) {
        // The type is recorded before the switch. An unrecognised type is therefore stored while
        // nothing new is shown, and curShowFragment still points at the fragment just hidden.
        curFragment_Type = FragmentType;
        switch (FragmentType) {
            case FragmentType_Create_QuickLive:
                // 检测该Fragment是否已经被创建
                if (mFragmentManager.findFragmentByTag("Youtube_Fragment_Create_QuickLive") == null) {
                    mYoutube_Fragment_Create_QuickLive = new Youtube_Fragment_Create_QuickLive();
                    mFragmentManager.beginTransaction().add(R.id.fragment_container, mYoutube_Fragment_Create_QuickLive,
                            "Youtube_Fragment_Create_QuickLive").commitAllowingStateLoss();
                } else {
                    mYoutube_Fragment_Create_QuickLive = (Youtube_Fragment_Create_QuickLive) mFragmentManager.findFragmentByTag("Youtube_Fragment_Create_QuickLive");
                    mFragmentManager.beginTransaction().show(mYoutube_Fragment_Create_QuickLive).commitAllowingStateLoss();
                }
                curShowFragment = mYoutube_Fragment_Create_QuickLive;
                break;

            case FragmentType_LiveRoom_QuickLive:
                // 检测该Fragment是否已经被创建
                if (mFragmentManager.findFragmentByTag("Youtube_Fragment_LiveRoom_QuickLive") == null) {
                    mYoutube_Fragment_LiveRoom_QuickLive = new Youtube_Fragment_LiveRoom_QuickLive();
                    mFragmentManager.beginTransaction().add(R.id.fragment_container, mYoutube_Fragment_LiveRoom_QuickLive,
                            "Youtube_Fragment_LiveRoom_QuickLive").commitAllowingStateLoss();
                } else {
                    mYoutube_Fragment_LiveRoom_QuickLive = (Youtube_Fragment_LiveRoom_QuickLive) mFragmentManager.findFragmentByTag("Youtube_Fragment_LiveRoom_QuickLive");
                    mFragmentManager.beginTransaction().show(mYoutube_Fragment_LiveRoom_QuickLive).commitAllowingStateLoss();
                }
                curShowFragment = mYoutube_Fragment_LiveRoom_QuickLive;
                break;

            default:
                break;

        }
    }


    /**
     * Any status other than LIVE_STATUS_NULL counts as live. In that case the right button reads
     * "hide" and the back button is made invisible. Otherwise it reads "help" and back is visible,
     * which also covers the case where no service is bound.
     */
    public void updataUI_TopBar_Menu() {
        if (YoutubeServiceUtils.getInstance().getYoutubeLiveService() != null) {
            int liveStatus = YoutubeServiceUtils.getInstance().getYoutubeLiveService().getLiveStatus();
            if (liveStatus != Youtube_Params.LIVE_STATUS_NULL) {
                updataUI_TopBar_Menu(getResources().getString(R.string.youtube_hide), View.INVISIBLE);
            } else {
                updataUI_TopBar_Menu(getResources().getString(R.string.youtube_help), View.VISIBLE);
            }
        } else {
            updataUI_TopBar_Menu(getResources().getString(R.string.youtube_help), View.VISIBLE);
        }
    }


    private void updataUI_TopBar_Menu(String tv_right_text, int tv_left_visibility){
        tv_right.setText(tv_right_text);
        tv_left.setVisibility(tv_left_visibility);
    }


    public void showExitLiveDialog() {

        // Confirming unbinds the service, then ends the live-room event task if that fragment is
        // the one shown, then finishes the activity. Cancelling only closes the dialog.
        mYoutubeExitDialog = new YoutubeExitDialog(this)
                .setMessage(getResources().getString(R.string.youtube_makesure_exit))
                .setOnMenuClickListener(new YoutubeExitDialog.OnMenuClickListener() {
                    @Override
                    public void onOKclick() {
                        //解绑杀死后台Service
                        YoutubeServiceUtils.getInstance().unBindYoutubeLiveService();

                        if (curShowFragment instanceof Youtube_Fragment_LiveRoom_QuickLive) {
                            ((Youtube_Fragment_LiveRoom_QuickLive) curShowFragment).endEventTask();
                        }

                        finish();
                    }
                })
                .showDialog();
    }

    public GoogleAccountCredential getGoogleAccountCredential() {
        return (mYoutube_Fragment_Create_QuickLive == null) ? null : mYoutube_Fragment_Create_QuickLive.getGoogleAccountCredential();
    }


    @Override
    public void onBackPressed() {
        // A back press first closes an open exit dialog, and only the next back press leaves the
        // screen.
        if (mYoutubeExitDialog != null && mYoutubeExitDialog.isShowing()) {
            mYoutubeExitDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseYoutubeEvent(Events.CloseYoutubeEvent event){
        finish();
    }

    @Override
    public void onDestroy() {
        //注意：只有在处于 “当前还没有发起直播” 的状态下，才允许杀死后台服务。

        if (YoutubeServiceUtils.getInstance().getYoutubeLiveService()!=null) {

            // While a live is running the service stays bound, so a later initData can find it
            // through YoutubeServiceUtils and restore the matching fragment.
            if ( YoutubeServiceUtils.getInstance().getYoutubeLiveService().getLiveStatus()
                    == Youtube_Params.LIVE_STATUS_NULL) {
                YoutubeServiceUtils.getInstance().unBindYoutubeLiveService();
            }
        }

        // The subscriber is unregistered before super.onDestroy, so no CloseYoutubeEvent is
        // delivered to an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
