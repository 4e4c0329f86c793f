package com.ixteto.sdk.album;

import com.ixteto.sdk.album.rx.RxIxtetoAlbum;

/**
 * The album on the aircraft camera's storage card: its photos and videos.
 */
public interface IxtetoAlbum {

    /**
     * The album's calls as Observables.
     */
    RxIxtetoAlbum toRx();
}
