/*
 * Immutable pair of a settings dialog body id and its title; the constants name three ids, though
 * the constructor accepts any int.
 */
package com.ixteto.modelb.view.vr;

public class VRSettingBody {

    //dialogBodyId
    public static final int HEADSET_ADJUSTMENT = 1;
    public static final int GIMBAL_MODE = 2;
    public static final int TELEMETRY = 3;

    //dialogBodyId
    private final int bodyId;
    //标题
    private final String title;

    public VRSettingBody(int bodyId, String title) {
        this.bodyId = bodyId;
        this.title = title;
    }

    public int getBodyId() {
        return bodyId;
    }

    public String getTitle() {
        return title;
    }
}
