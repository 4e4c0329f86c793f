/*
 * Drives the G2 gimbal through the messaging helpers of BaseGimbalImpl. connect subscribes to
 * angle acknowledgements under ANGLE_KEY and turns each JSON body into an EvoAngleInfo for
 * whichever listener is set at that moment; disconnect removes the subscription under the same
 * key. Roll tuning, calibration and the angle-range query go out as named commands, and their
 * replies are parsed into the type the callback expects. The object also serves as its own
 * parameter-range manager and lazily creates a single Rx wrapper.
 */
package com.ixteto.internal.gimbal.evo;

import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.common.gimbal.evo.EvoGimbalParameterRangeManager;
import com.ixteto.common.gimbal.evo.GimbalAngleRange;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.gimbal.BaseGimbalImpl;
import com.ixteto.sdk.gimbal.rx.RxEvoGimbal;

import org.json.JSONObject;

/**
 * The G2 gimbal (messages in BaseGimbalImpl): angle pushes, roll fine tuning, calibration and the
 * angle range read from the gimbal.
 */
public class EvoGimbalImpl extends BaseGimbalImpl implements EvoGimbalService4Initialize, EvoGimbalParameterRangeManager {
    /**
     * Pairs the subscription made in connect with its removal in disconnect, so both calls must
     * use this same key.
     */
    private static final String ANGLE_KEY = "EvoGimbalImpl.angle";
    /** Pitch speed range of the G2 gimbal, degrees per second. */
    private static final int MAX_ANGLE_SPEED = 100;

    /**
     * Volatile so that a change made by setAngleListener or destroy is seen by the message handler
     * that reads it; null means angle pushes are dropped.
     */
    private volatile CallbackWithOneParam<EvoAngleInfo> angleListener;
    private RxEvoGimbal rx;

    @Override
    public void connect(IxtetoServiceVersion version) {
        listen(MsgType.AU_MAV_GIMBAL_GET_ANGLE_ACK, ANGLE_KEY, new JsonListener() {
            @Override
            public void onJson(JSONObject body) {
                // Read once into a local so that a listener cleared between the null check and the
                // call cannot lead to a call on null.
                CallbackWithOneParam<EvoAngleInfo> listener = angleListener;
                if (listener != null) {
                    // The body is serialized back to text and mapped by name onto EvoAngleInfo.
                    callbackSucc(listener, GSON.fromJson(body.toString(), EvoAngleInfo.class));
                }
            }
        });
    }

    @Override
    public void disconnect() {
        unlisten(MsgType.AU_MAV_GIMBAL_GET_ANGLE_ACK, ANGLE_KEY);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the base teardown, so an angle push that still reaches the handler finds
        // no listener and is ignored.
        angleListener = null;
    }

    @Override
    public void setAngleListener(CallbackWithOneParam<EvoAngleInfo> listener) {
        angleListener = listener;
    }

    @Override
    public void getRollAdjustData(CallbackWithOneParam<Double> callback) {
        // The reply's roll field is read as a Double and handed to the callback.
        command("getRollAdjust", null, field("roll", Double.class), callback);
    }

    @Override
    public void setRollAdjustData(float roll, CallbackWithNoParam callback) {
        // The float is widened to double for the argument: 1.5f goes out as 1.5, while 0.1f goes
        // out as 0.10000000149011612.
        command("setRollAdjust", args("roll", (double) roll), callback);
    }

    @Override
    public void setGimbalCalibration(CallbackWithNoParam callback) {
        command("calibrate", null, callback);
    }

    @Override
    public EvoGimbalParameterRangeManager getParameterRangeManager() {
        // The gimbal itself implements EvoGimbalParameterRangeManager, so no separate manager
        // object exists.
        return this;
    }

    @Override
    public void getAngleRange(CallbackWithOneParam<GimbalAngleRange> callback) {
        command("getAngleRange", null, new Parser<GimbalAngleRange>() {
            @Override
            public GimbalAngleRange parse(JSONObject body) throws Exception {
                // Only the nested range object is mapped, and its keys must match AngleRange's
                // field names such as yawMin and pitchMax; getJSONObject throws a JSONException
                // when the body has no range object.
                return GSON.fromJson(body.getJSONObject("range").toString(), AngleRange.class);
            }
        }, callback);
    }

    @Override
    public RangePair<Integer> getAngleSpeedRange() {
        // Builds a new pair on each call, fixed at -100 to 100 degrees per second.
        return new RangePair<Integer>() {
            @Override
            public Integer getValueFrom() {
                return -MAX_ANGLE_SPEED;
            }

            @Override
            public Integer getValueTo() {
                return MAX_ANGLE_SPEED;
            }
        };
    }

    @Override
    public synchronized RxEvoGimbal toRx() {
        if (rx == null) {
            rx = new RxEvoGimbalImpl(this);
        }
        return rx;
    }

    /** Angle range as answered by the gimbal. */
    static class AngleRange implements GimbalAngleRange {
        int yawMin;
        int yawMax;
        int pitchMin;
        int pitchMax;
        int rollMin;
        int rollMax;

        @Override
        public int getYawMin() {
            return yawMin;
        }

        @Override
        public int getYawMax() {
            return yawMax;
        }

        @Override
        public int getPitchMinimum() {
            return pitchMin;
        }

        @Override
        public int getPitchMax() {
            return pitchMax;
        }

        @Override
        public int getRollMin() {
            return rollMin;
        }

        @Override
        public int getRollMax() {
            return rollMax;
        }
    }
}
