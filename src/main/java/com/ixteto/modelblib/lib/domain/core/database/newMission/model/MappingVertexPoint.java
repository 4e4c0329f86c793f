/*
 * Holds one vertex of a mapping area with an optional database id and copies it into a
 * MappingVertexPointEntity. clone is complete, because every field is a primitive or an immutable
 * Long. equals and hashCode compare all five fields, id included.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingVertexPointEntity;

import java.util.Objects;

/**
 * Vertex of a mapping area. height is the flight height above the home point, altitude the
 * height above sea level.
 */
public class MappingVertexPoint implements Cloneable, Model<MappingVertexPointEntity> {
    private Long id;
    private double latitude;
    private double longitude;
    private float altitude;
    private float height;

    public MappingVertexPoint() {
    }

    /**
     * Sets only the position: altitude and height stay 0 and id stays null until set.
     */
    public MappingVertexPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * The mission id is not part of the model; the repository sets it on the entity.
     */
    @Override
    public MappingVertexPointEntity toEntity() {
        MappingVertexPointEntity entity = new MappingVertexPointEntity();
        entity.setId(id);
        entity.setLatitude(latitude);
        entity.setLongitude(longitude);
        entity.setAltitude(altitude);
        entity.setHeight(height);
        return entity;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MappingVertexPoint)) return false;
        MappingVertexPoint that = (MappingVertexPoint) o;
        // Exact comparison through Double.compare and Float.compare: NaN equals NaN and 0.0
        // differs from -0.0. A vertex that differs in height alone is unequal, as is one at the
        // same place with another id.
        return Double.compare(that.getLatitude(), getLatitude()) == 0 &&
                Double.compare(that.getLongitude(), getLongitude()) == 0 &&
                Float.compare(that.getAltitude(), getAltitude()) == 0 &&
                Float.compare(that.getHeight(), getHeight()) == 0 &&
                Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getLatitude(), getLongitude(), getAltitude(), getHeight());
    }
}
