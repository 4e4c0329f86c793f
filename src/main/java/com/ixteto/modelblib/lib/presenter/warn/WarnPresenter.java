/*
 * Connects the warn UIs to aircraft state. The constructor builds one WarnStateEvoManager and
 * shares it with a SelfCheckingReducer and with a WarnListenerEvoExecutor that fills it from
 * device callbacks; both also receive the presenter's UI collection. createDataRequests gives each
 * WarnToastUi or SelfCheckingUi a request object whose calls check connection by product type,
 * resume or pause the executor, and forward self-check actions to the reducer. init and initCamera
 * pass the connected product and camera on and trigger the first remote-controller mode and
 * SD-card reads.
 */
package com.ixteto.modelblib.lib.presenter.warn;

import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.warn.SelfCheckingReducer;
import com.ixteto.modelblib.lib.domain.model.warn.data.SelfCheckingBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBean;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

import java.util.ArrayList;
import java.util.List;

public class WarnPresenter extends BaseUiController<WarnPresenter.WarnUi, WarnPresenter.WarnRequest> {

    private final WarnStateEvoManager warnStateManager;
    private final ApplicationState applicationState;
    private final SelfCheckingReducer selfCheckingReducer;
    /**
     * Hash code of the most recently registered WarnToastUi; every toast request created here
     * reads this single field at call time to look its UI up with findUi.
     */
    private int hashCode;
    /**
     * Toast history shared by all toast requests, newest entry first.
     */
    private final ArrayList<ToastBean> data = new ArrayList<>();
    /**
     * One-shot flags: the beginner-mode dialog is shown once per presenter, and the first
     * warn-toast view is shown on the first connected fetch after each disconnect.
     */
    private boolean isNeedShowBeginnerModeDialog = true;
    private boolean needShowSelfCheck = true;

