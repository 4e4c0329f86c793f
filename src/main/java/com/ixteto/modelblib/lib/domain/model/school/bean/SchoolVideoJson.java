package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.util.List;

/**
 * Video tutorial response body. video_tutorial stays null when the response omits it.
 */
public class SchoolVideoJson extends JsonInfo {
    private List<SchoolVideo> video_tutorial;

    public List<SchoolVideo> getVideo_tutorial() {
        return video_tutorial;
    }

    public void setVideo_tutorial(List<SchoolVideo> video_tutorial) {
        this.video_tutorial = video_tutorial;
    }
}
