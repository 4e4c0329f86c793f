package com.ixteto.IxtetoNet2.utils;

public class IxtetoMathUtils {
    /**
     * Centre of the stick scale that flight records keep (364..1684, 1024 at rest).
     */
    public static final int STICK_CENTER = 1024;

    /**
     * The remote controller reports each stick as its offset from the centre (-660..660); flight
     * records keep it on the 364..1684 scale.
     */
    public static int convertT(int stickOffset) {
        return stickOffset + STICK_CENTER;
    }
}
