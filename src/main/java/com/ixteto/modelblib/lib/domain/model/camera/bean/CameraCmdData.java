/*
 * Generic mutable holder pairing a command type with its value; both start null until set, and
 * toString prints both.
 */
package com.ixteto.modelblib.lib.domain.model.camera.bean;

public class CameraCmdData<K,V>{
    private K type;
    private V value;

    @Override
    public String toString() {
        return "CameraCmdData{" +
                "type=" + type +
                ", value=" + value +
                '}';
    }

    public void setValue(V value) {
        this.value = value;
    }

    public K getType() {
        return type;
    }

    public void setType(K type) {
        this.type = type;
    }

    public V getValue() {
        return value;
    }

}
