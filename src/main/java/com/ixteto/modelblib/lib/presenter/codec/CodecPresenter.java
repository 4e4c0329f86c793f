/*
 * Connects the aircraft's live video view to several UI roles: the decoder view, gesture controls,
 * dynamic tracking, obstacle avoidance and viewpoint flight. CodecPresenter owns three reducers
 * and a listener executor, all built from the same ApplicationState and UI list. Each attached UI
 * gets a request object chosen by its interface, and that object either forwards calls to a
 * reducer, reads ApplicationState, or posts through PresenterManager. Product setup must come
 * first: init(product) gives the reducers the aircraft, and initCamera gives them the camera and
 * then tells the decoder and gesture UIs. The view size set by updateCodecViewSize is shared by
 * every request type through outer-class fields.
 */
package com.ixteto.modelblib.lib.presenter.codec;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.SkylinePositionData;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.visual.TrackingArea;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.codec.CodecReducer;
import com.ixteto.modelblib.lib.domain.model.codec.DynamicTrackingReducer;
import com.ixteto.modelblib.lib.domain.model.codec.ViewPointReducer;
import com.ixteto.modelblib.lib.domain.model.codec.VisualWarningNotificationObject;
import com.ixteto.modelblib.lib.domain.model.device.camera.BaseCameraAndGimbalHardware;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk.dsp.rx.RxIxtetoDsp;
import com.ixteto.sdk.dsp.rx.RxEvoDsp;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;

/**
 * Generic over CodecUi and CodecRequest, so each attached UI is served by one request object; the
 * request classes are inner classes so they can read the outer reducers, state and view-size
 * fields directly.
 */
public class CodecPresenter extends BaseUiController<CodecPresenter.CodecUi, CodecPresenter.CodecRequest> {


    /**
     * Handles camera, gimbal, exposure, zoom, histogram and landing or avoidance commands for the
     * decoder, gesture and avoidance requests.
     */
    private final CodecReducer codecReducer;
    private final ApplicationState applicationState;
    /**
     * Backs DynamicTrackingRequest, and ViewpointRequest also reads its visual setting from here.
     */
    private final DynamicTrackingReducer trackingReducer;
    private final ViewPointReducer viewPointReducer;
    /**
     * Set only in init for EVO products and null for any other product type, which is why
     * setAppBroadCast checks it before use.
     */
    private RxIxtetoDsp rxDsp;

    /**
     * Width and height start as 16 and 9 until CodecDecoderRequest.updateCodecViewSize stores the
     * real size; every request type returns these same two fields.
     */
    private int mCodecViewWidth = 16;
    private int mCodecViewHeight = 9;

