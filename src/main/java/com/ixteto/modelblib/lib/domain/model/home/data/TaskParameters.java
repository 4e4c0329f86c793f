/*
 * Builds the fixed paths in the app's private files directory where the cover video and its JPEG
 * are stored.
 */
package com.ixteto.modelblib.lib.domain.model.home.data;

import android.content.Context;

public class TaskParameters {

    public static String outJpgPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/videoCoverThumb2.jpg";
    }

    public static String outVideoPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/videoCover.mp4";
    }

}
