package com.ixteto.modelb.view.aircraft.widget.codec;

/**
 * Tap position in raw screen coordinates and relative to the mask view.
 */
public class CodecMaskTapPoint {

    //相对于屏幕的 X
    public float screen_x;
    //相对于屏幕的 Y
    public float screen_y;
    //相对于容器的 X
    public float container_x;
    //相对于容器的 Y
    public float container_y;
}
