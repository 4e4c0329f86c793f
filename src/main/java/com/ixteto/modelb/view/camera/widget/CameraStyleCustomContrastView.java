/*
 * Displays the contrast value of the custom camera style as a row nested under style and custom
 * style. Setting lists reach the base class only when their first entry is the custom-contrast
 * mode. Choices are sent as the raw string under CAMERA_STYLE_CUSTOM_CMD_CONTRAST, with no enum
 * lookup. The row's three-level label path lets taps on the first two levels be reported to
 * mOnCameraSettingItemClickListener as CAMERA_STYLE or CAMERA_STYLE_CUSTOM, so the caller can move
 * back up the hierarchy.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraStyleCustomContrastView extends CameraModeParameterView {

    /**
     * Each constructor runs super.init() after the superclass constructor, so all creation paths
     * share the same setup.
     */
    public CameraStyleCustomContrastView(Context context) {
        super(context);
        super.init();
    }

    public CameraStyleCustomContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraStyleCustomContrastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    /**
     * The first entry alone is checked. A contrast lead forwards the list, any other lead drops
     * it, and an empty list is skipped.
     */
    @Override
    public void notifyModeParaUi(List<CameraSettingData> tempCameraSettingDatas, boolean isFirst) {
        if (tempCameraSettingDatas.size() != 0) {
            String strModel = tempCameraSettingDatas.get(0).getItem();
            CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(strModel);
            if (CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_CONTRAST == cameraCmdModeEnum) {
                super.notifyModeParaUi(tempCameraSettingDatas, isFirst);
            }
        }
    }

    /**
     * The string is stored unchanged as the value, so whatever text the row produced is what
     * mRequestManager receives.
     */
    @Override
    public void sendCameraCmd(String content) {
        CameraCmdData<CameraCmdModeEnum, String> cameraCmdData = new CameraCmdData<>();
        cameraCmdData.setType(CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_CONTRAST);
        cameraCmdData.setValue(content);
        mRequestManager.sendCameraCmd(cameraCmdData);
    }

    /**
     * Builds a new three-label path (style, custom, contrast), in order, before
     * super.updateText(). The two tap ids handled by the listener below refer to the first and
     * second of these levels.
     */
    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_style));
        strings.add(getResources().getString(R.string.camera_style_custom));
        strings.add(getResources().getString(R.string.camera_style_custom_cmd_contrast));
        super.updateText();
    }

    /**
     * Maps tv_left_mode_first to CAMERA_STYLE and tv_left_mode_second to CAMERA_STYLE_CUSTOM. Any
     * other id, and any tap while no click listener is set, is ignored.
     */
    @Override
    protected void setModeIndicateUpdateListener() {
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View view) {
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.tv_left_mode_first:
                        if (mOnCameraSettingItemClickListener != null) {
                            mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, CameraCmdModeEnum.CAMERA_STYLE);
                        }
                        break;
                    case R.id.tv_left_mode_second:
                        if (mOnCameraSettingItemClickListener != null) {
                            mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, CameraCmdModeEnum.CAMERA_STYLE_CUSTOM);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Help shows the general style title and description, not text specific to contrast.
     */
    @Override
    protected void updateCameraSettingHelpStatus() {
        title = R.string.camera_style;
        info = R.string.style_description;
        super.updateCameraSettingHelpStatus();
    }
}
