/*
 * Pairs a command acknowledgement code with one data value; errorCode returns the code and
 * isSuccess is true only when it is zero.
 */
package com.ixteto.IxtetoNet2.aircraft.engine;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.CommandInfoInternal;

public class HomeCmdParams implements CommandInfoInternal {
    private int command_ack;
    private int data0;

    public int getCommand_ack() {
        return command_ack;
    }

    public void setCommand_ack(int command_ack) {
        this.command_ack = command_ack;
    }

    public int getData0() {
        return data0;
    }

    public void setData0(int data0) {
        this.data0 = data0;
    }

    @Override
    public int errorCode() {
        return command_ack;
    }

    @Override
    public boolean isSuccess() {
        // Both fields start at 0, so an instance whose code was never set reports success.
        return command_ack == 0;
    }
}
