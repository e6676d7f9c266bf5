/*
 * Marker event with no data; subscribers react to its type.
 */
package com.elvedex.common.events;

public class FinishEvent {
}
