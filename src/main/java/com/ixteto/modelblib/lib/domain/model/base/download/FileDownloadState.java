/*
 * Download states of a media item, each carrying an int code; toString yields the constant name.
 */
package com.ixteto.modelblib.lib.domain.model.base.download;

public enum FileDownloadState {

    DOWN_ALL(-1),
    DOWN_NEED(0),
    DOWN_START(1),
    DOWN_SUCCESS(2),
    DOWN_FAILED(3),
    DOWN_PAUSE(4);
    final int value;

    FileDownloadState(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
