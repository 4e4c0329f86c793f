package com.ixteto.modelb.util;

/**
 * EventBus events posted inside the app.
 */
public class Events {

    /**
     * A setting changed; the flag tells which (8: the measurement unit).
     */
    public static class ControlEvent {
        private final int flag;

        public ControlEvent(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }
}
