package com.ixteto.common.camera.media;

import com.ixteto.common.camera.CameraProduct;

/**
 * Photo aspect ratio. Each camera names it by the picture size it takes at that ratio
 * ("width*height"); value(product) gives that name, which the setting lists also use.
 */
public enum PhotoAspectRatio {
    RATIO_4_3(4, 3, "4000*3000"),
    RATIO_3_2(3, 2, "4000*2664"),
    RATIO_16_9(16, 9, "4000*2250"),
    UNKNOWN(0, 0, "N/A");

    private final int width;
    private final int height;
    private final String xb015Size;

    PhotoAspectRatio(int width, int height, String xb015Size) {
        this.width = width;
        this.height = height;
        this.xb015Size = xb015Size;
    }

    /**
     * The picture size the product takes at this ratio; products without sizes of their own use
     * the XB015's.
     */
    public String value(CameraProduct product) {
        return xb015Size;
    }

    /**
     * The picture size as the camera's HTTP protocol carries it (the XB015's sizes).
     */
    public String value20() {
        return xb015Size;
    }

    /**
     * Maps a picture size back to its ratio; see find(String, CameraProduct).
     */
    public static PhotoAspectRatio find(String size) {
        return find(size, CameraProduct.XB015);
    }

    /**
     * Maps a picture size ("width*height", or "widthxheight") to its ratio: the product's own sizes
     * match exactly, any other size by its width/height ratio. Anything else gives UNKNOWN.
     */
    public static PhotoAspectRatio find(String size, CameraProduct product) {
        if (size == null) {
            return UNKNOWN;
        }
        for (PhotoAspectRatio ratio : values()) {
            if (ratio != UNKNOWN && ratio.value(product).equals(size)) {
                return ratio;
            }
        }
        String[] parts = size.split("[*xX]");
        if (parts.length != 2) {
            return UNKNOWN;
        }
        double ratioValue;
        try {
            ratioValue = Double.parseDouble(parts[0].trim()) / Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
        for (PhotoAspectRatio ratio : values()) {
            if (ratio != UNKNOWN && Math.abs((double) ratio.width / ratio.height - ratioValue) < 0.02) {
                return ratio;
            }
        }
        return UNKNOWN;
    }
}
