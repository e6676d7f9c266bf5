/*
 * Class with no fields, so its type alone is the whole message.
 */
package com.beltero.mainstream.events;

public class RequestLocationPermissionEvent {
}
