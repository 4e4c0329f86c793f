package com.ixteto.modelb.view.album.activity;

/**
 * The player screen the preview opens for a video: the same extras ("album_media_play_url", the
 * placeholder picture URL, file size and time string) and the same player as
 * AlbumMediaPlayActivity.
 */
public class AlbumMediaPlay2Activity extends AlbumMediaPlayActivity {
}
