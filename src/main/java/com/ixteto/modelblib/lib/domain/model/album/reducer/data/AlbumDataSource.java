/*
 * Declares the album operations as RxJava streams: fetching media records for two int arguments,
 * deleting a group of download-wrapped media, and reading one video's resolution class.
 */
package com.ixteto.modelblib.lib.domain.model.album.reducer.data;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumVideoResolution;

import io.reactivex.Observable;

import java.util.List;

public interface AlbumDataSource {

    Observable<List<MediaInfo>> fetchMediaList(int num, int size);

    Observable<List<AlbumMediaWithDownload>> deleteMediaList(List<AlbumMediaWithDownload> mediaList);

    Observable<AlbumVideoResolution> fetchVideoResolution(AlbumMediaWithDownload mediaInfo);
}
