/*
 * Product-specific supplier of album media as an Rx Observable, chosen by SampleReducer.init.
 */
package com.ixteto.modelblib.lib.domain.model.sample.reducer.data;

import com.ixteto.common.album.MediaInfo;

import io.reactivex.Observable;

import java.util.List;

public interface SampleDataSource {
    Observable<List<MediaInfo>> getMediaInfoList();
}
