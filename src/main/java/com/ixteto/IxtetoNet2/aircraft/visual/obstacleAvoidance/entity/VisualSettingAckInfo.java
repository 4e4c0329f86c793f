package com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity;

/**
 * The visual system's answer to a command (MsgType.AU_MAV_IFLY_COMMAND_ACK), body {"cmd": the
 * command name, "ack": 0 when done}.
 */
public class VisualSettingAckInfo {
    private String cmd;
    private int ack;

    public VisualSettingAckInfo() {
    }

    public VisualSettingAckInfo(String cmd, int ack) {
        this.cmd = cmd;
        this.ack = ack;
    }

    public String getCmd() {
        return cmd;
    }

    public int getAck() {
        return ack;
    }
}
