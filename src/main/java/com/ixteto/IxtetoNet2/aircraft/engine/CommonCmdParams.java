/*
 * Carries only a command acknowledgement code, exposed both directly and as the error code, with
 * success meaning the code is zero.
 */
package com.ixteto.IxtetoNet2.aircraft.engine;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.CommandInfoInternal;

public class CommonCmdParams implements CommandInfoInternal {

    private int command_ack;

    public int getCommand_ack() {
        return command_ack;
    }

    public void setCommand_ack(int command_ack) {
        this.command_ack = command_ack;
    }

    @Override
    public int errorCode() {
        return command_ack;
    }

    @Override
    public boolean isSuccess() {
        // A new instance holds 0 and so reports success.
        return command_ack == 0;
    }
}
