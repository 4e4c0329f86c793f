/*
 * Changes one custom style value (contrast, saturation or sharpness), chosen by the command type,
 * from a numeric string. sendCameraCmd parses the value and starts an IOUiRunnable whose
 * generateObservable remembers the old value, writes the new one into the state manager and sends
 * all three values to the camera. If the camera answers false or the request errors, the old value
 * is written back. In both callbacks the value list for the sent type is then rebuilt by
 * getCameraModeParaRange and notifyModeParaUI is told the result. On success the CAMERA_STYLE mode
 * entry is also switched to Custom with the new summary, and the custom and style lists are pushed
 * to the first CameraModeParaUi.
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
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Set;

public class CameraStyleCustomCmdReducer extends CameraCmdReducer {
    /**
     * Parsed value of the latest String command; generateObservable reads it when the request is
     * built.
     */
    private int cmdValue;
    /**
     * Type of the latest command; generateObservable copies it into sentType so the callbacks use
     * the type their request was built for.
     */
    private CameraCmdModeEnum type;

    public CameraStyleCustomCmdReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(cameraStateManager, uis);
    }

    @Override
    public void sendCameraCmd(IxtetoBaseCamera cameraAndRange, CameraCmdData cmdData) {
        // type is set and the base handling runs before the value checks, so a null, non-String or
        // non-numeric value still updates type.
        type = (CameraCmdModeEnum) cmdData.getType();
        super.sendCameraCmd(cameraAndRange, cmdData);
        Object obj = cmdData.getValue();
        // A null value stops here: no request is made and the stored values are unchanged.
        if (obj == null) {
            return;
        }

        // Only String values are handled; any other value type ends the method after the base
        // handling.
        if (obj instanceof String) {
            cmdValue = 0;
            try {
                // For example, "-2" gives -2 and "3" gives 3; a string such as "abc" throws, is
                // logged, and ends the method with the state unchanged.
                cmdValue = Integer.parseInt((String) obj);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            new IOUiRunnable<Boolean>() {
                // Per-request copies taken in generateObservable, so a later command that changes
                // type does not change what these callbacks restore or rebuild.
                private CameraCmdModeEnum sentType;
                private int previousValue;

                // Writes previousValue back to the field that was changed. Any type other than
                // contrast or saturation counts as sharpness, matching the switch's default
                // branch.
                private void restorePreviousValue() {
                    if (sentType == CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_CONTRAST) {
                        mCameraStateManager.setContrast(previousValue);
                    } else if (sentType == CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SATURATION) {
                        mCameraStateManager.setSaturation(previousValue);
                    } else {
                        mCameraStateManager.setSharpness(previousValue);
                    }
                }

                @Override
                protected Observable<Boolean> generateObservable() {
                    int contrast = mCameraStateManager.getContrast();
                    int saturation = mCameraStateManager.getSaturation();
                    int sharpness = mCameraStateManager.getSharpness();
                    sentType = type;
                    // For example, with type contrast, contrast 1 and cmdValue 3: previousValue is
                    // 1, the state manager gets 3, and the camera is sent (3, saturation,
                    // sharpness).
                    previousValue = type == CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_CONTRAST ? contrast
                            : type == CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SATURATION ? saturation : sharpness;
                    Observable<Boolean> observable;
                    // Each branch sends all three values with only the edited one replaced by
                    // cmdValue; default covers sharpness and any other type.
                    switch (type) {
                        case CAMERA_STYLE_CUSTOM_CMD_CONTRAST:
                            // The state manager takes the new value before the camera answers.
                            // After a failure the previous value is put back.
                            mCameraStateManager.setContrast(cmdValue);
                            observable = CameraStyleCustomCmdReducer.this.cameraAndRange.setPhotoStyle(cmdValue, saturation, sharpness);
                            break;

                        case CAMERA_STYLE_CUSTOM_CMD_SATURATION:
                            mCameraStateManager.setSaturation(cmdValue);
                            observable = CameraStyleCustomCmdReducer.this.cameraAndRange.setPhotoStyle(contrast, cmdValue, sharpness);
                            break;
                        default:
                            mCameraStateManager.setSharpness(cmdValue);
                            observable = CameraStyleCustomCmdReducer.this.cameraAndRange.setPhotoStyle(contrast, saturation, cmdValue);
                            break;
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // A false answer puts the old value back before the list is rebuilt, so the
                    // selection shows the restored value.
                    if (!aBoolean) {
                        restorePreviousValue();
                    }
                    getCameraModeParaRange(cameraAndRange, sentType);
                    notifyModeParaUI(aBoolean);
                    //设置成功后从新刷新相机风格拍摄模式
                    if (aBoolean) {
                        // Finds the Custom entry in the style list to take its parent text. The
                        // mode entry's parameter is set to Custom whatever style was active
                        // before, and only the first match is used.
                        List<CameraSettingData> cameraStyle = CameraSettingUtil.getCameraStyle();
                        for (CameraSettingData cameraSettingData : cameraStyle) {
                            if (TextUtils.equals(PhotoStyleType.Custom.value(), cameraSettingData.getParameter())) {
                                int cameraStyleIndex = getModesIndex(CameraCmdModeEnum.CAMERA_STYLE);
                                mCameraStateManager.getCameraModesData().get(cameraStyleIndex).setParameter(PhotoStyleType.Custom.value());
                                mCameraStateManager.getCameraModesData().get(cameraStyleIndex).setParentParameterUiStr(cameraSettingData.getParentParameterUiStr());
                                String contrast;
                                String saturation;
                                String sharpness;
                                // Same signed format as the style reducer: positive gets a plus,
                                // zero gets ±, negative is shown as is. With sharpness 0, contrast
                                // 2 and saturation -1 the text is ±0 +2 -1.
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
                                // Refreshes the CAMERA_STYLE mode entry once its parameter and
                                // text are written.
                                notifyModesUI(cameraStyleIndex);
                                break;
                            }
                        }

                        //更新风格UI
                        CameraStyleCustomReducer cameraStyleCustomReducer = new CameraStyleCustomReducer(mCameraStateManager, uis);
                        // A new CameraStyleCustomReducer over the same state manager and UIs
                        // supplies the custom value list, which goes straight to a
                        // CameraModeParaUi with aBoolean, always true inside this branch.
                        List<CameraSettingData> styleCustomRange = cameraStyleCustomReducer.getStyleCustomRange();
                        // The loop stops at the first CameraModeParaUi, so any further ones are
                        // not told.
                        for (BaseUiController.Ui ui : uis) {
                            if (ui instanceof CameraPresenter.CameraModeParaUi) {
                                ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(styleCustomRange, aBoolean);
                                break;
                            }
                        }

                        // The style list from CameraStyleCmdReducer.getStyleRange carries the new
                        // Custom summary. It goes to the same UI after the custom list, so that UI
                        // receives both lists in this order.
                        CameraStyleCmdReducer cameraStyleCmdReducer = new CameraStyleCmdReducer(mCameraStateManager, uis);
                        List<CameraSettingData> styleRange = cameraStyleCmdReducer.getStyleRange();
                        for (BaseUiController.Ui ui : uis) {
                            if (ui instanceof CameraPresenter.CameraModeParaUi) {
                                ((CameraPresenter.CameraModeParaUi) ui).notifyModeParaUi(styleRange, aBoolean);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // Puts back the previous value, then re-reads the state manager.
                    restorePreviousValue();
                    getCameraModeParaRange(cameraAndRange, sentType);
                    notifyModeParaUI(false);
                }
            }.execute();
        }
    }

    /**
     * Rebuilds the list of selectable values for one custom field and stores it as the mode
     * parameter data. modeEnum must not be null, since value() and the switch both dereference it.
     * Each item is tagged with modeEnum's value and is selected when its parameter string equals
     * the current value; with saturation -1, only the item whose parameter is "-1" is selected.
     */
    @Override
    public void getCameraModeParaRange(IxtetoBaseCamera cameraAndRange, CameraCmdModeEnum modeEnum) {
        int contrast = mCameraStateManager.getContrast();
        int saturation = mCameraStateManager.getSaturation();
        int sharpness = mCameraStateManager.getSharpness();
        List<CameraSettingData> cameraStyleCustomCmdRange = CameraSettingUtil.getCameraStyleCustomCmdRange();
        for (CameraSettingData cameraSettingData : cameraStyleCustomCmdRange) {
            cameraSettingData.setItem(modeEnum.value());
            // For any type other than the three fields, the items keep whatever selected state
            // getCameraStyleCustomCmdRange gave them.
            switch (modeEnum) {
                case CAMERA_STYLE_CUSTOM_CMD_CONTRAST:
                    if (TextUtils.equals(cameraSettingData.getParameter(), "" + contrast)) {
                        cameraSettingData.setSelected(true);
                    } else {
                        cameraSettingData.setSelected(false);
                    }
                    break;

                case CAMERA_STYLE_CUSTOM_CMD_SATURATION:
                    if (TextUtils.equals(cameraSettingData.getParameter(), "" + saturation)) {
                        cameraSettingData.setSelected(true);
                    } else {
                        cameraSettingData.setSelected(false);
                    }
                    break;

                case CAMERA_STYLE_CUSTOM_CMD_SHARPNESS:
                    if (TextUtils.equals(cameraSettingData.getParameter(), "" + sharpness)) {
                        cameraSettingData.setSelected(true);
                    } else {
                        cameraSettingData.setSelected(false);
                    }
                    break;
            }
        }
        // Replaces the state manager's mode parameter data; both callbacks call notifyModeParaUI
        // right after this.
        mCameraStateManager.setCameraModeParaData(cameraStyleCustomCmdRange);
    }
}
