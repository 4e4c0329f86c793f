package com.ixteto.modelb.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteto.modelb.R;

/**
 * The short message of the aircraft settings screens (a setting that failed, a value refused),
 * shown in the middle of the screen. One toast is reused, so a new message replaces the one on
 * screen instead of queueing behind it.
 */
public class SettingToast {
    private static Toast toast;

    /**
     * Does nothing without a context (a fragment no longer attached) or text.
     */
    public static void show(String text, Context context) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        Context appContext = context.getApplicationContext();
        View view = LayoutInflater.from(appContext).inflate(R.layout.ixteto_toast_small_view, null);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(text);
        toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
