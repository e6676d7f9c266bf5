/*
 * Marker event carrying no data, distinguished only by type.
 */
package com.elvedex.events;

public class ExitDialogDismissEvent {
}