    /**
     * Each reducer and the executor get the same ApplicationState and the same getUis()
     * collection, so results they push reach the UIs attached to this presenter.
     */
    public CodecPresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        codecReducer = new CodecReducer(applicationState, getUis());
        trackingReducer = new DynamicTrackingReducer(applicationState, getUis());
        viewPointReducer = new ViewPointReducer(applicationState, getUis());
        mAbsListenerExecutor = new CodecListenerEvoExecutor(getUis(), applicationState);
    }

    /**
     * The UI's interface picks the request type, and the first matching branch wins; a UI that
     * implements none of the five interfaces gets null.
     */
    @Override
    protected CodecRequest createDataRequests(CodecPresenter.CodecUi ui) {
        if (ui instanceof CodecDecoderUi) {
            return new CodecDecoderRequest();
        } else if (ui instanceof CodecGestureUi) {
            return new CodecGestureRequest();
        } else if (ui instanceof DynamicTrackingUi) {
            return new DynamicTrackingRequest();
        } else if (ui instanceof ViewpointUi){
            return new ViewpointRequest();
        } else if (ui instanceof AvoidanceUi) {
            return new AvoidanceDataRequest();
        } else {
            return null;
        }
    }

    /**
     * Only the EVO case sets rxDsp; every reducer is initialised whatever the product type.
     */
    @Override
    public void init(BaseProduct product) {
        switch (product.getType()) {
            case EVO:
                rxDsp = ((EvoAircraft) product).getDsp().toRx();
                break;
        }
        codecReducer.init(product);
        trackingReducer.init(product);
        viewPointReducer.init(product);

        // Runs after codecReducer.init so the reducer already holds the product when the gimbal
        // angle range is refreshed.
        codecReducer.refreshGimbalAngleRange();
    }

    /**
     * The superclass stores the camera product first, so the isCameraInitialized checks in the
     * requests can read it through getCameraProduct().
     */
    @Override
    public void initCamera(IxtetoCameraProduct cameraProduct) {
        super.initCamera(cameraProduct);

        codecReducer.initCameraProduct(cameraProduct);
        trackingReducer.initCameraProduct(cameraProduct);
        viewPointReducer.initCameraProduct(cameraProduct);

        // Runs after all three reducers have the new camera, so UIs reacting to the change read
        // updated state; tracking, viewpoint and avoidance UIs are not called here.
        for (Ui ui : getUis()) {
            if (ui instanceof CodecGestureUi) {
                ((CodecGestureUi) ui).onCameraProductChanged();
            } else if (ui instanceof CodecDecoderUi) {
                ((CodecDecoderUi) ui).onCameraProductChanged();
            }
        }
    }

    /**
     * Only the executor is torn down here, cast to CodecListenerEvoExecutor because the
     * constructor always creates that type.
     */
    @Override
    public void destroy() {
        ((CodecListenerEvoExecutor) mAbsListenerExecutor).destroy();
    }


    /**
     * Request for the UI that shows the decoded video: it owns the view size and the grid and
     * histogram settings.
     */
    public class CodecDecoderRequest implements CodecRequest {

        /**
         * Stores the new size in the outer fields, then tells the gesture, tracking and viewpoint
         * UIs so they can redo coordinate mapping; decoder and avoidance UIs get no call.
         */
        public void updateCodecViewSize(int width, int height) {
            mCodecViewWidth = width;
            mCodecViewHeight = height;

            for (Ui ui : getUis()) {
                if (ui instanceof CodecGestureUi) {
                    ((CodecGestureUi)ui).onCodecViewSizeChanged();
                } else if (ui instanceof DynamicTrackingUi) {
                    ((DynamicTrackingUi)ui).onCodecViewSizeChanged();
                } else if (ui instanceof ViewpointUi) {
                    ((ViewpointUi)ui).onCodecViewSizeChanged();
                }
            }
        }

        /**
         * Both values come from the "setting_config" preferences and default to 0 when nothing is
         * stored; the array is always [grid type, center point type].
         */
        public int[] getGridLineAndCenterPointType() {
            int mGridLineType = SharedPreferencesStore.getInt("setting_config", "sp_camera_general_setting_grid_type", 0);
            int mCenterPointType = SharedPreferencesStore.getInt("setting_config", "sp_camera_general_setting_center_point_type", 0);
            return new int[]{mGridLineType, mCenterPointType};
        }

        public void setHistogramDataEnable(boolean enable) {
            codecReducer.setHistogramDataEnable(enable);
        }

        /**
         * Posts through the global PresenterManager, not the reducer, so other presenters can
         * react to the histogram switch; setHistogramDataEnable is the call that changes the
         * reducer.
         */
        public void switchHistogramState(NotificationType type, boolean enable) {
            PresenterManager.instance().notification(type, enable);
        }

        @Override
        public int getCodecViewWidth() {
            return mCodecViewWidth;
        }

        @Override
        public int getCodecViewHeight() {
            return mCodecViewHeight;
        }

        /**
         * True only when the camera product type is known and a base camera object exists; the
         * same check appears in every request class.
         */
        @Override
        public boolean isCameraInitialized() {
            return getCameraProduct().cameraProduct != CameraProduct.UNKNOWN && getCameraProduct().ixtetoBaseCamera != null;
        }
    }

    /**
     * Request for touch gestures on the video: exposure lock, spot metering, gimbal pitch and
     * digital zoom.
     */
    public class CodecGestureRequest implements CodecRequest {

        // Getter
        public ExposureMode getExposureMode() {
            return codecReducer.getExposureMode();
        }

        public AutoExposureLockState getAutoExposureLockState() {
            return codecReducer.getAutoExposureLockState();
        }

        public void setAutoExposureLockState(AutoExposureLockState state) {
            codecReducer.setAutoExposureLockState(state);
        }

        public void setGimbalAngleWithSpeed(int angle) {
            codecReducer.setGimbalAngleWithSpeed(angle);
        }

        public void startCenterSpotMetering() {
            codecReducer.startCenterSpotMetering();
        }

        /**
         * Passes the touch point with the current view size, so the reducer can map view pixels to
         * a camera area; before updateCodecViewSize the size is the default 16 by 9.
         */
        public void setSpotMeteringArea(int x, int y) {
            codecReducer.setSpotMeteringArea(x, y, mCodecViewWidth, mCodecViewHeight);
        }

        public void setDigitalZoomScale(int progress) {
            codecReducer.setDigitalZoomScale(progress);
        }

        public int getDigitalZoomScale() {
            return codecReducer.getDigitalZoomScale();
        }

        public int[] getDigitalZoomScaleRange() {
            return codecReducer.getDigitalZoomScaleRange();
        }

        /**
         * False for exactly two combinations, 1920x1080 at 120 fps and 1280x720 at 240 fps; for
         * example 1920x1080 at 60 fps makes the first clause true and, since the resolution is not
         * 1280x720, the second too, giving true.
         */
        public boolean isVideoResolutionAndFpsViable() {
            VideoResolutionAndFps resolutionAndFps = codecReducer.getVideoResolutionAndFps();
            if (resolutionAndFps != null) {
                return (resolutionAndFps.resolution != VideoResolution.Resolution_1920x1080 || resolutionAndFps.fps.fps() != 120)
                        && (resolutionAndFps.resolution != VideoResolution.Resolution_1280x720 || resolutionAndFps.fps.fps() != 240);
            }
            // With no resolution and fps known yet, the combination counts as viable.
            return true;
        }

        public boolean isExposureModeAuto() {
            return codecReducer.getExposureMode() == ExposureMode.Auto;
        }

        /**
         * The zoom position is broadcast through PresenterManager rather than applied through
         * codecReducer.
         */
        public void switchDigitalZoomScale(NotificationType type, int position) {
            PresenterManager.instance().notification(type, position);
        }

        public int[] getGimbalAngleRange() {
            return codecReducer.getGimbalAngleRange();
        }

        // Inherit method

        @Override
        public int getCodecViewWidth() {
            return mCodecViewWidth;
        }

        @Override
        public int getCodecViewHeight() {
            return mCodecViewHeight;
        }

        @Override
        public boolean isCameraInitialized() {
            return getCameraProduct().cameraProduct != CameraProduct.UNKNOWN && getCameraProduct().ixtetoBaseCamera != null;
        }
    }

    /**
     * 动态跟踪
     */
    public class DynamicTrackingRequest implements CodecRequest {

        /**
         * View size comes from the shared outer fields set by updateCodecViewSize.
         */
        @Override
        public int getCodecViewWidth() {
            return mCodecViewWidth;
        }

        @Override
        public int getCodecViewHeight() {
            return mCodecViewHeight;
        }

        /**
         * Nothing is returned here; the tracking reducer reports outcomes to DynamicTrackingUi,
         * for example through onStartTrackingResult.
         */
        public void startTracking() {
            trackingReducer.startTracking();
        }

        public void prepareTracking() {
            trackingReducer.prepareTracking();
        }

        public void cancelTracking() {
            trackingReducer.cancelTracking();
        }

        /**
         * true attaches the reducer's real-time listener and false removes it, so calls should be
         * paired to avoid leaving it attached.
         */
        public void setRealTimeInfoListener(boolean enable) {
            if (enable) {
                trackingReducer.setRealTimeExecuteListener();
            } else {
                trackingReducer.removeRealTimeExecuteListener();
            }
        }
        public VisualSettingInfoData getVisualSetting() {
            return trackingReducer.getVisualSetting();
        }

        public void setVisualFollowMode(DynamicTrackMode mode) {
            trackingReducer.setVisualFollowMode(mode);
        }

        public void setVisualBackwardsFlight(boolean isBackwards) {
            trackingReducer.setVisualBackwardsFlight(isBackwards);
        }

        /**
         * The callback is handed to the reducer with the target; when it runs is decided there.
         */
        public void setTrackingGoalArea(TrackingTarget targetModel, CallbackWithNoParam callback) {
            trackingReducer.setTrackingGoalArea(targetModel, callback);
        }

        public void setObstacleAvoidance(boolean enable) {
            trackingReducer.setDynamicTrackObstacleAvoidance(enable);
        }

        public void setSystemObstacleAvoidance(boolean enable) {
            trackingReducer.setSystemObstacleAvoidance(enable);
        }

        /**
         * Forwards to the reducer's general visual task pause, not to a tracking-only call.
         */
        public void pauseDynamicTrack(boolean pause) {
            trackingReducer.pauseVisualTask(pause);
        }

        public void setTrackingModeEnable(boolean enable) {
            trackingReducer.setTrackingModeEnable(enable);
        }

        /**
         * Visual warning text goes through the global VISUAL_WARNING_UPDATE notification; the same
         * code exists in the avoidance and viewpoint requests.
         */
        public void showVisualWarningInfoText(VisualWarningNotificationObject visualWarningNotificationObject) {
            PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, visualWarningNotificationObject);
        }

        /**
         * Sending null on the same notification type is how the warning text is cleared.
         */
        public void hideVisualWarningInfoText() {
            PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, null);
        }

        /**
         * Depends on FlyMode values being ordered so every mode from TAKEOFF upward counts as
         * airborne; a null fly mode means not taken off.
         */
        public boolean isTakeOff() {
            FlyMode flyMode = applicationState.getFlyMode();
            return flyMode != null && (flyMode.getValue() >= FlyMode.TAKEOFF.getValue());
        }

        /**
         * Never returns null: a missing fly mode becomes FlyMode.UNKNOWN.
         */
        public FlyMode getFlyMode() {
            return (applicationState.getFlyMode() != null) ? applicationState.getFlyMode() : FlyMode.UNKNOWN;
        }

        public BatteryWarning getBatteryWarning() {
            return applicationState.getBatteryWarning();
        }

        public boolean isGoingHome() {
            return trackingReducer.isGoingHome();
        }

        public RCMatchingState getRCMatchingState() {
            return applicationState.getRCMatchingState();
        }

        public AppAction getAppAction() {
            return applicationState.getAppAction();
        }

        /**
         * With no aircraft setting state yet, reports UNKNOWN rather than failing on null.
         */
        public RemoteControllerCommandStickMode getRemoteStickMode() {
            return (applicationState.getAircraftSettingState() == null) ? RemoteControllerCommandStickMode.UNKNOWN : applicationState.getAircraftSettingState().getRemoteControllerCommandStickMode();
        }

        /**
         * Does nothing when rxDsp is null, which is the case for non-EVO products or before init.
         */
        public void setAppBroadCast(AppAction action, AppActionParam param) {
            if (rxDsp != null) {
                ((RxEvoDsp) rxDsp).setSynMsgBroadcast(action, param);
            }
        }

        public IxtetoProductType getProductType() {
            return trackingReducer.getProductType();
        }

        public CameraProduct getCameraProductType() {
            return applicationState.getCameraProductType();
        }


        /**
         * Same camera-readiness check as the other requests.
         */
        @Override
        public boolean isCameraInitialized() {
            return getCameraProduct().cameraProduct != CameraProduct.UNKNOWN && getCameraProduct().ixtetoBaseCamera != null;
        }

    }

    /**
     * 避障
     */
    public class AvoidanceDataRequest implements CodecRequest {

        /**
         * Shared view size, so radar overlays scale like the rest of the video UI.
         */
        @Override
        public int getCodecViewWidth() {
            return mCodecViewWidth;
        }

        @Override
        public int getCodecViewHeight() {
            return mCodecViewHeight;
        }

        /**
         * Calls the executor's radar test only while the product type in ApplicationState is
         * UNKNOWN; for any known product the call has no effect.
         */
        public void testAvoidanceRadarEnable(boolean enable) {
            IxtetoProductType productType = applicationState.getProductType();
            if (productType == IxtetoProductType.UNKNOWN) {
                ((CodecListenerEvoExecutor)mAbsListenerExecutor).testAvoidanceRadar(enable);
            }
        }

        /**
         * Unlike the test call, this forwards to the executor for every product type.
         */
        public void setAvoidanceRadarEnable(boolean enable) {
            ((CodecListenerEvoExecutor)mAbsListenerExecutor).setAvoidanceRadarEnable(enable);
        }
        /**
         * Reads the radar map flag straight from ApplicationState's visual setting info, not from
         * a reducer.
         */
        public boolean isRadarMapEnable() {
            return applicationState.getVisualSettingInfo().isRadarMapEnable();
        }

        /**
         * The visual landing flag is set first, then landing is started, so the landing runs with
         * the new setting.
         */
        public void setVisualLanding(boolean enable) {
            codecReducer.setVisualLanding(enable);
            codecReducer.landing();
        }

        /**
         * Shuts down the avoidance system first and then the visual radar, both through
         * codecReducer.
         */
        public void closeAvoidanceVisual() {
            codecReducer.closeAvoidanceSystem();
            codecReducer.closeAvoidVisualRadar();
        }

        public void showVisualWarningInfoText(VisualWarningNotificationObject visualWarningNotificationObject) {
            PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, visualWarningNotificationObject);
        }
        public void hideVisualWarningInfoText() {
            PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, null);
        }

        @Override
        public boolean isCameraInitialized() {
            return getCameraProduct().cameraProduct != CameraProduct.UNKNOWN && getCameraProduct().ixtetoBaseCamera != null;
        }

    }

    /**
     * 视点
     */
    public class ViewpointRequest implements CodecRequest {

        /**
         * Viewpoint overlays use the same shared view size.
         */
        @Override
        public int getCodecViewWidth() {
            return mCodecViewWidth;
        }

        @Override
        public int getCodecViewHeight() {
            return mCodecViewHeight;
        }

        public void startPrepare() {
            viewPointReducer.startPrepare();
        }

        public void setObstacleAvoidance(boolean enable) {
            viewPointReducer.setViewpointObstacleAvoidance(enable);
        }

        /**
         * Returns nothing; the view height and gimbal pitch are only passed on to the viewpoint
         * reducer.
         */
        public void getSkylinePositionData(int viewHeight, int gimbalPitch) {
            viewPointReducer.getSkylinePositionData(viewHeight, gimbalPitch);
        }

        public void setSystemObstacleAvoidance(boolean enable) {
            viewPointReducer.setSystemObstacleAvoidance(enable);
        }

        public void pauseVisualTask(boolean pause) {
            viewPointReducer.pauseVisualTask(pause);
        }

        public Float getHorizontalSpeed() {
            return viewPointReducer.getHorizontalSpeed();
        }

        public VideoResolution getCameraVideoResolution() {
            return viewPointReducer.getCameraVideoResolution();
        }

        public boolean isGoingHome() {
            return viewPointReducer.isGoingHome();
        }

        public MediaMode getCameraMediaMode() {
            return viewPointReducer.getCameraMediaMode();
        }
        
        public PhotoAspectRatio getPhotoAspectRatio() {
            return viewPointReducer.getPhotoAspectRatio();
        }

        public void cancelViewPoint() {
            viewPointReducer.cancelViewPoint();
        }

        /**
         * Forwards the target position, pitch and horizon line height without changing them.
         */
        public void startViewPointCoord(float xPos, float yPos, float pitch, float horizontalLineHeight) {
            viewPointReducer.startViewPointCoord(xPos, yPos, pitch, horizontalLineHeight);
        }

        public void setResolutionAngle() {
            viewPointReducer.setResolutionAngle();
        }

        /**
         * The result reaches ViewpointUi through setViewPointModeEnableResult, which carries a
         * speed and an error.
         */
        public void setViewPointModeEnable(boolean enable) {
            viewPointReducer.setViewpointMode(enable);
        }

        /**
         * Reads the visual setting from the tracking reducer, the same source
         * DynamicTrackingRequest uses.
         */
        public VisualSettingInfoData getVisualSetting() {
            return trackingReducer.getVisualSetting();
        }

        public void setViewPointSpeed(float speed) {
            viewPointReducer.setViewPointSpeed(speed);
        }

        public void showVisualWarningInfoText(VisualWarningNotificationObject visualWarningNotificationObject) {
            PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, visualWarningNotificationObject);
        }
        public void hideVisualWarningInfoText() {
            PresenterManager.instance().notification(NotificationType.VISUAL_WARNING_UPDATE, null);
        }

        public BaseCameraAndGimbalHardware getCameraAndGimbalHardware() {
            return applicationState.getCameraAndGimbalHardware();
        }

        public IxtetoProductType getIxtetoProductType() {
            return applicationState.getProductType();
        }

        public RCMatchingState getRCMatchingState() {
            return applicationState.getRCMatchingState();
        }

        /**
         * Same airborne rule as in DynamicTrackingRequest: any FlyMode at or above TAKEOFF, and
         * false when the mode is null.
         */
        public boolean isTakeOff() {
            FlyMode flyMode = applicationState.getFlyMode();
            return flyMode != null && (flyMode.getValue() >= FlyMode.TAKEOFF.getValue());
        }

        public BatteryWarning getBatteryWarning() {
            return applicationState.getBatteryWarning();
        }

        /**
         * Falls back to FlyMode.UNKNOWN so callers never get null.
         */
        public FlyMode getFlyMode() {
            return (applicationState.getFlyMode() != null) ? applicationState.getFlyMode() : FlyMode.UNKNOWN;
        }

        /**
         * UNKNOWN when the aircraft setting state has not arrived yet.
         */
        public RemoteControllerCommandStickMode getRemoteStickMode() {
            return (applicationState.getAircraftSettingState() == null) ? RemoteControllerCommandStickMode.UNKNOWN : applicationState.getAircraftSettingState().getRemoteControllerCommandStickMode();
        }

        @Override
        public boolean isCameraInitialized() {
            return getCameraProduct().cameraProduct != CameraProduct.UNKNOWN &&  getCameraProduct().ixtetoBaseCamera != null;
        }

    }

    /**
     * Members every request type shares: the view size kept in the outer presenter and whether the
     * camera is ready.
     */
    public interface CodecRequest {

        int getCodecViewWidth();

        int getCodecViewHeight();

        boolean isCameraInitialized();

    }

    /**
     * Root UI type: each UI gets a CodecRequest and also takes notifications, product connect
     * events and camera product connect events through the inherited interfaces.
     */
    public interface CodecUi extends Ui<CodecRequest>, Ui4Notify, Ui4ProductConnect, Ui4CameraProductConnect {

    }

    /**
     * onCameraProductChanged is called from initCamera; onHistogramDataUpload has no caller in
     * this class.
     */
    public interface CodecDecoderUi extends CodecUi {

        void onCameraProductChanged();

        void onHistogramDataUpload(int[] histogramData);

    }

    /**
     * Gets camera change calls from initCamera and size change calls from updateCodecViewSize; the
     * result methods carry success plus an IxtetoError for failed metering, exposure lock or zoom.
     */
    public interface CodecGestureUi extends CodecUi {

        void onCameraProductChanged();

        void onCodecViewSizeChanged();

        void onSetSpotMeteringAreaResult(boolean isSuccess, IxtetoError ixtetoError);

        void onSetAutoExposureLockStateResult(AutoExposureLockState autoExposureLockState, boolean isSuccess, IxtetoError ixtetoError);

        void onSetDigitalZoomScaleResult(int digitalZoom, boolean isSuccess, IxtetoError ixtetoError);
    }

    /**
     * 动态跟踪
     */

    public interface DynamicTrackingUi extends CodecUi {

        /**
         * Called from updateCodecViewSize whenever the decoder reports a new size.
         */
        void onCodecViewSizeChanged();

        void setPauseDynamicTrackResult(boolean isSuccess, boolean pause);

        void cancelTrackingSuccess();

        void onPrepareTrackingResult(boolean success);

        void onStartTrackingResult(boolean success, IxtetoError error);

        void setObstacleAvoidanceResult(boolean enable);

        void setTrackingModeEnableResult(boolean enable);

        /**
         * isSystemCallBack lets the UI tell a mode change it asked for apart from one the system
         * reported.
         */
        void setVisualFollowModeResult(DynamicTrackMode visualFollowMode, boolean isSystemCallBack, IxtetoError error);

        void setVisualBackwardsFlight(boolean backwardsFlight);

        void updateTrackingGoalArea(TrackingArea trackArea);

        void setSystemObstacleAvoidanceResult(boolean enable);

        void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode);

        void onRemoteButtonUpdate(RemoteControllerNavigateButtonEvent remoteButtonEvent);

        void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo flycontrollerInfo);

        void onVisualWarningUpdate(VisualWarningInfo visualWarningInfo);

        void onBatteryWarning(BatteryWarning batteryWarning);

        void updateDynamicStatusForCameraChange();

        /**
         * Has the same action and parameter types that setAppBroadCast sends, so the tracking UI
         * can receive broadcast events of that kind.
         */
        void onAppBroadCastEvents(AppAction action, AppActionParam appActionParam);
    }

    /**
     * Chosen by createDataRequests to get an AvoidanceDataRequest; it has no camera or size change
     * methods, so initCamera and updateCodecViewSize never call it.
     */
    public interface AvoidanceUi extends CodecUi {

        void onVisualWarningUpdate(VisualWarningInfo visualWarningInfo);

        void onBatteryWarning(BatteryWarning batteryWarning);

        /**
         * Carries the product type with the radar info so the UI can tell which aircraft the radar
         * data comes from.
         */
        void onAvoidanceFrontRadarInfoUpdate(IxtetoProductType ixtetoProductType, AvoidanceRadarInfo avoidanceRadarInfo);

    }

    /**
     * 视点
     */
    public interface ViewpointUi extends CodecUi {

        /**
         * Called from updateCodecViewSize, like the gesture and tracking UIs.
         */
        void onCodecViewSizeChanged();

        void onRemoteButtonUpdate(RemoteControllerNavigateButtonEvent remoteButtonEvent);

        void setPauseViewpointResult(boolean isSuccess, boolean pause);

        void setObstacleAvoidanceResult(boolean enable);

        void setSystemObstacleAvoidanceResult(boolean enable);

        void updateSkylinePosition(SkylinePositionData skylinePositionData);

        void onVisualWarningUpdate(VisualWarningInfo visualWarningInfo);

        void onEvoFlyControllerInfoUpdate(EvoFlyControllerInfo flycontrollerInfo);

        void onBatteryWarning(BatteryWarning batteryWarning);

        void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode);

        void updateViewPointArea(ViewPointTargetArea viewPointTarget);

        /**
         * The speed comes back with the enable result, together with an error when the change
         * failed.
         */
        void setViewPointModeEnableResult(boolean isSuccess, float speed, IxtetoError error);

        void setViewPointStartResult(boolean start, IxtetoError error);

        void notifyGimbalAngle(float gimbalAngle);

        /**
         * Returns the horizon line height from the coordinate request alongside success or an
         * error.
         */
        void onSetViewpointCoordResult(boolean isSuccess, float horizontalLineHeight, IxtetoError error);

        void onUpdateGps(int gpsLevel);
    }
}
