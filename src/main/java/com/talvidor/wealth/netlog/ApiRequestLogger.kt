/*
 * Reports selected HTTP requests, together with their status code and any parsed error body, as
 * one analytics event. reportRequest filters on the exact encoded path and builds a nested map of
 * request fields. For POST it adds the body, which encodeRequestBody copies into an Okio buffer,
 * decodes with the content-type charset, formats and Base64-encodes. isPlainText samples the start
 * of the body, so binary payloads are replaced by placeholder text rather than decoded. The object
 * holds no mutable state.
 */
package com.talvidor.wealth.netlog

import android.util.Base64

import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportEvent
import com.talvidor.networkapi.interceptor.MessageFormatter

import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import okhttp3.Request
import okio.Buffer

object ApiRequestLogger {

    /**
     * Matched by exact list membership against the encoded path, so a trailing slash or different
     * percent-encoding means the request is not reported.
     */
    private val whitelistedPaths = listOf(
        // 支持的标的
        "/api/trading/v1/global/ticker/permission",
        // 基金阶梯规则
        "/api/trading/v1/cloudbull/fund/ticker/getTickerTradeRule",
        // 基金交易规则
        "/api/wealth/v1/security/fund/get_app_fund_trade_rule",
        // 可用份数
        "/api/trading/v1/cloudbull/fund/order/getAvailableShares",
        // 可用现金：获取用户账户下的资产
        "/api/trading/v1/cloudbull/asset/fetchAssets",
        // 基金买卖：下单
        "/api/trading/v1/cloudbull/fund/order/place",
        // 基金买卖：获取订单详情
        "/api/trading/v1/cloudbull/fund/order/getByOrderId",
        // 基金买卖：查看可用份额的订单详情
        "/api/trading/v1/wm/order/fund/detail",
        // 基金买卖: 取消订单
        "/api/trading/v1/cloudbull/fund/order/cancel",
        // 基金买卖: 查询取消订单结果
        "/api/trading/v1/wm/order/fund/cancel",
        // 持仓详情：基金持仓列表
        "/api/trading/v1/cloudbull/position/fund/detail",
        // 对接wm返回持仓详情和订单详情
        "/api/trading/v1/assets/fund/positionDetail",
    )

    /**
     * errorResponse may be null or not JSON; in both cases the "response" key is simply left out.
     */
    fun reportRequest(request: Request, code: Int, errorResponse: String?) {
        val path = request.url.encodedPath
        if (path !in whitelistedPaths) {
            return
        }
        // The whole payload is attached under an empty parameter name through addParm.
        val logEvent = ReportEvent(2066).also { event ->
            val response = HashMap<String, Any>().also { response ->
                response["httpCode"] = code
                val requestMap = HashMap<String, Any?>().also { r ->
                    r["path"] = request.url.encodedPath
                    r["host"] = request.url.host
                    r["httpMethod"] = request.method
                    // A missing query or reqId header becomes an empty string, so those keys are
                    // always present.
                    r["queryString"] = request.url.encodedQuery ?: ""
                    // The comparison is case-sensitive, and only POST gets an httpBody key, even
                    // if other methods carry a body.
                    if (request.method == "POST") {
                        r["httpBody"] = encodeRequestBody(request).orElse("")
                    }
                    r["reqId"] = request.header("reqId") ?: ""
                }
                response["request"] = requestMap

                (errorResponse ?: "").runCatching {
                    gsonFor(true).fromJson(this, ErrorResponse::class.java)
                }.getOrNull()?.let {
                    response["response"] = it.toJson2()
                }
            }
            event.addParm("", response)
        }
        logEvent.report()
    }

    /**
     * Returns null when there is no request or body, which the caller turns into an empty string;
     * a failure while reading is turned into message text instead of being thrown.
     */
    private fun encodeRequestBody(request: Request?): String? {
        if (request == null) {
            return null
        }
        val body = request.body ?: return null
        val bodyMsg = try {
            val buffer = Buffer()
            body.writeTo(buffer)
            // UTF-8 is used unless the content type names a charset of its own.
            var charset: Charset? = Charset.forName("UTF-8")
            val contentType = body.contentType()
            if (contentType != null) {
                charset = contentType.charset(charset)
            }
            if (buffer.isPlainText()) {
                buffer.readString(charset!!)
            } else {
                "body is not plain text"
            }
        } catch (e: Exception) {
            "read body buffer exception:${e}"
        }
        val message = MessageFormatter.format(bodyMsg)
        // Base64.DEFAULT wraps its output lines, so the encoded string can contain newlines.
        return Base64.encodeToString(message.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
    }

    /**
     * Examines at most the first 64 bytes and 16 code points: an empty buffer passes at once, and
     * a body starting with a NUL byte fails.
     */
    private fun Buffer.isPlainText(): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = minOf(size, 64L)
            copyTo(prefix, 0, byteCount)
            // Sixteen code points of up to four bytes each fit inside the 64-byte prefix.
            repeat(16) {
                if (prefix.exhausted()) {
                    return true
                }
                val cp = prefix.readUtf8CodePoint()
                // Control characters other than whitespace, such as tab or newline, mark the body
                // as binary.
                if (Character.isISOControl(cp) && !Character.isWhitespace(cp)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }
}
