/*
 * Applies a photo style picked from the camera style list and records it in the CAMERA_STYLE mode
 * entry and the style option list held by the state manager. sendCameraCmd starts an IOUiRunnable
 * that sends the camera either the named style or, for Custom, the stored contrast, saturation and
 * sharpness; its callbacks call notifyUi. notifyUi copies the matching style's text and icon into
 * the mode entry and refreshes the mode UI. It then rebuilds the option list with
 * getCameraModeParaRange and reports the request result. getStyleRange builds the same option list
 * but returns it instead of storing it.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import android.text.TextUtils;

import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

/**
 * 相机样式
 */
public class CameraStyleCmdReducer extends CameraCmdReducer {
    /**
     * Command type of the most recent PhotoStyleType command; notifyUi passes it on when it
     * rebuilds the option list.
     */
    private CameraCmdModeEnum type;

    public CameraStyleCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(cameraStateManager, uis);
    }

    /**
     * Only a PhotoStyleType value is handled; any other value returns without calling super or
     * contacting the camera. Each request hands its own style to notifyUi, so a newer command
     * does not change what an older pending callback applies.
     */
    @Override
    public void sendCameraCmd(IxtetoBaseCamera cameraAndRange, CameraCmdData cmdData) {
        Object value = cmdData.getValue();
        if (value instanceof PhotoStyleType) {
            // Recorded before the request starts, so the field already holds this command's type
            // when notifyUi later runs.
            type = (CameraCmdModeEnum) cmdData.getType();
            final PhotoStyleType styleType = (PhotoStyleType) value;
            super.sendCameraCmd(cameraAndRange, cmdData);
            // Custom carries no values of its own: the camera is sent the contrast, saturation and
            // sharpness currently held by the state manager, in that order. Every other style is
            // sent as the enum value itself.
            if (styleType == PhotoStyleType.Custom) {
                new IOUiRunnable<Boolean>() {

                    @Override
                    protected Observable<Boolean> generateObservable() {
                        // Reads the inherited cameraAndRange field, not the method parameter.
                        return CameraStyleCmdReducer.this.cameraAndRange.setPhotoStyle(mCameraStateManager.getContrast(), mCameraStateManager.getSaturation(), mCameraStateManager.getSharpness());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        notifyUi(styleType, aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);
                    }
                }.execute();
            } else {
                new IOUiRunnable<Boolean>() {

                    @Override
                    protected Observable<Boolean> generateObservable() {
                        return CameraStyleCmdReducer.this.cameraAndRange.setPhotoStyle(styleType);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        notifyUi(styleType, aBoolean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request still goes through notifyUi with false, so the mode
                        // entry is set to styleType and the option list is rebuilt; only
                        // notifyModeParaUI is told of the failure.
                        super.onError(e);
                        notifyUi(styleType, false);
                    }
                }.execute();
            }

        }
    }

    /**
     * Rebuilds the style option list from CameraSettingUtil.getCameraStyleRange() and stores it as
     * the state manager's mode parameter data. Every entry whose parameter equals the current
     * CAMERA_STYLE parameter is marked selected, and all others are cleared. The result comes from
     * the state manager alone, which is why notifyUi can pass null for the camera.
     */
    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera cameraAndRange, CameraCmdModeEnum modeEnum) {
        // getModesIndex locates the CAMERA_STYLE entry in the modes list; its parameter is the
        // style notifyUi last recorded and decides which option is selected.
        int cameraStyleIndex = getModesIndex(CameraCmdModeEnum.CAMERA_STYLE);
        String parameter = mCameraStateManager.getCameraModesData().get(cameraStyleIndex).getParameter();
        String parameterUiStr = mCameraStateManager.getCameraModesData().get(cameraStyleIndex).getParameterUiStr();
        List<CameraSettingData> cameraStyleRange = CameraSettingUtil.getCameraStyleRange();
        for (CameraSettingData cameraSettingData : cameraStyleRange) {
            // The item label is set to the entry's parent text.
            cameraSettingData.setItemUiStr(cameraSettingData.getParentParameterUiStr());
            if (TextUtils.equals(cameraSettingData.getParameter(), parameter)) {
                cameraSettingData.setSelected(true);
            } else {
                cameraSettingData.setSelected(false);
            }

            String contrast;
            String saturation;
            String sharpness;
            // Each value is shown with a sign: positive gets a plus, zero gets ±, and negative
            // keeps its own minus. For example, contrast 2 becomes +2, 0 becomes ±0, and -1 stays
            // -1.
            if (mCameraStateManager.getContrast() > 0) {
                contrast = "+" + mCameraStateManager.getContrast();
            } else if (mCameraStateManager.getContrast() == 0) {
                contrast = "±" + mCameraStateManager.getContrast();
            } else {
                contrast = "" + mCameraStateManager.getContrast();
            }

            if (mCameraStateManager.getSaturation() > 0) {
                saturation = "+" + mCameraStateManager.getSaturation();
            } else if (mCameraStateManager.getSaturation() == 0) {
                saturation = "±" + mCameraStateManager.getSaturation();
            } else {
                saturation = "" + mCameraStateManager.getSaturation();
            }

            if (mCameraStateManager.getSharpness() > 0) {
                sharpness = "+" + mCameraStateManager.getSharpness();
            } else if (mCameraStateManager.getSharpness() == 0) {
                sharpness = "±" + mCameraStateManager.getSharpness();
            } else {
                sharpness = "" + mCameraStateManager.getSharpness();
            }

            // Only the Custom entry's text is replaced, in the order sharpness, contrast,
            // saturation; with sharpness 1, contrast 0 and saturation -2 it reads +1 ±0 -2.
            if (TextUtils.equals(cameraSettingData.getParameter(), PhotoStyleType.Custom.value())) {
                cameraSettingData.setParameterUiStr(sharpness + " " + contrast + " " + saturation);
            }
        }

        // Replaces the mode parameter data held by the state manager with the rebuilt list.
        mCameraStateManager.setCameraModeParaData(cameraStyleRange);
    }

    /**
     * Builds the same option list as getCameraModeParaRange, with the same selection and Custom
     * text, but returns it without storing it in the state manager. CameraStyleCustomCmdReducer
     * calls it after a successful custom value change and pushes the result to the UI.
     */
    public List<CameraSettingData> getStyleRange() {
        int cameraStyleIndex = getModesIndex(CameraCmdModeEnum.CAMERA_STYLE);
        String parameter = mCameraStateManager.getCameraModesData().get(cameraStyleIndex).getParameter();
        List<CameraSettingData> cameraStyleRange = CameraSettingUtil.getCameraStyleRange();

        for (CameraSettingData cameraSettingData : cameraStyleRange) {
            cameraSettingData.setItemUiStr(cameraSettingData.getParentParameterUiStr());
            if (TextUtils.equals(cameraSettingData.getParameter(), parameter)) {
                cameraSettingData.setSelected(true);
            } else {
                cameraSettingData.setSelected(false);
            }

            String contrast;
            String saturation;
            String sharpness;
            if (mCameraStateManager.getContrast() > 0) {
                contrast = "+" + mCameraStateManager.getContrast();
            } else if (mCameraStateManager.getContrast() == 0) {
                contrast = "±" + mCameraStateManager.getContrast();
            } else {
                contrast = "" + mCameraStateManager.getContrast();
            }

            if (mCameraStateManager.getSaturation() > 0) {
                saturation = "+" + mCameraStateManager.getSaturation();
            } else if (mCameraStateManager.getSaturation() == 0) {
                saturation = "±" + mCameraStateManager.getSaturation();
            } else {
                saturation = "" + mCameraStateManager.getSaturation();
            }

            if (mCameraStateManager.getSharpness() > 0) {
                sharpness = "+" + mCameraStateManager.getSharpness();
            } else if (mCameraStateManager.getSharpness() == 0) {
                sharpness = "±" + mCameraStateManager.getSharpness();
            } else {
                sharpness = "" + mCameraStateManager.getSharpness();
            }

            if (TextUtils.equals(cameraSettingData.getParameter(), PhotoStyleType.Custom.value())) {
                cameraSettingData.setParameterUiStr(sharpness + " " + contrast + " " + saturation);
            }
        }
        return cameraStyleRange;
    }


    private void notifyUi(PhotoStyleType styleType, boolean isRequestSuccess) {
        // Looks up styleType in the style list to find the text and icon to copy into the
        // CAMERA_STYLE mode entry.
        List<CameraSettingData> cameraStyle = CameraSettingUtil.getCameraStyle();
        for (CameraSettingData cameraSettingData : cameraStyle) {
            // Only the first matching entry is applied, because of the break. If no entry matches,
            // the mode entry stays unchanged and notifyModesUI is not called, but the option list
            // is still rebuilt below.
            if (TextUtils.equals(cameraSettingData.getParameter(), styleType.value())) {
                int cameraStyleIndex = getModesIndex(CameraCmdModeEnum.CAMERA_STYLE);
                mCameraStateManager.getCameraModesData().get(cameraStyleIndex).setParameter(styleType.value());
                mCameraStateManager.getCameraModesData().get(cameraStyleIndex).setParentParameterUiStr(cameraSettingData.getParentParameterUiStr());
                mCameraStateManager.getCameraModesData().get(cameraStyleIndex).setParameterUiIcon(cameraSettingData.getParameterUiIcon());
                // Custom's mode text is the signed summary of the three stored values, in the
                // format getCameraModeParaRange uses; other styles copy the matching entry's own
                // text.
                if (styleType == PhotoStyleType.Custom) {
                    String contrast;
                    String saturation;
                    String sharpness;
                    if (mCameraStateManager.getContrast() > 0) {
                        contrast = "+" + mCameraStateManager.getContrast();
                    } else if (mCameraStateManager.getContrast() == 0) {
                        contrast = "±" + mCameraStateManager.getContrast();
                    } else {
                        contrast = "" + mCameraStateManager.getContrast();
                    }

                    if (mCameraStateManager.getSaturation() > 0) {
                        saturation = "+" + mCameraStateManager.getSaturation();
                    } else if (mCameraStateManager.getSaturation() == 0) {
                        saturation = "±" + mCameraStateManager.getSaturation();
                    } else {
                        saturation = "" + mCameraStateManager.getSaturation();
                    }

                    if (mCameraStateManager.getSharpness() > 0) {
                        sharpness = "+" + mCameraStateManager.getSharpness();
                    } else if (mCameraStateManager.getSharpness() == 0) {
                        sharpness = "±" + mCameraStateManager.getSharpness();
                    } else {
                        sharpness = "" + mCameraStateManager.getSharpness();
                    }
                    mCameraStateManager.getCameraModesData().get(cameraStyleIndex).setParameterUiStr(sharpness + " " + contrast + " " + saturation);
                } else {
                    mCameraStateManager.getCameraModesData().get(cameraStyleIndex).setParameterUiStr(cameraSettingData.getParameterUiStr());
                }
                // Refreshes the UI for the CAMERA_STYLE mode entry only after its parameter, text
                // and icon have all been written.
                notifyModesUI(cameraStyleIndex);
                break;
            }
        }
        //刷新参数范围
        getCameraModeParaRange(null, type);
        // Runs after the list is rebuilt, so the report reflects the new selection;
        // isRequestSuccess is the camera's answer, or false when it comes from onError.
        notifyModeParaUI(isRequestSuccess);
    }
}
