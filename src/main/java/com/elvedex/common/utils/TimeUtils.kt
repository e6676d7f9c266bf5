/*
 * Gives a Calendar in the device's default zone whose instant comes from ServerTimeSync instead of
 * the local clock.
 */
package com.elvedex.common.utils

import com.qt.common.http.servertime.ServerTimeSync
import java.util.Calendar

object TimeUtils {

    /** Now by the server's clock (this clock plus the synced offset). */
    @JvmStatic
    fun now(): Calendar = Calendar.getInstance().apply { timeInMillis = ServerTimeSync.currentTimeMillis() }
}
