/*
 * Setting row for the burst count within photo mode. It redraws only for setting data whose first
 * item is PHOTO_BURST and sends the picked value as a PHOTO_BURST command holding a
 * PhotoBurstCount. Its labels are the photo-mode entry followed by the burst entry. A tap on the
 * first left mode indicator is reported as a PHOTO_MODE setting click, which leads back to
 * choosing the photo mode.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class PhotoModeBurstView extends CameraModeParameterView {

    public PhotoModeBurstView(Context context) {
        super(context);
        super.init();
    }

    public PhotoModeBurstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public PhotoModeBurstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean selectedNone) {
        // The first entry decides. For example, a list starting with PHOTO_AEB data is dropped
        // here, while one starting with PHOTO_BURST data goes to the base.
        if (settingDatas.size() != 0) {
            CameraSettingData data = settingDatas.get(0);
            String type = data.getItem();
            CameraCmdModeEnum modeEnum = CameraCmdModeEnum.find(type);
            if (CameraCmdModeEnum.PHOTO_BURST == modeEnum) {
                super.notifyModeParaUi(settingDatas, selectedNone);
            }
        }
    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, PhotoBurstCount> data = new CameraCmdData<CameraCmdModeEnum, PhotoBurstCount>();
        data.setType(CameraCmdModeEnum.PHOTO_BURST);
        // The UI string is mapped to a PhotoBurstCount by find before it is placed in the command.
        data.setValue(PhotoBurstCount.find(value));
        mRequestManager.sendCameraCmd(data);
    }

    @Override
    public void updateText() {
        // Two labels are built fresh on each call: the photo-mode label at index 0 and the burst
        // label at index 1.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.photo_mode));
        strings.add(getResources().getString(R.string.photo_burst));
        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View v) {
                int id = v.getId();
                switch (id) {
                    // Taps on views other than the first left mode indicator are ignored. The
                    // forward happens only when a click listener has been set.
                    case R.id.tv_left_mode_first:
                        if (mOnCameraSettingItemClickListener != null) {
                            mOnCameraSettingItemClickListener.onCameraSettingItemClick(v, CameraCmdModeEnum.PHOTO_MODE);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        // The help shown is the general photo-mode title and description.
        title = R.string.photo_mode;
        info = R.string.photo_mode_mode_description;
        super.updateCameraSettingHelpStatus();
    }

}
