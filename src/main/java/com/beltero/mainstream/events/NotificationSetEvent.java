/*
 * Class with no fields; its type is its entire message.
 */
package com.beltero.mainstream.events;

public class NotificationSetEvent {
}
