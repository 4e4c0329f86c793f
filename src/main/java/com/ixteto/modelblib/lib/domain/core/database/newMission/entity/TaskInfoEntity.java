/*
 * Stores a task's summary row (name, timestamps, screenshot path, estimated fly time, run count
 * and mission type) and copies it field for field into a SummaryTaskInfo model. It holds no DAO
 * session itself. TaskEntity loads it by id and calls toModel to fill the summary of its
 * TaskModel.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;

public class TaskInfoEntity implements DBEntity<SummaryTaskInfo> {

    /**
     * Primary key; TaskEntity stores this value as taskInfoId and loads the row by it.
     */
    private Long id;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 最后更新时间
     */
    private Long updateTime;
    /**
     * 任务名称
     */
    private String name;

    /**
     * 地图缩略图截屏地址
     */
    private String mapScreenshotPath;

    /**
     * 预计飞行总时间
     */
    private Integer estimateFlyTime;
    /**
     * 执行次数
     */
    private Integer flyTimes;
    /**
     * 任务类型
     */
    private MissionType missionType;


    /**
     * Assigns all eight columns as given with no checks, so timestamps, counters and the type may
     * be null.
     */
    public TaskInfoEntity(Long id, Long createTime, Long updateTime, String name,
                          String mapScreenshotPath, Integer estimateFlyTime, Integer flyTimes,
                          MissionType missionType) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.name = name;
        this.mapScreenshotPath = mapScreenshotPath;
        this.estimateFlyTime = estimateFlyTime;
        this.flyTimes = flyTimes;
        this.missionType = missionType;
    }

    /**
     * The empty form leaves every field null until the setters fill it.
     */
    public TaskInfoEntity() {
    }

    /**
     * Creates a fresh SummaryTaskInfo on each call and copies all eight fields. Changes made to
     * the returned model are therefore never written back to this entity, so saving them needs the
     * setters and a DAO update.
     */
    @Override
    public SummaryTaskInfo toModel() {
        SummaryTaskInfo summaryTaskInfo = new SummaryTaskInfo();
        summaryTaskInfo.setId(id);
        summaryTaskInfo.setName(name);
        summaryTaskInfo.setCreateTime(createTime);
        summaryTaskInfo.setUpdateTime(updateTime);
        summaryTaskInfo.setMapScreenshotPath(mapScreenshotPath);
        summaryTaskInfo.setMissionType(missionType);
        summaryTaskInfo.setEstimateFlyTime(estimateFlyTime);
        summaryTaskInfo.setFlyTimes(flyTimes);
        return summaryTaskInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getMapScreenshotPath() {
        return mapScreenshotPath;
    }

    public void setMapScreenshotPath(String mapScreenshotPath) {
        this.mapScreenshotPath = mapScreenshotPath;
    }


    public Integer getEstimateFlyTime() {
        return estimateFlyTime;
    }

    public void setEstimateFlyTime(Integer estimateFlyTime) {
        this.estimateFlyTime = estimateFlyTime;
    }

    public Integer getFlyTimes() {
        return flyTimes;
    }

    public void setFlyTimes(Integer flyTimes) {
        this.flyTimes = flyTimes;
    }

    public MissionType getMissionType() {
        return this.missionType;
    }

    public void setMissionType(MissionType missionType) {
        this.missionType = missionType;
    }
}
