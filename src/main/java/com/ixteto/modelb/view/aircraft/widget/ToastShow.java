/*
 * Shows a ToastBean in a new PopupWindow centred on screen, sized from dimension resources, and
 * closes it 3 seconds later on the main thread. The content comes from
 * CenterToastBeanView.createToastBeanView, and nothing is shown when that returns null.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;

public class ToastShow {

    public static void showCenterToast(Context context, final ToastBean toastBean) {
        final PopupWindow popupWindow = new PopupWindow((int) context.getResources().getDimension(R.dimen.mission_center_warn_box_width), (int) context.getResources().getDimension(R.dimen.mission_center_warn_box_height));

        popupWindow.setOutsideTouchable(false);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View view = CenterToastBeanView.createToastBeanView(context, toastBean);
        // When no view is returned the popup is never shown, and the delayed close below finds it
        // not showing and does nothing.
        if (view != null && view.getRootView() != null) {
            if (!popupWindow.isShowing()) {
                popupWindow.setContentView(view);
                // The view's root is used as the anchor for showAtLocation with a zero offset from
                // the centre.
                popupWindow.showAtLocation(view.getRootView().getRootView(), Gravity.CENTER, 0, 0);
            }
        }

        //延时关闭
        Handler handler = new Handler(Looper.getMainLooper());
        // The close runs on the main looper 3000 ms later whatever thread called this; any
        // exception from dismiss is caught and printed so it cannot escape the callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }
}
