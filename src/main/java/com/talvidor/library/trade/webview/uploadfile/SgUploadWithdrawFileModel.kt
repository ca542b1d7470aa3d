/*
 * Uploads a withdrawal supporting file, either an image or a PDF, as a multipart request and
 * reports progress, success or failure through the constructor callbacks. sendNetworkRequest first
 * resolves the source file lazily through compressedFile. For images, compressIfNeeded then copies
 * and re-encodes that file on a background thread and stores a base64 data URL in base64Data
 * before handing the file to the callback that builds the request. On success, the response's
 * imgKey and base64Data go to success. On failure, reLoadWithLimit is tried before the error is
 * passed on to the superclass.
 */
package com.talvidor.library.trade.webview.uploadfile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.talvidor.commonmodule.record.post.ProgressRequestBody
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.file.createCacheDir
import com.talvidor.core.ktx.file.createFile
import com.talvidor.core.ktx.file.uriToFile
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.utils.FileUtils
import com.talvidor.core.utils.ImageFileUtils
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.BitmapUtils
import com.talvidor.library.tradenetwork.tradeapi.sg.SGFileUploadApiInterface
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

class SgUploadWithdrawFileModel constructor(
    private val brokerId: Int,
    val file: File,
    val isImage: Boolean,
    val params: HashMap<String, String>?,
    val progress: (Long, Long) -> Unit = { _, _ -> },
    private val success: (imgKey: String, base64Data: String?) -> Unit,
    failure: (errorCode: Int, errorMsg: String) -> Unit = { _, _ -> },
) : AppRequestModel<SGFileUploadApiInterface, HashMap<String, String>>(failure) {
    // On Android 10+, paths outside the app's own storage are read through their content Uri
    private val compressedFile: File by lazy {
        // All three conditions must hold for the Uri lookup; in every other case the given file is
        // used unchanged.
        if (FileUtils.isContentUri(file.path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !file.path.contains(
                BaseApplication.instance.packageName
            )
        ) {
            val uri =
                ImageFileUtils.queryImageUri(BaseApplication.instance, file.path)
            // If the Uri query or the conversion gives null, the original file is used.
            return@lazy uri?.let { it.uriToFile(BaseApplication.instance) } ?: file
        }
        return@lazy file
    }

    // Written only on the image path, on the background thread, before the callback runs, so it
    // stays null for PDFs and success then receives null.
    private var base64Data: String? = null

    private fun compressIfNeeded(file:File,callback: (file: File) -> Unit) {
        if (isImage) {
            ThreadUtils.runAsync({
                val cacheDir = BaseApplication.instance.createCacheDir("uploadTemp")
                // The copy sits in the upload cache directory under the source's name, so
                // re-encoding never overwrites the source, but two files with the same name share
                // one temp path.
                var newFile = File(cacheDir, file.name)
                newFile.createFile()
                var outputStream: FileOutputStream? = null
                try {
                    FileUtils.copyFile(file, newFile)
                    // Re-encode at lower quality until the image is at most 500 KB or the quality floor is reached
                    var quality = 90
                    // Each pass decodes the already re-encoded file, so the loss compounds.
                    // Quality runs 90, 85, 80, 75, 70, 65, which is at most six passes, and a file
                    // still over 500 KB after the 65 pass is uploaded as it is.
                    while (newFile.length() > 500 * 1024&&quality>60) {
                        val bitmap = BitmapFactory.decodeFile(newFile.path)
                        outputStream=FileOutputStream(newFile)
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            quality,
                            outputStream
                        )
                        outputStream.flush()
                        outputStream.close()
                        quality -= 5
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        newFile.deleteOnExit()
                        outputStream?.close()
                    }catch (ex:Exception){
                        ex.printStackTrace()
                    }
                    // After any exception, the original file is used both for the base64 data and
                    // for the upload.
                    newFile = file
                }
                // The base64 preview is decoded by a separate sampled read, so it can differ from
                // the bytes that are uploaded.
                base64Data = "data:image/jpeg;base64,"+BitmapUtils.bitmapToBase64(
                    BitmapUtils.decodeSampledFile(
                        newFile.path
                    )
                )
                // This value goes to the callback, and a null result falls back to the input file.
                newFile
            }, { callback(it ?: file) })
        } else {
            callback(file)
        }
    }


    override fun sendNetworkRequest() {
        compressIfNeeded(compressedFile) { file ->
            val contentType =
                ((if (isImage) "image/jpeg" else "application/pdf")).toMediaTypeOrNull()
            val body = file.asRequestBody(contentType)
            // The form field is named img even when a PDF is sent.
            val fileBody = MultipartBody.Part.createFormData(
                "img",
                file.name,
                ProgressRequestBody(body) { sent, total ->
                    runIfNotThrottled(60L, "fileProgress") {
                        // Progress updates pass the fileProgress throttle first and are then
                        // posted through ThreadUtils.postAction instead of running on the upload
                        // thread.
                        ThreadUtils.postAction {
                            progress.invoke(sent, total)
                        }
                    }
                })

            // If no account is found, no request is sent and the upload is reported as failed.
            TradeAccountDataManager.getInstance().getAccountByBrokerId(6)?.let {
                // Only bizType is taken from params, so null params or a missing key sends a null
                // value.
                apiService.uploadWithdrawFile(
                    it.secAccountId,
                    mapOf("bizType" to params?.get("bizType")),
                    fileBody
                )
            } ?: loadFailure(-1, getFormattedString(R.string.Android_code_network_error))
        }
    }

    override fun loadSuccess(prompt: String?) {
        val result = response
        if (result != null) {
            // A response without imgKey gives an empty string rather than a failure.
            success(result["imgKey"] ?: "", base64Data)
            // deleteOnExit only schedules deletion for when the process exits, and it targets the
            // resolved source, not the cache copy.
            compressedFile.deleteOnExit()
        } else {
            loadFailure(-1, getFormattedString(R.string.Android_code_network_error))
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        // While reLoadWithLimit returns true, cleanup is skipped and the failure callback is not
        // called.
        if (!reLoadWithLimit()) {
            compressedFile.deleteOnExit()
            super.loadFailure(responseCode, prompt)
        }
    }
}
