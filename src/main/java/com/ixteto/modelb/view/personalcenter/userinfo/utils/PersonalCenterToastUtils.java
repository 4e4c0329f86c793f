/*
 * Shows a short toast built from a small custom layout whose tv_tips text holds the given message,
 * placed at the bottom centre.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;

@SuppressLint("InflateParams")
public class PersonalCenterToastUtils {


    public static void showToastSmallView(Context context, String contentStr) {
        // The empty text is only a placeholder; the visible message comes from the inflated view
        // set below.
        Toast ts = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.ixteto_toast_small_view, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tips);
        tv.setText(contentStr);
        ts.setView(view);
        Point point = ScreenUtils.getNavigationBarSize(context);
        // Takes the smaller of the two navigation-bar dimensions, e.g. (1080, 126) gives 126, and
        // half of that, 63, becomes the horizontal offset; the vertical offset is the common_50dp
        // dimension.
        int x = point.x > point.y ? point.y : point.x;
        ts.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x / 2, (int) ResourcesUtils.getDimension(R.dimen.common_50dp));
        ts.show();
    }

}
