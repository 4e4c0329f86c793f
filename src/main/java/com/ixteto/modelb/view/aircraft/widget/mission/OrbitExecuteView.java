/*
 * Wraps a single RemoteControllerStickView and fills it from MissionGuidanceContentUtils for the
 * orbit type. Nothing is filled until showRemoteControllerCommandStickMode is called. Each call
 * rewrites all five parts, so calling it again after a stick mode change replaces the old
 * guidance.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.view.aircraft.utils.MissionGuidanceContentUtils;
import com.ixteto.modelb.view.aircraft.utils.MissionTypeEnum;

/**
 * Shown while an orbit runs: how the sticks of the remote controller steer the orbit in the
 * current stick mode.
 */
public class OrbitExecuteView extends FrameLayout {

    private RemoteControllerStickView stickView;

    public OrbitExecuteView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OrbitExecuteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Created in code and kept, so later calls can refill it.
        stickView = new RemoteControllerStickView(context);
        addView(stickView);
    }

    public void showRemoteControllerCommandStickMode(RemoteControllerCommandStickMode stickMode) {
        // Resources are passed on so the helpers can read the strings and the image.
        Resources resources = getResources();
        // The top and bottom texts depend only on the mission type; the two stick texts and the
        // image also depend on stickMode.
        stickView.setTopText(MissionGuidanceContentUtils.getTopList(MissionTypeEnum.ORBIT, resources));
        stickView.setLeftStickText(MissionGuidanceContentUtils.getLeftStickList(stickMode, MissionTypeEnum.ORBIT, resources));
        stickView.setRightStickText(MissionGuidanceContentUtils.getRightStickList(stickMode, MissionTypeEnum.ORBIT, resources));
        stickView.setStickImage(MissionGuidanceContentUtils.getRcStickImage(stickMode, MissionTypeEnum.ORBIT, resources));
        stickView.setBottomText(MissionGuidanceContentUtils.getBottomList(MissionTypeEnum.ORBIT, resources));
    }
}
