/*
 * Lists the album screen's four modes: browsing, selecting, downloading and deleting.
 */
package com.ixteto.modelb.view.album.engine;

/**
 * 相册状态
 */
public enum AlbumMode {
    NORMAL, SELECT, DOWNLOAD, DELETE
}
