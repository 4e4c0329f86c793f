/*
 * Holds string keys for passing album media data between screens. The ALBUM_PREVIEW_LARGE_ group
 * names the Bundle entries the preview pager adapter writes for each preview fragment, so the
 * writer and the reader must use these same constants.
 */
package com.ixteto.modelb.view.album.engine;

public class AlbumConst {


	public static final String ALBUM_MEDIA_PLAY_URL = "album_media_play_url";
	public static final String ALBUM_MEDIA_VIDEO_DEFAULT_PICTURE_URL = "album_media_video_default_picture_url";
	public static final String ALBUM_MEDIA_VIDEO_FILE_TIME_STRING = "album_media_video_file_time_string";
	public static final String ALBUM_MEDIA_VIDEO_FILE_SIZE = "album_media_video_file_size";
	/**
	 * When this flag is true, the VIDEO_PLAY_URL entry holds a local file path rather than a
	 * remote URL.
	 */
	public static final String ALBUM_PREVIEW_LARGE_IS_LOCAL = "album_preview_large_is_local";
	public static final String ALBUM_PREVIEW_LARGE_IS_VIDEO = "album_preview_large_is_video";
	public static final String ALBUM_PREVIEW_LARGE_THUMBNAIL_URL = "album_preview_large_thumbnail_url";
	public static final String ALBUM_PREVIEW_LARGE_FILE_TIME = "album_preview_large_file_time";
	public static final String ALBUM_PREVIEW_LARGE_VIDEO_PLAY_URL = "album_preview_large_video_play_url";
	public static final String ALBUM_PREVIEW_LARGE_FILE_SIZE = "album_preview_large_file_size";

}
