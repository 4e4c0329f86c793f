/*
 * Shows camera setting values as a horizontal RecyclerView carousel that snaps the chosen value to
 * the center, and turns the user's pick into a camera command. notifyModeParaUi takes the value
 * list from the presenter and filters it for the DYNAMICTRACK module. It then pads the list with a
 * blank item at each end, finds the selected entry and posts shotScrollBy to center it. When a
 * scroll settles, onScrollListener marks the snapped item selected and hands its parameter to
 * sendCameraCmd, unless code rather than the user started the scroll. Taps, the remote-controller
 * wheel and the back text view all act on the same list and center position.
 */
package com.ixteto.modelb.view.camera.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.camera.adapter.CameraModeParameterViewAdapter;
import com.ixteto.modelb.view.camera.interfaces.CameraCmdInterface;
import com.ixteto.modelb.view.camera.interfaces.CameraSettingHelpListener;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelb.view.camera.interfaces.OnCameraSettingItemClickListener;
import com.ixteto.modelb.view.camera.interfaces.RemoteControllerEventListener;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelb.view.camera.utils.CameraAntiClick;
import com.ixteto.modelb.view.camera.utils.ScrollSpeedLinearLayoutManager;
import com.ixteto.modelb.widget.ModeIndicateView;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingItemType;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.camera.setting.CameraModeParaBaseView;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraModeParameterView extends CameraModeParaBaseView<CameraPresenter.CameraModeParaDataRequest> implements CameraCmdInterface, CameraPresenter.CameraModeParaUi,RemoteControllerEventListener {

    private static final String TAG = "CameraModeParameterView";
    private RecyclerView rvModeParameterView;
    private View viewRvBackground;
    private TextView tvBack;
    private ModeIndicateView modeIndicateView;
    /**
     * Handed to modeIndicateView each time setListener runs.
     */
    ModeIndicateUpdateListener modeIndicateUpdateListener;
    private CameraModeParameterViewAdapter adapter;
    private ScrollSpeedLinearLayoutManager linearLayoutManager;
    /**
     * False until the first shotScrollBy call finishes. While false, notifyModeParaUi waits 100 ms
     * before scrolling, and shotScrollBy jumps by a computed pixel distance instead of smooth
     * scrolling.
     */
    private boolean hasScrolled;
    /**
     * Duration in milliseconds of the tvBack fade in either direction.
     */
    private final long animDuration = 200;
    private LinearSnapHelper linearSnapHelper;
    /**
     * Adapter position of the value snapped to the center. It is set by the first shotScrollBy, by
     * setCenterSelectedStatus when a scroll settles and by rcWheelSlide. A tap is compared with it
     * to choose between centering the tapped item and opening its next level.
     */
    private int centerItemPosition;
    /**
     * Parameter last sent after a settled scroll. It stops the same value from being resent unless
     * paraSettingIsFailed is set.
     */
    private String preParameter;
    private String preGimbalAngle;
    /**
     * Set when the presenter reports a failed setting. Until the next settled scroll sends a
     * command and clears it, it forces the adapter refresh in notifyModeParaUi, a smooth scroll
     * back to the reported selection and a resend even of an unchanged value.
     */
    private boolean paraSettingIsFailed;
    private CameraAntiClick mAntiShake;
    private RelativeLayout gapView;
    /**
     * True while a scroll started by notifyModeParaUi is running, so the next idle state does not
     * send that position back as a new command. Taps and wheel scrolls clear it, and so does
     * dragging; the idle handler consumes it.
     */
    private boolean autoSmoothFlag;
    private int delayMillis;
    private Handler handler;
    /**
     * Set when the user starts dragging. On the next idle state the settled position is copied
     * into prePosition and the flag is cleared.
     */
    private boolean isDragging;
    /**
     * Decoded once in initView and recycled in onPause if it has not been recycled already.
     */
    private Bitmap triangleBitmap;
    /**
     * The list the adapter shows. Outside gimbal mode, index 0 and the last index hold blank
     * margin items, so real values occupy 1 to size-2.
     */
    final List<CameraSettingData> modeParameterDatas = new ArrayList<>();
    private boolean isGimbalView;
    /**
     * Position of the selected value found by notifyModeParaUi. It stays 1, the first real value,
     * when no entry is selected.
     */
    private int index = 1;
    private RelativeLayout rlTriangle;
    protected int title;

    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    private ModuleType moduleType;

    public CameraModeParameterView(Context context) {
        super(context);
        initView();
    }

    public CameraModeParameterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraModeParameterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {
    }

    void setModeIndicateUpdateListener() {
    }

    @Override
    public void cameraConnect(CameraProduct type) {
    }

    @Override
    public void cameraDisconnect() {
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isSuccess) {
        // settingDatas must be non-null and non-empty: its first element decides the branch below
        // and which filters run.
        IxtetoLog.d(TAG,"settingDatas " + settingDatas.toString());

        // A failure still rebuilds the list below. The flag makes the refresh and the re-scroll
        // happen even if the user has moved elsewhere.
        if (!isSuccess) {
            paraSettingIsFailed=true;
            showToast(getContext().getResources().getString(R.string.camera_para_setting_defeat), ToastBeanIcon.ICON_FAIL);
        }

        modeParameterDatas.clear();
        // Gimbal angle lists are shown as delivered, with no margin items and no centering scroll.
        if (CameraCmdModeEnum.find(settingDatas.get(0).getItem()) != CameraCmdModeEnum.GIMBAL_ANGLE) {
            // The leading blank item lets the first real value be scrolled to the center.
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setViewType(CameraSettingItemType.ITEM_TYPE_BLANK_MARGIN.value);
            modeParameterDatas.add(cameraSettingData);

            //快门速度
            checkShutter(settingDatas);

            //照片格式
            checkPhotoFormat(settingDatas);

            //拍照类型
            checkPhotoMode(settingDatas);

            //拍照大小
            checkPhotoSize(settingDatas);

            //视频帧率
            checkVideoFrameRate(settingDatas);

            //数字变焦
            checkDigitalZoom(settingDatas);

            modeParameterDatas.addAll(settingDatas);

            CameraSettingData trailingMargin = new CameraSettingData();
            trailingMargin.setViewType(CameraSettingItemType.ITEM_TYPE_BLANK_MARGIN.value);
            modeParameterDatas.add(trailingMargin);
            isGimbalView = false;

            //要定位到选中的位置
            index = 1;
            // First selected entry wins. Example: margin, four values with the third selected,
            // margin gives index 3.
            for (CameraSettingData settingData : modeParameterDatas) {
                if (settingData.isSelected()) {
                    index = modeParameterDatas.indexOf(settingData);
                    break;
                }
            }

            IxtetoLog.d("notifyModeParaUi", "rvState:" + rvModeParameterView.getScrollState());
            //列表滚动的时候不更新
            if (rvModeParameterView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                // Refresh only after a failure, before the user has tapped or dragged (prePosition
                // is -1), or when the reported selection is the position the user last picked.
                // Otherwise the adapter keeps its current items.
                if (paraSettingIsFailed || prePosition == index || prePosition == -1) {
                    adapter.setItemData(modeParameterDatas);
                    // The command of the first real value picks the cell width used in
                    // shotScrollBy.
                    final String item = modeParameterDatas.get(1).getItem();
                    delayMillis = (hasScrolled) ? 0 : 100;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the coming scroll as automatic so the idle handler returns
                            // before sending a command.
                            autoSmoothFlag = true;
                            shotScrollBy(item, index);
                        }
                    }, delayMillis);

                }

            }

        } else {
            // No margins here, so clicks index straight into the delivered values.
            modeParameterDatas.addAll(settingDatas);
            adapter.setItemData(modeParameterDatas);
            isGimbalView=true;
        }

    }


    @Override
    public void notifyItemDataChange(CameraCmdModeEnum modeEnum, Object object) {
    }
    //滚动到正确的位置
    private void shotScrollBy(String item, int index) {
        // On the first call, scrolls by pixels so that cell index reaches the screen center:
        // (index - 0.5) * cellWidth - rvWidth, with rvWidth = screenWidth/2 - BLANK_MARGIN. If the
        // leading margin is BLANK_MARGIN wide, that is the offset of the cell's center minus half
        // the screen. Example: screen 1000, BLANK_MARGIN 100, cell 120, index 5 gives 4.5*120 -
        // 400 = 140 px. Later calls only smooth scroll.
        int scrollX;
        int smallWidth=AutoSettingLayoutSizeUtils.MIN_WIDTH_TV_WIDTH;
        int middleWidth=AutoSettingLayoutSizeUtils.MEDIUM_WIDTH_TV_WIDTH;
        int wideWidth=AutoSettingLayoutSizeUtils.MAX_WIDTH_TV_WIDTH;
        int rvWidth = (AutoSettingLayoutSizeUtils.getScreenWidth()) / 2 - AutoSettingLayoutSizeUtils.BLANK_MARGIN;
        if (!hasScrolled) {
            centerItemPosition = index;
            switch (CameraCmdModeEnum.find(item)){
                case CAMERA_PIV:
                case CAMERA_WB_CUSTOM:
                case CAMERA_SHUTTER:
                case CAMERA_ISO:
                case CAMERA_EV:
                case DIGITAL_ZOOM:
                case VIDEO_STANDARD:
                case VIDEO_FORMAT:
                case VIDEO_FRAME_RATE:
                case CAMERA_STYLE_CUSTOM_CMD_CONTRAST:
                case CAMERA_STYLE_CUSTOM_CMD_SATURATION:
                    // Settings whose value cells all have the small width.
                    scrollX = (int) ((index- 0.5f) * smallWidth - rvWidth);
                    rvModeParameterView.scrollBy(scrollX, 0);
                    break;
                case PHOTO_AEB:
                case PHOTO_TIMELAPSE:
                case PHOTO_BURST:
                    scrollX = (int) ((index -0.5f)* middleWidth - rvWidth  );
                    rvModeParameterView.scrollBy(scrollX, 0);
                    break;

                case CAMERA_STYLE_CUSTOM_CMD_SHARPNESS:
                    // Wide cells when the first value's parameter equals the sharpness command's
                    // own value string, small cells otherwise.
                    if(TextUtils.equals(modeParameterDatas.get(1).getParameter(),CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SHARPNESS.value())){
                        scrollX = (int) ((index -0.5f)* wideWidth- rvWidth  );
                        rvModeParameterView.scrollBy(scrollX, 0);
                    }else {
                        scrollX = (int) ((index -0.5f)* smallWidth - rvWidth  );
                        rvModeParameterView.scrollBy(scrollX, 0);
                    }
                    break;

                case VIDEO_RESOLUTION:
                case CAMERA_STYLE:
                case PHOTO_SIZE:
                    scrollX = (int) ((index -0.5f)*wideWidth  - rvWidth  );
                    rvModeParameterView.scrollBy(scrollX, 0);
                    break;

                case PHOTO_FORMAT:
                    // Under DYNAMICTRACK, checkPhotoFormat has already removed the raw entries, so
                    // every remaining cell is small.
                    if (TextUtils.equals(moduleType.value(), ModuleType.DYNAMICTRACK.value())) {
                        scrollX = (int) ((index-0.5f) * smallWidth - rvWidth );
                        rvModeParameterView.scrollBy(scrollX, 0);
                    } else {
                        // The last real value is treated as a middle-width cell after small ones.
                        // Its center is (index-1) small cells plus half a middle cell. Example:
                        // size 6, index 4 gives 3*small + middle/2 - rvWidth.
                        if (index == modeParameterDatas.size() - 2) {
                            scrollX = (int) ((index - 1) * smallWidth - rvWidth  +middleWidth/2);
                            rvModeParameterView.scrollBy(scrollX, 0);
                        } else {
                            scrollX = (int) ((index -0.5f)* smallWidth - rvWidth );
                            rvModeParameterView.scrollBy(scrollX, 0);
                        }
                    }
                    break;
                case CAMERA_EXPOSURE_MODE:
                case CAMERA_COLOR:
                    if (index == modeParameterDatas.size() - 2) {
                        scrollX = (int) ((index - 1) * smallWidth - rvWidth  +middleWidth/2);
                        rvModeParameterView.scrollBy(scrollX, 0);
                    } else {
                        scrollX = (int) ((index -0.5f)* smallWidth - rvWidth );
                        rvModeParameterView.scrollBy(scrollX, 0);
                    }
                    break;
                case CAMERA_WB:
                    if (index == modeParameterDatas.size() - 2) {
                        // Same shape as above, with middle cells before a wide last cell.
                        scrollX = (int) ((index - 1) * middleWidth - rvWidth  +wideWidth/2);
                        rvModeParameterView.scrollBy(scrollX, 0);
                    } else {
                        scrollX = (int) ((index -0.5f)* middleWidth - rvWidth );
                        rvModeParameterView.scrollBy(scrollX, 0);
                    }
                    break;

                case  PHOTO_SIGNAL:
                    // The first value is treated as middle width and the rest as wide. Cell i then
                    // starts at middle + (i-2)*wide, so its center is middle + (i-1.5)*wide, which
                    // is the formula below.
                    if (index == 1){
                        scrollX = (int) ((index -0.5f)* middleWidth - rvWidth );
                        rvModeParameterView.scrollBy(scrollX, 0);
                    }else {
                        scrollX = (int) ((index-1.5f) * wideWidth  - rvWidth  +middleWidth);
                        rvModeParameterView.scrollBy(scrollX, 0);
                    }
                    break;

                default:
                    // Commands not listed get no pixel computation and use a smooth scroll to the
                    // position instead.
                    rvModeParameterView.smoothScrollToPosition(index);
                    break;
            }

            // The back text view fades in only when the centered value is of the third or fourth
            // rank.
            if (modeParameterDatas.get(index).isThirdRank() || modeParameterDatas.get(index).isFourRank()) {
                changeAlphaFromZeroToOne();
            } else {
                changeAlphaFromOneToZero();
            }
            hasScrolled = true;
        } else{
            // After a failure the list is scrolled back to the selection the camera reported, even
            // if the user's pick is already centered.
            if(paraSettingIsFailed){
                rvModeParameterView.smoothScrollToPosition(index);
            }else {
                View centerView = linearSnapHelper.findSnapView(linearLayoutManager);
                int currentCenterIndex = rvModeParameterView.getChildLayoutPosition(centerView);
                if(currentCenterIndex!=index){
                    rvModeParameterView.smoothScrollToPosition(index);
                }
            }
        }
    }

    //拍照类型
    private List<CameraSettingData> checkPhotoMode(List<CameraSettingData> settingDatas) {
        // Under DYNAMICTRACK, drops burst, AEB and timelapse from the photo-mode list.
        // Iterator.remove is needed to delete during iteration without a
        // ConcurrentModificationException.
        if (TextUtils.equals(moduleType.value(), ModuleType.DYNAMICTRACK.value())) {
            if (CameraCmdModeEnum.find(settingDatas.get(0).getItem()) == CameraCmdModeEnum.PHOTO_SIGNAL) {
                Iterator<CameraSettingData> iterator = settingDatas.iterator();
                while (iterator.hasNext()) {
                    CameraSettingData settingData = iterator.next();
                    if (TextUtils.equals(settingData.getParameter(), MediaMode.BURST.getValue20())
                            || TextUtils.equals(settingData.getParameter(), MediaMode.AEB.getValue20())
                            || TextUtils.equals(settingData.getParameter(), MediaMode.TIMELAPSE.getValue20())) {
                        iterator.remove();
                    }
                }
            }
        }
        return settingDatas;
    }
    //动态跟踪只能选用Jpeg格式
    private List<CameraSettingData> checkPhotoFormat(List<CameraSettingData> settingDatas) {
        // Under DYNAMICTRACK, removes RAW and RAW+JPEG from the photo-format list, leaving only
        // the other formats.
        if (TextUtils.equals(moduleType.value(), ModuleType.DYNAMICTRACK.value())) {
            if (CameraCmdModeEnum.find(settingDatas.get(0).getItem()) == CameraCmdModeEnum.PHOTO_FORMAT) {
                Iterator<CameraSettingData> iterator = settingDatas.iterator();
                while (iterator.hasNext()) {
                    CameraSettingData settingData = iterator.next();
                    if (TextUtils.equals(settingData.getParameter(), PhotoFormat.RAW.value()) || TextUtils.equals(settingData.getParameter(), PhotoFormat.RawAndJPEG.value())) {
                        iterator.remove();
                    }
                }
            }
        }
        return settingDatas;
    }
    //动态跟踪时去掉比1/30更慢的快门速度
    private List<CameraSettingData> checkShutter(List<CameraSettingData> settingDatas) {
        if (TextUtils.equals(moduleType.value(), ModuleType.DYNAMICTRACK.value())) {
            if (CameraCmdModeEnum.find(settingDatas.get(0).getItem()) == CameraCmdModeEnum.CAMERA_SHUTTER) {
                Iterator<CameraSettingData> iterator = settingDatas.iterator();
                // maxPos starts at size, so nothing is removed until the 1/30 entry is found. From
                // then on every later entry is removed. Example: six entries with 1/30 at index 3
                // leaves indices 0 to 3. If 1/30 is absent, nothing is removed.
                int maxPos = settingDatas.size();
                while (iterator.hasNext()) {
                    CameraSettingData settingData = iterator.next();
                    if (TextUtils.equals(settingData.getParameter(), ShutterSpeed.ShutterSpeed_1_30.getValue())) {
                        maxPos = settingDatas.indexOf(settingData);
                    }
                    if (settingDatas.indexOf(settingData) > maxPos) {
                        iterator.remove();
                    }
                }

            }
        }
        return settingDatas;
    }

    //处理帧率
    private List<CameraSettingData> checkVideoFrameRate(List<CameraSettingData> settingDatas) {
        if (CameraCmdModeEnum.find(settingDatas.get(0).getItem()) == CameraCmdModeEnum.VIDEO_FRAME_RATE) {
            if (TextUtils.equals(moduleType.value(), ModuleType.DYNAMICTRACK.value())) {
                // The frame-rate list carries its parent encode format. Only under H265 with
                // DYNAMICTRACK are 60, 50 and 48 fps removed.
                if (VideoEncodeFormat.find(settingDatas.get(0).getParentParameterUiStr()) == VideoEncodeFormat.H265) {
                    Iterator<CameraSettingData> iterator = settingDatas.iterator();
                    while (iterator.hasNext()) {
                        CameraSettingData settingData = iterator.next();
                        if (TextUtils.equals(settingData.getParameter(), VideoFps.FrameRate_60ps.value()) || TextUtils.equals(settingData.getParameter(), VideoFps.FrameRate_50ps.value()) || TextUtils.equals(settingData.getParameter(), VideoFps.FrameRate_48ps.value())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return settingDatas;
    }

    //处理拍照大小
    private List<CameraSettingData> checkPhotoSize(List<CameraSettingData> settingDatas) {
        if (CameraCmdModeEnum.find(settingDatas.get(0).getItem()) == CameraCmdModeEnum.PHOTO_SIZE) {
            if (TextUtils.equals(moduleType.value(), ModuleType.DYNAMICTRACK.value())) {
                // Needs at least two entries. It deletes the second one and rewrites the first as
                // the selected 3840x2160 value. With the two margins the list then has size 3, and
                // the idle handler never sends a command for a list of that size.
                settingDatas.remove(1);
                settingDatas.get(0).setParameterUiStr(getResources().getString(R.string.camera_setting_photo_size_ui_para_3840_2160));
                settingDatas.get(0).setParameter(getResources().getString(R.string.camera_setting_photo_size_ui_para_parent_3840_2160));
                settingDatas.get(0).setSelected(true);
            }
        }
        return settingDatas;
    }
    //数字变焦
    private List<CameraSettingData> checkDigitalZoom(List<CameraSettingData> settingDatas) {
        //对于动态跟踪的数字变焦，只能选择当前的那个值
        String currentStr = "";
        // The current value is read from every list, but it is used only for digital zoom.
        for (CameraSettingData settingData : settingDatas) {
            if (settingData.isSelected()) {
                currentStr = settingData.getParameter();
                break;
            }
        }

        if (CameraCmdModeEnum.find(settingDatas.get(0).getItem()) == CameraCmdModeEnum.DIGITAL_ZOOM) {
            if (TextUtils.equals(moduleType.value(), ModuleType.DYNAMICTRACK.value())) {
                // Keeps only the entries whose parameter equals the selected one. This leaves a
                // single value, so the carousel cannot change it.
                Iterator<CameraSettingData> iterator = settingDatas.iterator();
                while (iterator.hasNext()) {
                    CameraSettingData settingData = iterator.next();
                    if (!TextUtils.equals(settingData.getParameter(), currentStr)) {
                        iterator.remove();
                    }
                }
            }
        }
        return settingDatas;
    }

    public void stopScroll(){
        rvModeParameterView.stopScroll();
    }

    public int getScrollState(){
        return rvModeParameterView.getScrollState();
    }

    @Override
    public void sendCameraCmd(String string) {
    }

    /**
     * Position the user last tapped or dragged to, or -1 before any. notifyModeParaUi compares it
     * with the reported selection to decide whether to refresh the adapter.
     */
    private int prePosition=-1;
    @Override
    public void onResume() {
        super.onResume();
        // Adds the scroll listener again on every resume. onPause removes it, so resume and pause
        // calls must alternate to avoid duplicate listeners.
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        rvModeParameterView.removeOnScrollListener(onScrollListener);
        if(!triangleBitmap.isRecycled()) {
            triangleBitmap.recycle();
        }
    }

    private final CameraModeParameterViewAdapter.OnItemClickListener onItemClickListener = new CameraModeParameterViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //点击参数设置view
            if (mAntiShake.check("CameraModeParameterView")) return;
            if (isGimbalView) {
                String parameter = modeParameterDatas.get(position).getParameter();
                // Gimbal angles are sent directly on tap, and only when they differ from the last
                // angle sent.
                if (!TextUtils.equals(preGimbalAngle, parameter)) {
                    sendCameraCmd(parameter);
                    preGimbalAngle = parameter;
                }
            } else {
                // Taps on the blank margin items do nothing.
                if (position == 0 || position == modeParameterDatas.size() - 1) {
                    return;
                }
                //点击的position为指定方向的位置，中心移动
                prePosition=position;
                // An off-center tap only scrolls. The command goes out when the scroll settles,
                // because autoSmoothFlag is false. A tap on the centered item opens its next level
                // if its view type has one.
                if (position != centerItemPosition) {
                    autoSmoothFlag = false;
                    rvModeParameterView.smoothScrollToPosition(position);
                } else {
                    if (modeParameterDatas.get(position) != null) {
                        switch (CameraSettingItemType.getItemType(modeParameterDatas.get(position).getViewType())) {
                            case ITEM_TYPE_HORIZONTAL_TV2_IV:
                            case ITEM_TYPE_HORIZONTAL_TV_IV:
                            case ITEM_TYPE_IV_TV_IV:
                                switchToNextCameraSetting(view);
                        }
                    }
                }
            }
        }
    };

    private void initView() {
        // Inflates with the application context and no parent, then adds the result to this view
        // at the end, after sizes and helpers are set up.
        View view = LayoutInflater.from(IxtetoConfigManager.instance().getAppContext()).inflate(R.layout.camera_mode_parameter_view, null);
        rvModeParameterView = (RecyclerView) view.findViewById(R.id.rv_camera_mode_parameter_view);
        viewRvBackground=view.findViewById(R.id.view_rv_background);
        modeIndicateView = (ModeIndicateView) view.findViewById(R.id.mode_indicate_view);
        linearLayoutManager = new ScrollSpeedLinearLayoutManager(IxtetoConfigManager.instance().getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        rvModeParameterView.setLayoutManager(linearLayoutManager);
        triangleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_camera_mode_parameter_triangle);
        tvBack = (TextView) view.findViewById(R.id.tv_back);
        adapter = new CameraModeParameterViewAdapter();
        gapView= (RelativeLayout) view.findViewById(R.id.view_gap);
        rvModeParameterView.setAdapter(adapter);
        rvModeParameterView.setHasFixedSize(false);
        linearSnapHelper = new LinearSnapHelper();
        // The snap helper keeps one item centered; the code uses findSnapView to read which
        // position that is.
        linearSnapHelper.attachToRecyclerView(rvModeParameterView);
        // Created on the thread that builds the view, so runnables posted by notifyModeParaUi run
        // on that thread's looper.
        handler=new Handler();
        mAntiShake=new CameraAntiClick();
        mAntiShake.setMinClickDelayTime(500);
        rlTriangle=(RelativeLayout)view.findViewById(R.id.rl_triangle);
        // Must run after every view lookup above, because it edits the layout params of those
        // views.
        setModeParameterViewSize();
        OverScrollDecoratorHelper.setUpOverScroll(rvModeParameterView, 1);
        addView(view);
    }

    List<String> strings;

    void init() {
        // Pushes strings into the mode indicator, then calls the listener hook.
        updateText();
        setModeIndicateUpdateListener();
    }

    void updateText() {
        modeIndicateView.updateText(strings);
    }

    protected int info;

    protected CameraSettingHelpListener helpListener = new CameraSettingHelpListener() {
        @Override
        public void onHelpListener() {
            updateCameraSettingHelpStatus();
        }
    };

    protected void updateCameraSettingHelpStatus() {
        // Forwards title and info only when a receiver has been set through
        // setCameraSettingDesUpdate.
        if (desUpdate != null) {
            desUpdate.updateHelpInfo(title, info);
        }
    }

    //参数条动画
    public void updateParaBarAnimator(){
        // Plays the slide-in from the bottom and the fade-in on the list together.
        IxtetoAnimationUtils.getInstance().bottomIn(rvModeParameterView, 300, 300);
        IxtetoAnimationUtils.getInstance().fadeIn(rvModeParameterView, 300, 300);
    }


    public void setTriangleVisibility(boolean visibility){
        if(visibility){
            rlTriangle.setVisibility(VISIBLE);
        }else {
            rlTriangle.setVisibility(GONE);
        }
    }

    private void setModeParameterViewSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvModeParameterView.getLayoutParams();
        RelativeLayout.LayoutParams tvBacklayoutParams = (RelativeLayout.LayoutParams) tvBack.getLayoutParams();
        RelativeLayout.LayoutParams modeIndicateViewLayoutParams = (RelativeLayout.LayoutParams) modeIndicateView.getLayoutParams();
        // All sizes come from AutoSettingLayoutSizeUtils. The background takes the list's height,
        // and the triangle container is one triangle margin taller than the list on each side.
        layoutParams.height = AutoSettingLayoutSizeUtils.getModeParameterViewHeight();
        tvBacklayoutParams.rightMargin = AutoSettingLayoutSizeUtils.getThirdSettingBackMarginRight();
        tvBacklayoutParams.bottomMargin = AutoSettingLayoutSizeUtils.getThirdSettingBackMarginBottom();
        tvBacklayoutParams.width = AutoSettingLayoutSizeUtils.getThirdSettingBackWidth();
        tvBacklayoutParams.height = AutoSettingLayoutSizeUtils.getThirdSettingBackHeight();
        modeIndicateViewLayoutParams.height = AutoSettingLayoutSizeUtils.getThirdSettingBackHeight();

        ViewGroup.LayoutParams layoutParamsRvBg =  viewRvBackground.getLayoutParams();
        layoutParamsRvBg.height = layoutParams.height;
        viewRvBackground.setLayoutParams(layoutParamsRvBg);

        rvModeParameterView.setLayoutParams(layoutParams);
        tvBack.setLayoutParams(tvBacklayoutParams);
        // The back text view starts hidden. Only the rank check in shotScrollBy or the idle
        // handler shows it.
        tvBack.setVisibility(GONE);
        modeIndicateView.setLayoutParams(modeIndicateViewLayoutParams);

        RelativeLayout.LayoutParams rlTriangleLayoutParams= (RelativeLayout.LayoutParams) rlTriangle.getLayoutParams();
        rlTriangleLayoutParams.height=layoutParams.height+ AutoSettingLayoutSizeUtils.getCameraParaTriangleMargin()*2;
        rlTriangle.setLayoutParams(rlTriangleLayoutParams);

        RelativeLayout.LayoutParams gapViewLayoutParams= (RelativeLayout.LayoutParams) gapView.getLayoutParams();
        gapViewLayoutParams.height=AutoSettingLayoutSizeUtils.getCameraParaTriangleMargin();
        gapView.setLayoutParams(gapViewLayoutParams);
    }

    private CameraCmdModeEnum preCameraCmdModeEnum = CameraCmdModeEnum.UNKNOWN;

    public void setPreCameraCmdModeEnum(CameraCmdModeEnum cameraCmdModeEnum) {
        preCameraCmdModeEnum = cameraCmdModeEnum;
    }

    OnCameraSettingItemClickListener mOnCameraSettingItemClickListener;

    public void setOnSecondSettingItemClickListener(OnCameraSettingItemClickListener cameraSettingItemClickListener) {
        mOnCameraSettingItemClickListener = cameraSettingItemClickListener;
    }

    /**
     * Called from onResume; it sets the tap, scroll, indicator and back-click handlers.
     */
    private void setListener() {
        adapter.setOnItemClickListener(onItemClickListener);
        rvModeParameterView.addOnScrollListener(onScrollListener);
        modeIndicateView.setModeIndicateUpdateListener(modeIndicateUpdateListener);
        modeIndicateView.setCameraSettingHelpListener(helpListener);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAntiShake.check("CameraModeParameterView")) return;
                // The back click reports the stored preceding command, set with
                // setPreCameraCmdModeEnum, and hides itself first.
                if (mOnCameraSettingItemClickListener != null) {
                    changeAlphaFromOneToZero();
                    mOnCameraSettingItemClickListener.onCameraSettingItemClick(v, preCameraCmdModeEnum);
                }
            }
        });
    }

    public int getTvBackVisible() {
        // The result comes from the alpha, not the view's visibility. The two fade methods keep
        // the alpha at 0 or 1.
        return tvBack.getAlpha() == 0 ? GONE : VISIBLE;
    }

    @Override
    public void rcCustomButtonClick() {
        // The remote's custom button goes through the same tvBack click path, including the
        // anti-click check.
        tvBack.callOnClick();
    }

    @Override
    public void rcWheelSlide(int direction) {
        View centerView = linearSnapHelper.findSnapView(linearLayoutManager);
        // Starts from the item actually snapped to the center, not the stored position.
        centerItemPosition = rvModeParameterView.getChildLayoutPosition(centerView);
        int newSelectPosition=centerItemPosition+direction;
        // Keeps the target inside the real values. Example: size 6 with center 4 and direction +1
        // gives 5, which is a margin, so nothing scrolls.
        if (newSelectPosition >= 1 && newSelectPosition <= modeParameterDatas.size() - 2) {
            autoSmoothFlag = false;
            rvModeParameterView.smoothScrollToPosition(newSelectPosition);
        }
    }

    @Override
    public boolean rcWheelClick() {
        boolean result=false;
        View centerView = linearSnapHelper.findSnapView(linearLayoutManager);
        int position = rvModeParameterView.getChildLayoutPosition(centerView);
        if (position != -1) {
            if (modeParameterDatas.get(position) != null) {
                switch (CameraSettingItemType.getItemType(modeParameterDatas.get(position).getViewType())) {
                    case ITEM_TYPE_HORIZONTAL_TV2_IV:
                    case ITEM_TYPE_HORIZONTAL_TV_IV:
                    case ITEM_TYPE_IV_TV_IV:
                        result=true;
                        switchToNextCameraSetting(centerView);
                }
            }
        }

        return result;
    }

    private void switchToNextCameraSetting(View view) {
        if (modeParameterDatas.size() == 0) {
            return;
        }
        // Uses the entry marked selected, falling back to index 0, rather than the position of the
        // view passed in. Its command is what the listener receives.
        int index = 0;
        for (CameraSettingData cameraSettingData : modeParameterDatas) {
            if (cameraSettingData.isSelected()) {
                index = modeParameterDatas.indexOf(cameraSettingData);
                break;
            }
        }

        String item = modeParameterDatas.get(index).getItem();
        CameraCmdModeEnum cmdModeEnum = CameraCmdModeEnum.find(item);
        if (mOnCameraSettingItemClickListener != null) {
            mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, cmdModeEnum);
        }
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Empty lists and gimbal lists have no center selection to apply.
                    if (modeParameterDatas.isEmpty()) {
                        return;
                    }
                    if(isGimbalView){
                        return;
                    }
                    // Updates centerItemPosition and the selected flags from the snapped view
                    // before the checks below.
                    setCenterSelectedStatus();
                    // A missing snap view or the trailing margin stops the handling here.
                    if (centerItemPosition == -1 || centerItemPosition > modeParameterDatas.size() - 2) {
                        return;
                    }
                    if (isDragging) {
                        prePosition=centerItemPosition;
                        isDragging = false;
                    }
                    CameraSettingData cameraSettingData = modeParameterDatas.get(centerItemPosition);
                    String parameter = cameraSettingData.getParameter();
                    if (cameraSettingData.isThirdRank() || cameraSettingData.isFourRank()) {
                        changeAlphaFromZeroToOne();
                    }else {
                        changeAlphaFromOneToZero();
                    }

                    // A scroll started by notifyModeParaUi only consumes the flag; nothing is
                    // sent.
                    if (autoSmoothFlag) {
                        autoSmoothFlag = false;
                        return;
                    } else {
                        //若参数只有3个，无法操作
                        if(modeParameterDatas.size()==3){
                            return;
                        }
                        if (parameter != null) {
                            // Sends when the value differs from the last one sent, or after a
                            // failure, so a failed value can be retried.
                            if (!TextUtils.equals(parameter, preParameter) ||paraSettingIsFailed) {
                                sendCameraCmd(parameter);
                                preParameter = parameter;
                                paraSettingIsFailed=false;
                            }
                        }
                    }

                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // The user has taken over the scroll, so the settle that follows counts as a
                    // user choice.
                    autoSmoothFlag = false;
                    isDragging = true;
                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public void changeAlphaFromOneToZero() {
        // Runs only from full opacity. Visibility and enabled state change at once, not when the
        // animation ends.
        if (tvBack.getAlpha() == 1.0F) {
            ObjectAnimator
                    .ofFloat(tvBack, "alpha", 1.0f, 0.0f)
                    .setDuration(animDuration)
                    .start();
            tvBack.setVisibility(GONE);
            tvBack.setEnabled(false);
        }
    }

    private void changeAlphaFromZeroToOne() {
        // Runs only from zero alpha, so it has no effect while the alpha is still at 1.
        if (tvBack.getAlpha() == 0.0F) {
            ObjectAnimator
                    .ofFloat(tvBack, "alpha", 0.0f, 1.0f)
                    .setDuration(animDuration)
                    .start();
            tvBack.setVisibility(VISIBLE);
            tvBack.setEnabled(true);
        }
    }


    private void setCenterSelectedStatus() {
        View centerView = linearSnapHelper.findSnapView(linearLayoutManager);
        centerItemPosition = rvModeParameterView.getChildLayoutPosition(centerView);

        // Skips the two margins and leaves exactly one real value selected when the center falls
        // in 1 to size-2. The whole list is then pushed back to the adapter.
        for (int i = 1; i < modeParameterDatas.size() - 1; i++) {
            if (i != centerItemPosition) {
                modeParameterDatas.get(i).setSelected(false);
            } else {
                modeParameterDatas.get(centerItemPosition).setSelected(true);
            }
        }
        adapter.setItemData(modeParameterDatas);
    }



    private CameraSettingDesUpdate desUpdate;

    /**
     * Receives the title and info ints held by this view when the indicator's help action fires.
     */
    public interface CameraSettingDesUpdate {
        void updateHelpInfo(int title, int info);
    }

    public void setCameraSettingDesUpdate(CameraSettingDesUpdate desUpdate) {
        this.desUpdate = desUpdate;
    }

}
