/*
 * Event without fields; its class is the whole message.
 */
package com.elvedex.events;

public class ExitChFailEvent {
}
