package com.ixteto.libupdrage.upgrade.interfaces;

import com.ixteto.IxtetoNet2.aircraft.firmware.bean.UpgradeStatus;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.internal.sdk.upgrade.CallBackWithOneParamProgressFirmwareUpgrade;
import com.ixteto.libupdrage.upgrade.entity.DownloadBeanInfo;
import com.ixteto.util.okhttp.callback.ResponseCallBack;

import java.io.File;
import java.util.List;

/**
 * 升级接口类
 * */
public interface IxtetoUpgrade {

    /**
     * 根据飞行器型号、最新软件线升级类型请求服务器获取升级包路径集合
     * @param acCode 飞行器型号
     * @param dataBack 回调
     * */
    void requestServer(String acCode, CallbackWithOneParam<List<DownloadBeanInfo>> dataBack);

    /**
     * 根据飞行器型号、文件类型获取最新的软件包地址，并下载
     * @param acCode 飞行器型号
     * @param fileType 文件类型
     * @param responseCallBack 回调
     * */
    void downloadUpgradeFile(String acCode, String fileType, ResponseCallBack<File> responseCallBack);

    /**
     * 开始升级
     * @param file 升级包
     * @param type 类型
     * @param progressCallback 升级进度回调
     * */
    void startUpgrade(File file,String type, CallBackWithOneParamProgressFirmwareUpgrade<UpgradeStatus> progressCallback);

}
