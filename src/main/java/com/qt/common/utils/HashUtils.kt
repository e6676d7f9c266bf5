/*
 * Hex encoding; masking with 0xff turns byte -1 into "ff".
 */
package com.qt.common.utils

object HashUtils {

    /** Two lower-case hex digits per byte. */
    @JvmStatic
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
