/*
 * Holds the title, description, privacy status and scheduled start of a live event being created.
 * setScheduledStartTime pushes the given time five seconds ahead and stores it both in a reused
 * Date and as a long, so getStartTime and getScheduledStartTime_Date agree.
 * getScheduledStartTime_Date falls back to the current clock plus the same offset when no start
 * has been set.
 */
package com.ixteto.modelb.view.youtube.entity;

import java.util.Date;

public class Youtube_Entity_LiveCreate {
    /**
     * Added to the monitor time so the scheduled start lies slightly in the future; for example, a
     * monitorTime of 1000 ms gives a start of 6000 ms.
     */
    private final int FUTURE_DATE_OFFSET_MILLIS = (5 * 1000);   //5s

    /** basic variable */
    private String title;
    private String description;
    private String privacystatus;
    
    /** The scheduled start time */
    private Date scheduledStartTime;
    
    /** start time */
    private long startTime;

    public void setLiveTitle(String title){
        this.title = title;
    }

    public String getLiveTitle(){
        return title;
    }

    public void setLiveDescription(String description){
        this.description = description;
    }

    public String getLiveDescription(){
        return description;
    }

    public void setPrivacyStatus(String privacystatus){
        this.privacystatus = privacystatus;
    }

    public String getPrivacyStatus(){
        return privacystatus;
    }

    /** 
     * set scheduled start time
     * @param monitorTime current monitor time
     */
    public void setScheduledStartTime(long monitorTime) {
        // The Date is created once and then changed in place, so a caller still holding the
        // returned Date sees later reschedules.
        if (scheduledStartTime == null) {
            scheduledStartTime = new Date();
            
        }
        scheduledStartTime.setTime(monitorTime + FUTURE_DATE_OFFSET_MILLIS);
        // Keeps the long start time equal to the Date's milliseconds.
        setStartTime(monitorTime + FUTURE_DATE_OFFSET_MILLIS);
    }
    
    /** get scheduled start time */
    public Date getScheduledStartTime_Date(){
        // The fallback time is not copied into startTime, so getStartTime stays 0 until
        // setScheduledStartTime runs.
        if (scheduledStartTime == null) {
            scheduledStartTime = new Date();
            scheduledStartTime.setTime(System.currentTimeMillis() + FUTURE_DATE_OFFSET_MILLIS);
        }
        return scheduledStartTime;
    }

    /** set start time */
    private void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** get start time */
    public long getStartTime() {
        return startTime;
    }
}
