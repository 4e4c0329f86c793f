/*
 * Orders flight records and files newest first, and places records marked as collected ahead of
 * records that are not.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.utils;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;

import java.io.File;
import java.util.Comparator;

/**
 * 日志比较类
 */
public class FlightRecordCompareTools {


    /**
     * ComparatorByTimeAndCollect
     * 先按收藏排序再按时间排序
     */
    public static class ComparatorByTimeAndCollect implements Comparator<FlightRecordBean> {
        /**
         * Compare them.
         * @return int
         */
        public int compare(FlightRecordBean lhs, FlightRecordBean rhs) {
            // Starts at -1, so when both records share the same collected flag and lhs was created
            // later, the result stays -1 and lhs sorts first. For example, both uncollected with
            // lhs at 200 and rhs at 100 gives -1, so the later record leads.
            int compareRes = -1;
            long lhsTime = lhs.getCreateTime();
            long rhsTime = rhs.getCreateTime();
            boolean lhsCollect = lhs.isCollect();
            boolean rhsCollect = rhs
                    .isCollect();
            //先按收藏排序再按时间排序
            if (lhsCollect && !rhsCollect) {
                compareRes = -1;
            } else if (!lhsCollect && rhsCollect) {
                compareRes = 1;
            } else {
                if (lhsTime < rhsTime) {
                    compareRes = 1;
                } else if (lhsTime == rhsTime) {
                    compareRes = 0;
                }
            }
            return compareRes;
        }
    }

    /**
     * 按文件修改时间倒序排序
     */
    public static class ComparatorByFileTime implements Comparator<File> {

        public int compare(File file1, File file2) {
            // Reversed against natural order, so a file modified at 500 sorts before one modified
            // at 300.
            if (file1.lastModified() < file2.lastModified()) {
                return 1;
            } else if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
