package com.qt.common.http.download

/** A download task: the file at [url] is saved as [fileName] in the download directory. */
class DownloadTask(val url: String, val fileName: String, val listener: DownloadListener)
