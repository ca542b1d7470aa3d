/*
 * Uploads a chosen image or PDF for a broker account as a multipart request. It reports the code
 * the server returns and, for images, a base64 data-URI preview. sendNetworkRequest resolves the
 * source through compressedFile, and prepareFile re-encodes images on a background thread before
 * the request body is built. Upload progress is rate-limited and posted through ThreadUtils. The
 * response map's "data" entry goes to success together with imageBase64, and both the success path
 * and the final failure path schedule compressedFile for deletion on exit.
 */
package com.talvidor.library.trade.webview.uploadfile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.talvidor.commonmodule.record.post.ProgressRequestBody
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.file.createCacheDir
import com.talvidor.core.ktx.file.createFile
import com.talvidor.core.ktx.file.uriToFile
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.FileUtils
import com.talvidor.core.utils.ImageFileUtils
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.BitmapUtils
import com.talvidor.library.tradenetwork.tradeapi.us.USFileUploadApiInterface
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

class UploadFileModel(
    val brokerId: Int,
    val file: File,
    val isImage: Boolean,
    val progress: (progress: Long, max: Long) -> Unit = { _, _ -> },
    private val success: (secCode: String, base64: String?) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<USFileUploadApiInterface, HashMap<String, String>>(failure) {

    // Resolved once, on first use. On Android Q and later, a content-URI path that does not
    // contain the app's package name is turned into a real file through queryImageUri and
    // uriToFile. If either step yields null, the original file is used.
    private val compressedFile: File by lazy {
        if (FileUtils.isContentUri(file.path) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !file.path.contains(BaseApplication.instance.packageName)) {
            val uri = ImageFileUtils.instance.queryImageUri(BaseApplication.instance, file.path)
            val uriFile = uri?.uriToFile(BaseApplication.instance)
            uriFile ?: file
        } else {
            file
        }
    }

    // Written by the background work in prepareFile for images only, so it stays null for PDFs and
    // success receives null.
    private var imageBase64: String? = null

    override fun sendNetworkRequest() {

        prepareFile(compressedFile) { imageFile ->
            val requestBody = imageFile.asRequestBody(if (isImage) "image/jpeg".toMediaType() else "application/pdf".toMediaType())
            // Progress events pass through runIfNotThrottled with 60L under the key
            // "fileProgress", so bursts are dropped before being posted through
            // ThreadUtils.postAction.
            val progressRequestBody = ProgressRequestBody(requestBody) { progress, total ->
                runIfNotThrottled(60L, "fileProgress") {
                    ThreadUtils.postAction {
                        this@UploadFileModel.progress(progress, total)
                    }
                }
            }
            val body = MultipartBody.Part.createFormData("file", imageFile.name, progressRequestBody)
            // If no account matches brokerId, no request is sent and the failure path is taken.
            val tradeAccountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
            tradeAccountInfo?.let {
                apiService.uploadLetter3210ForApp(it.secAccountId, body)
            }
            if (tradeAccountInfo == null) {
                loadFailure(-1, getFormattedString(com.talvidor.core.R.string.Android_error_code_network_error))
            }
        }
    }

    private fun prepareFile(file: File, callback: (File) -> Unit) {

        if (isImage) {
            ThreadUtils.runAsync({
                var fileOutputStream: FileOutputStream? = null
                // The image is copied into the "uploadTemp" cache directory under the same name,
                // so the compression loop rewrites only the copy.
                var fileCompress = File(BaseApplication.instance.createCacheDir("uploadTemp"), file.name)
                fileCompress.createFile()

                try {
                    FileUtils.copyFile(file, fileCompress)
                    //当文件尺寸大于500K时，进行文件压缩
                    var factor = 90
                    // Each pass decodes the current copy and rewrites it at a quality 5 lower.
                    // Example: quality 90, 85, 80, 75, 70, 65 gives at most six passes, stopping
                    // early once the file is at or below 512000 bytes.
                    while (fileCompress.length() > 500 * 1024 && factor > 60) {
                        val bitmap = BitmapFactory.decodeFile(fileCompress.path)
                        fileOutputStream = FileOutputStream(fileCompress)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, factor, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        factor -= 5
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try{
                        fileCompress.deleteOnExit()
                        fileOutputStream?.close()
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                    // After any failure while copying or compressing, the original file is used
                    // both for the preview and for the upload.
                    fileCompress = file
                }
                imageBase64 = "data:image/jpeg;base64," + BitmapUtils.bitmapToBase64(BitmapUtils.decodeSampledFile(fileCompress.path))
                fileCompress
            }, {
                // A null result from the async block falls back to the uncompressed file, so the
                // upload still proceeds.
                callback(it ?: file)
            })
        } else {
            callback(file)
        }


    }

    override fun loadSuccess(prompt: String?) {
        val content = response
        // A null response is treated as a failure and goes through loadFailure.
        if (content == null) {
            loadFailure(-1, getFormattedString(com.talvidor.core.R.string.Android_error_code_network_error))
            return
        }
        // A missing "data" entry is passed on as an empty string rather than null.
        success.invoke(content["data"] ?: "", imageBase64)
        compressedFile.deleteOnExit()
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        val reLoadWithLimit = reLoadWithLimit()
        // Only when reLoadWithLimit() returns false is the file scheduled for deletion and the
        // failure passed on to the base class.
        if (!reLoadWithLimit) {
            compressedFile.deleteOnExit()
            super.loadFailure(responseCode, prompt)
        }
    }
}
