package com.ixteto.internal.gimbal;

import com.ixteto.IxtetoNet2.aircraft.component.ComponentCmdController;
import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.sdk.gimbal.IxtetoGimbal;

import org.json.JSONObject;

/**
 * The gimbal over the aircraft link (node GIM_NODE). Messages (JSON bodies, command rules in
 * ComponentCmdController):
 * <pre>
 * AU_MAV_GIMBAL_CMD (330) -> AU_MAV_GIMBAL_CMD_ACK (331)
 *   {"cmd":"getWorkMode"}                 -> {"status":0,"workMode":"STABILIZED"|"FPV"}
 *   {"cmd":"setWorkMode","workMode":name} -> {"status":0}
 *   G2 only:
 *   {"cmd":"getRollAdjust"}               -> {"status":0,"roll":0.5}
 *   {"cmd":"setRollAdjust","roll":0.5}    -> {"status":0}
 *   {"cmd":"calibrate"}                   -> {"status":0}   (progress in the pushed gimbalState)
 *   {"cmd":"getAngleRange"}               -> {"status":0,"range":{"yawMin","yawMax","pitchMin","pitchMax","rollMin","rollMax"}} (ints)
 *   X-Star only:
 *   {"cmd":"rollAdjustStep","step":GimbalRollAngleAdjust name} -> {"status":0,"roll":0.5} (offset after the step)
 * AU_MAV_GIMBAL_SET_ANGLE (326)       {"pitch":-45}  no answer
 * AU_MAV_GIMBAL_SET_ANGLE_SPEED (328) {"speed":10}   no answer (pitch speed, degrees per second)
 * push AU_MAV_GIMBAL_GET_ANGLE_ACK (325), G2: {"pitch":f,"roll":f,"yaw":f,"gimbalState":GimbalState name}
 * </pre>
 */
public abstract class BaseGimbalImpl extends ComponentCmdController implements IxtetoGimbal {

    protected BaseGimbalImpl() {
        super(true);
    }

    public void connect(IxtetoServiceVersion version) {
    }

    public void disconnect() {
    }

    public void destroy() {
        disconnect();
    }

    protected <T> void command(String cmd, JSONObject args, Parser<T> parser, CallbackWithOneParam<T> callback) {
        request(MsgType.AU_MAV_GIMBAL_CMD, MsgType.AU_MAV_GIMBAL_CMD_ACK, MsgNode.GIM_NODE, cmd, args, parser, callback);
    }

    protected void command(String cmd, JSONObject args, CallbackWithNoParam callback) {
        request(MsgType.AU_MAV_GIMBAL_CMD, MsgType.AU_MAV_GIMBAL_CMD_ACK, MsgNode.GIM_NODE, cmd, args, callback);
    }

    @Override
    public void getGimbalWorkMode(CallbackWithOneParam<GimbalWorkMode> callback) {
        command("getWorkMode", null, field("workMode", GimbalWorkMode.class), callback);
    }

    @Override
    public void setGimbalWorkMode(GimbalWorkMode mode, CallbackWithNoParam callback) {
        command("setWorkMode", args("workMode", mode.name()), callback);
    }

    @Override
    public void setGimbalAngle(int pitch) {
        send(MsgType.AU_MAV_GIMBAL_SET_ANGLE, MsgNode.GIM_NODE, args("pitch", pitch));
    }

    @Override
    public void setGimbalAngleWithSpeed(int speed) {
        send(MsgType.AU_MAV_GIMBAL_SET_ANGLE_SPEED, MsgNode.GIM_NODE, args("speed", speed));
    }
}
