/*
 * Holds a parameter's identifier, type code and value, with plain getters and setters.
 */
package com.ixteto.IxtetoNet2.aircraft.engine;

public class ParamsInfo {

    private String ParamId;
    private int ParamType;
    private float ParamValue;

    /**
     * The value is stored as a float and widened to double on read, so it keeps only float
     * precision.
     */
    public double getParamValue() {
        return ParamValue;
    }

    public void setParamValue(float ParamValue) {
        this.ParamValue = ParamValue;
    }

    public int getParamType() {
        return ParamType;
    }

    public void setParamType(int ParamType) {
        this.ParamType = ParamType;
    }

    public String getParamId() {
        return ParamId;
    }

    public void setParamId(String ParamId) {
        this.ParamId = ParamId;
    }
}
