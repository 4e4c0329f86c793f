/*
 * Holds a single Type string, set and read through its setter and getter.
 */
package com.ixteto.camera.protocol.protocol20.entity;

/**
 * @Description: JSON解析时用的数据结构
 */
public class ShutterInternal {
    private String Type;

    public void setType(String type) {
        Type = type;
    }
    public String getType() {
        return Type;
    }
}
