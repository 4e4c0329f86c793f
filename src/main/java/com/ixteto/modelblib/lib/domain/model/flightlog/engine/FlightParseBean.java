/*
 * Carries the parse state for one flight record file: the file given at construction, a version
 * and a seek position that both start at 0, and the header model set once it has been read. No
 * setter exists for the file, so each instance stays bound to one file.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import java.io.File;

public class FlightParseBean {
    private static final String TAG = "FlightParseBean";
    private FlightRecordHeadModel flightRecordHeadData;
    private int version = 0;
    private int seekPosition = 0;
    private File file;

    public FlightParseBean(File file) {
        this.file = file;

    }



    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public FlightRecordHeadModel getFlightRecordHeadData() {
        return flightRecordHeadData;
    }

    public void setFlightRecordHeadData(FlightRecordHeadModel flightRecordHeadData) {
        this.flightRecordHeadData = flightRecordHeadData;
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public File getFile() {
        return file;
    }
}
