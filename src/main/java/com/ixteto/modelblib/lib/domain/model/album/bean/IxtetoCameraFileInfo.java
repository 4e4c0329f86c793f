/*
 * Serializable holder for a camera file's path, size, date, md5 string, frame width and height,
 * and fps; string fields default to empty.
 */
package com.ixteto.modelblib.lib.domain.model.album.bean;

import java.io.Serializable;

class IxtetoCameraFileInfo implements Serializable {
    public String path = "";
    public long size;
    public String date = "";
    public String md5 = "";
    
    public int width;
    public int height;
    
    public int fps;

    public IxtetoCameraFileInfo() {}

}
