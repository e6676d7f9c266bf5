/*
 * Empty event; subscribers match on its class alone.
 */
package com.elvedex.events;

public class RefreshTickEvent {
}
