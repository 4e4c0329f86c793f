/*
 * Holds an editable home point, its return height and a list of forced-landing coordinates, and
 * converts the point to a database entity. clone gives a copy whose landing list can change
 * without touching the original. equals and hashCode compare every field, including that list.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.HomePointEntity;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomePointModel implements Cloneable, Model<HomePointEntity> {

    private Long id;

    /**
     * Starts at 100 and goes back to 100 on either reset; toEntity stores it as the entity's
     * height.
     */
    private float returnHeight = 100;

    private float altitude;

    private double latitude;

    private double longitude;

    /**
     * Not written by toEntity, so it is not part of the entity this model produces.
     */
    private List<Coordinate3D> forceLandingPoints = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getReturnHeight() {
        return returnHeight;
    }

    public void setReturnHeight(float returnHeight) {
        this.returnHeight = returnHeight;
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

    public List<Coordinate3D> getForceLandingPoints() {
        return forceLandingPoints;
    }

    public void setForceLandingPoints(List<Coordinate3D> forceLandingPoints) {
        this.forceLandingPoints = forceLandingPoints;
    }

    /**
     * Clears the landing points in place, so a caller holding the list from getForceLandingPoints
     * sees it emptied too.
     */
    public void reset(){
        resetWithoutForce();
        forceLandingPoints.clear();
    }

    /**
     * Resets id, position and return height but leaves altitude and the landing points as they
     * are.
     */
    public void resetWithoutForce() {
        id = null;
        latitude = 0;
        longitude = 0;
        returnHeight = 100;
    }
    @Override
    public HomePointEntity toEntity() {
        HomePointEntity homePointEntity = new HomePointEntity();
        homePointEntity.setId(id);
        homePointEntity.setLatitude(latitude);
        homePointEntity.setLongitude(longitude);
        homePointEntity.setHeight(returnHeight);
        homePointEntity.setAltitude(altitude);
        return homePointEntity;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the landing list is then replaced by a new list
        // of cloned coordinates. With no points, the clone gets its own empty list.
        HomePointModel clone = (HomePointModel) super.clone();

        List<Coordinate3D> tempCoordinate3DList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(forceLandingPoints)) {
            for (Coordinate3D coordinate3D : forceLandingPoints) {
                tempCoordinate3DList.add((Coordinate3D) coordinate3D.clone());
            }
        }
        clone.setForceLandingPoints(tempCoordinate3DList);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomePointModel)) return false;
        HomePointModel that = (HomePointModel) o;
        // Float.compare and Double.compare treat NaN as equal to NaN and 0.0 as unequal to -0.0,
        // unlike ==.
        return Float.compare(that.getReturnHeight(), getReturnHeight()) == 0 &&
                Float.compare(that.altitude, altitude) == 0 &&
                Double.compare(that.getLatitude(), getLatitude()) == 0 &&
                Double.compare(that.getLongitude(), getLongitude()) == 0 &&
                Objects.equals(getId(), that.getId()) &&
                Objects.equals(getForceLandingPoints(), that.getForceLandingPoints());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getReturnHeight(), altitude, getLatitude(), getLongitude(), getForceLandingPoints());
    }
}
