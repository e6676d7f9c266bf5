package com.qt.common.storage

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * 文件 Uri 辅助工具类，根据不同 Android 版本生成可跨进程访问的文件 Uri。
 * 使用了配置方式的 FileProvider 参与。
 *
 * 关于 Android 7.0 起的 StrictMode
 * - 告诫开发者避免使用 file:// Uri 跨进程传递。
 * - 建议使用 FileProvider 生成 content:// Uri。
 *
 */
object FileUriHelper {

    /**
     * FileProvider authority 的后缀，完整 authority 为 [包名] + "${FILE_PROVIDER_AUTHORITY_SUFFIX}"。
     * 清单需配置同名 provider。
     */
    private const val FILE_PROVIDER_AUTHORITY_SUFFIX = ".commonFileProvider"

    /**
     * 获取文件 Uri。
     *
     * @param context 上下文
     * @param file 目标文件
     * @return Android 7.0 以下返回 file:// Uri；Android 7.0 及以上返回 content:// Uri
     */
    fun toUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(file)
        } else {
            // authority 需与清单中 FileProvider 的 android:authorities 一致：${applicationId}.commonFileProvider
            FileProvider.getUriForFile(
                context,
                "${context.packageName}${FILE_PROVIDER_AUTHORITY_SUFFIX}",
                file
            )
        }
    }

}
