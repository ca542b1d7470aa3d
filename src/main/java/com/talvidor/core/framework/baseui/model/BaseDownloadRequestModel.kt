/*
 * Runs a download request whose body is a `ProgressResponseBody` and saves the result into a new
 * document under a user-granted tree URI. `load` reports `Started` and `loadFailure` reports
 * `Failed`. When `loadSuccess` runs, the body is copied on a background thread. Every state
 * produced during the copy goes to `downloadState` through `postAction`. After `Started`, callers
 * see zero or more `Progress` percentages, then either `Completed` with the new file's Uri or
 * `Failed`.
 */
package com.talvidor.core.framework.baseui.model

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.thread.runInBackground
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.networkapi.client.ApiClient
import com.talvidor.networkapi.client.ProgressResponseBody
import com.talvidor.networkapi.http.ApiFactoryBase
import java.io.BufferedOutputStream
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * `saveUri` must be a tree URI, because `DocumentFile.fromTreeUri` resolves it. `fileSize` is only
 * a fallback for when the server sends no usable content length.
 */
abstract class BaseDownloadRequestModel<A : Any>(
    private val saveUri: Uri,
    private val fileName: String,
    private val fileSize: Long?,
    val downloadState: (DownloadState) -> Unit
) : AppRequestModel<A, ProgressResponseBody>() {

    override fun getApiFactoryInstance(): ApiFactoryBase {
        return ApiClient.getInstance()
    }

    override fun load() {
        downloadState(DownloadState.Started)
        super.load()
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        // The base class handles the failure first, and a null prompt is reported as an empty
        // message.
        downloadState(DownloadState.Failed(responseCode, prompt ?: ""))
    }

    override fun loadSuccess(prompt: String?) {
        // The response is copied to a local value so the null check also covers its use inside the
        // background lambda.
        val response = response
        if (response != null) {
            try {
                runInBackground {
                    // A null `fileSize` becomes 0 here.
                    saveResponse(fileName, response, orElse(fileSize, 0L)) { state ->
                        postAction {
                            downloadState(state)
                        }
                    }
                }
            } catch (e: Exception) {
                downloadState(DownloadState.Failed(-2, e.message ?: ""))
            }
        } else {
            // Code -1 means there was no response body, while -2 is used for every save-side
            // failure.
            downloadState(DownloadState.Failed(-1, R.string.Android_code_network_error.getFormattedString()))
        }
    }

    override fun onResponse(call: Call<ProgressResponseBody?>, response: Response<ProgressResponseBody?>) {
        // The listener is attached with the response headers before the base class handles the
        // response and passes the body on.
        response.body()?.setListener(response.headers())
        super.onResponse(call, response)
    }

    private fun saveResponse(fileName: String, body: ResponseBody, length: Long, function: (DownloadState) -> Unit) {
        val fileUri = createFileUri(fileName, body)
        if (fileUri == null) {
            function(DownloadState.Failed(-2, ""))
            return
        }
        val result = body.byteStream().use {
            // no output stream for the created file: reported as failure below
            val out = BaseApplication.instance.contentResolver.openOutputStream(fileUri) ?: return@use null
            (out as? BufferedOutputStream ?: BufferedOutputStream(out, 8 * 1024)).use { writer ->
                val total = orElse(body.contentLength().takeIf { x -> x > 0 }, orElse(length, -1L))
                val progress = copyStream(it, total, writer) { value ->
                    function(DownloadState.Progress(length, value))
                }
                // The download counts as complete only if the bytes copied match the total
                // exactly.
                function(if (progress == total) DownloadState.Completed(fileUri) else DownloadState.Failed(-2, ""))
            }
        }
        // `result` is null when the content resolver gave no output stream for the new file.
        if (result == null) {
            function(DownloadState.Failed(-2, ""))
        }
    }

    /**
     * Copies the stream in 8 KiB chunks until `read` returns -1, and returns the byte count. A
     * percentage is reported only when `length` is positive; for example, 4096 of 16384 bytes
     * gives 25.
     */
    private fun copyStream(`is`: InputStream, length: Long, os: OutputStream, progress: (Int) -> Unit): Long {
        val bytes = ByteArray(8 * 1024)
        var count: Int
        var downloadedSize = 0L
        while (`is`.read(bytes).also { count = it } >= 0) {
            os.write(bytes, 0, count)
            downloadedSize += count
            if (length > 0) {
                val value = (downloadedSize * 100 / length).toInt()
                progress(value)
            }
        }
        return downloadedSize
    }

    /**
     * Produces a string in the form "type/subtype", such as "application/pdf". If the body has no
     * content type, the result is "/".
     */
    private fun buildContentType(body: ResponseBody): String {
        return StringBuilder()
            .apply {
                append(orElse(body.contentType()?.type, ""))
                append('/')
                append(orElse(body.contentType()?.subtype, ""))
            }
            .toString()
    }

    /**
     * Returns null if the tree cannot be resolved or the file cannot be created in it.
     */
    private fun createFileUri(fileName: String, body: ResponseBody): Uri? {
        return DocumentFile.fromTreeUri(BaseApplication.instance, saveUri)
            ?.createFile(buildContentType(body), fileName)
            ?.uri
    }
}
