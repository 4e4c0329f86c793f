/*
 * Shows the aircraft warning area as one container that swaps between two views: a toast view and
 * a full-height history list that slides in from the left. The toast view has a status bar, a
 * stack of toasts and a history button. The presenter (mRequestManager) drives the fragment
 * through the WarnToastUi callbacks. Warning states go through showWarnState into setWarnStatus,
 * and toasts go to receiveToast, which routes them by fragmentStatus into the toast adapter or the
 * history data. fragmentStatus stays -1 until showWarnToastView or showWarnHistoryView runs, and
 * both of those need the views built in onCreateView. A main-looper Handler times the 3 s
 * self-check and the 3 s hold on hiding the status bar, and onDestroy cancels both.
 */
package com.ixteto.modelb.view.aircraft.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.util.WarnStringUtil;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.adpater.AircraftWarnHistoryAdapter;
import com.ixteto.modelb.view.aircraft.adpater.AircraftWarnToastAdapter;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelb.view.aircraft.widget.AircraftWarnToastViewGroup;
import com.ixteto.modelb.view.aircraft.widget.ToastBeanView;
import com.ixteto.modelb.view.aircraft.widget.ToastShow;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBean;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;
import com.ixteto.modelblib.lib.presenter.warn.WarnPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.modelblib.view.warn.AircraftWarnBaseFragment;

/**
 * 飞机预警信息
 */

