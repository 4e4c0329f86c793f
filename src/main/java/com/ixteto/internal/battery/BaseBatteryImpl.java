/*
 * Implements the smart battery shared by the G2 and X-Star models on top of
 * ComponentCmdController. Each getter and setter sends one BATTERY_CMD to the battery node with a
 * "cmd" name, and the answer arrives as BATTERY_CMD_ACK; getters read its "value" field as the
 * requested type. connect subscribes to the pushed state message under a per-class key, Gson reads
 * each push into the subclass's stateClass, and the result goes to the subclass's onState.
 * disconnect and destroy remove that subscription. The parameter ranges are fixed constants, and
 * this object serves as its own range manager.
 */
package com.ixteto.internal.battery;

import com.ixteto.IxtetoNet2.aircraft.component.ComponentCmdController;
import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.battery.BatteryParameterRangeManager;
import com.ixteto.common.battery.BatteryState;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.sdk.battery.IxtetoBattery;

import org.json.JSONObject;

/**
 * The smart battery over the aircraft link (node BATTERY_NODE). Messages (JSON bodies, command
 * rules in ComponentCmdController):
 * <pre>
 * BATTERY_CMD (0x0A00) -> BATTERY_CMD_ACK (0x0A01)
 *   {"cmd":"getDischargeCount"}            -> {"status":0,"value":12}
 *   {"cmd":"getDischargeDay"}              -> {"status":0,"value":10}
 *   {"cmd":"setDischargeDay","value":10}   -> {"status":0}
 *   {"cmd":"getLowThreshold"}              -> {"status":0,"value":25.0}   (percent)
 *   {"cmd":"setLowThreshold","value":25.0} -> {"status":0}
 *   {"cmd":"getCriticalThreshold"}         -> {"status":0,"value":15.0}
 *   {"cmd":"setCriticalThreshold","value":15.0} -> {"status":0}
 *   {"cmd":"getSerialNumber"}              -> {"status":0,"value":"SN..."}
 *   {"cmd":"getFullChargeCapacity"}        -> {"status":0,"value":4000}  (mAh)
 *   {"cmd":"getCellVoltageRange"}          -> {"status":0,"min":3300,"max":4350} (mV)
 * push AU_MAV_FMU_BAT_DATA (308): the state object (EvoBatteryInfo / XStarBatteryInfo fields,
 *   batteryWarning as the BatteryWarning name)
 * </pre>
 */
public abstract class BaseBatteryImpl extends ComponentCmdController implements IxtetoBattery, BatteryParameterRangeManager {
    public static final short BATTERY_CMD = 0x0A00;
    public static final short BATTERY_CMD_ACK = 0x0A01;
    /**
     * Fixed percent bounds for the low-battery threshold, 15 to 50. getLowBattery returns this
     * same instance on every call.
     */
    private static final RangePair<Integer> LOW_RANGE = range(15, 50);
    /**
     * Fixed percent bounds for the critical threshold, 5 to 25, returned by getCriticalBattery.
     */
    private static final RangePair<Integer> CRITICAL_RANGE = range(5, 25);

    /**
     * The subscription key, for example "EvoBatteryImpl.state" in the G2 subclass. connect and
     * disconnect use the same key, so unlisten removes exactly the listener that connect added.
     */
    private final String stateKey = getClass().getSimpleName() + ".state";

    /** Bean class the pushed state is read into. */
    protected abstract Class<? extends BatteryState> stateClass();

    /** Hands a pushed state to the listener, if any. */
    protected abstract void onState(BatteryState state);

    protected BaseBatteryImpl() {
        super(true);
    }

    public void connect(IxtetoServiceVersion version) {
        // The version is not used: every version listens to the same push. Calling connect twice
        // registers under the same key again.
        listen(MsgType.AU_MAV_FMU_BAT_DATA, stateKey, new JsonListener() {
            @Override
            public void onJson(JSONObject body) {
                // Each push is turned back into text and read by Gson as the concrete state class,
                // so the subclass receives an EvoBatteryInfo or an XStarBatteryInfo as a
                // BatteryState.
                onState(GSON.fromJson(body.toString(), stateClass()));
            }
        });
    }

