/*
 * Forwards any object to the default EventBus, which delivers it to subscribers of its type.
 */
package com.elvedex.qt.lunar

import org.greenrobot.eventbus.EventBus

object EventDispatcher {

    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
