/*
 * Uploads an image and reports back the URL it receives. The file is compressed first, then sent
 * as a multipart part with its MD5 as a text field. Byte progress is posted through ThreadUtils to
 * the progress callback. Failed attempts resend the whole request, including compression, before
 * the failure reaches the caller.
 */
package com.talvidor.res.model

import android.util.Log
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewImgKey
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.record.post.ProgressRequestBody
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.image.compressImageView
import com.talvidor.core.utils.FileUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class StringTranslateImageUploadModel(
    private val uploadFile: File,
    private val success: (url: String) -> Unit,
    val progress: (current: Long, total: Long) -> Unit = { _, _ -> },
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV8, NewImgKey>(failure) {

    private var retryCount = 0

    override fun loadSuccess(prompt: String?) {
        // A missing response or imgUrl gives the success callback an empty string rather than
        // null.
        success(response?.imgUrl.orEmpty())
    }

    override fun sendNetworkRequest() {
        // 150 * 1024 (153600) is passed as the size limit, and the request is built inside the
        // callback from the file it returns.
        uploadFile.compressImageView(150 * 1024) {
            val value = MultipartBody.Part.createFormData(
                "file", it.name,
                ProgressRequestBody(it.asRequestBody("multipart/form-data".toMediaType())) { current, total ->
                    ThreadUtils.postAction {
                        Log.e("robin_upload", "upload: $total    $current   ")
                        progress(current, total)
                    }
                })
            // The hash is taken from the compressed file, so it matches the bytes actually
            // uploaded.
            val md5Str = FileUtils.getFileMd5(it.absolutePath)
                .toRequestBody("text/plain".toMediaType())
            apiService.newUpload(hashMapOf("md5Str" to md5Str), value)
        }
    }

    // Retries the upload a limited number of times before reporting the failure
    override fun loadFailure(responseCode: Int, prompt: String?) {
        // retryCount starts at 0, so the first and second failures resend (count 1, then 2) and
        // the third reaches super, which makes three attempts in all.
        if (retryCount > 1) {
            super.loadFailure(responseCode, prompt)
        } else {
            retryCount++
            sendNetworkRequest()
        }
    }
}
