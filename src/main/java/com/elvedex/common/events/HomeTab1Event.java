/*
 * Empty event class whose type alone is the signal.
 */
package com.elvedex.common.events;

public class HomeTab1Event {
}
