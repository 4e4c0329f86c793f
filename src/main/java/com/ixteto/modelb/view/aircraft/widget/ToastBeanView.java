/*
 * Builds the view for a ToastBean, but only when the same message id has not produced a view in
 * the last 3 seconds; otherwise it returns null. A static map of message id to last build time is
 * shared by every call. The message text is the id itself, and the icon type picks the image,
 * title and title colour.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;

import java.util.HashMap;

public class ToastBeanView {
    /**
     * Entries are overwritten on each accepted build and never removed otherwise, so the map keeps
     * one time per distinct message id.
     */
    private static final HashMap<String, Long> oldStrings = new HashMap<>();

    public static View createToastBeanView(Context context, ToastBean toastBean) {
        View toastView = null;

        // Example: an id first built at t=10000 ms is refused at 12500 (2500 < 3000) and accepted
        // again from 13000 on (3000 >= 3000).
        if (oldStrings.get(toastBean.getMsgId()) == null || System.currentTimeMillis() - oldStrings.get(toastBean.getMsgId()) >= 3 * 1000) {
            oldStrings.remove(toastBean.getMsgId());
            long oldTime = System.currentTimeMillis();
            oldStrings.put(toastBean.getMsgId(), oldTime);

            // Inflated with no parent, so the root's XML layout params are not applied; explicit
            // params are set below instead.
            toastView = LayoutInflater.from(context).inflate(R.layout.warn_toast_item_view_layout, null);
            ImageView toastIcon = (ImageView) toastView.findViewById(R.id.toast_icon);
            TextView toastTitle = (TextView) toastView.findViewById(R.id.toast_title_tv);
            TextView toastMsg = (TextView) toastView.findViewById(R.id.toast_msg_tv);

            toastMsg.setText(toastBean.getMsgId());
            // Width comes from InterceptLayoutSizeUtils and height wraps the content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(InterceptLayoutSizeUtils.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            toastView.setLayoutParams(layoutParams);

            // ICON_TIPS reuses the success icon and green colour with its own title. Other values
            // leave the icon and title as the layout defines them.
            switch (toastBean.getIcon()) {
                case ICON_SUCCESS:
                    toastIcon.setImageResource(R.mipmap.toast_icon_success);
                    toastTitle.setText(R.string.toast_success);
                    toastTitle.setTextColor(context.getResources().getColor(R.color.warn_bean_green));
                    break;

                case ICON_FAIL:
                    toastIcon.setImageResource(R.mipmap.toast_icon_fail);
                    toastTitle.setText(R.string.toast_fail);
                    toastTitle.setTextColor(context.getResources().getColor(R.color.warn_bean_red));
                    break;

                case ICON_WARN:
                    toastIcon.setImageResource(R.mipmap.toast_icon_warn);
                    toastTitle.setText(R.string.toast_warn);
                    toastTitle.setTextColor(context.getResources().getColor(R.color.warn_bean_orange));
                    break;

                case ICON_TIPS:
                    toastIcon.setImageResource(R.mipmap.toast_icon_success);
                    toastTitle.setText(R.string.toast_tips);
                    toastTitle.setTextColor(context.getResources().getColor(R.color.warn_bean_green));
                    break;

                default:
                    break;
            }
        }

        // Null when the id was built less than 3 seconds ago; callers must check for it.
        return toastView;
    }
}