    public WarnPresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        warnStateManager = new WarnStateEvoManager(applicationState);
        selfCheckingReducer = new SelfCheckingReducer(warnStateManager, getUis(), applicationState);
        // The executor receives the same manager as its WarnToastEvoState, so the state written by
        // callbacks is what isNormal and the self-check refresh read.
        mAbsListenerExecutor = new WarnListenerEvoExecutor(applicationState, warnStateManager, getUis());
    }

    @Override
    protected WarnRequest createDataRequests(WarnUi ui) {


        // Any UI that is neither a toast nor a self-checking UI gets a null request.
        WarnRequest warnRequest = null;
        if (ui instanceof WarnToastUi) {
            hashCode = ui.hashCode();
            warnRequest = new WarnToastRequest() {
                @Override
                public void checkIsBeginnerMode() {
                    if (isNeedShowBeginnerModeDialog && applicationState.getAircraftSettingState() != null) {
                        Boolean beginnerMode = applicationState.getAircraftSettingState().getBeginnerMode();
                        // The flag is cleared only when the setting is known, so later calls keep
                        // retrying while beginner mode is still null.
                        if (beginnerMode != null ) {
                            isNeedShowBeginnerModeDialog = false;
                            ((WarnToastUi) findUi(hashCode)).showBeginnerMode(beginnerMode);
                        }
                    }
                }

                @Override
                public void fetchConnectState() {
                    // A product type other than UNKNOWN counts as connected. The first connected
                    // call shows the first view and clears the flag, and later connected calls
                    // show the normal view. A disconnect sets the flag back, so the next
                    // connection shows the first view again.
                    if (applicationState.getProductType() != IxtetoProductType.UNKNOWN) {
                        if (needShowSelfCheck) {
                            needShowSelfCheck = false;
                            ((WarnToastUi) findUi(hashCode)).showFirstWarnToastView();
                        } else {
                            ((WarnToastUi) findUi(hashCode)).showWarnToastView(true);
                        }
                        // Listening resumes on every connected fetch; a disconnected fetch here
                        // does not pause it.
                        mAbsListenerExecutor.resumeListener();
                    } else {
                        needShowSelfCheck = true;
                        ((WarnToastUi) findUi(hashCode)).showFirstWarnToastViewIsNotConnect();
                    }
                }

                @Override
                public void addHistoryData(ToastBean toastBean) {
                    // Inserted at index 0 so the list stays newest-first.
                    data.add(0,toastBean);
                }

                @Override
                public ArrayList<ToastBean> getHistoryData() {
                    // Returns the presenter's own list, so changes made by the caller affect the
                    // stored history.
                    return data;
                }

                @Override
                public boolean isConnected() {
                    return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
                }

                @Override
                public void enableCheckWarnState(boolean isStart) {
                    if (isStart) {
                        mAbsListenerExecutor.resumeListener();
                    } else {
                        mAbsListenerExecutor.pauseListener();
                    }
                }

                @Override
                public boolean isNormal() {
                    return warnStateManager.isNormal();
                }
            };
        } else if (ui instanceof SelfCheckingUi) {
            warnRequest = new SelfCheckingRequest() {
                @Override
                public void fetchConnectState() {
                    // On connect, listening resumes and remote-controller mode and SD-card info
                    // are requested again. The current warn bean and self-check list are then
                    // pushed to every SelfCheckingUi straight away instead of waiting for the
                    // executor's next pass.
                    if (applicationState.getProductType() != IxtetoProductType.UNKNOWN) {
                        mAbsListenerExecutor.resumeListener();
                        selfCheckingReducer.getSelfCheckingRCMode();
                        selfCheckingReducer.getSelfCheckingCardInfo();
                        for (WarnUi item : getUis()) {
                            if (item instanceof WarnPresenter.SelfCheckingUi) {
                                item.showWarnState(warnStateManager.getAircraftErrorState().getWarnBean());
                                ((WarnPresenter.SelfCheckingUi) item).showSelfCheckingState(warnStateManager.getSelfCheckingState().getSelfCheckingList());
                            }
                        }
                    } else {
                        mAbsListenerExecutor.pauseListener();
                    }

                }

                @Override
                public void getSelfCheckingRcMode() {
                    selfCheckingReducer.getSelfCheckingRCMode();
                }

                @Override
                public void getSelfCheckingSDCardInfo() {
                    selfCheckingReducer.getSelfCheckingCardInfo();
                }

                @Override
                public void goToStartFormatSDCard() {
                    selfCheckingReducer.goToStatFormatSDCard();
                }

                @Override
                public void startFormatSdCard() {
                    selfCheckingReducer.startFormatSdCard();
                }

                @Override
                public void setCommandStickMode(RemoteControllerCommandStickMode commandStickMode) {
                    selfCheckingReducer.setCommandStickMode(commandStickMode);
                }

                @Override
                public void startCalibrateCompass() {
                    selfCheckingReducer.startCalibrateCompass();
                }

                @Override
                public void enableCheckWarnState(boolean isStart) {
                    if (isStart) {
                        mAbsListenerExecutor.resumeListener();
                    } else {
                        mAbsListenerExecutor.pauseListener();
                        // Stopping also tells the reducer that the aircraft is disconnected.
                        selfCheckingReducer.setAircraftDisconnect();
                    }
                }

                @Override
                public boolean isNormal() {
                    // A self-checking request never reports a normal state.
                    return false;
                }
            };
        }
        return warnRequest;
    }

    @Override
    public void init(BaseProduct baseProduct) {
        // The reducer and the manager are initialised with the product before the
        // remote-controller mode is first requested.
        selfCheckingReducer.init(baseProduct);
        warnStateManager.init(baseProduct);
        selfCheckingReducer.getSelfCheckingRCMode();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void initCamera(IxtetoCameraProduct cameraProduct) {
        super.initCamera(cameraProduct);
        // The camera product is handed to the reducer before the SD-card info is requested.
        selfCheckingReducer.setCameraProduct(cameraProduct);
        selfCheckingReducer.getSelfCheckingCardInfo();
    }

    public interface WarnUi extends Ui<WarnRequest>, Ui4Notify, Ui4ProductConnect {
        public void showWarnState(WarnBean warnBean);
    }

    public interface SelfCheckingUi extends WarnUi {
        public void showSelfCheckingState(List<SelfCheckingBean> selfCheckingList);

        public void showCompassCalibrateState(CalibrateCompassStatus info);

        public void showCompassCalibrateError(IxtetoError error);

        public void showSDCardState(SDCardState info);

        public void showSdCardFormatState(boolean selfChecking);

        public void showSDCardFormatUi(boolean isShow);

        public void onGetRCModeResult(RemoteControllerCommandStickMode commandStickMode);
    }

    public interface WarnToastUi extends WarnUi, BaseUiController.Ui4WarnToastNotify {

        /**
         * The executor passes 1 when max height is reached and 2 when max range is reached.
         */
        void showAircraftWarnToast(int type);

        void showWarnToastView(boolean isConnected);

        void showFirstWarnToastView();

        void showFirstWarnToastViewIsNotConnect();

        void showBeginnerMode(Boolean beginnerMode);

        void showStickLimitedToast();

        void showTooBigWindToast();

        void showGoHomePendingDialog();

        void showBeginnerModeNoGPSTakeOffDialog();

        void showBeginnerModeNoGPSTakeOffToast();

        void showBeginnerModeGPSTakeOffToast();

        void showRedZoneWarnDialog();
    }

    public interface WarnToastRequest extends WarnRequest {
        void fetchConnectState();

        void addHistoryData(ToastBean toastBean);

        ArrayList<ToastBean> getHistoryData();

        boolean isConnected();

        void checkIsBeginnerMode();
    }

    public interface WarnRequest {

        void enableCheckWarnState(boolean isStart);

        boolean isNormal();
    }

    public interface SelfCheckingRequest extends WarnRequest {
        void getSelfCheckingRcMode();

        void getSelfCheckingSDCardInfo();

        void goToStartFormatSDCard();

        void startFormatSdCard();

        void setCommandStickMode(RemoteControllerCommandStickMode commandStickMode);

        void startCalibrateCompass();

        void fetchConnectState();
    }
}
