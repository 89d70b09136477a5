package com.dalterex.app.core.libs.maps.modle;

/**
 * Stand-in for the map SDK's coordinate (part of the map renderer stand-in): a latitude/longitude pair.
 */
public class VLatlng {
    public double latitude;
    public double longitude;
    public int coordType;

    // 空坐标,无效
    public VLatlng() {
    }

    public VLatlng(double latitude, double longitude) {
        this(latitude, longitude, 0);
    }

    public VLatlng(double latitude, double longitude, int coordType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordType = coordType;
    }

    public boolean isValid() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
    }
}
