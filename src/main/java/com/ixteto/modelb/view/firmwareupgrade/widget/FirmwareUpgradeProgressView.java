/*
 * Shows a firmware-upgrade banner whose progress bar, labels, buttons and visibility follow the
 * shared FirmwareUpgradeStateManager singleton. When the view is attached to a window it registers
 * progress, state and visibility listeners with the manager, and it removes them again when
 * detached. Each callback is turned into a Message and posted through mHandler, and the handler
 * passes it to switchHandler, which calls setProgress, setUpgradeState or changes visibility. What
 * each state shows depends on whether the hosting context is FirmwareUpgradeActivity or some other
 * screen.
 */
package com.ixteto.modelb.view.firmwareupgrade.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelb.view.firmwareupgrade.FirmwareUpgradeActivity;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeInfoModel;
import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeStatus;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnProgressListener;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnStateChangeListener;
import com.ixteto.modelb.view.firmwareupgrade.interfaces.OnViewStateChangeListener;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeStateManager;
import com.ixteto.modelb.view.firmwareupgrade.utils.FirmwareUpgradeUtils;
import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;

import java.text.DecimalFormat;

public class FirmwareUpgradeProgressView extends RelativeLayout{

    private View view;
    private ProgressBar progressBar;
    private ImageView actionIv,closeIv,enterIv;
    private TextView actionTv,enterTv,progressTv,cancelTv;
    private RelativeLayout nextLl;
    private OnProgressListener progressListener = null;
    private OnStateChangeListener onStateChangeListener = null;
    private OnStateChangeListener onStateChangeManagerListener = null;
    private OnViewStateChangeListener onViewStateChangeListener = null;
    /**
     * Shared upgrade state. Besides the status and progress, it holds the user-close flag that
     * keeps the banner hidden after the close icon is tapped.
     */
    private final FirmwareUpgradeStateManager fs = FirmwareUpgradeStateManager.getInstance();
    /**
     * The last status applied by changeUpgradeState. It starts as null, so the first non-null
     * status passed in is always applied.
     */
    private FirmwareUpgradeStatus fus = null;
    private final Context context;
    /**
     * Rebuilt on every state change outside FirmwareUpgradeActivity. The next area starts it on a
     * click.
     */
    private Intent homeIntent;
    /**
     * Reset to null on every state change inside FirmwareUpgradeActivity. The click handler checks
     * for null before starting it.
     */
    private Intent upgradeActivityIntent;
    /**
     * Created once per view. All three listener callbacks reach the UI through this handler
     * instead of touching views directly.
     */
    private FirmwareUpgradeProgressViewHandler mHandler = new FirmwareUpgradeProgressViewHandler(this);
    /**
     * The what codes for sendMessage. switchHandler uses them to decide which update to run.
     */
    private static final int VISIBILITY_CHANGE = 0;
    private static final int STATE_CHANGE = 1;
    private static final int PROGRESS_CHANGE = 2;
    /**
     * Both constructors store the context before init, because init and the state logic test its
     * type.
     */
    public FirmwareUpgradeProgressView(Context context) {
        super(context);
        this.context = context;
        init(context);

    }

