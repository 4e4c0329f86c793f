package com.ixteto.modelb.view.camera.utils;

/**
 * Click limiter for one key: check() returns true (drop the click) when the last accepted click
 * of this key was less than the minimum delay ago; otherwise it accepts and remembers the time.
 */
public class CameraOneClickUtil {

    private final String methodName;
    private long minClickDelayTime = 800L;
    private long lastClickTime;

    public CameraOneClickUtil(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMinClickDelayTime(long minClickDelayTime) {
        this.minClickDelayTime = minClickDelayTime;
    }

    public boolean check() {
        long now = System.currentTimeMillis();
        // A clock that went back counts as a new click.
        if (now - lastClickTime < minClickDelayTime && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
