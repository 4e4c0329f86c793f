/*
 * Shared base for command reducers of an IxtetoBaseCamera. Each helper reads fresh lists or states
 * from the CameraStateManager and passes them to the first UI of the matching kind in the shared
 * set; it does nothing if no such UI is registered. The class is abstract and leaves ICmdReducer's
 * sendCameraCmd and getCameraModeParaRange to concrete subclasses.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import java.util.List;
import java.util.Set;

/**
 * Base for command reducers of IxtetoBaseCamera. Holds the shared helpers that push mode and
 * parameter lists from the CameraStateManager to the UIs.
 */
public abstract class ICameraCmdReducer implements ICmdReducer<IxtetoBaseCamera> {

    protected static final String TAG = "ICameraCmdReducer";
    /**
     * Stays null when the two-argument constructor is used; updateCameraPhotoVideoState then
     * fails, because the UI refresh reads the image path from it.
     */
    public ApplicationState applicationState; // 状态管理者
    public final CameraStateManager mCameraStateManager; // 相机状态管理
    /**
     * Same UI set the presenter registers into; it is iterated by every notify helper.
     */
    protected final Set<CameraPresenter.CameraUi> uis;//UI管理
    /**
     * Never assigned in this class; it holds an IIxtetoBaseCmdCamera that offers the setter
     * commands and option getters for the camera.
     */
    protected IIxtetoBaseCmdCamera<?> cameraAndRange;

    public ICameraCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        this.mCameraStateManager = cameraStateManager;
        this.uis = uis;
    }

    public ICameraCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        this.mCameraStateManager = cameraStateManager;
        this.uis = uis;
        this.applicationState = applicationState;
    }

    /**
     * 得到对应 modes item 下标
     * @param cmdModeEnum 相机命令枚举
     * @return int
     */
    public int getModesIndex(CameraCmdModeEnum cmdModeEnum) {
        // Also returned when nothing matches, so a miss looks the same as a match at index 0. For
        // example, with modes [A, B, C], a match on B returns 1, and an unknown enum returns 0.
        int index = 0;
        List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
        for (CameraSettingData cameraSettingData : cameraModesData) {
            if (CameraCmdModeEnum.find(cameraSettingData.getItem()) == cmdModeEnum) {
                index = cameraModesData.indexOf(cameraSettingData);
                break;
            }
        }
        return index;
    }

    /**
     * 更新模式 UI
     * @param index 移动下标
     */
    public void notifyModesUI(int index) {
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof CameraPresenter.CameraModesUi) {
                // The list is fetched inside the loop only after a matching UI is found, so no
                // lookup happens when no modes UI is registered.
                List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
                ((CameraPresenter.CameraModesUi) ui).notifyModesUi(cameraModesData, index);
                break;
            }
        }
    }

    /**
     * 更新参数 UI
     * @param isScrollToSelectPos 是否滚动到当前模式所在位置
     */
    public void notifyModeParaUI(boolean isScrollToSelectPos) {
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof CameraPresenter.CameraModeParaUi) {
                List<CameraSettingData> cameraModeParaData = mCameraStateManager.getCameraModeParaData();
                ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(cameraModeParaData, isScrollToSelectPos);
                break;
            }
        }
    }

    /**
     * 根据返回值来改变摄像机的photoVideo状态及UI显示
     */
    public void updateCameraPhotoVideoState() {
        // Marks the heartbeat as normal before the refresh, so the refresh reads state that
        // already includes this change.
        mCameraStateManager.setCameraHeartBeatIsNormal(true);
        updateCameraPhotoVideoStateUi();
    }

    /**
     * 摄像机PhotoVideo状态变化的通知
     */
    private void updateCameraPhotoVideoStateUi() {
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof CameraPresenter.CameraPhotoVideoUi) {
                //1.更新相机状态
                ((CameraPresenter.CameraPhotoVideoUi) ui).updateCameraStateOnChanged(mCameraStateManager.updateCameraState(),
                        mCameraStateManager.isRecordLeftTimeShow());
                //2.更新SDCard状态UI，是否获取悬浮球缩略图
                ((CameraPresenter.CameraPhotoVideoUi) ui).showSDCardStateUi(mCameraStateManager.updateSDCardState(),
                        applicationState.getImagePath(), false);
                // Only the first photo/video UI is updated; both of its calls take their states
                // from the manager's update methods.
                break;
            }
        }
    }
}
