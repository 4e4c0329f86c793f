/*
 * Holds a plain greenDAO row for one area of a no-fly zone, with only getters and setters. It has
 * no toModel and no relation fields, so the zoneId join to NoFlyZoneBaseEntity must be queried by
 * hand. Every field is a nullable boxed type, and nothing in the class ties which fields are
 * filled to the value of shape.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Plain row holder for one area of a no-fly zone (zoneId: NoFlyZoneBaseEntity id): a circle
 * (center and radius) or a polygon whose vertices are NoFLyPointEntity rows (pointId: this id).
 */
@Entity
public class NoFlyZoneDetailEntity {
    @Id(autoincrement = true)
    private Long id;
    /**
     * No unique constraint is declared, so several detail rows may share one zone id.
     */
    private Long zoneId;
    /**
     * 区域形状
     */
    private Integer shape;
    /**
     * These are stored with the area. No field here says which shape needs them.
     */
    private Double latitude;
    private Double longitude;
    /**
     * 半径 (m)
     */
    private Integer radius;

    /**
     * Takes the values in column order, with id first.
     */
    public NoFlyZoneDetailEntity(Long id, Long zoneId, Integer shape, Double latitude,
                                 Double longitude, Integer radius) {
        this.id = id;
        this.zoneId = zoneId;
        this.shape = shape;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public NoFlyZoneDetailEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getZoneId() {
        return zoneId;
    }

    public void setZoneId(Long zoneId) {
        this.zoneId = zoneId;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }
}
