package com.ixteto.common.camera.media;

/**
 * How many videos the card holds and how many seconds of recording it still has room for.
 */
public class VideoSum {
    private int videoCount;
    private int remainingRecordTime;

    public VideoSum(int videoCount, int remainingRecordTime) {
        this.videoCount = videoCount;
        this.remainingRecordTime = remainingRecordTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getRemainingRecordTime() {
        return remainingRecordTime;
    }
}
