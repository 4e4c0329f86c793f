// Stand-in for the MAVLink Java library (com.MAVLink): the aircraft's own dialect is served by no
// registry. Only the base type of a decoded message, as the flight-record parser casts it.
package com.MAVLink.Messages;

public abstract class MAVLinkMessage {
    /** Message id of the decoded packet. */
    public int msgid;
}