public class AircraftWarnFragment extends AircraftWarnBaseFragment<WarnPresenter.WarnToastRequest> implements
        WarnPresenter.WarnToastUi {

    /**
     * Values of warnViewStatus: whether the status bar (background, text and both close views) is
     * slid in, or moved left off-screen by warnToastViewWidth.
     */
    private final static int WARN_STATUS_SHOW = 0;
    private final static int WARN_STATUS_HIDE = 1;
    /**
     * Values of fragmentStatus, set by showWarnToastView and showWarnHistoryView; receiveToast and
     * isWarnHistoryViewShown branch on them, and setWarnStatus branches on TOAST_STATE.
     */
    private final static int TOAST_STATE = 0;
    private final static int TOAST_HISTORY_STATE = 1;
    public final static String TAG = "AircraftWarnFragment";
    /**
     * Host view from the fragment layout; it holds one of the two swappable views at a time,
     * because both show methods call removeAllViews before adding theirs.
     */
    private ConstraintLayout warnContainer;
    /**
     * Inflated without a parent in onCreateView so it can be re-added to warnContainer on every
     * showWarnToastView call.
     */
    private ConstraintLayout aircraftWarnToastView;
    private View aircraftWarnHistoryView;
    /**
     * Wrapper around the history RecyclerView, placed into warnHistoryRvGroup once by initView.
     */
    private View viewWarnHistoryRv;
    private ImageView clearToastData;
    private LayoutInflater inflater;
    private AircraftWarnToastAdapter adapter;
    private AircraftWarnHistoryAdapter aircraftWarnHistoryAdapter;
    private FrameLayout warnHistoryRvGroup;
    private NotificationDialog redZoneDialog;
    private TextView warnHistoryMsg;
    private View warnHistoryBg;
    private RecyclerView warnHistoryRv;
    /**
     * Stays -1 until a view is first shown; while it is -1, every setWarnStatus call asks the
     * presenter for the connection state.
     */
    private int fragmentStatus = -1;
    private View warnStatusBg;
    private TextView warnStatusTv;
    private View warnStatusClose;
    private View warnStatusCloseBtn;
    private View showToastHistoryIv;
    /**
     * Used both as the off-screen slide distance and as the side of the square toast container; it
     * is computed in initView, so it is 0 before onCreateView.
     */
    private int warnToastViewWidth;
    private int warnViewStatus = WARN_STATUS_SHOW;
    /**
     * True for the 3 s of the self-check; during that time setWarnStatus only hides the close
     * views and leaves text, colour and curWarnBean unchanged.
     */
    private boolean isWarnSelfCheckingState = false;
    /**
     * Lets the self-check run at most once: showFirstWarnToastView clears it after the first run,
     * and every onPause clears it too.
     */
    private boolean isNeedSelfChecking = true;
    private Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WarnBean curWarnBean;
    private OnAircraftWarnFragmentListener onAircraftWarnFragmentListener;
    /**
     * While true, hideWarnStatus does nothing, so a status bar shown with the hold keeps its place
     * until the 3 s pass or the close button is pressed.
     */
    private boolean isWaitThreeSecond;
    /**
     * Posted by showWarnToastView to lift the hold 3 s after the latest call.
     */
    private final Runnable clearWaitThreeSecond = new Runnable() {
        @Override
        public void run() {
            isWaitThreeSecond = false;
        }
    };
    private boolean connect;

    /**
     * Acts only when isTakeoff is true. The message is filled with two fixed distances chosen by
     * unit system (feet when TransformUtils reports English units, metres otherwise) and the
     * current beginner speed with its unit suffix. OK only dismisses. The relabelled cancel button
     * opens settings with entrance 1, which also adds the beginner_mode extra. Each call builds a
     * new dialog, so the isShowing check only looks at that new instance.
     */
    @Override
    public void showBeginnerMode(Boolean isTakeoff) {
        if (isTakeoff) {
            NotificationDialog showBeginnerModeOpenDialog = new NotificationDialog(mContext);
            String maxSpeed = AircraftSettingState.getBeginnerSpeed() + TransformUtils.getSpeedUnitStrEn();
            showBeginnerModeOpenDialog.setContent(String.format(ResourcesUtils.getString(R.string.fly_warn_dialog_beginner_mode_open_content), (TransformUtils.isEnUnit() ? "98 ft" : "30 m"), (TransformUtils.isEnUnit() ? "328 ft" : "100 m"), maxSpeed));
            showBeginnerModeOpenDialog.setTitle(R.string.fly_warn_dialog_beginner_mode_open_dialog_title);
            showBeginnerModeOpenDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            // Colours the dialog's message view yellow; the cast needs tv_dlg_msg in the dialog
            // layout to be a TextView.
            TextView titleTv = (TextView) showBeginnerModeOpenDialog.getContentView(R.id.tv_dlg_msg);
            titleTv.setTextColor(ResourcesUtils.getColor(R.color.color_yellow));
            showBeginnerModeOpenDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBeginnerModeOpenDialog.dismissDialog();
                }
            });
            showBeginnerModeOpenDialog.setCancelClickListener(R.string.fly_warn_dialog_beginner_mode_open_dialog_ok_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSettingActivity(1);
                    showBeginnerModeOpenDialog.dismissDialog();
                }
            });
            if (!showBeginnerModeOpenDialog.isShowing()) {
                showBeginnerModeOpenDialog.showDialogForWarnManager();
            }
        }
    }

    @Override
    public void showBeginnerModeGPSTakeOffToast() {
        showToast(getString(R.string.fly_warn_beginner_take_off), ToastBeanIcon.ICON_WARN);
    }

    /**
     * The guard reads this key from the setting_config store, and the same key string is passed to
     * setOkClick for the don't-show-again layout.
     */
    @Override
    public void showBeginnerModeNoGPSTakeOffDialog() {
        if (!SharedPreferencesStore.getBoolean("setting_config", "sp_setting_beginner_mode_no_gps_take_off", false)) {
            NotificationDialog dialog = new NotificationDialog(getActivity(), R.layout.common_dialog_notification_one_button_with_dont_show_again);
            dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            dialog.setContent(R.string.fly_warn_dialog_content_beginner_warn);
            dialog.setOkClick("sp_setting_beginner_mode_no_gps_take_off");
            dialog.showDialog();
        }
    }

    /**
     * Builds the toast with the warning icon and hands it straight to the controller, as
     * showAircraftWarnToast does.
     */
    @Override
    public void showBeginnerModeNoGPSTakeOffToast() {
        ToastBean toastBean = new ToastBean(getString(R.string.fly_warn_dialog_content_beginner_warn_toast), ToastBeanIcon.ICON_WARN);
        getController().showToast(toastBean);
    }

    /**
     * Slides in the toast view without the 3 s hold. The self-check display starts only on the
     * first call, and only if no onPause has come before it.
     */
    @Override
    public void showFirstWarnToastView() {
        showWarnToastView(false);
        if (isNeedSelfChecking) {
            startSelfCheckView();
            isNeedSelfChecking = false;
        }
    }

    /**
     * Marks the status bar hidden before the toast view is built, so showWarnToastView parks the
     * status widgets off-screen and anchors the history button to the parent's top. It then
     * applies a fixed state (level 10, colour 1, message 2), the same values disconnect uses.
     */
    @Override
    public void showFirstWarnToastViewIsNotConnect() {
        warnViewStatus = WARN_STATUS_HIDE;
        showWarnToastView(false);
        WarnBean warnBean = new WarnBean();
        warnBean.setLevel(10);
        warnBean.setColor(1);
        warnBean.setMsg(2);
        showWarnState(warnBean);
    }

    /**
     * Any product type other than UNKNOWN turns the presenter's warning checks on; UNKNOWN leaves
     * them as they are.
     */
    @Override
    public void connect(IxtetoProductType type) {
        if (type != IxtetoProductType.UNKNOWN && mRequestManager != null) {
            mRequestManager.enableCheckWarnState(true);
        }
    }

    /**
     * With a presenter present, shows the same fixed state as showFirstWarnToastViewIsNotConnect
     * and then turns warning checks off; without one, nothing happens.
     */
    @Override
    public void disconnect() {
        if (mRequestManager != null) {
            WarnBean warnBean = new WarnBean();
            warnBean.setLevel(10);
            warnBean.setColor(1);
            warnBean.setMsg(2);
            showWarnState(warnBean);
            mRequestManager.enableCheckWarnState(false);
        }
    }

    public void setOnAircraftWarnFragmentListener(OnAircraftWarnFragmentListener onAircraftWarnFragmentListener) {
        this.onAircraftWarnFragmentListener = onAircraftWarnFragmentListener;
    }

    /**
     * Inflates the container layout and the two swappable views without parents, so warnContainer
     * can take either one later. A tap on the toast adapter's views opens the history view over
     * 500 ms and tells the listener with the same duration, but only when a listener is set and
     * its isStartAnimEnable returns true.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.aircraft_warn_fragment, null);
        warnContainer = view.findViewById(R.id.aircraft_warn_fragment_container);
        aircraftWarnToastView = (ConstraintLayout) inflater.inflate(R.layout.aircraft_warn_toast_view, null);
        aircraftWarnHistoryView = inflater.inflate(R.layout.aircraft_warn_history_view, null);
        //拦截点击事件
        aircraftWarnHistoryView.setClickable(true);
        viewWarnHistoryRv = inflater.inflate(R.layout.view_warn_history_rv, null);
        adapter = new AircraftWarnToastAdapter();
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onAircraftWarnFragmentListener && onAircraftWarnFragmentListener.isStartAnimEnable()) {
                    long duration = 500L;
                    showWarnHistoryView(duration);
                    onAircraftWarnFragmentListener.setDetailsViewVisible(true, duration);
                }
            }
        });
        aircraftWarnHistoryAdapter = new AircraftWarnHistoryAdapter();
        initView();
        return view;
    }

    /**
     * Runs after inflation and looks up the status widgets in the toast view and the header
     * widgets in the history view. It then sets up the history list with a vertical layout, a
     * custom divider, the shared history adapter and over-scroll. warnHistoryRvGroup is emptied
     * before the wrapper is added, so the group holds only that one child.
     */
    private void initView() {
        // Example: an intercept width of 300 px and a minimum margin of 8 px give 308 px.
        warnToastViewWidth = InterceptLayoutSizeUtils.getWidth() + getResources().getDimensionPixelSize(R.dimen.intercept_margin_min);
        warnStatusBg = aircraftWarnToastView.findViewById(R.id.warn_status_bg);
        warnStatusBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WARN_STATUS_SHOW is passed only for its value 0 as the setting entrance; any
                // value other than 1 skips the beginner_mode extra.
                gotoSettingActivity(WARN_STATUS_SHOW);//跳转预警
            }
        });
        warnStatusTv = aircraftWarnToastView.findViewById(R.id.warn_status_tv);
        warnStatusClose = aircraftWarnToastView.findViewById(R.id.warn_status_close);
        warnStatusCloseBtn = aircraftWarnToastView.findViewById(R.id.warn_status_close_btn);

        showToastHistoryIv = aircraftWarnToastView.findViewById(R.id.show_history_iv);
        warnHistoryRvGroup = aircraftWarnHistoryView.findViewById(R.id.warn_history_rv_group);
        clearToastData = aircraftWarnHistoryView.findViewById(R.id.clear_toast_history_iv);
        warnHistoryMsg = aircraftWarnHistoryView.findViewById(R.id.warn_msg_tv);
        warnHistoryBg = aircraftWarnHistoryView.findViewById(R.id.warn_status_bg);

        warnHistoryRv = viewWarnHistoryRv.findViewById(R.id.warn_history_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        warnHistoryRv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.warn_history_item_divider));
        warnHistoryRv.addItemDecoration(dividerItemDecoration);
        warnHistoryRv.setAdapter(aircraftWarnHistoryAdapter);
        warnHistoryRvGroup.removeAllViews();
        warnHistoryRvGroup.addView(viewWarnHistoryRv);
        OverScrollDecoratorHelper.setUpOverScroll(warnHistoryRv, 0);
    }


    /**
     * Shows the green self-check state (colour 2, message 16). The state is applied before
     * isWarnSelfCheckingState turns true, so its text and colour are drawn. For the next 3 s,
     * other states only hide the close views. After 3 s, hideWarnStatus is asked to slide the bar
     * away only if the presenter reports a normal state; otherwise the bar stays showing whatever
     * state arrived last.
     */
    private void startSelfCheckView() {
        WarnBean selfcheckBean = new WarnBean();
        selfcheckBean.setColor(2);
        selfcheckBean.setMsg(16);
        setWarnStatus(selfcheckBean);
        isWarnSelfCheckingState = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRequestManager != null && mRequestManager.isNormal()) {
                    hideWarnStatus();
                }
                isWarnSelfCheckingState = false;
            }
        }, 3000L);
    }

    /**
     * Drops every pending runnable (the self-check end and the hold reset) and clears the
     * listener, so host callbacks stop after destruction.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        onAircraftWarnFragmentListener = null;
    }

    /**
     * Applies a warning state to both the toast view's status bar and the history header. In toast
     * state, message ID 1 slides the bar out. An ID that differs from the stored one slides it in,
     * and a repeat of the same ID moves nothing; with no stored state yet, the bar is not slid in.
     * Colours 1, 2 and 3 pick red, green and orange; any other colour keeps the old background but
     * the text is still replaced. The bean is kept in curWarnBean for the next comparison.
     */
    private void setWarnStatus(WarnBean warnBean) {
        // Before any view has been shown, each incoming state triggers a connection-state fetch
        // from the presenter.
        if (fragmentStatus == -1) {
            if (mRequestManager != null) {
                mRequestManager.fetchConnectState();
            }
        }
        if (isWarnSelfCheckingState) {
            warnStatusClose.setVisibility(View.GONE);
            warnStatusCloseBtn.setVisibility(View.GONE);
        } else {
            if (fragmentStatus == TOAST_STATE) {
                int msgId = warnBean.getWarnBeanMsgID();
                // Example: stored ID 5 and new ID 7 slide the bar in with its close views; a
                // second 7 changes nothing; a new 1 slides it out.
                if (msgId != 1 && curWarnBean != null && curWarnBean.getWarnBeanMsgID() != warnBean.getWarnBeanMsgID()) {
                    showWarnStatus();
                    warnStatusClose.setVisibility(View.VISIBLE);
                    warnStatusCloseBtn.setVisibility(View.VISIBLE);
                } else if (msgId == 1) {
                    hideWarnStatus();
                    warnStatusClose.setVisibility(View.VISIBLE);
                    warnStatusCloseBtn.setVisibility(View.VISIBLE);
                }
            } else if (fragmentStatus == TOAST_HISTORY_STATE) {
            }
            if (warnStatusBg != null && warnStatusTv != null) {
                switch (warnBean.getColor()) {
                    case 1:
                        warnStatusBg.setBackgroundResource(R.drawable.shape_warn_red);
                        break;
                    case 2:
                        warnStatusBg.setBackgroundResource(R.drawable.shape_warn_green);
                        break;
                    case 3:
                        warnStatusBg.setBackgroundResource(R.drawable.shape_warn_orange);
                        break;
                }
                warnStatusTv.setText(WarnStringUtil.getWarnString(warnBean.getWarnBeanMsgID()));
            }
            if (warnHistoryBg != null && warnHistoryMsg != null) {
                switch (warnBean.getColor()) {
                    case 1:
                        warnHistoryBg.setBackgroundResource(R.drawable.shape_warn_red);
                        break;
                    case 2:
                        warnHistoryBg.setBackgroundResource(R.drawable.shape_warn_green);
                        break;
                    case 3:
                        warnHistoryBg.setBackgroundResource(R.drawable.shape_warn_orange);
                        break;
                }
                warnHistoryMsg.setText(WarnStringUtil.getWarnString(warnBean.getWarnBeanMsgID()));
            }
            curWarnBean = warnBean;
        }
    }

    /**
     * Slides the history view left off-screen over 250 ms, then rebuilds the toast view if the
     * activity still exists. fragmentStatus stays TOAST_HISTORY_STATE until the animation ends, so
     * toasts arriving meanwhile go to the history data.
     */
    public void showWarnToastViewWithHideHistoryView() {
        ObjectAnimator historyHideAnim = ObjectAnimator.ofFloat(aircraftWarnHistoryView, "x", -getResources().getDimensionPixelSize(R.dimen.toast_history_view_width)).setDuration(250);
        historyHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    showWarnToastView(false);
                }
            }
        });
        historyHideAnim.start();
    }

    /**
     * Rebuilds the toast view on every call. It clears the container, places it below the
     * auto-setting and intercept areas, and slides the view in from -warnToastViewWidth over 250
     * ms. When the status bar is shown, the history button is chained under it; when hidden, the
     * status widgets are parked off-screen without animation and the button goes to the parent's
     * top. Listeners and the adapter are attached again, and fragmentStatus becomes TOAST_STATE
     * last.
     */
    @Override
    public void showWarnToastView(boolean waitThreeSecond) {
        // Each call replaces any pending 3 s reset, so the flag is cleared 3 s after the latest
        // call.
        isWaitThreeSecond = waitThreeSecond;
        handler.removeCallbacks(clearWaitThreeSecond);
        handler.postDelayed(clearWaitThreeSecond, 3000);
        warnContainer.removeAllViews();
        // Example: heights of 120 px and 200 px with an 8 px margin put the container's top at 328
        // px.
        warnContainer.setY(AutoSettingLayoutSizeUtils.getHeight() + InterceptLayoutSizeUtils.getHeight() + getResources().getDimensionPixelSize(R.dimen.intercept_margin_min));
        aircraftWarnToastView.setX(-warnToastViewWidth);
        aircraftWarnToastView.animate().translationX(0).setDuration(250).start();
        // Button width is 10% of the intercept width plus the minimum margin; for example, 300 px
        // and 8 px give 38.0, which the int cast makes 38 px.
        showToastHistoryIv.setLayoutParams(new ConstraintLayout.LayoutParams((int) (InterceptLayoutSizeUtils.getWidth() * 0.1 + getResources().getDimensionPixelSize(R.dimen.intercept_margin_min)), getResources().getDimensionPixelSize(R.dimen.warn_show_history_iv_height)));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(aircraftWarnToastView);
        if (warnViewStatus == WARN_STATUS_SHOW) {
            constraintSet.connect(R.id.show_history_iv, ConstraintSet.TOP, R.id.warn_status_container, ConstraintSet.BOTTOM);
            constraintSet.setMargin(R.id.show_history_iv, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.intercept_margin_min));
        } else if (warnViewStatus == WARN_STATUS_HIDE) {
            warnStatusBg.setX(-warnToastViewWidth);
            warnStatusTv.setX(-warnToastViewWidth);
            warnStatusClose.setX(-warnToastViewWidth);
            warnStatusCloseBtn.setX(-warnToastViewWidth);
            constraintSet.connect(R.id.show_history_iv, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.setMargin(R.id.show_history_iv, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.intercept_margin_min));
        }
        constraintSet.constrainWidth(R.id.warn_toast_container, warnToastViewWidth);
        // Both sides are set to warnToastViewWidth, so the toast container is square.
        constraintSet.constrainHeight(R.id.warn_toast_container, warnToastViewWidth);
        constraintSet.applyTo(aircraftWarnToastView);
        // show_history_iv is the id of showToastHistoryIv itself, so this lookup returns that same
        // view.
        showToastHistoryIv.findViewById(R.id.show_history_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onAircraftWarnFragmentListener && onAircraftWarnFragmentListener.isStartAnimEnable()) {
                    long duration = 500L;
                    showWarnHistoryView(duration);
                    onAircraftWarnFragmentListener.setDetailsViewVisible(true, duration);
                }
            }
        });
        warnStatusCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hold is cleared first, because hideWarnStatus does nothing while it is set.
                isWaitThreeSecond = false;
                hideWarnStatus();
            }
        });

        AircraftWarnToastViewGroup aircraftWarnToastViewGroup = aircraftWarnToastView.findViewById(R.id.warn_toast_container);
        aircraftWarnToastViewGroup.setAdapter(adapter);
        // Through the group's NoToastListener, the history button is shown again; receiveToast
        // hides it whenever a toast is added.
        aircraftWarnToastViewGroup.setNoToastListener(new AircraftWarnToastViewGroup.NoToastListener() {
            @Override
            public void onToast() {
                setShowHistoryBtnVisibility(true);
            }
        });
        warnContainer.addView(aircraftWarnToastView);
        fragmentStatus = TOAST_STATE;
    }

    /**
     * ID 1 maps to the max-height message and ID 2 to the max-range message, both with the warning
     * icon; any other ID leaves toastBean null when it is passed on.
     */
    @Override
    public void showAircraftWarnToast(int toastBeanMsgID) {
        ToastBean toastBean = null;
        switch (toastBeanMsgID) {
            case 1:
                toastBean = new ToastBean(ResourcesUtils.getString(R.string.fly_warn_max_height), ToastBeanIcon.ICON_WARN);
                break;
            case 2:
                toastBean = new ToastBean(ResourcesUtils.getString(R.string.fly_warn_max_range), ToastBeanIcon.ICON_WARN);
                break;
        }
        getController().showToast(toastBean);
    }

    @Override
    public void showGoHomePendingDialog() {
        // Only forwards to the listener; no dialog is built here.
        if (null != onAircraftWarnFragmentListener) {
            onAircraftWarnFragmentListener.isGoHomePending();
        }
    }

    @Override
    public void showStickLimitedToast() {
    }

    @Override
    public void showRedZoneWarnDialog() {
        // A new dialog is built only when none exists or the last one is closed, so repeated calls
        // while it is open leave one dialog on screen.
        if (redZoneDialog == null || !redZoneDialog.isShowing()) {
            redZoneDialog = new NotificationDialog(mContext, R.layout.common_dialog_notification_one_button_no_title).setContent(R.string.aircraft_warn_take_off_red_zone)
                    .setOkClickListener(R.string.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            redZoneDialog.dismissDialog();
                        }
                    });
            redZoneDialog.showDialog();
        }
    }

    @Override
    public void showTooBigWindToast() {
        showToast(getString(R.string.warn_is_too_big_wind_when_takeoff), ToastBeanIcon.ICON_WARN);
    }

    /**
     * Works only when the bar is shown and no hold is active. warnViewStatus turns HIDE at once,
     * before the slide ends. The end listener stays on warnStatusTv's animator and also fires
     * after later slide-ins; its warnViewStatus check makes it reset the history button's size
     * only when the bar is still hidden and the fragment is attached.
     */
    private void hideWarnStatus() {
        if (warnViewStatus == WARN_STATUS_SHOW && !isWaitThreeSecond) {
            warnStatusBg.animate().translationX(-warnToastViewWidth);
            warnStatusTv.animate().translationX(-warnToastViewWidth).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isDetached() && warnViewStatus == WARN_STATUS_HIDE) {
                        showToastHistoryIv.setLayoutParams(new ConstraintLayout.LayoutParams((int) (InterceptLayoutSizeUtils.getWidth() * 0.1 + ResourcesUtils.getResources().getDimensionPixelSize(R.dimen.intercept_margin_min)), ResourcesUtils.getResources().getDimensionPixelSize(R.dimen.warn_show_history_iv_height)));
                    }
                }
            });
            warnStatusClose.animate().translationX(-warnToastViewWidth);
            warnStatusCloseBtn.animate().translationX(-warnToastViewWidth);
            warnViewStatus = WARN_STATUS_HIDE;
        }
    }

    /**
     * Only from the hidden state: brings all four status widgets back to 0 and chains the history
     * button under the status container with the minimum margin again.
     */
    private void showWarnStatus() {
        if (warnViewStatus == WARN_STATUS_HIDE) {
            warnViewStatus = WARN_STATUS_SHOW;
            warnStatusBg.animate().translationX(0);
            warnStatusTv.animate().translationX(0);
            warnStatusClose.animate().translationX(0);
            warnStatusCloseBtn.animate().translationX(0);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(aircraftWarnToastView);
            constraintSet.connect(R.id.show_history_iv, ConstraintSet.TOP, R.id.warn_status_container, ConstraintSet.BOTTOM);
            constraintSet.setMargin(R.id.show_history_iv, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.intercept_margin_min));
            constraintSet.applyTo(aircraftWarnToastView);
        }
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object data) {

    }

    @Override
    public void receiveToast(final ToastBean toastBean) {
        // In toast state, the history button is hidden, a toast view is added to the stack and the
        // bean also goes into the history adapter. In history state, the bean is added to the
        // presenter's history list and the adapter is only refreshed; onResume gives the adapter
        // that data through setData. While fragmentStatus is still -1, the toast is dropped.
        if (fragmentStatus == TOAST_STATE) {
            setShowHistoryBtnVisibility(false);
            View toastView = ToastBeanView.createToastBeanView(getActivity(), toastBean);
            adapter.addView(toastView);
            adapter.notifyDataChange();
            aircraftWarnHistoryAdapter.addData(toastBean);
        } else if (fragmentStatus == TOAST_HISTORY_STATE && mRequestManager != null) {
            mRequestManager.addHistoryData(toastBean);
            aircraftWarnHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void receiveCenterToast(final ToastBean toastBean) {
        // The centre toast runs on the UI thread through the activity; with no activity attached,
        // nothing happens.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastShow.showCenterToast(AircraftWarnFragment.this.getContext(), toastBean);
                }
            });
        }
    }

    private void setShowHistoryBtnVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        showToastHistoryIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showWarnState(WarnBean stateWarnBean) {
        setWarnStatus(stateWarnBean);
    }

    /**
     * Swaps the container to the history view at the top of the screen, sized
     * toast_history_view_width by the real screen height, and slides it in from the left over the
     * given duration. The clear icon uses its dimmed image when the list is empty; that choice is
     * made only here, not after a clear. The history button is made visible so it is ready when
     * the toast view comes back.
     */
    private void showWarnHistoryView(long duration) {
        warnContainer.removeAllViews();
        warnContainer.setY(0);
        View tempView = aircraftWarnHistoryView.findViewById(R.id.aircraft_warn_history_container);
        tempView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.toast_history_view_width), ScreenUtils.getScreenRealHeight()));
        aircraftWarnHistoryView.setX(-getResources().getDimensionPixelSize(R.dimen.toast_history_view_width));
        aircraftWarnHistoryView.animate().translationX(0).setDuration(duration).start();
        warnHistoryBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSettingActivity(WARN_STATUS_SHOW);//跳转警告设置界面
            }
        });
        clearToastData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aircraftWarnHistoryAdapter.clearData();
            }
        });
        if (aircraftWarnHistoryAdapter.getItemCount() == 0) {
            clearToastData.setImageResource(R.mipmap.clear_toast_history_icon_unuse);
        } else {
            clearToastData.setImageResource(R.mipmap.clear_toast_history_icon);
        }
        warnContainer.addView(aircraftWarnHistoryView);
        aircraftWarnHistoryAdapter.notifyDataSetChanged();
        fragmentStatus = TOAST_HISTORY_STATE;
        setShowHistoryBtnVisibility(true);
    }

    /**
     * True from showWarnHistoryView until showWarnToastView runs again, including the 250 ms
     * slide-out.
     */
    public boolean isWarnHistoryViewShown() {
        return fragmentStatus == TOAST_HISTORY_STATE;
    }

    /**
     * Passes status as setting_entrance, and 1 also adds beginner_mode. Any exception while
     * building or starting the intent is printed and swallowed, so the screen stays as it is.
     */
    private void gotoSettingActivity(int status) {
        try {
            Intent intent = new Intent(getActivity(), AircraftSettingActivity.class);
            intent.putExtra("setting_entrance", status);
            if (status == 1) {
                intent.putExtra("beginner_mode", true);
            }
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // On each resume, the presenter is asked about beginner mode and fetches the connection
        // state while the self-check is still pending. It re-enables warning checks when
        // connected, and the history adapter is loaded from the presenter's history data.
        super.onResume();
        mRequestManager.checkIsBeginnerMode();
        if (isNeedSelfChecking) {
            mRequestManager.fetchConnectState();
        }
        if (mRequestManager.isConnected() && mRequestManager != null) {
            mRequestManager.enableCheckWarnState(true);
        }
        aircraftWarnHistoryAdapter.setData(mRequestManager.getHistoryData());
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause, showFirstWarnToastView no longer starts the self-check.
        isNeedSelfChecking = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is set by the time initView uses it for
        // the layout manager; the dialogs use it as well.
        mContext = context;
    }

    /**
     * Host callbacks: isStartAnimEnable gates opening the history view, setDetailsViewVisible is
     * then called with true and 500 ms, and isGoHomePending is invoked from
     * showGoHomePendingDialog.
     */
    public interface OnAircraftWarnFragmentListener {
        void setDetailsViewVisible(boolean isShow, long duration);

        boolean isStartAnimEnable();

        void isGoHomePending();
    }
}
