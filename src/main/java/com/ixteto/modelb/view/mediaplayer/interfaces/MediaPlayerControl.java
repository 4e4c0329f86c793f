package com.ixteto.modelb.view.mediaplayer.interfaces;

/**
 * The player side that a control bar drives: play, pause, seek, and the position and length in
 * milliseconds.
 */
public interface MediaPlayerControl {

    void start();

    void pause();

    /**
     * Length in milliseconds; 0 while unknown.
     */
    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();
}