    public void disconnect() {
        unlisten(MsgType.AU_MAV_FMU_BAT_DATA, stateKey);
    }

    public void destroy() {
        // Destroying only drops the state subscription; subclasses clear their listener after
        // calling this.
        disconnect();
    }

    private <T> void get(String cmd, Class<T> type, CallbackWithOneParam<T> callback) {
        // Passes no arguments and asks for the ack's "value" field as the given type, e.g.
        // {"status":0,"value":12} gives 12 as an Integer.
        request(BATTERY_CMD, BATTERY_CMD_ACK, MsgNode.BATTERY_NODE, cmd, null, field("value", type), callback);
    }

    private void set(String cmd, Object value, CallbackWithNoParam callback) {
        // Sends the value under "value", e.g. setDischargeDay(10) sends
        // {"cmd":"setDischargeDay","value":10}. The callback carries no result.
        request(BATTERY_CMD, BATTERY_CMD_ACK, MsgNode.BATTERY_NODE, cmd, args("value", value), callback);
    }

    @Override
    public void getDischargeCount(CallbackWithOneParam<Integer> callback) {
        get("getDischargeCount", Integer.class, callback);
    }

    @Override
    public void getDischargeDay(CallbackWithOneParam<Integer> callback) {
        get("getDischargeDay", Integer.class, callback);
    }

    @Override
    public void setDischargeDay(int days, CallbackWithNoParam callback) {
        set("setDischargeDay", days, callback);
    }

    @Override
    public void getLowBatteryNotifyThreshold(CallbackWithOneParam<Float> callback) {
        get("getLowThreshold", Float.class, callback);
    }

    @Override
    public void setLowBatteryNotifyThreshold(float percent, CallbackWithNoParam callback) {
        set("setLowThreshold", (double) percent, callback);
    }

    @Override
    public void getCriticalBatteryNotifyThreshold(CallbackWithOneParam<Float> callback) {
        get("getCriticalThreshold", Float.class, callback);
    }

    @Override
    public void setCriticalBatteryNotifyThreshold(float percent, CallbackWithNoParam callback) {
        set("setCriticalThreshold", (double) percent, callback);
    }

    @Override
    public void getSerialNumber(CallbackWithOneParam<String> callback) {
        get("getSerialNumber", String.class, callback);
    }

    @Override
    public void getFullChargeCapacity(CallbackWithOneParam<Integer> callback) {
        get("getFullChargeCapacity", Integer.class, callback);
    }

    @Override
    public BatteryParameterRangeManager getParameterSupportManager() {
        // The ranges are constants of this class, so the battery itself answers as the range
        // manager.
        return this;
    }

    @Override
    public void getBatteryCellVoltageRange(CallbackWithOneParam<RangePair<Integer>> callback) {
        // The cell voltage range has two fields instead of "value", so this request uses its own
        // parser instead of get.
        request(BATTERY_CMD, BATTERY_CMD_ACK, MsgNode.BATTERY_NODE, "getCellVoltageRange", null,
                new Parser<RangePair<Integer>>() {
                    @Override
                    public RangePair<Integer> parse(JSONObject body) throws Exception {
                        // Reads the millivolt bounds, e.g. {"min":3300,"max":4350} becomes the
                        // range 3300..4350. JSONObject.getInt throws when either key is missing or
                        // not a number.
                        return range(body.getInt("min"), body.getInt("max"));
                    }
                }, callback);
    }

    @Override
    public RangePair<Integer> getCriticalBattery() {
        return CRITICAL_RANGE;
    }

    @Override
    public RangePair<Integer> getLowBattery() {
        return LOW_RANGE;
    }

    /**
     * Returns an immutable pair whose bounds are captured when it is built.
     */
    private static RangePair<Integer> range(final int from, final int to) {
        return new RangePair<Integer>() {
            @Override
            public Integer getValueFrom() {
                return from;
            }

            @Override
            public Integer getValueTo() {
                return to;
            }
        };
    }
}
