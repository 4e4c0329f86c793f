/*
 * Holds one video tutorial entry as three strings, each null until set; being Serializable, an
 * instance can be put into an Intent extra as it is.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.io.Serializable;

/**
 * One video tutorial: title, the video's page and its cover image.
 */
public class SchoolVideo implements Serializable {
    private String title;
    private String url;
    /**
     * Address of the cover image, kept apart from url, the video's own page.
     */
    private String snapshot_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSnapshot_url() {
        return snapshot_url;
    }

    public void setSnapshot_url(String snapshot_url) {
        this.snapshot_url = snapshot_url;
    }
}
