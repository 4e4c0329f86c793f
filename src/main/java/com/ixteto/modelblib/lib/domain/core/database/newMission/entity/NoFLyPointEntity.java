/*
 * Plain data holder for one no-fly zone point: an id and a point id, longitude and latitude each
 * paired with a type string, and a radius. It has no DAO link and no model conversion, so it is
 * read and written only through its constructor and accessors.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

public class NoFLyPointEntity {
    private Long id;
    /**
     * 禁飞区顶点
     */
    private Long pointId;

    /**
     * longitude 经度
     */
    private Double longitude;

    /**
     * Companion text for longitude, stored exactly as given; nothing here parses or checks it.
     */
    private String longitude_type;

    /**
     * latitude 纬度
     */
    private Double latitude;

    /**
     * Companion text for latitude, handled the same way as longitude_type.
     */
    private String latitude_type;

    /**
     * 禁飞区半径
     */
    private Integer nofly_radius;


    /**
     * Assigns all seven fields in parameter order without validating them, so any of them may be
     * null.
     */
    public NoFLyPointEntity(Long id, Long pointId, Double longitude,
                            String longitude_type, Double latitude, String latitude_type,
                            Integer nofly_radius) {
        this.id = id;
        this.pointId = pointId;
        this.longitude = longitude;
        this.longitude_type = longitude_type;
        this.latitude = latitude;
        this.latitude_type = latitude_type;
        this.nofly_radius = nofly_radius;
    }

    /**
     * The no-argument form leaves every field null until the setters fill it.
     */
    public NoFLyPointEntity() {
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLongitude_type() {
        return longitude_type;
    }

    public void setLongitude_type(String longitude_type) {
        this.longitude_type = longitude_type;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLatitude_type() {
        return latitude_type;
    }

    public void setLatitude_type(String latitude_type) {
        this.latitude_type = latitude_type;
    }

    public Integer getNofly_radius() {
        return nofly_radius;
    }

    public void setNofly_radius(Integer nofly_radius) {
        this.nofly_radius = nofly_radius;
    }
}
