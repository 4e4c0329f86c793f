/*
 * Makes sure the welcome video and its marker image exist on disk, then emits both paths.
 * `getVideoRes` reuses an existing marker file. Otherwise it copies the video into app storage and
 * renders the marker from it, failing if either step fails. `checkVideoValidate` chains on that
 * result, checks that the video file exists, and loads the ijk player libraries before emitting
 * the pair. Every failure surfaces as an `Observable.error`, not as a thrown exception.
 */
package com.ixteto.modelblib.lib.domain.model.home;

import android.util.Pair;

import com.ixteto.modelblib.lib.domain.model.home.data.HomeDataHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class HomeDataSource {



    private Observable<Pair<String, String>> getVideoRes() {
        // Starting from `just(false)` defers the file work into `flatMap`, so it runs at
        // subscription time rather than when this method is called.
        return Observable.just(false).flatMap(new Function<Boolean, ObservableSource<Pair<String, String>>>() {
            @Override
            public ObservableSource<Pair<String, String>> apply(@NonNull Boolean aBoolean) throws Exception {
                Pair<String, String> videoAndMarkerPaths = new Pair<>(HomeDataHelper.getVideoPath(), HomeDataHelper.getMarkerPath());
                File markerFile = new File(videoAndMarkerPaths.second);
                // An existing marker means a previous run already finished the copy and render, so
                // both steps are skipped.
                if(markerFile.exists()){
                    return Observable.just(videoAndMarkerPaths);

                }
                // The `&&` short-circuits, so the marker is rendered only after the copy succeeds.
                if (HomeDataHelper.copyFileToDataDic(videoAndMarkerPaths.first) && HomeDataHelper.coverBitmap(videoAndMarkerPaths.first, videoAndMarkerPaths.second)) {
                    return Observable.just(videoAndMarkerPaths);
                }
                return Observable.error(new Throwable("Video data is invalidate"));

            }
        });
    }

    public Observable<Pair<String, String>>  checkVideoValidate() {
        return getVideoRes().flatMap(new Function<Pair<String, String>, ObservableSource<Pair<String, String>>>() {
            @Override
            public ObservableSource<Pair<String, String>> apply(@NonNull Pair<String, String> stringStringPair) throws Exception {
                if (stringStringPair == null){
                    return Observable.error(new Throwable("Video data is invalidate"));
                }
                File videoFile = new File(stringStringPair.first);
                if (videoFile.exists()) {
                    // Loads the native player libraries and begins profiling before the paths
                    // reach a subscriber; `HomeReducer.stopWelcomeVideo` later ends the profiling.
                    IjkMediaPlayer.loadLibrariesOnce(null);
                    IjkMediaPlayer.native_profileBegin("libijkplayer.so");
                    return Observable.just(stringStringPair);
                }
                return Observable.error(new Throwable("Video is empty"));
            }
        });
    }




}
