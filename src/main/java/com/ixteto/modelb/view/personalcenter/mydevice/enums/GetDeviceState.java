/*
 * Four outcomes of fetching devices, including success with no results; MyDeviceView hands them to
 * its adapter.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.enums;

public enum GetDeviceState {
    GETTING_DEVICE,
    GET_DEVICE_SUCCEED,
    GET_DEVICE_SUCCEED_EMPTY,
    GET_DEVICE_FAILED
}
