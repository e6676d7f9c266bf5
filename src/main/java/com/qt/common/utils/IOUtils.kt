/*
 * Java-callable static entry to the top-level closeQuietly.
 */
package com.qt.common.utils

import java.io.Closeable

object IOUtils {

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) = com.qt.common.utils.closeQuietly(closeable)
}
