/*
 * Carries one immutable flag, fixed at construction and read through isCloseMenu.
 */
package com.elvedex.common.events;

/** The saved city list changed. */
public class ModifyCityEvent {
    private final boolean closeMenu;

    public ModifyCityEvent(boolean closeMenu) {
        this.closeMenu = closeMenu;
    }

    public boolean isCloseMenu() {
        return closeMenu;
    }
}
