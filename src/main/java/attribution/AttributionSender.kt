/*
 * Sends the request part of an attribution JSON on the given thread pool through
 * AttributionClient. It sends the data again when the reply's message is not success or when any
 * Throwable is thrown. All retries of one sender share a counter that is never reset, so at most
 * two retries happen over the sender's lifetime, however many send calls it serves.
 */
package attribution

import com.bytedance.applog.log.l_2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONObject

/**
 *
 *
 * 1. 失败后重试，重试计数在同一个发送者内累计，计数达到3次后不再重试
 * 2. 只有返回的message为success才认为发送成功
 *
 */
internal class AttributionSender(private val executors: ExecutorService) {
    private var retryCount = 0
    /**
     * 在线程池中异步发送
     */
    fun send(data: JSONObject) {
        executors.execute { doSend(data, this) }
    }


    /**
     * Synchronized so that failures on different pool threads increment the shared counter one at
     * a time; counts 1 and 2 resend, and count 3 or more stops.
     */
    @Synchronized
    private fun retry(data: JSONObject) {
        retryCount++
        if (retryCount < 3) {
            l_2.B().debug("AttributionSend retry count: $retryCount")
            send(data)
        } else {
            l_2.B().debug("AttributionSend cloud not retry, count: $retryCount")
        }
    }

    companion object {
        private val EXECUTOR: ExecutorService = Executors.newCachedThreadPool()

        fun doSend(data: JSONObject, sender: AttributionSender) {
            try {
                val request = data.getJSONObject("request").toString().toByteArray()
                val response = AttributionClient.postAttribution(request)
                // A null response becomes an empty string, whose parse throws JSONException; the
                // catch below then retries as well.
                val result = JSONObject(String(response ?: ByteArray(0), Charsets.UTF_8))
                val message = result.optString("message", "")
                l_2.B().debug("AttributionSend finish jsonResult = $result")
                if ("success" == message) {
                    l_2.B().debug("AttributionSend finish success")
                } else {
                    sender.retry(data)
                }
            } catch (e: Throwable) {
                l_2.B().e("AttributionSend parse failed", e)
                sender.retry(data)
            }
        }
    }
}
