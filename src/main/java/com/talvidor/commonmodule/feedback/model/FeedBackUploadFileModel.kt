/*
 * Uploads one feedback attachment as a multipart "file" part and reports write progress through
 * postAction, retrying failed uploads. A lazily built copy of media-store files is preferred on
 * even retry counts. Images are first shrunk in a background task. The response goes to the
 * success callback; once retries run out, the error goes to the failure callback handed to the
 * base class.
 */
package com.talvidor.commonmodule.feedback.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.talvidor.commonmodule.feedback.network.model.FeedBackUploadResult
import com.talvidor.commonmodule.record.post.ProgressRequestBody
import com.talvidor.commonmodule.upload.CsUploadApiInterface
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.thread.runAsync
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.file.createCacheDir
import com.talvidor.core.ktx.file.createFile
import com.talvidor.core.ktx.file.uriToFile
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.FileUtils
import com.talvidor.core.utils.ImageFileUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

class FeedBackUploadFileModel(val file: File, private val isImage: Boolean, val progress: (Long, Long) -> Unit, private val success: (FeedBackUploadResult) -> Unit, failure: (Int, String) -> Unit) : AppRequestModel<CsUploadApiInterface, FeedBackUploadResult>(failure) {

    // A media-store file outside the app's own storage is copied through its content Uri
    private val compressedFile by lazy {
        // The copy is only made on Android 10 and later, for content-Uri paths that don't contain
        // the app package name. If the image query finds no Uri, the original file is used.
        if (FileUtils.isContentUri(file.path)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && !file.path.contains(BaseApplication.instance.packageName)
        ) {
            ImageFileUtils.queryImageUri(BaseApplication.instance, file.path)?.let {
                it.uriToFile(BaseApplication.instance)
            } ?: file
        } else {
            file
        }
    }

    override fun sendNetworkRequest() {
        // Even retries use the copied file, odd retries fall back to the original
        val targetFile = if (retryCount % 2 == 0 && compressedFile.exists() && compressedFile.length() > 0) compressedFile else file
        // Files under 2 bytes are only reported to the app's exception handler, and the upload
        // still goes ahead. Any error thrown while reporting is swallowed.
        if (!targetFile.exists() || targetFile.length() < 2) {
            try {
                val message = "FeedBack upload file is empty: ${targetFile.path} \n original: ${file.path} \n copyFile:${file.path}"
                BaseApplication.instance.handleException(IllegalArgumentException(message))
            } catch (e: Throwable) {
            }
        }
        prepareAndUpload(targetFile) {
            val requestBody = it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData(
                "file", it.name,
                ProgressRequestBody(requestBody) { progress, max ->
                    runIfNotThrottled(60, "fileProgress") {
                        postAction {
                            this@FeedBackUploadFileModel.progress(progress, max)
                        }
                    }
                }
            )
            // The request is sent inside the back callback, which for images runs only after the
            // background copy and compression finish.
            apiService.suggestionUploadFile(part)
        }
    }

    // Images are copied to a temp cache and re-encoded as JPEG with falling quality until they fit 500 KB
    private fun prepareAndUpload(file: File, back: (File) -> Unit) {
        if (!isImage) {
            back(file)
            return
        }

        runAsync({
            val cache = BaseApplication.instance.createCacheDir("uploadTemp")
            val nf = File(cache, file.name)
            var out: FileOutputStream? = null
            var opt = 90
            var toUploadFile = nf
            nf.createFile()

            try {
                FileUtils.copyFile(file, nf)
                // Quality starts at 90 and drops by 5 per pass, and the loop stops at 60. That
                // allows at most six encodes, at 90, 85, 80, 75, 70 and 65, even if the file is
                // still over 500 KB.
                while (nf.length() > 500 * 1024 && opt > 60) {
                    // Each pass decodes the previous pass's output, so quality losses compound. If
                    // decoding yields null, compress throws and the catch falls back to the
                    // original file.
                    val image = BitmapFactory.decodeFile(nf.path)
                    out = FileOutputStream(nf)
                    image.compress(Bitmap.CompressFormat.JPEG, opt, out)
                    out.flush()
                    opt -= 5
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On any error the original, uncompressed file is uploaded, and the temp copy is
                // scheduled for deletion when the JVM exits.
                toUploadFile = file
                try {
                    nf.deleteOnExit()
                    out?.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            toUploadFile
        }, {
            // A null result from the background task also falls back to the original file.
            back(it ?: file)
        })
    }

    override fun loadSuccess(prompt: String?) {
        val response = this.response
        if (response != null) {
            success(response)
            // compressedFile is the original file itself when no copy was made, so that file is
            // the one scheduled for deletion here.
            compressedFile.deleteOnExit()
        } else {
            // A success without a parsed response is treated as a network failure, so it goes
            // through the retry logic in loadFailure.
            loadFailure(-1, getFormattedString(R.string.Android_code_network_error))
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        // When reLoadWithLimit returns true, the failure is not forwarded. Only the final failure
        // schedules cleanup and reaches the failure callback.
        if (!reLoadWithLimit()) {
            compressedFile.deleteOnExit()
            super.loadFailure(responseCode, prompt)
        }
    }
}
