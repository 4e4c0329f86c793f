/*
 * Shows the shared album toast with the given text and icon, passing 2000 as duration.
 */
package com.ixteto.modelb.view.album.utils;

public class AlbumToastUtils {

    public static void showAlbumToast(String text, int iconId) {
        AlbumToastStyle.makeText(text, iconId, 2000).show();
    }

}
