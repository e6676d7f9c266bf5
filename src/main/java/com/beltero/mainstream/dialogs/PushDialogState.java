/*
 * Non-instantiable holder of one mutable static flag, which is false until another class sets it.
 */
package com.beltero.mainstream.dialogs;

/** Whether the notification (push) guide is on screen; the widget prompt waits while it is. */
public final class PushDialogState {
    public static boolean isShowing = false;

    private PushDialogState() {
    }
}
