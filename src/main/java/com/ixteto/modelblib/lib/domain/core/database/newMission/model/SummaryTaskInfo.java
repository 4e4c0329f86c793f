/*
 * Holds the summary of one task and converts it into a TaskInfoEntity through that entity's
 * eight-argument constructor. reset returns every field to the state of a newly created object, so
 * a reused instance looks like a new, unsaved task. clone is a full copy, because the strings are
 * immutable and the other fields are primitives, an immutable Long or an enum constant. equals and
 * hashCode use all eight fields.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskInfoEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;

import java.util.Objects;

/**
 * 任务概要信息: what the mission list shows of a task.
 */
public class SummaryTaskInfo implements Cloneable, Model<TaskInfoEntity> {
    /**
     * Null for a task not yet saved, as reset shows.
     */
    private Long id;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 最后更新时间
     */
    private long updateTime;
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
    private int estimateFlyTime;
    /**
     * 执行次数
     */
    private int flyTimes;
    /**
     * 任务类型
     */
    private MissionType missionType = MissionType.UNKNOWN;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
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

    public int getEstimateFlyTime() {
        return estimateFlyTime;
    }

    public void setEstimateFlyTime(int estimateFlyTime) {
        this.estimateFlyTime = estimateFlyTime;
    }

    public int getFlyTimes() {
        return flyTimes;
    }

    public void setFlyTimes(int flyTimes) {
        this.flyTimes = flyTimes;
    }

    public MissionType getMissionType() {
        return missionType;
    }

    public void setMissionType(MissionType missionType) {
        this.missionType = missionType;
    }

    /**
     * Back to a new, unsaved task's info.
     */
    public void reset() {
        // Matches the field initializers: missionType goes back to UNKNOWN, and every other field
        // to null or 0.
        id = null;
        createTime = 0;
        updateTime = 0;
        name = null;
        mapScreenshotPath = null;
        estimateFlyTime = 0;
        flyTimes = 0;
        missionType = MissionType.UNKNOWN;
    }

    @Override
    public TaskInfoEntity toEntity() {
        // The order must follow the constructor's parameters; createTime and updateTime are both
        // long and estimateFlyTime and flyTimes both int, so a swap within either pair would not
        // show up as a type error here.
        return new TaskInfoEntity(id, createTime, updateTime, name, mapScreenshotPath,
                estimateFlyTime, flyTimes, missionType);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SummaryTaskInfo)) return false;
        SummaryTaskInfo that = (SummaryTaskInfo) o;
        // Compares every field, id and both timestamps included, so the same task before and after
        // an updateTime change is unequal.
        return getCreateTime() == that.getCreateTime() &&
                getUpdateTime() == that.getUpdateTime() &&
                getEstimateFlyTime() == that.getEstimateFlyTime() &&
                getFlyTimes() == that.getFlyTimes() &&
                Objects.equals(getId(), that.getId()) &&
                Objects.equals(getName(), that.getName()) &&
                Objects.equals(getMapScreenshotPath(), that.getMapScreenshotPath()) &&
                getMissionType() == that.getMissionType();
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals; a null name or path adds 0 to the hash through
        // Objects.hash.
        return Objects.hash(getId(), getCreateTime(), getUpdateTime(), getName(), getMapScreenshotPath(), getEstimateFlyTime(), getFlyTimes(), getMissionType());
    }
}
