package com.ixteto.modelb.view.youtube.events;

/**
 * youtube event
 */
public class Events {
    /**
     * Youtube close event
     */
    public static class CloseYoutubeEvent {
    }
}
