package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Plain row holder for a no-fly zone: its name, kind and the version of the zone data it came
 * from. Its outline is kept in NoFlyZoneDetailEntity rows (zoneId).
 */
@Entity
public class NoFlyZoneBaseEntity {
    @Id(autoincrement = true)
    private Long id;
    /**
     * 禁飞区名称
     */
    private String name;
    /**
     * 禁飞区类型
     */
    private Integer type;
    /**
     * 数据版本
     */
    private Long version;

    public NoFlyZoneBaseEntity(Long id, String name, Integer type, Long version) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.version = version;
    }

    public NoFlyZoneBaseEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
