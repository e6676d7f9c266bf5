/*
 * Builds the User-Agent value for this app. It takes a base string from the first source that
 * yields a non-empty one: the WebView default, then the http.agent system property with " Mobile"
 * added, then a browser-style string assembled from Build fields and the default locale.
 * getUserAgent appends the package name, version name and version code to that base. It then
 * escapes every character outside printable ASCII so that the value can be sent as an HTTP header.
 * No state is kept, so each call reads the device and locale again.
 */
package com.qt.common.http

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import java.util.Locale
import config.DebugConfig

object UserAgentProvider {

    private fun buildSystemUserAgent(): String? {
        val stringBuilder = StringBuilder()

        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            stringBuilder.append(Build.VERSION.RELEASE)
        } else {
            stringBuilder.append("1.0")
        }
        stringBuilder.append("; ")

        val locale = Locale.getDefault()
        //language,eg:en
        val language = locale.language

        // Gives language and country in lower case: locale en_US gives "en-us". An empty language
        // gives plain "en" and drops the country.
        if (!TextUtils.isEmpty(language)) {
            stringBuilder.append(language.lowercase(locale))

            val country = locale.country
            if (!TextUtils.isEmpty(country)) {
                stringBuilder.append("-")
                    .append(country.lowercase(locale))
            }
        } else {
            stringBuilder.append("en")
        }

        // The device model is added only when the codename is "REL", which marks a release build.
        if ("REL" == Build.VERSION.CODENAME) {
            val model = Build.MODEL
            if (!TextUtils.isEmpty(model)) {
                stringBuilder.append("; ")
                stringBuilder.append(model)
            }
        }
        val id = Build.ID
        if (!TextUtils.isEmpty(id)) {
            stringBuilder.append(" Build/")
            stringBuilder.append(id)
        }
        // Example: release 13, locale en_US, model ModelX and id ABC1 give "Mozilla/5.0 (Linux; U;
        // Android 13; en-us; ModelX Build/ABC1) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0
        // Mobile Safari/533.1". The second %s supplies "Mobile " with its trailing space.
        return String.format(
            Locale.getDefault(),
            "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
            stringBuilder,
            "Mobile "
        )
    }

    /**
     * 将可打印 ASCII 范围外的字符转义为 Unicode 转义序列
     */
    private fun escapeNonAscii(text: String): String? {
        if (TextUtils.isEmpty(text)) return text

        val escaped = StringBuilder()
        var i = 0
        val l = text.length
        while (i < l) {
            val c = text[i]
            if (c.toInt() > 0x1F && c.toInt() < 0x7F) {
                escaped.append(c)
            } else {
                escaped.append(String.format(Locale.getDefault(), "\\u%04x", c.toInt()))
            }
            i += 1
        }

        return escaped.toString()
    }

    private fun getHttpAgentProperty(): String? {
        return try {
            val httpAgent = System.getProperty("http.agent")
            // A null or empty property is returned unchanged, so the caller falls through to the
            // built string.
            if (!TextUtils.isEmpty(httpAgent)) {
                return "$httpAgent Mobile"
            }
            httpAgent
        } catch (throwable: Throwable) {
            if (DebugConfig.isDebug()) throwable.printStackTrace()
            null
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun getWebViewUserAgent(context: Context): String? {
        var result: String? = null
        // getDefaultUserAgent exists from API 17. Any failure is swallowed and null is returned,
        // which sends the caller to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                result = WebSettings.getDefaultUserAgent(context)
            } catch (throwable: Throwable) {
                if (DebugConfig.isDebug()) throwable.printStackTrace()
            }
        }
        return result
    }

    /**
     * Gets the User-Agent string.
     *
     * @param context     the context
     * @param packageName the package name
     * @param versionCode the version code
     * @return the user agent string
     */
    fun getUserAgent(context: Context, packageName: String?, versionName: String?, versionCode: Int): String? {
        var userAgent = getWebViewUserAgent(context)
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = getHttpAgentProperty()
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = buildSystemUserAgent()
        }
        val stringBuilder = StringBuilder()
        // If packageName is null, the builder stays empty and the method returns an empty string
        // rather than the base agent. A null versionName is printed as "null".
        if (!TextUtils.isEmpty(userAgent) && packageName != null) {
            stringBuilder.append(userAgent)
                .append(
                    String.format(
                        Locale.getDefault(),
                        " package/%s versionName/%s versionCode/%d",
                        packageName,
                        versionName,
                        versionCode
                    )
                )
        }
        userAgent = stringBuilder.toString()
        // Escaping runs last so the appended package and version text is also limited to printable
        // ASCII.
        return escapeNonAscii(userAgent)
    }
}
