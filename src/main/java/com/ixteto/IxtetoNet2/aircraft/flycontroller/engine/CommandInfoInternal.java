package com.ixteto.IxtetoNet2.aircraft.flycontroller.engine;

/**
 * The aircraft's answer to a flight controller command: its ack code, 0 meaning done.
 */
public interface CommandInfoInternal {
    int errorCode();

    boolean isSuccess();
}