    public FirmwareUpgradeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Reads msg.obj as the boxed value that was sent for the given what code: a Boolean, a
     * FirmwareUpgradeStatus or a Float.
     */
    private void switchHandler(Message msg){
        int what = msg.what;
        switch (what){
            case VISIBILITY_CHANGE:
                //0
                boolean visible = (boolean) msg.obj;
                // A show request is ignored once the user has closed the banner. Inside
                // FirmwareUpgradeActivity, an IDLE or DOWNLOAD_COMPLETE state also leaves the
                // current visibility unchanged, so changeUpgradeState's choice there stands.
                if(visible && !fs.isUserClose()){
                    if((fs.getUpgradeState() == FirmwareUpgradeStatus.IDLE || fs.getUpgradeState() == FirmwareUpgradeStatus.DOWNLOAD_COMPLETE) && context instanceof FirmwareUpgradeActivity){
                    }else {
                        setVisibility(VISIBLE);
                        setActionString();
                    }
                }else {
                    setVisibility(GONE);
                }
                break;
            case STATE_CHANGE:
                //1
                FirmwareUpgradeStatus firmwareUpgradeStatus = (FirmwareUpgradeStatus) msg.obj;
                setUpgradeState(firmwareUpgradeStatus);
                break;
            case PROGRESS_CHANGE:
                //2
                float progress = (float) msg.obj;
                setProgress(progress);
                break;
        }
    }
    /**
     * The layout is inflated with attachToRoot false and then added with addView. The banner
     * starts GONE. initState then applies the manager's current state without waiting for a
     * callback.
     */
    private void init(Context context) {
        IxtetoLog.e("CYK","FirmwareUpgradeProgressView:init");
        //填充布局
        view =  LayoutInflater.from(context).inflate(R.layout.custom_firmware_upgrade_progress_bar, this,false);
        progressBar = view.findViewById(R.id.firmware_upgrade_progress_bar);
        closeIv = view.findViewById(R.id.firmware_upgrade_close_iv);
        actionIv = view.findViewById(R.id.firmware_upgrade_action_iv);
        nextLl = view.findViewById(R.id.firmware_upgrade_next_layout);
        enterIv = view.findViewById(R.id.firmware_upgrade_enter_activity_iv);
        actionTv = view.findViewById(R.id.firmware_upgrade_action_tv);
        enterTv = view.findViewById(R.id.firmware_upgrade_enter_text);
        progressTv = view.findViewById(R.id.firmware_upgrade_progress_text);
        cancelTv = view.findViewById(R.id.firmware_upgrade_cancel_text);
        setVisibility(GONE);
        setListener();
        addView(view);
        initState();
    }
    private void setListener() {
        // Giving the root a click listener makes it clickable, so taps on the banner background
        // are consumed and do not reach views behind it.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user-close flag lives in the shared manager, so later show requests stay
                // suppressed for every banner that reads it, not only this one.
                setVisibility(GONE);
                fs.setUserClose(true);
                if(context instanceof IxtetoHomeActivity){
                    ((IxtetoHomeActivity) context).setBottomViewStatus(0);
                }
            }
        });
        nextLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is chosen by host type. When the chosen intent is null, the click
                // does nothing.
                if(context instanceof FirmwareUpgradeActivity){
                    if(upgradeActivityIntent!=null){
                        context.startActivity(upgradeActivityIntent);
                    }
                }else{
                    if(homeIntent!=null){
                        context.startActivity(homeIntent);
                    }
                }
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is left to the manager. The cancel text is only made visible in the
                // DOWNLOADING state inside FirmwareUpgradeActivity.
                fs.cancelDownLoad(context);
            }
        });
    }

    /**
     * Each listener is created only once and then reused, so removeListener can unregister the
     * same instances. A later attach registers those same objects again.
     */
    private void addListener(){
        if(progressListener == null){
            progressListener = new OnProgressListener() {
                @Override
                public void progressChange(float progress) {
                    sendMessage(PROGRESS_CHANGE,progress);
                }
            };
        }
        if(onStateChangeManagerListener == null){
            onStateChangeManagerListener = new OnStateChangeListener() {
                @Override
                public void onChangeState(FirmwareUpgradeStatus firmwareUpgradeState) {
                    // 修改view状态
                    sendMessage(STATE_CHANGE,firmwareUpgradeState);
                }
            };
        }
        if(onViewStateChangeListener == null){
            onViewStateChangeListener = new OnViewStateChangeListener() {
                @Override
                public void changeViewState(boolean show) {
                    sendMessage(VISIBILITY_CHANGE,show);
                }
            };
        }
        fs.addProgressListener(progressListener);
        fs.addStateListener(onStateChangeManagerListener);
        fs.addViewStateListener(onViewStateChangeListener);
    }

    /**
     * The text comes from the manager's current state plus the model's version. If there is no
     * model, or the built string is empty, the previous text stays.
     */
    public void setActionString() {
        FirmwareUpgradeInfoModel firmwareUpgradeInfoModel = FirmwareUpgradeStateManager.getInstance().getFirmwareUpgradeInfoModel();
        if(firmwareUpgradeInfoModel!=null){
            String actionString = FirmwareUpgradeUtils.getInstance().getActionString(FirmwareUpgradeStateManager.getInstance().getUpgradeState(), firmwareUpgradeInfoModel.getVersion());
            if(!TextUtils.isEmpty(actionString)){
                actionTv.setText(actionString);
            }
        }
    }

    /**
     * 修改状态
     */
    public void setUpgradeState(FirmwareUpgradeStatus fus) {
        // Always passes the view's own context, so the host-type branches in changeUpgradeState
        // use the activity the view was built in.
        changeUpgradeState(fus,context);
    }
    /**
     * Outside listener. It is notified once per state that actually changes, before the view
     * updates itself.
     */
    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * 改变状态
     * @param context
     */
    private void changeUpgradeState(FirmwareUpgradeStatus fus,Context context){
        // A repeated status is ignored. For example, two DOWNLOADING callbacks in a row change
        // nothing the second time. Progress arrives separately through PROGRESS_CHANGE.
        if(fus != this.fus){
            this.fus = fus;
            if(this.onStateChangeListener!=null){
                this.onStateChangeListener.onChangeState(fus);
            }
            setActionString();
            changeProgressBg(fus);
            // Inside the upgrade activity, the icons and cancel text are hidden and the banner is
            // shown first, then each case adjusts them. progressTv and enterTv are not reset here,
            // so their visibility carries over from the previous state unless the case sets it.
            if(context instanceof FirmwareUpgradeActivity){
                closeIv.setVisibility(GONE);
                actionIv.setVisibility(GONE);
                enterIv.setVisibility(GONE);
                cancelTv.setVisibility(GONE);
                setVisibility(VISIBLE);
                upgradeActivityIntent = null;
                switch (fus){
                    case IDLE:
                        //您的设备有可用版本，可点击进入升级页面进行升级
                        setVisibility(GONE);
                        progressTv.setVisibility(GONE);
                        break;
                    case DOWNLOADING:
                        //下载中
                        cancelTv.setVisibility(VISIBLE);
                        // Seeds the bar with the manager's stored progress, so it is current when
                        // the download state begins.
                        setProgress(fs.getProgress());
                        progressTv.setVisibility(VISIBLE);
                        enterTv.setVisibility(INVISIBLE);
                        break;
                    // UNCOMPRESSING keeps the reset defaults. The progress and enter texts keep
                    // whatever the previous state left.
                    case UNCOMPRESSING://解压中
                        cancelTv.setVisibility(GONE);
                        break;
                    case DOWNLOAD_COMPLETE:
                        //下载完成
                        closeIv.setVisibility(GONE);
                        // A finished download hides the banner inside the activity.
                        setVisibility(GONE);
                        enterTv.setVisibility(INVISIBLE);
                        progressTv.setVisibility(GONE);
                        break;
                    case UPLOADING:
                        //上传中
                        setProgress(fs.getProgress());
                        setVisibility(VISIBLE);
                        progressTv.setVisibility(VISIBLE);
                        enterTv.setVisibility(INVISIBLE);
                        break;
                    case UPLOAD_COMPLETE:
                        //全部完成
                        setVisibility(GONE);
                        break;
                }
            }else{
                // On other screens the action icon is shown and homeIntent points to
                // FirmwareUpgradeActivity. Banner visibility is not set here except on
                // UPLOAD_COMPLETE. It is otherwise left to VISIBILITY_CHANGE messages.
                actionIv.setVisibility(VISIBLE);
                closeIv.setVisibility(GONE);
                cancelTv.setVisibility(GONE);
                homeIntent = new Intent(context, FirmwareUpgradeActivity.class);
                switch (fus){
                    case IDLE:
                        //您的设备有可用版本，可点击进入升级页面进行升级
                        closeIv.setVisibility(VISIBLE);
                        // The "upgrade now" label is only set when no progress has been recorded.
                        // Otherwise the earlier label stays.
                        if(fs.getProgress() == 0){
                            enterTv.setText(ResourcesUtils.getString(R.string.firmware_upgrade_upgrade_now));
                        }
                        progressTv.setVisibility(GONE);
                        break;
                    case DOWNLOADING:
                        //下载中
                        progressTv.setVisibility(VISIBLE);
                        enterTv.setVisibility(INVISIBLE);
                        break;
                    case DOWNLOAD_COMPLETE:
                        //下载完成
                        enterTv.setVisibility(VISIBLE);
                        enterTv.setText(ResourcesUtils.getString(R.string.firmware_upgrade_start_upgrade));
                        progressTv.setVisibility(GONE);
                        break;
                    case UPLOADING:
                        //上传中
                        progressTv.setVisibility(VISIBLE);
                        enterTv.setVisibility(INVISIBLE);
                        break;
                    case UPLOAD_COMPLETE:
                        //全部完成
                        setVisibility(GONE);
                        break;
                }
            }
        }
    }

    /**
     * 改变progress bg
     * @param fs
     */
    private void changeProgressBg(FirmwareUpgradeStatus fs){
        // The parameter shadows the manager field fs, so these comparisons use the status passed
        // in. In IDLE and DOWNLOAD_COMPLETE the bar is transparent and the next area gets a
        // selector background. Every other state shows the bar over a transparent next area.
        if(fs == FirmwareUpgradeStatus.IDLE || fs == FirmwareUpgradeStatus.DOWNLOAD_COMPLETE){
            progressBar.setProgressDrawable(ResourcesUtils.getDrawable(R.drawable.firmware_upgrade_progress_bar_transparent));
            nextLl.setBackground(ResourcesUtils.getDrawable(R.drawable.firmware_upgrade_progress_bg_selector));
        }else{
            progressBar.setProgressDrawable(ResourcesUtils.getDrawable(R.drawable.firmware_upgrade_progress_bar));
            nextLl.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent));
        }
    }

    /**
     * 设置进度
     * @param progress
     */
    private void setProgress(float progress){
        // The bar gets the truncated integer, while the text keeps two decimals. For example,
        // 45.678 sets the bar to 45 and shows "45.68%". A progress of 0 shows "0.00%".
        progressBar.setProgress((int)progress);
        DecimalFormat fnum = new DecimalFormat("##0.00");
        progressTv.setText(fnum.format(progress)+"%");
    }

    /**
     * 设置文本
     * @param contentStr
     */
    public void setContent(String contentStr) {
        // Overwrites the action text directly. A later setActionString call with a non-empty
        // result replaces it.
        actionTv.setText(contentStr);
    }

    private void sendMessage(int what,Object obj){
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        // Every update goes through the handler, including ones sent from this view's own thread,
        // so updates are delivered in the order they were sent.
        mHandler.sendMessage(msg);
    }

    /**
     * This runs from init before any listener is registered, so it reads the manager directly. The
     * IDLE label check applies on every host, including inside FirmwareUpgradeActivity, where
     * changeUpgradeState does not set the label.
     */
    public void initState(){
        setUpgradeState(fs.getUpgradeState());
        setProgress(fs.getProgress());
        if(fs.getProgress() == 0 && fs.getUpgradeState()==FirmwareUpgradeStatus.IDLE){
            enterTv.setText(ResourcesUtils.getString(R.string.firmware_upgrade_upgrade_now));
        }
    }

    /**
     * Only listeners that addListener created are removed. If the view was never attached, all
     * three are null and nothing is called.
     */
    public void removeListener() {
        if(progressListener!= null){
            fs.removeProgressListener(progressListener);
        }
        if(onStateChangeManagerListener!= null){
            fs.removeStateListener(onStateChangeManagerListener);
        }
        if(onViewStateChangeListener!= null){
            fs.removeViewStateListener(onViewStateChangeListener);
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window. Callbacks start only once the view is attached.
        addListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the shared manager from sending updates to a view that is
        // off screen.
        removeListener();
    }

    private static class FirmwareUpgradeProgressViewHandler extends WeakHandler<FirmwareUpgradeProgressView> {
        FirmwareUpgradeProgressViewHandler(FirmwareUpgradeProgressView owner) {
            super(owner);
        }
        @Override
        public void handleMessage(Message msg) {
            FirmwareUpgradeProgressView firmwareUpgradeProgressView =getOwner();
            // Forwards every message to the owning view's switchHandler.
            firmwareUpgradeProgressView.switchHandler(msg);
        }
    }
}
