/*
 * Holds a visual warning as two plain ints, filled through setters and read through the
 * VisualWarningInfo interface methods.
 */
package com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity;

import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.VisualWarnState;

public class VisualWarningInfoImpl implements VisualWarningInfo {

    private int status;
    private int reasoncode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReasoncode() {
        return reasoncode;
    }

    public void setReasoncode(int reasoncode) {
        this.reasoncode = reasoncode;
    }

    @Override
    public VisualWarnState getWarnState() {
        // The warn state comes from reasoncode alone; status plays no part in the lookup.
        return VisualWarnState.find(reasoncode);
    }

    @Override
    public boolean isValid() {
        // Only status 1 counts as valid, so the default 0 reads as invalid.
        return status == 1;
    }
}
