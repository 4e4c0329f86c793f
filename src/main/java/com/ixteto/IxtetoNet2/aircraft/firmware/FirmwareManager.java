package com.ixteto.IxtetoNet2.aircraft.firmware;

import com.ixteto.IxtetoNet2.aircraft.component.ComponentCmdController;
import com.ixteto.IxtetoNet2.aircraft.firmware.bean.FirmwareDeviceInfo;
import com.ixteto.IxtetoNet2.constant.MsgNode;
import com.ixteto.IxtetoNet2.constant.MsgType;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;

import org.json.JSONObject;

import java.util.List;

/**
 * Versions and serial numbers of the aircraft components:
 * AU_UPGRADE_DEVICE_INFO_REQ (0x300) {"query":"version"} -> AU_UPGRADE_DEVICE_INFO_RESP (0x301)
 * {"versions":[{"componentName":"DEV_UAV","software":"1.0.0","hardware":"A","serialNumber":"..."}, ...]}
 * (the firmware transfer itself is UpgradeManager's).
 */
public class FirmwareManager extends ComponentCmdController {
    private static FirmwareManager instance;

    public static synchronized FirmwareManager instance() {
        if (instance == null) {
            instance = new FirmwareManager();
        }
        return instance;
    }

    public void getDeviceFirmwareInfo(CallbackWithOneParam<List<FirmwareDeviceInfo.VersionBean>> callback) {
        request(MsgType.AU_UPGRADE_DEVICE_INFO_REQ, MsgType.AU_UPGRADE_DEVICE_INFO_RESP, MsgNode.AIRCRAFT_NODE,
                null, args("query", "version"), new Parser<List<FirmwareDeviceInfo.VersionBean>>() {
                    @Override
                    public List<FirmwareDeviceInfo.VersionBean> parse(JSONObject body) {
                        return GSON.fromJson(body.toString(), FirmwareDeviceInfo.class).getVersions();
                    }
                }, callback);
    }

    /**
     * The entry of one component (e.g. "DEV_UAV"); fails with COMMAND_FAILED when the aircraft
     * does not list it.
     */
    public void getComponentInfo(final String componentName, final CallbackWithOneParam<FirmwareDeviceInfo.VersionBean> callback) {
        getDeviceFirmwareInfo(new CallbackWithOneParam<List<FirmwareDeviceInfo.VersionBean>>() {
            @Override
            public void onSuccess(List<FirmwareDeviceInfo.VersionBean> versions) {
                for (FirmwareDeviceInfo.VersionBean bean : versions) {
                    if (componentName.equalsIgnoreCase(bean.getComponentName())) {
                        callback.onSuccess(bean);
                        return;
                    }
                }
                callback.onFailure(IxtetoError.COMMAND_FAILED);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }
}
