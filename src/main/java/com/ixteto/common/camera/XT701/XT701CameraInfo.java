package com.ixteto.common.camera.XT701;

import com.ixteto.common.camera.xb015.XB015CameraInfo;

/**
 * Live camera information of the XT701; it carries the same fields as the XB015's, so the XB015
 * camera screens read it unchanged.
 */
public class XT701CameraInfo extends XB015CameraInfo {
}
