package com.hihonor.adsdk.base.model;

/**
 * location
 *
 **/
public class GeoPoint {

    /**
     * Both coordinates read 0.0 until set, and the setters store any double without a range check.
     */
    private double latitude;

    private double longitude;

    /**
     * 纬度
     *
     * @return 纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 经度
     *
     * @return 经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 纬度
     *
     * @param latitude 纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 经度
     *
     * @param longitude 经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
