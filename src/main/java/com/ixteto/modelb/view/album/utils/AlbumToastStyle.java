/*
 * Builds a toast with a custom layout of text plus icon, reusing one static Toast across calls.
 * makeText creates that Toast lazily from the application context, then each time inflates a fresh
 * view, sets its text, icon and duration, and returns the shared instance.
 */
package com.ixteto.modelb.view.album.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

class AlbumToastStyle {

    /**
     * Shared by every caller; each makeText call replaces its view and duration.
     */
    private static Toast result;

    public AlbumToastStyle() {
    }

    public static Toast makeText(CharSequence text, int iconId, int duration) {
        if (result == null) {
            // Application context, so the toast never holds an activity.
            result = new Toast(IxtetoConfigManager.instance().getAppContext());
        }
        LayoutInflater inflater = (LayoutInflater) IxtetoConfigManager.instance().getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.album_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_album_toast);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_toast_tip);
        tv.setText(text);
        iv.setImageResource(iconId);
        result.setView(v);
        result.setDuration(duration);

        return result;
    }

    public void show() {
        if (result != null) {
            result.show();
        }
    }

}
