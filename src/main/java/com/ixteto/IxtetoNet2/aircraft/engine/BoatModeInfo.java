/*
 * Holds a command acknowledgement code and one data value, reporting the code as the error code
 * and treating zero as success.
 */
package com.ixteto.IxtetoNet2.aircraft.engine;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.CommandInfoInternal;

public class BoatModeInfo implements CommandInfoInternal {
    private int command_ack;
    private int data0;

    public int getCommand_ack() {
        return command_ack;
    }

    public void setCommand_ack(int command_ack) {
        this.command_ack = command_ack;
    }

    public int getData() {
        return data0;
    }

    public void setData(int data) {
        this.data0 = data;
    }

	@Override
	public int errorCode() {
		return command_ack;
	}

	@Override
	public boolean isSuccess() {
		// Any nonzero code, including a negative one, counts as failure.
		return command_ack == 0;
	}

	@Override
    public String toString() {
        // For example, an ack of 0 and data of 5 print as command_ack=0 data=5.
        return "command_ack=" + command_ack + " data=" + data0;
    }
}
