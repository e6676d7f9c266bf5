package com.elvedex.location;

/** A location fix that startLocation(tag) asked for has arrived. */
public class LocationEvent {
}
