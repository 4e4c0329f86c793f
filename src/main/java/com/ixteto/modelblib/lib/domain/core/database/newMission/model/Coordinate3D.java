/*
 * Holds a point with an optional database id and copies it into a Coordinate3DEntity. clone is a
 * complete copy, because all fields are primitives or an immutable Long. equals and hashCode
 * compare every field, id included.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.Coordinate3DEntity;

import java.util.Objects;

/**
 * A point with latitude, longitude and altitude, e.g. a forced landing point of the home point or
 * a point of a planned mapping path.
 */
public class Coordinate3D implements Cloneable, Model<Coordinate3DEntity> {
    private Long id;
    private double latitude;
    private double longitude;
    private float altitude;

    public Coordinate3D() {
    }

    /**
     * Leaves id null, so such a point is unequal to a point at the same position whose id is set.
     */
    public Coordinate3D(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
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

    /**
     * The owner id (pointId) is not part of the model; the repository sets it on the entity.
     */
    @Override
    public Coordinate3DEntity toEntity() {
        Coordinate3DEntity entity = new Coordinate3DEntity();
        entity.setId(id);
        entity.setLatitude(latitude);
        entity.setLongitude(longitude);
        entity.setAltitude(altitude);
        return entity;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinate3D)) return false;
        Coordinate3D that = (Coordinate3D) o;
        // Double.compare and Float.compare give exact equality, in which 0.0 and -0.0 differ and
        // NaN equals NaN, matching the boxed values hashed below; a point off by the smallest step
        // in latitude is unequal.
        return Double.compare(that.getLatitude(), getLatitude()) == 0 &&
                Double.compare(that.getLongitude(), getLongitude()) == 0 &&
                Float.compare(that.getAltitude(), getAltitude()) == 0 &&
                Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getLatitude(), getLongitude(), getAltitude());
    }
}
