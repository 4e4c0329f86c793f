/*
 * Checks Android runtime permissions and asks for one, with a note dialog whose OK button opens
 * this app's system settings page. requestPermissionIxteto drives the flow: it may show the note
 * dialog, then it issues the system request, and then it writes a per-key flag through MapSPUtil
 * that controls whether the note is shown. The two dialog methods build the same
 * NotificationDialog and differ only in which showDialog overload they call.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.util.MapSPUtil;

public class PermissionUtils {

    /**
     * Returns false for a null context instead of throwing; otherwise it returns true only when
     * GET_ACCOUNTS is granted.
     */
    public static boolean hasGetAccountPermission(Context context) {
        if (context == null) {
            return false;
        }
        int hasPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.GET_ACCOUNTS);

        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Follows the same contract as hasGetAccountPermission, applied to RECORD_AUDIO.
     */
    public static boolean hasRecordAudioPermission(Context context) {
        if (context == null) {
            return false;
        }
        int hasPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);

        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The check is inverted: it returns true when the permission is not granted. It uses the
     * application context from IxtetoConfigManager, so no Activity is needed.
     */
    public static boolean checkPermissionIsInValid(String permissionString) {
        return ActivityCompat.checkSelfPermission(IxtetoConfigManager.instance().getAppContext(), permissionString) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On API 23 and up, the note dialog appears only when the system would not show its own
     * rationale and the stored flag for permissionNoteSpKey asks for the note; the permission is
     * then requested in every case, and the result arrives in the activity's permission callback
     * under permissionResultKey.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionIxteto(Activity context, String permission,  int permissionResultKey, String permissionNoteSpKey, int contentStringID,int littleStrID) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // shouldShowRequestPermissionRationale returns false both before the first request
                // and after the user chose not to be asked again, so this branch covers both of
                // those cases.
                if (!context.shouldShowRequestPermissionRationale(permission)) {
                    if (MapSPUtil.isNeedShowPermissionNote(permissionNoteSpKey)) {
                        showPermissionDialogNoNeedHideNavigationBar(context, contentStringID,littleStrID);
                    }
                }
                context.requestPermissions(new String[]{permission}, permissionResultKey);
                // The flag is written after the dialog check on every request, so the check always
                // reads the value left by earlier calls.
                MapSPUtil.setIsNeedShowPermissionNote(permissionNoteSpKey);
            } else {
                // Below API 23, permissions are granted at install time, so no request is made and
                // only the settings note is shown.
                showPermissionDialogNoNeedHideNavigationBar(context, contentStringID,littleStrID);
            }
        } catch (Exception e) {
            // Any exception is printed and then handled by showing the note dialog rather than
            // propagating.
            e.printStackTrace();
            showPermissionDialogNoNeedHideNavigationBar(context, contentStringID,littleStrID);
        }
    }

    public static NotificationDialog showPermissionDialog(Context activity,int contentStringID,int littleStrID) {
        final NotificationDialog dialog = new NotificationDialog(activity,R.layout.common_dialog_notification_no_title);
        dialog.setContent(contentStringID);
        dialog.setLittleTextContent(littleStrID);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        dialog.setOkClickListener(R.string.fly_warn_dialog_beginner_mode_open_dialog_ok_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent localIntent = new Intent();
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens this package's app details screen, where the user can grant the permission
                // by hand.
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package",
                        IxtetoConfigManager.instance().getAppContext().getPackageName(), null));
                IxtetoConfigManager.instance().getAppContext().startActivity(localIntent);
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });

        if (!dialog.isShowing()) {
            dialog.showDialog();
        }
        return dialog;
    }

    /**
     * Builds the same dialog as showPermissionDialog; the only difference is the call to
     * showDialog(false).
     */
    public static NotificationDialog showPermissionDialogNoNeedHideNavigationBar(Context activity,int contentStringID,int littleStrID) {
        final NotificationDialog dialog = new NotificationDialog(activity,R.layout.common_dialog_notification_no_title);
        dialog.setContent(contentStringID);
        dialog.setLittleTextContent(littleStrID);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        dialog.setOkClickListener(R.string.fly_warn_dialog_beginner_mode_open_dialog_ok_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package",
                        IxtetoConfigManager.instance().getAppContext().getPackageName(), null));
                IxtetoConfigManager.instance().getAppContext().startActivity(localIntent);
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });

        if (!dialog.isShowing()) {
            dialog.showDialog(false);
        }
        return dialog;
    }
}
