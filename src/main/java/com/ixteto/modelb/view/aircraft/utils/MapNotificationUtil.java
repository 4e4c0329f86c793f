/*
 * Builds and shows three NotificationDialog prompts and returns each one so the caller can keep or
 * dismiss it. In the GPS prompt, OK opens the system location settings screen, falling back to the
 * general settings screen, and Cancel goes to the caller's listener. The map-switch prompt
 * dismisses itself and then passes each button to a caller listener. The exit prompt runs the
 * caller's OK listener before dismissing, while its Cancel only closes the dialog.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.util.log.IxtetoLog;

public class MapNotificationUtil {


    /**
     * onClickListener must be non-null by the time Cancel is tapped, because it is called without
     * a check.
     */
    public NotificationDialog showOpenPhoneGPSDialog(Context context, View.OnClickListener onClickListener) {
        final NotificationDialog openPhoneGPSDialog = new NotificationDialog(context);
        openPhoneGPSDialog.setTitle(R.string.note).setTitleType(NotificationDialog.NotificationDialogType.Confirm)
                .setContent(R.string.need_open_phone_gps);

        if (!openPhoneGPSDialog.isShowing()) {
            openPhoneGPSDialog.showDialog();
        }

        openPhoneGPSDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then opens settings; the caller's listener is not called on
                // this path.
                openPhoneGPSDialog.dismissDialog();
                turnOnGps();
            }

            /**
             * 打开手机GPS
             */
            private void turnOnGps() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK is needed because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Tries the location source settings screen first; an ActivityNotFoundException
                // falls through to the general settings screen.
                try {
                    // 先根据Location_Source_Settings的action进行Activity跳转
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // 再根据Settings的action进行Activity跳转
                    intent.setAction(Settings.ACTION_SETTINGS);
                    // The intent now carries ACTION_SETTINGS. If that also fails to start, the
                    // error is only logged and nothing else happens.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        IxtetoLog.e("OpenGPS", "SettingActivity NOT FOUND");
                    }

                }
            }
        });

        openPhoneGPSDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoneGPSDialog.dismissDialog();
                // The caller's listener runs only on Cancel, after the dialog has closed, and it
                // receives the clicked view.
                onClickListener.onClick(v);
            }
        });

        return openPhoneGPSDialog;
    }


    public NotificationDialog showChangeToMapDialog(Context context, View.OnClickListener okClickListener,
                                                    View.OnClickListener cancelListener) {
        // OK uses the gs_favor_point_switch label. Both handlers dismiss the dialog before calling
        // the caller's listener, and neither listener is checked for null.
        NotificationDialog mChangeToMapDialog = new NotificationDialog(context);
        mChangeToMapDialog
                .setTitle(R.string.note)
                .setContent(R.string.gs_favor_point_switch_content)
                .setOkClickListener(R.string.gs_favor_point_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChangeToMapDialog.dismissDialog();
                        okClickListener.onClick(v);
                    }
                })
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChangeToMapDialog.dismissDialog();
                        cancelListener.onClick(v);
                    }
                });

        //当前的Dialog如果还没有显示，那么显示出来
        if (!mChangeToMapDialog.isShowing()) {
            mChangeToMapDialog.showDialog();
        }
        return mChangeToMapDialog;
    }


    /**
     * 显示退出起飞提示弹窗
     */
    public NotificationDialog showExitAutoPilotDialog(Context context, int titleId,
                                                      final View.OnClickListener okClickListener) {
        final NotificationDialog mExitAutoPilotDialog = new NotificationDialog(context);
        mExitAutoPilotDialog.setTitle(titleId);
        mExitAutoPilotDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        mExitAutoPilotDialog.setContent(R.string.gs_fly_exit_content);
        mExitAutoPilotDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExitAutoPilotDialog.dismissDialog();
            }
        });
        mExitAutoPilotDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the caller's action runs before the dismissal, the reverse order of the
                // other dialogs; Cancel only closes the dialog.
                okClickListener.onClick(v);
                mExitAutoPilotDialog.dismissDialog();
            }
        });
        if (!mExitAutoPilotDialog.isShowing()) {
            mExitAutoPilotDialog.showDialog();
        }
        return mExitAutoPilotDialog;
    }

}
