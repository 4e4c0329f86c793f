/*
 * Throttles repeated actions by keeping one CameraOneClickUtil per key and delegating the check to
 * it; the key is an object's toString or, if none is given, the calling method's name.
 */
package com.ixteto.modelb.view.camera.utils;

import java.util.ArrayList;
import java.util.List;

public class CameraAntiClick {

    private final List<CameraOneClickUtil> utils = new ArrayList<>();

    private long duration = 800l;

    public boolean check(Object something) {
        String flag;
        if(something == null) {
            // Index 2 of the stack trace is the method that called check, so each calling method
            // gets its own throttle.
            flag = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            flag = something.toString();
        }

        for(CameraOneClickUtil util : utils) {
            if(util.getMethodName().equals(flag)) {
                return util.check();
            }
        }

        CameraOneClickUtil util = new CameraOneClickUtil(flag);
        // The delay is passed only at creation, so setMinClickDelayTime affects only keys first
        // seen afterwards.
        util.setMinClickDelayTime(duration);
        utils.add(util);
        return util.check();
    }

    public boolean check() {
        return check(Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    public void setMinClickDelayTime(long time) {
        this.duration = time;
    }
}
