/*
 * Downloads an APK from a URL supplied before the dialog is shown, shows progress in a bar and two
 * text views, and then hands the finished file to the installer. setDownloadUrl must be called
 * before the views are bound, because bindViews starts the download at once and startDownload
 * reads the stored URL only then. The download listener drives the show methods, and each of them
 * touches views only while isActive() holds. Both success and error end by dismissing the dialog.
 */
package com.elvedex.qt.home.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.elvedex.qt.R
import com.elvedex.qt.qtcommon.assitant.OnSingleClickListener
import com.qt.common.app.BaseDialogFragment
import com.qt.common.http.HttpManager
import com.qt.common.http.download.DownloadListener
import com.qt.common.http.download.DownloadTask
import com.qt.common.utils.AppUtils
import com.qt.common.utils.FileNameUtils
import com.qt.common.utils.ScreenUtils
import com.qt.common.utils.ToastUtils
import java.io.File

class CalendarGuideDialog : BaseDialogFragment() {
    /**
     * Read once by startDownload. A null or empty value cancels the download and shows a toast
     * instead.
     */
    private var downloadUrl: String? = null

    private var progressBar: ProgressBar? = null
    private var statusTextView: TextView? = null
    private var progressTextView: TextView? = null

    /**
     * 251 dp converted to pixels for the current screen density.
     */
    override fun getDialogWidth(): Int {
        return ScreenUtils.dpToPx(251F).toInt()
    }

    override fun getLayoutId(): Int {
        return R.layout.calendar_guide_install_dialog
    }

    override fun bindViews(view: View, arguments: Bundle?) {
        view.findViewById<View>(R.id.calendar_guide_dialog_close_view)
            ?.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    dismissAllowingStateLoss()
                }
            })

        progressBar = view.findViewById(R.id.calendar_guide_dialog_progress_bar)
        statusTextView = view.findViewById(R.id.calendar_guide_dialog_status_view)
        progressTextView = view.findViewById(R.id.calendar_guide_dialog_progress_view)

        // The download starts as soon as the views exist, so the progress views above must be
        // bound first.
        startDownload()
    }

    @SuppressLint("SetTextI18n")
    private fun showProgress(progress: Int) {
        // Listener callbacks can arrive after the dialog has gone away, so the update is skipped
        // unless isActive() is true.
        if (isActive()) {
            progressBar?.progress = progress
            progressTextView?.text = "$progress%"
            statusTextView?.text = "下载中..."
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCompleted() {
        if (isActive()) {
            progressBar?.progress = 100
            progressTextView?.text = "100%"
            statusTextView?.text = "下载完成"
        }
    }

    private fun showFailed() {
        if (isActive()) {
            statusTextView?.text = "下载出错"
        }
    }

    private fun startDownload() {
        val url = downloadUrl
        if (url.isNullOrEmpty()) {
            ToastUtils.showLongToast("下载出错，请稍后重试！")
            return
        }

        val fileName = FileNameUtils.getFileName(url)
        val task = DownloadTask(url, fileName, object : DownloadListener {
            override fun onSuccess(target: File) {
                showCompleted()
                // The completed state is shown before installation starts, and the dialog then
                // closes whether or not the install proceeds.
                AppUtils.installApk(context, target)

                dismissAllowingStateLoss()
            }

            override fun onError(error: String?) {
                showFailed()
                ToastUtils.showLongToast("下载出错，请稍后重试！")

                dismissAllowingStateLoss()
            }

            override fun onProgress(progress: Long, max: Long) {
                // Gives a whole percent. For example, 512 of 2048 bytes gives 512*100/2048 = 25.
                // Multiplying before dividing matters because Long division by max first would
                // give 0 for every partial download.
                showProgress((progress * 100 / max).toInt())
            }
        })

        HttpManager.enqueue(task)
    }

    fun setDownloadUrl(url: String?) {
        this.downloadUrl = url
    }
}
