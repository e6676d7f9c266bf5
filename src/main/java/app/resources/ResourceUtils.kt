/*
 * Reads colors, dimensions, drawables, bitmaps, strings and resource IDs through the Context
 * returned by DebugConfig.getContext(). It also reads text from assets or raw resources through a
 * Context the caller supplies. Each lookup wraps its platform call in a try/catch, prints the
 * stack trace only when DebugConfig.isDebug() is true, and otherwise falls back to 0, 0f or null.
 * All of the name-based ID getters go through getResourceId, and both file readers open a stream,
 * pass it to readStream for decoding, then close it in finally.
 */
package app.resources

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import config.DebugConfig
import com.qt.common.utils.closeQuietly
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Android 资源访问器。
 *
 * 所有方法用 try/catch 包裹，避免在单测或 Context 尚未初始化等状态下崩溃。
 */
object ResourceUtils {

    /** 从 XML color 资源获取颜色值。 */
    @JvmStatic
    fun getColor(@ColorRes colorResId: Int): Int {
        // The holder is nullable so that a thrown lookup leaves null here, which the elvis below
        // turns into 0.
        var color: Int? = null
        try {
            // From API 23 the call takes a Theme argument, and null resolves the color without
            // theme attributes; older releases only have the single-argument form.
            color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                @Suppress("DEPRECATION")
                DebugConfig.getContext().resources.getColor(colorResId, null)
            } else {
                @Suppress("DEPRECATION")
                DebugConfig.getContext().resources.getColor(colorResId)
            }
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
        // Any failure yields 0, the same integer as fully transparent black, so a caller cannot
        // tell a missing color from a real transparent one.
        return color ?: 0
    }

