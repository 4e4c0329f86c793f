/*
 * Names a parameter to read, by identifier and by index.
 */
package com.ixteto.IxtetoNet2.aircraft.engine;

public class ParamsReadInfo {

    private String ParamId;
    private double ParamIndex;

    /**
     * The index starts at -1 instead of the default 0, and the identifier stays null until set.
     */
    public ParamsReadInfo() {
        ParamIndex = -1;
    }

    public double getParamIndex() {
        return ParamIndex;
    }

    public void setParamIndex(double ParamIndex) {
        this.ParamIndex = ParamIndex;
    }

    public String getParamId() {
        return ParamId;
    }

    public void setParamId(String ParamId) {
        this.ParamId = ParamId;
    }
}
