package com.ixteto.internal.dsp;

import com.ixteto.IxtetoNet2.aircraft.component.ComponentCmdController;
import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.dsp.DspVersionInfo;
import com.ixteto.common.dsp.RFData;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.sdk.dsp.IxtetoDsp;

import org.json.JSONObject;

import java.util.List;

/**
 * The image transmission module over the aircraft link. Messages (JSON bodies, command rules in
 * ComponentCmdController):
 * <pre>
 * AU_FREQ_SET_REQ (0x802) -> AU_FREQ_SET_RESP (0x803)
 *   {"cmd":"getVersion"}                        -> {"status":0,"version":{"software","hardware"}}
 *   {"cmd":"getRFDataList","type":0}            -> {"status":0,"list":[{"hz":2410.0,"value":-90}, ...]}
 *   {"cmd":"getCurrentRFData","type":0}         -> {"status":0,"rf":{"hz","value"}}
 *   {"cmd":"setCurrentRFData","type":0,"index":3} -> {"status":0}
 *   G2 only:
 *   {"cmd":"setTransferMode","mode":TransferMode name} -> {"status":0}
 *   {"cmd":"getTransferMode"}                   -> {"status":0,"mode":name}
 *   {"cmd":"setBandwidth","bandMode":BandMode name,"bandwidth":Bandwidth name} -> {"status":0}
 *   {"cmd":"setVideoLinkState","open":true}     -> {"status":0}
 *   X-Star only:
 *   {"cmd":"resetWifi"}                         -> {"status":0}
 *   {"cmd":"setSSID","ssid":s,"password":p}     -> {"status":0}
 * push AU_SIGNAL_QUERY_REP (0x800): the state (EvoDspInfo fields for the G2; for the X-Star
 *   {"wifi":{"ssid","password"},"usbEnable":true})
 * </pre>
 */
public abstract class BaseDspImpl extends ComponentCmdController implements IxtetoDsp {
    private final String stateKey = getClass().getSimpleName() + ".state";

    /** Takes a pushed state. */
    protected abstract void onState(JSONObject body);

    protected BaseDspImpl() {
        super(true);
    }

    public void connect(IxtetoServiceVersion version) {
        listen(MsgType.AU_SIGNAL_QUERY_REP, stateKey, new JsonListener() {
            @Override
            public void onJson(JSONObject body) {
                onState(body);
            }
        });
    }

    public void disconnect() {
        unlisten(MsgType.AU_SIGNAL_QUERY_REP, stateKey);
    }

    public void destroy() {
        disconnect();
    }

    protected <T> void command(String cmd, JSONObject args, Parser<T> parser, CallbackWithOneParam<T> callback) {
        request(MsgType.AU_FREQ_SET_REQ, MsgType.AU_FREQ_SET_RESP, MsgNode.AIRCRAFT_NODE, cmd, args, parser, callback);
    }

    protected void command(String cmd, JSONObject args, CallbackWithNoParam callback) {
        request(MsgType.AU_FREQ_SET_REQ, MsgType.AU_FREQ_SET_RESP, MsgNode.AIRCRAFT_NODE, cmd, args, callback);
    }

    @Override
    public void getVersionInfo(CallbackWithOneParam<DspVersionInfo> callback) {
        command("getVersion", null, field("version", DspVersionInfo.class), callback);
    }

    @Override
    public void getRFDataList(int type, CallbackWithOneParam<List<RFData>> callback) {
        command("getRFDataList", args("type", type), listField("list", RFData.class), callback);
    }

    @Override
    public void getCurrentRFData(int type, CallbackWithOneParam<RFData> callback) {
        command("getCurrentRFData", args("type", type), field("rf", RFData.class), callback);
    }

    @Override
    public void setCurrentRFData(int type, int index, CallbackWithNoParam callback) {
        command("setCurrentRFData", args("type", type, "index", index), callback);
    }
}
