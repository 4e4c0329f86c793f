/*
 * Keeps the ApplicationState passed to its constructor in a final field and exposes nothing else.
 */
package com.ixteto.modelblib.lib.presenter.state;

/**
 * 状态存储管理类，持有应用程序全局状态
 */
public class SampleState {
    private final ApplicationState mApplicationState;
    public SampleState(ApplicationState applicationState){
        mApplicationState = applicationState;
    }
}
