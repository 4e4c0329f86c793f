/*
 * Holds a stored latitude/longitude/altitude point as a greenDAO row. HomePointEntity loads these
 * rows as its forced landing points by matching pointId. toModel copies the id and any non-null
 * coordinate into a Coordinate3D, and leaves pointId out.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Stored point, linked to its owner by pointId (for a forced landing point: the home point id).
 */
@Entity
public class Coordinate3DEntity implements DBEntity<Coordinate3D> {
    @Id(autoincrement = true)
    private Long id;
    /**
     * This field is the join column for HomePointEntity's to-many forceLandingPoints relation. It
     * is not copied by toModel.
     */
    private Long pointId;
    private Double latitude;
    private Double longitude;
    /**
     * Altitude is a Float, while latitude and longitude are Double.
     */
    private Float altitude;

    public Coordinate3DEntity(Long id, Long pointId, Double latitude, Double longitude,
                              Float altitude) {
        this.id = id;
        this.pointId = pointId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public Coordinate3DEntity() {
    }

    @Override
    public Coordinate3D toModel() {
        Coordinate3D coordinate3D = new Coordinate3D();
        coordinate3D.setId(id);
        // A null coordinate is skipped, so the model keeps its own starting value instead of
        // receiving null.
        if (latitude != null) {
            coordinate3D.setLatitude(latitude);
        }
        if (longitude != null) {
            coordinate3D.setLongitude(longitude);
        }
        if (altitude != null) {
            coordinate3D.setAltitude(altitude);
        }
        return coordinate3D;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPointId() {
        return pointId;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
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

    public Float getAltitude() {
        return altitude;
    }

    public void setAltitude(Float altitude) {
        this.altitude = altitude;
    }
}
