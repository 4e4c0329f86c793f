package com.ixteto.modelblib.lib.domain.core.database.table;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;

import java.util.List;

/**
 * Flight record storage, one row per FlightRecordBean. Lookups and deletes are keyed by ID, serial
 * number, user, file name or time.
 */
public interface FlightRecordTable extends BaseTable {
    /**
     * 保存一行飞行记录
     *
     * @param record
     */
    boolean save(FlightRecordBean record);

    /**
     * 更新一行数据
     *
     * @param bean
     */
    boolean update(FlightRecordBean bean);

    /**
     * 查询飞行记录
     *
     * @param snNum
     * @param userId
     * @return
     */
    List<FlightRecordBean> findRecords(String snNum, String userId);

    /**
     * 通过ID查询记录
     *
     * @param ID
     * @return
     */
    FlightRecordBean findRecordById(int ID);

    /**
     * 查询指定用户所有飞行记录
     *
     * @param userId
     * @param disableUnbind 查询记录是否包含无用记录（论坛飞行记录等）
     * @return
     */
    List<FlightRecordBean> findAll(String userId, boolean disableUnbind);

    /**
     * 登录前的用户.
     *
     * @param userId
     * @return
     */
    List<FlightRecordBean> findAllByUserId(String userId);

    /**
     * 查询所有飞行记录
     *
     * @return
     */
    List<FlightRecordBean> findAll();

    /**
     * @param fileName
     * @return
     */
    List<FlightRecordBean> findAllByFileName(String fileName);

    /**
     * 删除一条飞行记录
     *
     * @param bean
     */
    boolean delete(FlightRecordBean bean);

    /**
     * 根据条件删除飞行记录
     *
     * @param userId
     * @param disableUnbind
     */
    boolean delete(String userId, boolean disableUnbind);

    /**
     * 根据视频文件名删除一条飞行记录
     *
     * @param fileName
     */
    boolean delete(String fileName);

    /**
     * 根据生产日期查询飞行记录
     *
     * @param snNum 飞行器编号
     * @param time
     * @return
     */
    List<FlightRecordBean> findRecordsBySNAndTime(String snNum, long time);
}
