package com.ixteto.modelblib.lib.presenter.state;

/**
 * 地图界面管理
 */
public interface MapState {

}
