/*
 * Uploads a single image file as a multipart request and hands back the resulting image URL. The
 * base AppRequestModel sends the request and calls loadSuccess or the failure callback.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.groupcontrol.data.AvatarUploadRes
import com.talvidor.group.request.api.GroupApiInterface
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class AvatarUploadModel(
    private var file: File,
    private val successCallback: (avatarUrl: String) -> Unit,
    failure: (code: Int, prompt: String) -> Unit
) : AppRequestModel<GroupApiInterface, AvatarUploadRes>(failure) {

    override fun loadSuccess(prompt: String?) {
        // A missing response or URL is passed on as an empty string, so the callback always
        // receives a non-null value.
        successCallback(response?.imgUrl ?: "")
    }

    override fun sendNetworkRequest() {
        //上传头像
        val requestFile = file.asRequestBody("multipart/form-data".toMediaType())
        // The multipart part is sent under the form field "file" and keeps the file's own name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        getApiService().uploadGroupAvatar(body)
    }
}