    /** 从 XML dimen 资源获取尺寸值（px）。 */
    @JvmStatic
    fun getDimension(@DimenRes dimenResId: Int): Float {
        // Falls back to 0f when the lookup throws; getDimension's result is already scaled to
        // pixels for the current display metrics.
        var dimen: Float? = null
        try {
            dimen = DebugConfig.getContext().resources.getDimension(dimenResId)
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
        return dimen ?: 0f
    }

    /** 从 drawable 资源获取 Drawable 实例。 */
    @JvmStatic
    fun getDrawable(@DrawableRes drawableResId: Int): Drawable? {
        var draw: Drawable? = null
        try {
            // The two-argument getDrawable with a null theme exists from API 21; earlier releases
            // use the deprecated one-argument form.
            draw = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DebugConfig.getContext().resources.getDrawable(drawableResId, null)
            } else {
                @Suppress("DEPRECATION")
                DebugConfig.getContext().resources.getDrawable(drawableResId)
            }
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
        return draw
    }

    /** 通过字符串名称查找 color 资源 ID（运行时反射）。 */
    @JvmStatic
    @ColorRes
    fun getColorId(resourceName: String): Int = getResourceId(resourceName, "color")

    /** 通过字符串名称查找 drawable 资源 ID。 */
    @JvmStatic
    @DrawableRes
    fun getDrawableId(resourceName: String): Int =
        getResourceId(resourceName, "drawable")

    /** 通过字符串名称查找 layout 资源 ID。 */
    @JvmStatic
    @LayoutRes
    fun getLayoutId(resourceName: String): Int = getResourceId(resourceName, "layout")

    /** 通过字符串名称查找 mipmap 资源 ID。 */
    @JvmStatic
    @DrawableRes
    fun getMipmapId(resourceName: String): Int =
        getResourceId(resourceName, "mipmap")

    /** 通过字符串名称查找 raw 资源 ID。 */
    @JvmStatic
    @RawRes
    fun getRawId(resourceName: String): Int = getResourceId(resourceName, "raw")

    /** 通过字符串名称查找任意资源 ID 的反射实现。 */
    private fun getResourceId(resourceName: String, resourceType: String): Int {
        var id: Int? = null
        try {
            // run makes the Context the receiver, so resources and packageName below are read from
            // it.
            DebugConfig.getContext().run {
                val res = resources
                // getIdentifier searches the app's own package by name and type, so a name such as
                // "ic_sun" with type "drawable" gives that drawable's generated ID. It returns 0
                // when no such resource exists, which is the same value returned when the call
                // throws.
                id = res?.getIdentifier(resourceName, resourceType, packageName)
            }
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
        return id ?: 0
    }

    /** 通过字符串名称查找 string 资源 ID。 */
    @JvmStatic
    @StringRes
    fun getStringId(resourceName: String): Int =
        getResourceId(resourceName, "string")

    /** 从可绘制资源构建 Bitmap。 */
    @JvmStatic
    fun getBitmap(@DrawableRes drawableResId: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // decodeResource returns null when the resource cannot be decoded as a bitmap image.
            // Because Throwable is caught, an OutOfMemoryError during decoding also ends up as
            // null.
            bitmap = BitmapFactory.decodeResource(DebugConfig.getContext().resources, drawableResId)
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
        return bitmap
    }

    /** 从 XML string 资源获取字符串值。 */
    @JvmStatic
    fun getString(@StringRes stringResId: Int): String? {
        var s: String? = null
        try {
            // An unknown ID throws Resources.NotFoundException, which the catch turns into a null
            // result.
            s = DebugConfig.getContext().resources.getString(stringResId)
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
        return s
    }

    /**
     * 从 assets 目录读取文件内容。
     *
     * @param context 应用 Context
     * @param fileName 相对 assets 的文件路径
     * @return 文件文本内容，失败时返回 null
     */
    @JvmStatic
    fun readAsset(context: Context, fileName: String?): String? {
        // A null name returns early without touching the asset manager.
        if (fileName == null) return null
        var inputStream: InputStream? = null
        var result: String? = null
        try {
            // Only Exception is caught here, unlike the Throwable catches above; open throws
            // IOException when the path is not in assets, which leaves result null.
            inputStream = context.assets.open(fileName)
            result = readStream(inputStream)
        } catch (ignore: Exception) {
        } finally {
            // Closing in finally releases the stream whether reading succeeded or failed.
            closeQuietly(inputStream)
        }
        return result
    }

    /**
     * 读取 raw 资源文件内容。
     *
     * @param context 应用 Context
     * @param resourceId raw 资源 ID
     * @return 文件文本内容，失败时返回 null
     */
    @JvmStatic
    fun readRawResource(context: Context, resourceId: Int): String? {
        var inputStream: InputStream? = null
        var result: String? = null
        try {
            // openRawResource throws Resources.NotFoundException for an unknown ID, which the
            // empty catch turns into a null result.
            inputStream = context.resources.openRawResource(resourceId)
            result = readStream(inputStream)
        } catch (ignore: Exception) {
        } finally {
            closeQuietly(inputStream)
        }
        return result
    }

    /** 将 InputStream 读取为 String，换行原样保留。 */
    private fun readStream(inputStream: InputStream?): String? {
        if (inputStream == null) return null
        var reader: BufferedReader? = null
        var streamReader: InputStreamReader? = null
        var result: String? = null
        try {
            // No charset is given, so bytes are decoded with the platform default charset.
            streamReader = InputStreamReader(inputStream)
            reader = BufferedReader(streamReader)
            val buffer = StringBuffer("")
            while (true) {
                // Reads one character at a time until read() returns -1 at end of stream.
                val read = reader.read()
                if (read < 0) break
                buffer.append(read.toChar())
            }
            // If reading throws midway, this assignment is skipped and the method returns null
            // rather than the partial text.
            result = buffer.toString()
        } catch (e: Exception) {
        } finally {
            // Closing the BufferedReader also closes streamReader and the underlying stream.
            closeQuietly(reader)
            closeQuietly(streamReader)
        }
        return result
    }
}
