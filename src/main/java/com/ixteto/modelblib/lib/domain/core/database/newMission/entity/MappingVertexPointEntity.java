/*
 * Stores one corner point of a mapping mission, linked to the mission by mappingMissionId, and
 * converts it to a MappingVertexPoint model. Unlike the mission entity, it holds no DAO session,
 * so toModel works on detached instances too.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;

public class MappingVertexPointEntity implements DBEntity<MappingVertexPoint> {

    private Long id;
    /**
     * Id of the owning mission; toModel does not copy it, so the model carries only the point's
     * own id and position values.
     */
    private Long mappingMissionId;
    private Double latitude;
    private Double longitude;
    private Float altitude;
    private Float height;

    /**
     * Full constructor that sets every column, including the mission link.
     */
    public MappingVertexPointEntity(Long id, Long mappingMissionId,
                                    Double latitude, Double longitude, Float altitude, Float height) {
        this.id = id;
        this.mappingMissionId = mappingMissionId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.height = height;
    }

    public MappingVertexPointEntity() {
    }

    /**
     * Returns a new MappingVertexPoint on each call, filled with the id, latitude, longitude,
     * height and altitude exactly as stored, with no conversion or checks.
     */
    @Override
    public MappingVertexPoint toModel() {
        MappingVertexPoint vertexPoint = new MappingVertexPoint();
        vertexPoint.setId(id);
        vertexPoint.setLatitude(latitude);
        vertexPoint.setLongitude(longitude);
        vertexPoint.setHeight(height);
        vertexPoint.setAltitude(altitude);
        return vertexPoint;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMappingMissionId() {
        return mappingMissionId;
    }

    public void setMappingMissionId(Long mappingMissionId) {
        this.mappingMissionId = mappingMissionId;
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

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }
}
