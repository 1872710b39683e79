package com.hihonor.adsdk.base.model;

import com.hihonor.adsdk.base.bean.Address;

/**
 * 位置信息实体类
 *
 **/
public class LocationInfo {

    /**
     * 地址
     */
    private Address address;

    /**
     * 定位位置
     */
    private GeoPoint location;

    /**
     * getAddress：地址
     *
     * @return 地址
     */
    public Address getAddress() {
        return address;
    }

    /**
     * getLocation：定位
     *
     * @return 定位位置
     */
    public GeoPoint getLocation() {
        // Returns the stored GeoPoint itself, so a caller's changes to it also change this
        // LocationInfo. Returns null until set.
        return location;
    }

    /**
     * setAddress：设置地址
     *
     * @param address 地址
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * setLocation
     *
     * @param location 位置
     */
    public void setLocation(GeoPoint location) {
        this.location = location;
    }
}
