/*
 * Static-only class whose init posts one AddWidgetEvent on the default EventBus; its subscribers
 * decide what is shown.
 */
package com.beltero.mainstream.presenters;

import com.elvedex.common.events.AddWidgetEvent;

import org.greenrobot.eventbus.EventBus;

/** Start-up steps of the home: offers the widget (or first the notification guide). */
public final class StartupPresenter {
    private StartupPresenter() {
    }

    public static void init() {
        EventBus.getDefault().post(new AddWidgetEvent());
    }
}
