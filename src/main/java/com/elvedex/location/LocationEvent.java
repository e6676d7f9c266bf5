package com.elvedex.location;

/** A location fix that startLocation(tag) asked for. */
public class LocationEvent {
    public final String tag;
    public final double latitude;
    public final double longitude;

    public LocationEvent(String tag, double latitude, double longitude) {
        this.tag = tag;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
