package com.ixteto.bean.camera;

import com.google.gson.annotations.SerializedName;

/**
 * One histogram frame of the live picture, read from GET /histogram.
 */
public class Histogram {
    @SerializedName("Data")
    private int[] histogramData;

    public int[] getHistogramData() {
        return histogramData;
    }
}
