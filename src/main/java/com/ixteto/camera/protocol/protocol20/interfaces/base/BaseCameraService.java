package com.ixteto.camera.protocol.protocol20.interfaces.base;

/**
 * base 相机 基本服务
 */
public interface BaseCameraService extends IxtetoCameraBase {

 }
