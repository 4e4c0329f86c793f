package com.ixteto.common.camera.media;

/**
 * Colour style of photos and videos. value10 is the name the setting lists use, value20 the
 * camera's HTTP protocol code.
 */
public enum ColorStyle {
    None("None", "0"),
    Log("Log", "1"),
    Vivid("Vivid", "2"),
    BlackAndWhite("BlackAndWhite", "3"),
    Art("Art", "4"),
    Film("Film", "5"),
    Beach("Beach", "6"),
    Dream("Dream", "7"),
    Classic("Classic", "8"),
    Nostalgic("Nostalgic", "9"),
    UNKNOWN("Unknown", "-1");

    private final String value10;
    private final String value20;

    ColorStyle(String value10, String value20) {
        this.value10 = value10;
        this.value20 = value20;
    }

    public String value10() {
        return value10;
    }

    public String value20() {
        return value20;
    }

    /**
     * Matches the name (ignoring case) or the protocol code; anything else gives UNKNOWN.
     */
    public static ColorStyle find(String value) {
        for (ColorStyle style : values()) {
            if (style.value10.equalsIgnoreCase(value) || style.value20.equals(value)) {
                return style;
            }
        }
        return UNKNOWN;
    }

    public static ColorStyle find(int value) {
        return find(String.valueOf(value));
    }
}
