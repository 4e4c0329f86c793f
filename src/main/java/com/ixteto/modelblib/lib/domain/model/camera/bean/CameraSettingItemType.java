/*
 * Names the layouts a camera setting item can take, each constant carrying an int code, and turns
 * a code back into its constant. Codes 0 to 13 are the real layouts, and NO_ITEM_TYPE with -1
 * stands for anything else.
 */
package com.ixteto.modelblib.lib.domain.model.camera.bean;

public enum CameraSettingItemType {

    ITEM_TYPE_VERTICAL_TV2(0),//上txt,下txt
    ITEM_TYPE_IV_TV2(1),//上图片,下txt
    ITEM_TYPE_ARCH_ANGLE_VIEW(2),//上下对齐
    ITEM_TYPE_MIN_WIDTH_TV(3),//窄txt
    ITEM_TYPE_IV_TV(4),//小图标
    ITEM_TYPE_HORIZONTAL_TV2(5),
    ITEM_TYPE_BLANK_MARGIN(6),
    ITEM_TYPE_MEDIUM_WIDTH_TV(7),//中等宽度
    ITEM_TYPE_MAX_WIDTH_TV(8),//宽选项
    ITEM_TYPE_CAMERA_WB_IV_TV(9),//小图标
    ITEM_TYPE_HORIZONTAL_TV2_IV(10),
    ITEM_TYPE_HORIZONTAL_TV_IV(11),
    ITEM_TYPE_IV_TV_IV(12),//小图标,三
    ITEM_TYPE_HORIZONTAL_IV_TV2(13),
    NO_ITEM_TYPE(-1);

    /**
     * Public and final, so callers read the code directly; getItemType reverses it for codes 0 to
     * 13.
     */
    public final int value;

    private CameraSettingItemType(int value) {
        this.value = value;
    }

    /**
     * Each case returns the constant whose value equals index, so getItemType(c.value) gives back
     * c for every constant; for example 7 yields ITEM_TYPE_MEDIUM_WIDTH_TV.
     */
    public static CameraSettingItemType getItemType(int index) {
        CameraSettingItemType type;
        switch (index) {
            case 0:
                type = ITEM_TYPE_VERTICAL_TV2;
                break;
            case 1:
                type = ITEM_TYPE_IV_TV2;
                break;
            case 2:
                type = ITEM_TYPE_ARCH_ANGLE_VIEW;
                break;
            case 3:
                type = ITEM_TYPE_MIN_WIDTH_TV;
                break;
            case 4:
                type = ITEM_TYPE_IV_TV;
                break;
            case 5:
                type = ITEM_TYPE_HORIZONTAL_TV2;
                break;
            case 6:
                type = ITEM_TYPE_BLANK_MARGIN;
                break;
            case 7:
                type = ITEM_TYPE_MEDIUM_WIDTH_TV;
                break;
            case 8:
                type = ITEM_TYPE_MAX_WIDTH_TV;
                break;
            case 9:
                type = ITEM_TYPE_CAMERA_WB_IV_TV;
                break;
            case 10:
                type = ITEM_TYPE_HORIZONTAL_TV2_IV;
                break;
            case 11:
                type = ITEM_TYPE_HORIZONTAL_TV_IV;
                break;
            case 12:
                type = ITEM_TYPE_IV_TV_IV;
                break;
            case 13:
                type = ITEM_TYPE_HORIZONTAL_IV_TV2;
                break;
            // Any other index falls here, including -1, other negatives and 14 or more, so the
            // method never returns null.
            default:
                type = NO_ITEM_TYPE;
        }
        return type;
    }
}
