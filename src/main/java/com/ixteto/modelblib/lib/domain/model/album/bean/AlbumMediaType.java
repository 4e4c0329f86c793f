package com.ixteto.modelblib.lib.domain.model.album.bean;

/**
 * Kind of album file, taken from its original media path.
 */
public enum AlbumMediaType {
    PHOTO,
    VIDEO,
    UNKNOWN
}
