/*
 * Setting row for the auto-exposure-bracketing count within photo mode. It accepts only setting
 * data whose first item is PHOTO_AEB and sends the picked value as a PHOTO_AEB command holding a
 * PhotoAEBCount. Its two labels put the photo-mode entry first, and a tap on the first left mode
 * indicator is forwarded as a PHOTO_MODE setting click so the user can go back to choosing the
 * photo mode.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class PhotoModeAebView extends CameraModeParameterView {

    public PhotoModeAebView(Context context) {
        super(context);
        super.init();
    }

    public PhotoModeAebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public PhotoModeAebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs the base init again each time the view is attached, in addition to the run from the
        // constructor.
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean selectedNone) {
        // Only the first entry is inspected. An empty list or one led by another setting's data
        // leaves the row unchanged.
        if (settingDatas.size() != 0) {
            CameraSettingData data = settingDatas.get(0);
            String type = data.getItem();
            CameraCmdModeEnum modeEnum = CameraCmdModeEnum.find(type);
            if (CameraCmdModeEnum.PHOTO_AEB == modeEnum) {
                super.notifyModeParaUi(settingDatas, selectedNone);
            }
        }
    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, PhotoAEBCount> data = new CameraCmdData<CameraCmdModeEnum, PhotoAEBCount>();
        data.setType(CameraCmdModeEnum.PHOTO_AEB);
        // PhotoAEBCount.find turns the UI string into the value sent under the PHOTO_AEB type.
        data.setValue(PhotoAEBCount.find(value));
        mRequestManager.sendCameraCmd(data);
    }

    @Override
    public void updateText() {
        // The list is rebuilt on every call, in a fixed order: the photo-mode label first, then
        // the AEB label.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.photo_mode));
        strings.add(getResources().getString(R.string.photo_aeb));
        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View v) {
                int id = v.getId();
                switch (id) {
                    // Only the first left mode indicator is handled, and any other view id falls
                    // through with no action. The click listener may be unset, hence the null
                    // check.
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
        // The help title and text describe photo mode in general, not AEB alone.
        title = R.string.photo_mode;
        info = R.string.photo_mode_mode_description;
        super.updateCameraSettingHelpStatus();
    }

}
