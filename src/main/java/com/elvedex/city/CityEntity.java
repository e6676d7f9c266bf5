/*
 * Serializable record of a saved city with read-only getters. cityId keys the weather cache,
 * located marks the city WidgetHelper prefers, and cityName titles the widget and the
 * notification.
 */
package com.elvedex.city;

import java.io.Serializable;

/** A saved city: the located one carries the address and position the location gave. */
public class CityEntity implements Serializable {
    /**
     * Pinning the stream version keeps cached city lists readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A null id makes CaiyunDataManager.getWeather return null for this city.
     */
    private String cityId;
    private boolean located;
    private String province;
    private String cityName;
    private String district;
    private String address;
    /** "longitude,latitude" */
    private String position;

    public CityEntity() {
    }

    public CityEntity(String cityId, boolean located, String province, String cityName,
                      String district, String address, String position) {
        this.cityId = cityId;
        this.located = located;
        this.province = province;
        this.cityName = cityName;
        this.district = district;
        this.address = address;
        this.position = position;
    }

    public String getCityId() { return cityId; }

    public boolean isLocated() { return located; }

    public String getProvince() { return province; }

    public String getCityName() { return cityName; }

    public String getDistrict() { return district; }

    public String getAddress() { return address; }

    public String getPosition() { return position; }
}
