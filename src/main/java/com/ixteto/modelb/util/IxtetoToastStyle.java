package com.ixteto.modelb.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

class IxtetoToastStyle {
    /**
     * A single Toast is reused across calls. Each makeText inflates a fresh view into it, and
     * show() displays whatever was last built.
     */
    private static Toast result;

    public static Toast makeText(CharSequence text, int duration) {

        if (result == null) {
            result = new Toast(IxtetoConfigManager.instance().getAppContext());
        }

        LayoutInflater inflate = (LayoutInflater) IxtetoConfigManager.instance()
                .getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.ixteto_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        result.setView(v);
        result.setDuration(duration);

        return result;
    }

    public static void show() {
        // Does nothing until makeText has been called at least once.
        if (result != null) {
            result.show();
        }
    }

}
