/*
 * Setting row for the photo aspect ratio. It redraws only for setting data whose first item is
 * PHOTO_SIZE and sends the chosen value as a PHOTO_SIZE command holding a PhotoAspectRatio. It
 * supplies one photo_size label plus a help title and description to CameraModeParameterView,
 * which handles the rest.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class PhotoSizeView extends CameraModeParameterView {

    public PhotoSizeView(Context context) {
        super(context);
        super.init();
    }

    public PhotoSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public PhotoSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean selectedNone) {
        // Only the first entry is checked. An empty list, or one led by another setting such as
        // PHOTO_FORMAT, leaves the row as it was.
        if (settingDatas.size() != 0) {
            CameraSettingData data = settingDatas.get(0);
            String type = data.getItem();
            CameraCmdModeEnum modeEnum = CameraCmdModeEnum.find(type);
            if (CameraCmdModeEnum.PHOTO_SIZE == modeEnum) {
                super.notifyModeParaUi(settingDatas, selectedNone);
            }
        }
    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, PhotoAspectRatio> data = new CameraCmdData<CameraCmdModeEnum, PhotoAspectRatio>();
        data.setType(CameraCmdModeEnum.PHOTO_SIZE);
        // The UI string is turned into a PhotoAspectRatio by find before sending.
        data.setValue(PhotoAspectRatio.find(value));
        mRequestManager.sendCameraCmd(data);
    }

    @Override
    public void updateText() {
        // The single-label list is rebuilt before the base updateText runs.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.photo_size));
        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // Every view is ignored here, so this row reacts to no mode-indicator tap.
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View view) {
            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        // The help title is photo_size, and the description resource used is
        // video_size_description.
        title = R.string.photo_size;
        info = R.string.video_size_description;
        super.updateCameraSettingHelpStatus();
    }

}
