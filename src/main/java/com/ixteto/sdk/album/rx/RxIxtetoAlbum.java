package com.ixteto.sdk.album.rx;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.common.camera.media.VideoResolutionAndFps;

import io.reactivex.Observable;

import java.util.List;

/**
 * Rx form of the album on the aircraft camera: each call runs on subscription; failures arrive as
 * RxException.
 */
public interface RxIxtetoAlbum {

    /**
     * Media items from index start on, at most count of them, newest first.
     */
    Observable<List<MediaInfo>> getMedia(int start, int count);

    /**
     * Deletes the items; emits the ones deleted.
     */
    Observable<List<MediaInfo>> deleteMedia(List<MediaInfo> mediaList);

    /**
     * Resolution and frame rate of a video, read from the headers its HTTP URL answers.
     */
    Observable<VideoResolutionAndFps> getVideoResolutionFromHttpHeader(MediaInfo mediaInfo);
}
