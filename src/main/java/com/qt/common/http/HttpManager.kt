/*
 * Streams downloads through a lazily built Retrofit DownloadService into the download directory.
 * enqueue runs the request on an IO thread and writes the body to disk in a map step. Progress,
 * success and failure go to the task's listener on the main thread.
 */
package com.qt.common.http

import com.qt.common.http.download.DownloadService
import com.qt.common.http.download.DownloadTask
import com.qt.common.storage.StorageDirs
import config.DebugConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

object HttpManager {

    private val downloadService: DownloadService by lazy {
        RetrofitProvider.createService(DownloadService::class.java)
    }

    /** Downloads the task's file on an IO thread, reporting progress, then the file or the error, on the main thread. */
    @JvmStatic
    fun enqueue(task: DownloadTask) {
        val listener = task.listener
        downloadService.downloadFile(task.url)
            .subscribeOn(Schedulers.io())
            .map { body ->
                body.use {
                    val dir = StorageDirs.getDownloadDir(DebugConfig.getContext()) ?: throw IOException("no download directory")
                    if (!dir.exists()) dir.mkdirs()
                    val target = File(dir, task.fileName)
                    val total = it.contentLength()
                    var done = 0L
                    // -1 forces a report on the first chunk; with unknown length, where
                    // contentLength is -1, no progress is reported at all.
                    var percent = -1L
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    it.byteStream().use { input ->
                        target.outputStream().use { output ->
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // A val copy is captured because the posted lambda runs later and
                                // would otherwise read done as it stands by then.
                                val progress = done
                                // One report per percent, so a large file doesn't flood the main thread.
                                if (total > 0 && progress * 100 / total != percent) {
                                    // For example, total 200000 and done 3000 give 1, so the next
                                    // report waits until done reaches 4000.
                                    percent = progress * 100 / total
                                    AndroidSchedulers.mainThread().scheduleDirect { listener.onProgress(progress, total) }
                                }
                            }
                        }
                    }
                    target
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(it) }, { listener.onError(it.message ?: it.toString()) })
    }
}
