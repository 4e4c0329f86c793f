package com.ixteto.libupdrage.upgrade.interfaces;

/**
* 基于 ModelSdk 的 B 系列飞行器升级接口
* */
public interface ModelBUpgrade extends  IxtetoUpgrade{

}
