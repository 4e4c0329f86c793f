package com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Targets detected in one picture (MsgType.AU_MAV_IFLY_REPORT_QOAL_AREA), body {"params":
 * {"timestamp": ms, "arealist": [DetectionTargetArea fields: "start_x", "start_y", "width",
 * "height", "status", "distance", "target_type", "confidence", "target_info"]}}.
 */
public class ReportGoalArea {
    private Params params = new Params();

    public Params getParams() {
        return params;
    }

    public static class Params {
        private long timestamp;
        private List<DetectionTargetArea> arealist = new ArrayList<>();

        public long getTimestamp() {
            return timestamp;
        }

        public List<DetectionTargetArea> getArealist() {
            return arealist;
        }
    }
}
