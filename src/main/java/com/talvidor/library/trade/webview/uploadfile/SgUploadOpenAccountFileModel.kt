/*
 * Uploads an account-opening document (an image or a PDF) as one multipart part and reports
 * progress, success and failure through the constructor callbacks. sendNetworkRequest first
 * resolves the file to send through compressedFile. For images it then compresses a cached copy on
 * a background task and builds a Base64 data URL. After that it posts the part through apiService.
 * loadSuccess passes the response's imgKey and that Base64 string to success. loadFailure retries
 * through reLoadWithLimit before it reports a failure.
 */
package com.talvidor.library.trade.webview.uploadfile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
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
import com.talvidor.commonmodule.record.post.ProgressRequestBody
import com.talvidor.library.trade.util.BitmapUtils
import com.talvidor.library.tradenetwork.tradeapi.sg.SGFileUploadApiInterface
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

class SgUploadOpenAccountFileModel(
    private val brokerId: Int,
    val file: File,
    val isImage: Boolean,
    val progress: (current: Long, total: Long) -> Unit = { _, _ -> },
    private val success: (path: String, base64Data: String?) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> },
) :
    AppRequestModel<SGFileUploadApiInterface, HashMap<String, String>>(failure) {

    // Only compressImage sets this, so it stays null for non-image uploads; loadSuccess reads it
    // after the response arrives.
    private var base64Data: String? = null

    /**
     * File to upload: on Android Q and later a file resolved from the media store Uri when the path
     * lies outside the app's own storage, otherwise the original file
     */
    private val compressedFile by lazy {
        (if (FileUtils.isContentUri(file.path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !file.path.contains(BaseApplication.instance.packageName)) {
            val uri = ImageFileUtils.queryImageUri(BaseApplication.instance, file.path)
            // The lookup or the conversion can give null, and the elvis below then falls back to
            // the original file.
            uri?.uriToFile(BaseApplication.instance)
        } else {
            null
        }) ?: file
    }

    override fun sendNetworkRequest() {
        compressedFile.compressImageView { file ->
            val requestBody = file.asRequestBody((if (isImage) "image/jpeg" else "application/pdf").toMediaTypeOrNull())
            val uploadRequestBody = ProgressRequestBody(requestBody) { progress, total ->
                runIfNotThrottled(60, "fileProgress") {
                    ThreadUtils.postAction {
                        this@SgUploadOpenAccountFileModel.progress(progress, total)
                    }
                }
            }
            // The server receives the file in the form field img under the file's own name.
            val multiPart = MultipartBody.Part.createFormData("img", file.name, uploadRequestBody)
            apiService.upload(multiPart)
        }
    }

    private fun File.compressImageView(back: (File) -> Unit) {
        if (isImage) {
            // The upload lambda runs only in the completion callback, after compressImage has
            // returned, so the request always carries the finished file.
            ThreadUtils.runAsync(
                { compressImage(this) },
                { compressed ->
                    back.invoke(compressed ?: this)
                })
        } else {
            back.invoke(this)
        }
    }

    /**
     * Copies the image into the cache and lowers the JPEG quality until it is at most 500 KB,
     * falling back to the source file on error
     */
    private fun compressImage(source: File): File {
        var resultFile = File(
            BaseApplication.instance.createCacheDir("uploadTemp"),
            source.name
        )
        var fileOutputStream: FileOutputStream? = null
        resultFile.createFile()
        try {
            FileUtils.copyFile(source, resultFile)
            var compressQuality = 90
            // Quality starts at 90 and drops by 5 per pass, so there are at most six passes (90
            // down to 65). For example, an 800 KB photo is re-encoded until it is at most 500 KB
            // or the 65 pass has run, whichever comes first.
            while (resultFile.length() > 500 * 1024 && compressQuality > 60) {
                // Each pass decodes the JPEG written by the pass before it, so the quality losses
                // add up.
                val bitmap = BitmapFactory.decodeFile(resultFile.path)
                fileOutputStream = FileOutputStream(resultFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                compressQuality -= 5
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                resultFile.deleteOnExit()
                fileOutputStream?.close()
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
            // On any error, such as a failed copy or decode, the source file is uploaded and also
            // used for the Base64 preview below.
            resultFile = source
        }
        // This runs on both the success and the fallback path, so image uploads always get a data
        // URL built from the file actually sent.
        base64Data = "data:image/jpeg;base64," + BitmapUtils.bitmapToBase64(
            BitmapUtils.decodeSampledFile(
                resultFile.path
            )
        )
        return resultFile
    }

    override fun loadSuccess(prompt: String?) {
        val response = response
        if (response != null) {
            // A missing imgKey reaches the success callback as an empty string, not as a failure.
            success(response["imgKey"].orEmpty(), base64Data)
            compressedFile.deleteOnExit()
        } else {
            loadFailure(-1, R.string.Android_code_network_error.getFormattedString())
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        // When a retry is started, cleanup and the failure callback are skipped for this attempt.
        if (reLoadWithLimit()) {
            return
        }
        compressedFile.deleteOnExit()
        super.loadFailure(responseCode, prompt)
    }
}
