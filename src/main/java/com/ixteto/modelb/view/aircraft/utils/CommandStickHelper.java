/*
 * Shows full-screen PopupWindow guides over the current screen. showHowToCommandStick builds a
 * one-page MissionGuidanceView. That page holds a RemoteControllerStickView filled with
 * ORBIT-mission texts and the stick image for the given stick mode. It is shown in its own local
 * popup, which only the exit action closes. showMissionGuidanceView and closeGuidanceView share
 * one static popup instead: the first show creates it, later shows swap its content, and closing
 * dismisses it and clears the reference so the next show builds a new window.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.mission.MissionGuidanceView;
import com.ixteto.modelb.view.aircraft.widget.mission.RemoteControllerStickView;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommandStickHelper {

    /**
     * Used only by showMissionGuidanceView and closeGuidanceView. showHowToCommandStick uses its
     * own local popup, so closeGuidanceView cannot dismiss that one.
     */
    private static PopupWindow mPopupWindow;

    public static void showHowToCommandStick(Context context,
                                             RemoteControllerCommandStickMode remoteControllerCommandStickMode) {
        Resources resources = context.getResources();
        final PopupWindow mPopupWidow;
        MissionGuidanceView missionGuidanceView = new MissionGuidanceView(context);
        List<View> viewList = new ArrayList<>();
        RemoteControllerStickView remoteControllerStickView = new RemoteControllerStickView(context);
        remoteControllerStickView.setTopBottomMargin((int) ResourcesUtils.getDimension(R.dimen.margin_16dp),
                (int) ResourcesUtils.getDimension(R.dimen.margin_16dp));
        // Content is always taken for the ORBIT mission type. Only the stick mode argument changes
        // the left, right and image entries.
        remoteControllerStickView.setTopText(MissionGuidanceContentUtils.getTopList(MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setLeftStickText(MissionGuidanceContentUtils.getLeftStickList(remoteControllerCommandStickMode, MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setRightStickText(MissionGuidanceContentUtils.getRightStickList(remoteControllerCommandStickMode, MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setStickImage(MissionGuidanceContentUtils.getRcStickImage(remoteControllerCommandStickMode, MissionTypeEnum.ORBIT, resources));
        remoteControllerStickView.setBottomText(MissionGuidanceContentUtils.getBottomList(MissionTypeEnum.ORBIT, resources));
        viewList.add(remoteControllerStickView);
        missionGuidanceView.setTvTopTitle(resources.getString(R.string.mission_guidance_top_rc_instruction));
        missionGuidanceView.setBottomViewVisible(false);
        missionGuidanceView.setPagerViewList(viewList);
        // Sized to the real screen dimensions so the guide covers the whole display.
        mPopupWidow = new PopupWindow(ScreenUtils.getScreenRealWidth(), ScreenUtils.getScreenRealHeight());
        mPopupWidow.setContentView(missionGuidanceView);
        mPopupWidow.setOutsideTouchable(false);
        mPopupWidow.setBackgroundDrawable(new BitmapDrawable());
        // An Activity context anchors the popup to its window decor view; any other context falls
        // back to the guide view's own root.
        View anchorView = context instanceof Activity
                ? ((Activity) context).getWindow().getDecorView() : missionGuidanceView.getRootView();
        mPopupWidow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Next, finish and do-not-show do nothing here, so exit is the only action that dismisses
        // this popup.
        missionGuidanceView.setOnMissionGuidanceListener(new MissionGuidanceView.OnMissionGuidanceListener() {
            @Override
            public void onNextClick() {
            }

            @Override
            public void onFinishClick() {
            }

            @Override
            public void onDoNotShowClick() {
            }

            @Override
            public void onExitClick() {
                if (mPopupWidow.isShowing()) {
                    mPopupWidow.dismiss();
                }
            }
        });
    }

    public static void showMissionGuidanceView(View contentView, View parent) {
        try {
            // Created once and then reused; later calls only replace the content view and show the
            // popup again.
            if (mPopupWindow == null) {
                mPopupWindow = new PopupWindow(ScreenUtils.getScreenRealWidth(), ScreenUtils.getScreenRealHeight());
            }
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // With a null parent, the content view is still replaced but nothing is shown.
            if (parent != null) {
                mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeGuidanceView() {
        // Only a popup that is showing gets dismissed and cleared; a hidden one keeps its instance
        // for the next show to reuse.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
