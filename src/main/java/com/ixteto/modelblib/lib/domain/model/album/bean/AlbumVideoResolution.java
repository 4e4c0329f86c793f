/*
 * Video resolution label for an album item, UNKNOWN until set.
 */
package com.ixteto.modelblib.lib.domain.model.album.bean;

public enum AlbumVideoResolution {
    NORMAl,
    HD,
    UNKNOWN
}
