/*
 * Immutable event holding one boolean, fixed at construction and read through isExit.
 */
package com.elvedex.events;

/** The exit view's answer: exit the app, or just close the view. */
public class ExitChAppEvent {
    private final boolean exit;

    public ExitChAppEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
