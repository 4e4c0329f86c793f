/*
 * Binds the views of a camera setting screen to the fields of CameraSettingFragment and clears
 * them again, in the pattern of a Butter Knife binding. The constructor looks up each view by id
 * under the given root and assigns it to the fragment, and unbind nulls every one of those fields
 * so the fragment no longer holds the view tree. The target is kept between the two calls, and
 * unbind may succeed only once.
 */
package com.ixteto.modelb.view.camera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.widget.CameraModeParameterView;
import com.ixteto.modelb.view.camera.widget.CameraModesView;
import com.ixteto.modelb.view.camera.widget.GimbalAngleView;
import com.ixteto.modelb.widget.CameraSettingDescriptionView;

public class CameraSettingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as already
     * cleared.
     */
    private CameraSettingFragment target;

    @UiThread
    public CameraSettingFragment_ViewBinding(CameraSettingFragment target, View source) {
        this.target = target;

        target.rlCameraSetting = Utils.findRequiredViewAsType(source, R.id.rl_camera_setting, "field 'rlCameraSetting'", RelativeLayout.class);
        target.modeParaContainer = Utils.findRequiredViewAsType(source, R.id.rl_camera_mode_parameter_setting, "field 'modeParaContainer'", RelativeLayout.class);
        target.cameraModesView = Utils.findRequiredViewAsType(source, R.id.camera_modes_view, "field 'cameraModesView'", CameraModesView.class);
        target.gimbalAngleView = Utils.findRequiredViewAsType(source, R.id.gimbal_angle_view, "field 'gimbalAngleView'", GimbalAngleView.class);
        target.rlModeSetting = Utils.findRequiredViewAsType(source, R.id.rl_mode_setting, "field 'rlModeSetting'", RelativeLayout.class);
        target.preModeParameterView = Utils.findRequiredViewAsType(source, R.id.camera_mode_parameter_view, "field 'preModeParameterView'", CameraModeParameterView.class);
        // Bound as a plain View, so no type is checked for this field.
        target.viewBackground = Utils.findRequiredView(source, R.id.view_background, "field 'viewBackground'");
        target.tvSettingSelect = Utils.findRequiredViewAsType(source, R.id.tv_setting_select, "field 'tvSettingSelect'", TextView.class);
        target.ivCameraSetting = Utils.findRequiredViewAsType(source, R.id.iv_camera_setting, "field 'ivCameraSetting'", ImageView.class);
        target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_camera_setting_right_arrow, "field 'ivRightArrow'", ImageView.class);
        target.ivLeftArrow = Utils.findRequiredViewAsType(source, R.id.iv_camera_setting_left_arrow, "field 'ivLeftArrow'", ImageView.class);
        target.cameraHelpDesView = Utils.findRequiredViewAsType(source, R.id.camera_setting_help_des, "field 'cameraHelpDesView'", CameraSettingDescriptionView.class);
        target.rlModeParaGroup = Utils.findRequiredViewAsType(source, R.id.rl_mode_parameter_group, "field 'rlModeParaGroup'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local and nulling the field first makes a second call hit the
        // exception instead of clearing the fields twice.
        CameraSettingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping each reference lets the views be garbage collected while the fragment object
        // itself lives on.
        target.rlCameraSetting = null;
        target.modeParaContainer = null;
        target.cameraModesView = null;
        target.gimbalAngleView = null;
        target.rlModeSetting = null;
        target.preModeParameterView = null;
        target.viewBackground = null;
        target.tvSettingSelect = null;
        target.ivCameraSetting = null;
        target.ivRightArrow = null;
        target.ivLeftArrow = null;
        target.cameraHelpDesView = null;
        target.rlModeParaGroup = null;
    }
}
