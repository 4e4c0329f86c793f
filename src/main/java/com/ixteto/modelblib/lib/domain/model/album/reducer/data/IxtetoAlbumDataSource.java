/*
 * Implements the album operations on the Rx wrapper of a product's album, so every result arrives
 * as an Observable. Fetching passes its arguments straight through. Deleting unwraps each download
 * item to its media record, deletes those records and re-emits the caller's own list. The
 * resolution lookup reads the video header, reduces it to three classes and stores the class on
 * the item as a side effect. The wrapper is built once in the constructor and shared by all three
 * calls.
 */
package com.ixteto.modelblib.lib.domain.model.album.reducer.data;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumVideoResolution;
import com.ixteto.sdk.album.rx.RxIxtetoAlbum;
import com.ixteto.sdk.product.BaseProduct;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class IxtetoAlbumDataSource implements AlbumDataSource {

    /**
     * product.getAlbum() is called right away in the constructor, so it must return an album when
     * this source is created.
     */
    private final RxIxtetoAlbum mRxIxtetoAlbum;

    public IxtetoAlbumDataSource(BaseProduct product) {
        mRxIxtetoAlbum = product.getAlbum().toRx();
    }

    @Override
    public Observable<List<MediaInfo>> fetchMediaList(int num, int size) {
        return mRxIxtetoAlbum.getMedia(num, size);
    }

    @Override
    public Observable<List<AlbumMediaWithDownload>> deleteMediaList(List<AlbumMediaWithDownload> mediaList) {
        // Building the delete inside flatMap defers unwrapping and deleting until subscription;
        // RxJava 2 rejects a null list in just with a NullPointerException.
        return Observable.just(mediaList)
                .flatMap(new Function<List<AlbumMediaWithDownload>,
                        ObservableSource<List<AlbumMediaWithDownload>>>() {
                    @Override
                    public ObservableSource<List<AlbumMediaWithDownload>> apply(@NonNull List<AlbumMediaWithDownload> albumMediaWithDownloads) throws Exception {
                        List<MediaInfo> mediaInfoList = new ArrayList<>();
                        // Reads the captured mediaList, the same list emitted above, and keeps its
                        // order, so two items give a two-element MediaInfo list in the same order.
                        for (AlbumMediaWithDownload item : mediaList) {
                            mediaInfoList.add(item.mAlbumMediaItem);
                        }
                        // The list deleteMedia emits is ignored and the caller's original wrapper
                        // list is emitted instead; an error from the delete reaches the
                        // subscriber.
                        return mRxIxtetoAlbum.deleteMedia(mediaInfoList)
                                .flatMap(new Function<List<MediaInfo>, ObservableSource<List<AlbumMediaWithDownload>>>() {
                                    @Override
                                    public ObservableSource<List<AlbumMediaWithDownload>> apply(@NonNull List<MediaInfo> mediaInfoList) throws Exception {
                                        return Observable.just(mediaList);
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<AlbumVideoResolution> fetchVideoResolution(final AlbumMediaWithDownload mediaInfo) {
        // UNKNOWN maps to UNKNOWN, and 1280x720 or 1920x1080 maps to NORMAl. Every other
        // resolution maps to HD, the same split as IxtetoTypeInfo.isVideoHD.
        return mRxIxtetoAlbum.getVideoResolutionFromHttpHeader(mediaInfo.mAlbumMediaItem)
                .flatMap(new Function<VideoResolutionAndFps, ObservableSource<AlbumVideoResolution>>() {
                    @Override
                    public ObservableSource<AlbumVideoResolution> apply(@NonNull VideoResolutionAndFps resolutionAndFps) throws Exception {
                        AlbumVideoResolution aircraftVideoResolution;
                        // equals is called on the constants, so a null resolution matches none of
                        // them and ends in HD.
                        if (VideoResolution.UNKNOWN.equals(resolutionAndFps.resolution)) {
                            aircraftVideoResolution = AlbumVideoResolution.UNKNOWN;
                        } else {
                            if (VideoResolution.Resolution_1280x720.equals(resolutionAndFps.resolution)
                                    || VideoResolution.Resolution_1920x1080.equals(resolutionAndFps.resolution)) {
                                aircraftVideoResolution = AlbumVideoResolution.NORMAl;
                            } else {
                                aircraftVideoResolution = AlbumVideoResolution.HD;
                            }
                        }
                        // The item is updated before the value is emitted, so subscribers find it
                        // already stored; this runs once per emission of the header lookup.
                        mediaInfo.setAlbumVideoResolution(aircraftVideoResolution);
                        return Observable.just(aircraftVideoResolution);
                    }
                });
    }
}
