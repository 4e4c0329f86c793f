/*
 * Builds the centre warning toast view for a ToastBean, rate-limited across all callers by a
 * static timestamp. A call within 3000 ms of the last successful one returns null. Otherwise the
 * layout is inflated, filled with the bean's message and icon, and returned.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;

import java.util.HashMap;

public class CenterToastBeanView {

    private static final HashMap<String, Long> oldStrings = new HashMap<>();
    private static long oldTime = 0;

    public static View createToastBeanView(Context context, ToastBean toastBean) {
        View toastView = null;
        // oldTime starts at 0, so the first call passes. Calls at 0 and 2000 ms give a view and
        // then null, and a call at 3000 ms passes again.
        if (System.currentTimeMillis() - oldTime < 3000) {
            return toastView;
        }
        oldTime = System.currentTimeMillis();

        toastView = LayoutInflater.from(context).inflate(R.layout.aircraft_center_warn_toast_view, null);
        ImageView toastIcon = toastView.findViewById(R.id.iv_warn_toast);
        TextView toastMsg = toastView.findViewById(R.id.tv_warn_toast);

        toastMsg.setText(toastBean.getMsgId());

        // Inflating with a null parent drops the root's layout params, so match-parent params are
        // set here.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toastView.setLayoutParams(layoutParams);

        // Icons other than the two handled here keep the image set in the layout.
        switch (toastBean.getIcon()) {
            case ICON_SUCCESS:
                toastIcon.setImageResource(R.mipmap.toast_icon_success);
                break;
            case ICON_WARN:
                toastIcon.setImageResource(R.mipmap.mission_warn_toast_image);
                break;
        }
        return toastView;
    }

}
