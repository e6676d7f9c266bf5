/*
 * Example: "a/b/c.apk?v=1#top" gives "c.apk".
 */
package com.qt.common.utils

object FileNameUtils {

    /** The last path segment of a URL, without its query or fragment. */
    @JvmStatic
    fun getFileName(url: String): String = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
}
