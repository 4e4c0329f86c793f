/*
 * Reuses one static Toast, built with the app context from IxtetoConfigManager. Each makeText call
 * inflates a fresh custom layout and sets its text and duration on that shared toast, and show
 * displays whatever makeText last built, so it does nothing until makeText has run.
 */
package com.ixteto.modelb.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

class IxtetoToastStyle {
    private static Toast toast;

    public static Toast makeText(CharSequence text, int duration) {

        if (toast == null) {
            toast = new Toast(IxtetoConfigManager.instance().getAppContext());
        }

        LayoutInflater inflate = (LayoutInflater) IxtetoConfigManager.instance()
                .getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so a new view replaces the previous one on every
        // call.
        View v = inflate.inflate(R.layout.ixteto_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(duration);

        return toast;
    }

    public static void show() {
        if (toast != null) {
            toast.show();
        }
    }

}
