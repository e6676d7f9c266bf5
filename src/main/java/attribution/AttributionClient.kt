/*
 * Posts a byte body to a fixed attribution endpoint over HttpURLConnection and returns the
 * response as bytes, blocking the calling thread until the exchange ends. A 200 reply is
 * decompressed when gzip-encoded, size-checked, parsed as JSON and re-serialized as UTF-8. Any
 * other status becomes a small JSON object carrying the code and message. Null comes back only
 * when a 200 body is too large.
 */
package attribution

import com.bytedance.applog.log.l_2

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

import org.json.JSONException
import org.json.JSONObject

/**
 * <pre>
 * 发送Attribution数据到服务端
 * 1. 以POST方式发送请求体，响应支持gzip
 * 2. 需要使用子线程发送
 * </pre>
 *
 */
internal object AttributionClient {
    /**
     * 发送请求体并返回响应内容；响应码不是200时返回包含响应码和信息的JSON
     */
    @JvmStatic
    @Throws(IOException::class, JSONException::class)
    fun postAttribution(body: ByteArray?): ByteArray? {
        var responseBytes: ByteArray? = null
        val url = "https://attribution.example/service/2/attribution_data"
        l_2.B().debug("Start attribution request http url: {}", url)
        val httpPost = URL(url).openConnection() as HttpURLConnection
        // Output must be enabled before the body is written, and the 60-second connect and read
        // timeouts bound how long the calling thread can block.
        httpPost.setDoOutput(true)
        httpPost.setRequestMethod("POST")
        httpPost.setConnectTimeout(60000)
        httpPost.setReadTimeout(60000)
        httpPost.setRequestProperty("Accept-Encoding", "gzip")

        //发送参数
        if (body != null) {
            DataOutputStream(httpPost.outputStream).use {
                it.write(body)
                it.flush()
            }
        }

        val responseCode = httpPost.responseCode
        l_2.B().debug(
            "attribution http response:{} message:{}",
            responseCode,
            httpPost.responseMessage
        )
        if (responseCode == HttpURLConnection.HTTP_OK) {
            val contentLength: Int = httpPost.contentLength
            // Bodies declaring 10240 bytes or more are skipped, leaving the result null; a missing
            // Content-Length header reports -1, which passes this check.
            if (contentLength < MAX_CONTENT_LENGTH) {
                val responseBody = BufferedReader(
                    InputStreamReader(
                        if ("gzip".equals(httpPost.contentEncoding, ignoreCase = true)) {
                            GZIPInputStream(httpPost.inputStream)
                        } else {
                            httpPost.inputStream
                        }
                    )
                ).use {
                    val text = it.readText()
                    l_2.B().debug("attribution http responseBody: {}", text.length)
                    text
                }
                // Round-tripping through JSONObject makes a non-JSON body throw JSONException
                // instead of being returned as is.
                responseBytes = JSONObject(responseBody).toString().toByteArray(charset("UTF-8"))
            } else {
                l_2.B().error("attribution contentLength large than max")
            }
        } else {
            l_2.B().j(
                11,
                "attribution http response:{} message:{}",
                responseCode,
                httpPost.responseMessage
            )
            // This object has no message key, so AttributionSender reads an empty message here and
            // retries.
            val errJson = JSONObject()
            errJson.put("ResponseCode", httpPost.responseCode)
            errJson.put("ResponseMsg", httpPost.responseMessage)
            responseBytes = errJson.toString().toByteArray()
            httpPost.errorStream?.close()
        }
        httpPost.disconnect()
        return responseBytes
    }

    private const val MAX_CONTENT_LENGTH = 10240
}
