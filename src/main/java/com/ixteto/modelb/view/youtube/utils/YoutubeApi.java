package com.ixteto.modelb.view.youtube.utils;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.CdnSettings;
import com.google.api.services.youtube.model.IngestionInfo;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastSnippet;
import com.google.api.services.youtube.model.LiveBroadcastStatus;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamSnippet;
import com.ixteto.modelb.view.youtube.entity.Youtube_Entity_LiveCreate;
import com.ixteto.modelb.view.youtube.entity.Youtube_EventData;

import java.io.IOException;

/**
 * Live events through the YouTube Data API: create a broadcast with its RTMP stream, start it and
 * end it. Calls block, so they run off the main thread. The API's address is the system property
 * ixteto.youtube.url (default http://127.0.0.1:18682/, this machine); every call goes there,
 * whatever root URL the given client was built with.
 */
public class YoutubeApi {

    public static final String PROPERTY_URL = "ixteto.youtube.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:18682/";

    private YoutubeApi() {
    }

    /**
     * Creates the broadcast (title, description, privacy and scheduled start from the entity), a
     * 720p RTMP stream, and binds the two.
     */
    public static Youtube_EventData createLiveEvent(YouTube youtube, Youtube_Entity_LiveCreate liveCreate) throws IOException {
        YouTube client = redirect(youtube);

        LiveBroadcastSnippet broadcastSnippet = new LiveBroadcastSnippet();
        broadcastSnippet.setTitle(liveCreate.getLiveTitle());
        broadcastSnippet.setDescription(liveCreate.getLiveDescription());
        broadcastSnippet.setScheduledStartTime(new DateTime(liveCreate.getScheduledStartTime_Date()));
        LiveBroadcastStatus status = new LiveBroadcastStatus();
        status.setPrivacyStatus(liveCreate.getPrivacyStatus());
        LiveBroadcast broadcast = new LiveBroadcast();
        broadcast.setKind("youtube#liveBroadcast");
        broadcast.setSnippet(broadcastSnippet);
        broadcast.setStatus(status);
        broadcast = client.liveBroadcasts().insert("snippet,status", broadcast).execute();

        LiveStreamSnippet streamSnippet = new LiveStreamSnippet();
        streamSnippet.setTitle(liveCreate.getLiveTitle());
        CdnSettings cdn = new CdnSettings();
        cdn.setFormat("720p");
        cdn.setResolution("720p");
        cdn.setFrameRate("30fps");
        cdn.setIngestionType("rtmp");
        LiveStream stream = new LiveStream();
        stream.setKind("youtube#liveStream");
        stream.setSnippet(streamSnippet);
        stream.setCdn(cdn);
        stream = client.liveStreams().insert("snippet,cdn", stream).execute();

        YouTube.LiveBroadcasts.Bind bind = client.liveBroadcasts().bind(broadcast.getId(), "id,contentDetails");
        bind.setStreamId(stream.getId());
        bind.execute();

        IngestionInfo ingestion = stream.getCdn() == null ? null : stream.getCdn().getIngestionInfo();
        return new Youtube_EventData(broadcast,
                ingestion == null ? null : ingestion.getIngestionAddress(),
                ingestion == null ? null : ingestion.getStreamName());
    }

    /** Puts the broadcast on air. */
    public static void startEvent(YouTube youtube, String broadcastId) throws IOException {
        redirect(youtube).liveBroadcasts().transition("live", broadcastId, "status").execute();
    }

    /** Ends the broadcast. */
    public static void endEvent(YouTube youtube, String broadcastId) throws IOException {
        redirect(youtube).liveBroadcasts().transition("complete", broadcastId, "status").execute();
    }

    /**
     * The same client (transport, JSON, credentials, application name) pointed at the configured
     * address.
     */
    private static YouTube redirect(YouTube youtube) {
        return new YouTube.Builder(youtube.getRequestFactory().getTransport(), youtube.getJsonFactory(),
                youtube.getRequestFactory().getInitializer())
                .setApplicationName(youtube.getApplicationName())
                .setRootUrl(System.getProperty(PROPERTY_URL, DEFAULT_URL))
                .build();
    }
}
