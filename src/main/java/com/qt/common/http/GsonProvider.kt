/*
 * Holds one shared Gson instance with default settings.
 */
package com.qt.common.http

import com.google.gson.Gson

object GsonProvider {
    val gson: Gson = Gson()
}
