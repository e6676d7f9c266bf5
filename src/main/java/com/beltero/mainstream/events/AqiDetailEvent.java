/*
 * Class with no fields; its type alone is the whole message.
 */
package com.beltero.mainstream.events;

public class AqiDetailEvent {
}
