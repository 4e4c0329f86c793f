package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.io.Serializable;

/**
 * One question of a FAQ category: its title and the page that answers it.
 */
public class HotFqaItem implements Serializable {
    private String title;
    private String url;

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
}
