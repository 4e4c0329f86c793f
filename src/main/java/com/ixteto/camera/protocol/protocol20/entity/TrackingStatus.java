package com.ixteto.camera.protocol.protocol20.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Camera tracking state read from GET /settings/TrackingStatus: the action code is the track
 * mode, the state code the track state.
 */
public class TrackingStatus {
    @SerializedName("Action")
    private int action;
    @SerializedName("State")
    private int state;

    public int getAction() {
        return action;
    }

    public int getState() {
        return state;
    }
}
