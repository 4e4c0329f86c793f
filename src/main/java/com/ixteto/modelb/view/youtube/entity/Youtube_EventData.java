package com.ixteto.modelb.view.youtube.entity;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.LiveBroadcast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A created live event: the broadcast as the server returned it, plus where its stream is sent
 * (ingestion address and stream name) and how long it has been live, in seconds.
 */
public class Youtube_EventData {

    private static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    private final LiveBroadcast event;
    private final String ingestionAddress;
    private final String streamName;
    private int liveDuration;

    public Youtube_EventData(LiveBroadcast event, String ingestionAddress, String streamName) {
        this.event = event;
        this.ingestionAddress = ingestionAddress;
        this.streamName = streamName;
    }

    /**
     * The broadcast itself; title, description and start time are read from its snippet, so
     * changes made there show through the getters.
     */
    public LiveBroadcast getEvent() {
        return event;
    }

    public String getId() {
        return event.getId();
    }

    public String getTitle() {
        return event.getSnippet() == null ? null : event.getSnippet().getTitle();
    }

    public String getDescription() {
        return event.getSnippet() == null ? null : event.getSnippet().getDescription();
    }

    /**
     * The scheduled start as local "yyyy-MM-dd HH:mm", or "" when the broadcast has none.
     */
    public String getStartTime() {
        DateTime start = event.getSnippet() == null ? null : event.getSnippet().getScheduledStartTime();
        if (start == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(start.getValue()));
    }

    public String getWatchUri() {
        return WATCH_URL + getId();
    }

    /**
     * The RTMP address the video is pushed to, or null when the stream gave no ingestion address.
     */
    public String getRtmpUrl() {
        if (ingestionAddress == null || streamName == null) {
            return null;
        }
        return ingestionAddress + "/" + streamName;
    }

    public int getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(int liveDuration) {
        this.liveDuration = liveDuration;
    }
}
