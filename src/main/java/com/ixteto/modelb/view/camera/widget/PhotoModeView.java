/*
 * Setting row for choosing the photo mode itself. It redraws only for setting data whose first
 * item is PHOTO_SIGNAL, and it sends a picked value as a PHOTO_MODE command holding a MediaMode.
 * It shows a single photo-mode label and photo-mode help text on top of CameraModeParameterView.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class PhotoModeView extends CameraModeParameterView {

    public PhotoModeView(Context context) {
        super(context);
        super.init();
    }

    public PhotoModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public PhotoModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean selectedNone) {
        // The first entry decides. The list is passed to the base only when that entry's item maps
        // to PHOTO_SIGNAL, and an empty list is ignored.
        if (settingDatas.size() != 0) {
            CameraSettingData data = settingDatas.get(0);
            String type = data.getItem();
            CameraCmdModeEnum modeEnum = CameraCmdModeEnum.find(type);
            if (CameraCmdModeEnum.PHOTO_SIGNAL == modeEnum) {
                super.notifyModeParaUi(settingDatas, selectedNone);
            }
        }
    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, MediaMode> data = new CameraCmdData<CameraCmdModeEnum, MediaMode>();
        data.setType(CameraCmdModeEnum.PHOTO_MODE);
        // MediaMode.find maps the UI string to the value sent with the PHOTO_MODE type.
        data.setValue(MediaMode.find(value));
        mRequestManager.sendCameraCmd(data);
    }

    @Override
    public void updateText() {
        // The label list is rebuilt with one entry before the base updateText.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.photo_mode));
        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // The listener does nothing for any view, so indicator taps in this row are ignored.
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View view) {
            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        // The help title and description ids are assigned before the base help update.
        title = R.string.photo_mode;
        info = R.string.photo_mode_mode_description;
        super.updateCameraSettingHelpStatus();
    }

}
