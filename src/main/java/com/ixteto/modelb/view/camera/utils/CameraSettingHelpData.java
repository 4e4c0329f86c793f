/*
 * Holds one help entry's title, description text and list position.
 */
package com.ixteto.modelb.view.camera.utils;

public class CameraSettingHelpData {
    public String title;
    public String info;
    public int index;
}
