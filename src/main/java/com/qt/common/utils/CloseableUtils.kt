/*
 * Helpers that run a block and return null on failure instead of throwing; the Silent variants
 * catch the same Throwables but print nothing, closeQuietly builds on runOrNull, and the let forms
 * pass their receiver into the block.
 */
package com.qt.common.utils

import config.DebugConfig
import java.io.Closeable

fun closeQuietly(closeable: Closeable?) {
    closeable?.let {
        runOrNull {
            it.close()
        }
    }
}

inline fun <T, R> T.letOrNull(block: (T) -> R): R? {
    return runOrNull {
        block.invoke(this)
    }
}

inline fun <T> runOrNull(block: () -> T): T? {
    // runCatching catches every Throwable. Stack traces print only in debug builds.
    return runCatching(block).getOrElse {
        if (DebugConfig.config.isDebug) {
            it.printStackTrace()
        }
        null
    }
}

inline fun <T, R> T.letOrNullSilent(block: (T) -> R): R? {
    return runOrNullSilent {
        block.invoke(this)
    }
}

inline fun <T> runOrNullSilent(block: () -> T): T? {
    return run {
        try {
            block()
        } catch (e: Throwable) {
            null
        }
    }
}
