/*
 * Callbacks for one download: the saved file, an error text, or progress against max.
 */
package com.qt.common.http.download

import java.io.File

/** Listener of a download task; every call arrives on the main thread. */
interface DownloadListener {
    fun onSuccess(target: File)

    fun onError(error: String?)

    fun onProgress(progress: Long, max: Long)
}
