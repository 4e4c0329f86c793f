/*
 * Shows text through IxtetoToastStyle, with a long or short display duration.
 */
package com.ixteto.modelb.util;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String text) {
        IxtetoToastStyle.makeText(text, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(String text) {
        IxtetoToastStyle.makeText(text, Toast.LENGTH_SHORT).show();
    }

}
