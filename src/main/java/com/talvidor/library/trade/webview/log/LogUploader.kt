package com.talvidor.library.trade.webview.log

import android.webkit.WebView
import com.talvidor.commonmodule.feedback.log.LogCatCollector
import com.talvidor.commonmodule.feedback.model.FeedBackUploadFileModel
import com.talvidor.commonmodule.feedback.upload.FeedBackLogger
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.networkapi.logging.Logger2
import java.io.File

/**
 * Uploads the app's log for a trade web page that asked for it ("/uploadLog"): the log is written
 * to a file off the main thread, sent through the feedback file upload, and the page's callback
 * gets the uploaded file's url, or the failure message.
 */
object LogUploader {

    @JvmStatic
    fun upload(webView: WebView?, callback: String?) {
        ThreadUtils.runAsync({
            FeedBackLogger.flush()
            Logger2.saveLogFile(LogCatCollector.saveLogcatToFile(), BaseApplication.config.getLogDir())
        }) { path ->
            if (path.isNullOrEmpty()) {
                reply(webView, callback, false, "")
                return@runAsync
            }
            FeedBackUploadFileModel(File(path), false, { _, _ -> }, { result ->
                reply(webView, callback, true, result.url.orEmpty())
            }, { _, msg ->
                reply(webView, callback, false, msg)
            }).refresh()
        }
    }

    private fun reply(webView: WebView?, callback: String?, success: Boolean, data: String) {
        val result = mapOf("success" to success, "data" to data)
        webView?.evaluateJavascript(JsScripts.buildCallback(callback.orElse("result"), result.toJson2()), null)
    }
}
