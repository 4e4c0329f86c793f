package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

/**
 * One file of a flight record on the record server, as the fetch response lists it (Gson): the name it was uploaded under and the unique name the server keeps it as.
 */
public class FileInfo {
    private String oriFilename;
    private String uniqFilename;

    public String getOriFilename() {
        return oriFilename;
    }

    public void setOriFilename(String oriFilename) {
        this.oriFilename = oriFilename;
    }

    public String getUniqFilename() {
        return uniqFilename;
    }

    public void setUniqFilename(String uniqFilename) {
        this.uniqFilename = uniqFilename;
    }
}
