/*
 * Lists, deletes and inspects media on the camera's SD card over its HTTP link. getMedia,
 * deleteMedia and getVideoResolutionFromHttpHeader each return an Observable built from an RxLock,
 * whose run makes one request and ends with setData or setException. Gson reads listing answers
 * into Listing and Media, and each Media is then stamped with the camera address captured for that
 * listing, so its URLs are built from it. Deletion recovers file names from the last path segment
 * of each item's original-media URL. The object is its own Rx interface.
 */
package com.ixteto.internal.camera;

import com.google.gson.annotations.SerializedName;
import com.ixteto.camera.protocol.protocol20.request.BaseCameraRequest;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.album.MediaInfo;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.rx.RxLock;
import com.ixteto.sdk.album.IxtetoAlbum;
import com.ixteto.sdk.album.rx.RxIxtetoAlbum;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The album on the camera's SD card, over the camera's HTTP link (address: BaseCameraRequest):
 * <pre>
 * GET  /media?Start=n&amp;Count=m  -> {"Files": [{"Name", "Size" (bytes), "Time" ("yyyy-MM-dd HH:mm:ss"),
 *                                  "Resolution" and "Encoding" (videos only: "3840*2160p30", "H264"|"H265")}]},
 *                                  newest first
 * GET  /media/{Name}            -> the file; a video answers with the X-Resolution header (HEAD too)
 * GET  /thumbnail/small/{Name}, /thumbnail/large/{Name} -> JPEG
 * POST /action/DeleteMedia      {"Files": [names]} -> {"Code": 0}; refused, deleting none, when a
 *                                  name is not on the card
 * </pre>
 */
public class IxtetoAlbumImpl extends BaseCameraRequest implements IxtetoAlbum, RxIxtetoAlbum {
    /** The header of a video's answer that carries its resolution and frame rate. */
    public static final String HEADER_RESOLUTION = "X-Resolution";

    /**
     * Gson target for the listing answer; Files may be absent, leaving the list null.
     */
    private static class Listing {
        @SerializedName("Files")
        List<Media> files;
    }

    /** One file of the listing; its URLs are made from the camera's address at listing time. */
    private static class Media implements MediaInfo {
        @SerializedName("Name")
        String name;
        /**
         * Gson builds Media through its no-argument constructor, so a missing "Size" leaves -1
         * instead of 0.
         */
        @SerializedName("Size")
        long size = -1;
        @SerializedName("Time")
        String time;
        @SerializedName("Resolution")
        String resolution;
        @SerializedName("Encoding")
        String encoding;
        /**
         * transient, so Gson neither reads nor writes it; getMedia fills it in after parsing.
         */
        transient String base;

        @Override
        public String getOriginalMedia() {
            // E.g. name "DSC_0001.JPG" gives base + "/media/DSC_0001.JPG". deleteMedia relies on
            // the name being the last path segment.
            return base + "/media/" + name;
        }

        @Override
        public String getSmallThumbnail() {
            return base + "/thumbnail/small/" + name;
        }

        @Override
        public String getLargeThumbnail() {
            return base + "/thumbnail/large/" + name;
        }

        @Override
        public String getVideoPlayUrl() {
            // Videos play from the same URL as the original file.
            return getOriginalMedia();
        }

        @Override
        public String getFileTimeString() {
            return time;
        }

        @Override
        public long getFileSize() {
            return size;
        }

        @Override
        public VideoResolutionAndFps getVideoResolutionAndFps() {
            // Photos carry no Resolution, so they get null. A video string such as "3840*2160p30"
            // is passed to create.
            return resolution == null ? null : VideoResolutionAndFps.create(resolution);
        }

        @Override
        public VideoEncodeFormat getVideoEncodeFormat() {
            return VideoEncodeFormat.find(encoding);
        }
    }

    @Override
    public RxIxtetoAlbum toRx() {
        // The class implements both the plain and the Rx album, so no wrapper is needed.
        return this;
    }

    @Override
    public Observable<List<MediaInfo>> getMedia(final int start, final int count) {
        return new RxLock<List<MediaInfo>>() {
            @Override
            protected void run() {
                // Captured before the request so that every item of this listing is built from the
                // same address, even if it changes while the answer is on its way.
                final String base = baseUrl();
                get("/media?Start=" + start + "&Count=" + count, Listing.class, new CallbackWithOneParam<Listing>() {
                    @Override
                    public void onSuccess(Listing listing) {
                        List<MediaInfo> media = new ArrayList<>();
                        // An answer without Files yields an empty list rather than a failure.
                        if (listing.files != null) {
                            for (Media each : listing.files) {
                                each.base = base;
                                media.add(each);
                            }
                        }
                        // The list is built from the parsed items in the server's order.
                        setData(media);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<List<MediaInfo>> deleteMedia(final List<MediaInfo> mediaList) {
        return new RxLock<List<MediaInfo>>() {
            @Override
            protected void run() {
                List<String> names = new ArrayList<>();
                // Works for any MediaInfo, not only items from getMedia, as long as its original
                // URL ends in the file name.
                for (MediaInfo media : mediaList) {
                    String url = media.getOriginalMedia();
                    // Takes the text after the last '/', e.g. ".../media/DSC_0001.JPG" gives
                    // "DSC_0001.JPG"; a URL with no '/' is kept whole.
                    names.add(url.substring(url.lastIndexOf('/') + 1));
                }
                post("/action/DeleteMedia", body("Files", names), new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        // The camera refuses the whole batch if any name is missing from the card,
                        // so success means every item was deleted, and the same list is emitted.
                        setData(mediaList);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<VideoResolutionAndFps> getVideoResolutionFromHttpHeader(final MediaInfo mediaInfo) {
        return new RxLock<VideoResolutionAndFps>() {
            @Override
            protected void run() {
                // Reads the X-Resolution header of the video's play URL, which is its
                // original-media URL.
                header(mediaInfo.getVideoPlayUrl(), HEADER_RESOLUTION, new CallbackWithOneParam<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // The header carries the same format as the listing, e.g. "3840*2160p30".
                        setData(VideoResolutionAndFps.create(value));
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }
}
