// Stand-in for the MAVLink Java library (com.MAVLink): the aircraft's own dialect is served by no
// registry. SYS_STATUS carries the aircraft's warning word that the flight-record parser reads.
package com.MAVLink.Messages.ardupilotmega;

import com.MAVLink.Messages.MAVLinkMessage;

public class msg_sys_status extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_SYS_STATUS = 1;

    /** Bit field of the aircraft's warnings (bits 24..26: compass calibration state). */
    public int flight_warning;

    public msg_sys_status() {
        msgid = MAVLINK_MSG_ID_SYS_STATUS;
    }
}
