/*
 * Builds the three style-custom entries (sharpness, contrast, saturation) for the mode parameter
 * screen and labels each one with its current value from the shared CameraStateManager.
 * sendCameraCmd first passes the command to the base reducer. It then rebuilds the list with the
 * entry matching the sent mode selected, stores it and notifies the parameter UI.
 * getCameraModeParaRange stores the same list with the second entry selected, and
 * getStyleCustomRange returns that list without storing it. All three use one labelling loop that
 * indexes a three-element array by list position.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import java.util.List;
import java.util.Set;

public class CameraStyleCustomReducer extends CameraCmdReducer {

    public CameraStyleCustomReducer(CameraStateManager CameraStateManager, Set<CameraPresenter.CameraUi> uis) {
        super(CameraStateManager, uis);
    }

    public void sendCameraCmd(final IxtetoBaseCamera ixtetoCamera, final CameraCmdData cameraCmd) {
        Object value = cameraCmd.getValue();
        // Only CameraCmdModeEnum values are handled; any other value, including null, skips even
        // the base send.
        if (value != null && value instanceof CameraCmdModeEnum) {
            CameraCmdModeEnum type = (CameraCmdModeEnum) value;
            super.sendCameraCmd(ixtetoCamera, cameraCmd);
            int contrast = mCameraStateManager.getContrast();
            int saturation = mCameraStateManager.getSaturation();
            int sharpness = mCameraStateManager.getSharpness();
            // The order sharpness, contrast, saturation must match the order of the list from
            // getCameraStyleCustomRange. That list may hold at most three entries, because
            // array[i] is read for each position.
            int[] array = new int[]{sharpness, contrast, saturation};
            List<CameraSettingData> range = CameraSettingUtil.getCameraStyleCustomRange();
            for (int i = 0; i < range.size(); i++) {
                // Positive values get a plus sign, zero gets "±" and negatives already carry their
                // minus: 2 gives "+2", 0 gives "±0", -1 gives "-1".
                if (array[i] > 0) {
                    range.get(i).setParameterUiStr("+" + array[i]);
                } else if (array[i] == 0) {
                    range.get(i).setParameterUiStr("±" + array[i]);
                } else {
                    range.get(i).setParameterUiStr("" + array[i]);
                }

                // An entry is selected when its item name maps, through CameraCmdModeEnum.find, to
                // the mode carried in the command.
                if (CameraCmdModeEnum.find(range.get(i).getItem()) == type) {
                    range.get(i).setSelected(true);
                } else {
                    range.get(i).setSelected(false);
                }
            }
            mCameraStateManager.setCameraModeParaData(range);
            // The parameter UI is notified with true every time, since no camera result is checked
            // on this path.
            notifyModeParaUI(true);

        }

    }

    public void getCameraModeParaRange(IxtetoBaseCamera ixtetoCamera, CameraCmdModeEnum type) {
        int contrast = mCameraStateManager.getContrast();
        int saturation = mCameraStateManager.getSaturation();
        int sharpness = mCameraStateManager.getSharpness();
        int[] array = new int[]{sharpness, contrast, saturation};
        List<CameraSettingData> range = CameraSettingUtil.getCameraStyleCustomRange();
        for (int i = 0; i < range.size(); i++) {
            if (array[i] > 0) {
                range.get(i).setParameterUiStr("+" + array[i]);
            } else if (array[i] == 0) {
                range.get(i).setParameterUiStr("±" + array[i]);
            } else {
                range.get(i).setParameterUiStr("" + array[i]);
            }
            // Position 1, the contrast entry under the array order above, is always the selected
            // one here.
            if (i == 1) {
                range.get(i).setSelected(true);
            } else {
                range.get(i).setSelected(false);
            }
        }
        mCameraStateManager.setCameraModeParaData(range);
    }

    /**
     * Builds the same list as getCameraModeParaRange but returns it to the caller and leaves the
     * state manager untouched.
     */
    public List<CameraSettingData> getStyleCustomRange() {
        int contrast = mCameraStateManager.getContrast();
        int saturation = mCameraStateManager.getSaturation();
        int sharpness = mCameraStateManager.getSharpness();
        int[] array = new int[]{sharpness, contrast, saturation};
        List<CameraSettingData> range = CameraSettingUtil.getCameraStyleCustomRange();
        for (int i = 0; i < range.size(); i++) {
            if (array[i] > 0) {
                range.get(i).setParameterUiStr("+" + array[i]);
            } else if (array[i] == 0) {
                range.get(i).setParameterUiStr("±" + array[i]);
            } else {
                range.get(i).setParameterUiStr("" + array[i]);
            }
            if (i == 1) {
                range.get(i).setSelected(true);
            } else {
                range.get(i).setSelected(false);
            }
        }
        return range;
    }
}
