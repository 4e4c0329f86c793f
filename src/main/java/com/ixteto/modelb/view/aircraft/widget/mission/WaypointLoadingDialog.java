/*
 * A full-screen translucent loading dialog with a rotating indicator. type picks the message: 0
 * shows the downloading text, 1 the loading text, and any other value keeps the layout's own text.
 * The dialog cannot be cancelled by the user. showDialog and dismissDialog check isShowing, so
 * extra calls do nothing; showing restarts the rotation and dismissing stops it.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;

public class WaypointLoadingDialog {

    private final Dialog dialog;
    private final View view;
    private final View animView;
    private final TextView contentTv;

    public WaypointLoadingDialog(Context context, int type) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_waypoint_loading, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        animView = view.findViewById(R.id.waypoint_loading_circle_iv);

        contentTv = view.findViewById(R.id.content_tv);
        switch (type) {
            case 0:
                contentTv.setText(R.string.waypoint_downloading);
                break;
            case 1:
                contentTv.setText(R.string.waypoint_loading);
                break;
            default:
        }

        // The rotation is started once here and started again on each showDialog.
        IxtetoAnimationUtils.getInstance().rotateSelf(animView, 1000L, 0L);
    }

    public void showDialog() {
        if (dialog.isShowing() == false) {
            dialog.show();
            IxtetoAnimationUtils.getInstance().rotateSelf(animView, 1000L, 0L);
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
            // Stops the rotation after dismissal so the indicator does not keep animating while
            // hidden.
            animView.clearAnimation();
        }
    }

}
