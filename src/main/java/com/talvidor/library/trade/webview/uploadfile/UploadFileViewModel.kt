/*
 * Lets the user pick one image or one PDF, rejects files of 5 MB or more, and uploads the file
 * with a request model chosen by the "type" parameter. On success it posts a JavaScript callback
 * string to data. Call updateParams first, because it sets the broker id, the callback name and
 * the upload type, and it also cancels any upload still running. pickImage asks for image
 * permissions, registers a result listener and opens the image picker. pickPdf opens the system
 * file chooser. Both paths end in startUpload, which saves the request in currentRequest so that a
 * later updateParams can cancel it.
 */
package com.talvidor.library.trade.webview.uploadfile

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.openFileChooser
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.file.uriToFile
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.ImagePermissions
import com.talvidor.core.ktx.permission.requestPermissions
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger2
import java.io.File

class UploadFileViewModel : AppViewModel<String>() {

    companion object {
        const val MAX_FILE_MB = 5L
        /**
         * Equals 5 × 1024 × 1024 = 5,242,880 bytes. Both pickers test with a strict less-than, so
         * a file of exactly this size is rejected.
         */
        const val MAX_FILE_SIZE = MAX_FILE_MB * 1024 * 1024

        /**
         * The listener checks for this code so that it ignores results meant for other requests to
         * the same activity.
         */
        private const val PICK_IMAGE_REQUEST_CODE = 110
    }

    private var brokerId: Int? = null
    private var callback: String? = null

    private var uploadType: String? = null
    private var params: HashMap<String, String>? = null

    /**
     * Holds the last upload started so that updateParams can cancel it when the parameters change.
     */
    private var currentRequest: AppRequestModel<*, *>? = null

    fun updateParams(params: HashMap<String, String>?) {
        this.params = params
        // A brokerId that is missing or not numeric becomes null, and startUpload then sends 0 in
        // its place.
        brokerId = params?.get("brokerId")?.toIntOrNull()
        callback = params?.get("callback")
        // When no type is given, this falls back to "file3210", so startUpload uses
        // UploadFileModel.
        uploadType = params?.get("type").orElse("file3210")

        // Cancels the earlier upload so its result cannot arrive under the new parameters.
        currentRequest?.cancel()
        currentRequest = null
    }

    fun pickImage(context: Context) {
        val activity = context.findFragmentActivity() ?: return
        activity.requestPermissions(ImagePermissions.permissions()) {
            val pickImageCallback = object : ActivityResultListener {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // The listener removes itself whenever this code matches, even on cancel, so
                    // each registration handles exactly one pick.
                    if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                        if (resultCode == Activity.RESULT_OK) {
                            // If the extra is missing or is not a list, this is null and nothing
                            // is uploaded.
                            val list = data?.getSerializableExtra("ResultPickImage") as? ArrayList<*>

                            // Upload the first picked image that exists and is under the size limit
                            val file = list?.filterIsInstance<ImageItem>()
                                ?.map { File(it.path) }
                                ?.firstOrNull { it.exists() && it.length() < MAX_FILE_SIZE }

                            // If no picked image exists under the limit, nothing happens and no
                            // toast is shown, unlike in pickPdf.
                            if (file != null) {
                                startUpload(context, file, true)
                            }
                        }

                        (activity as? SuperBaseActivity)?.removeActivityResultListener(this)
                    }
                }
            }
            // Without a PreferenceService, no listener is added and the picker is not opened.
            getService(PreferenceService::class.java)?.let { preferenceService ->
                (activity as? SuperBaseActivity)?.addActivityResultListener(pickImageCallback)
                JumpRouter.jumpForResult(
                    activity,
                    ActionCollection.mallAddImageActivity(
                        preferenceService.getCount(),
                        preferenceService.getAccountName(),
                        true
                    ),
                    PICK_IMAGE_REQUEST_CODE
                )
            }
        }
    }

    fun pickPdf(context: Context) {
        val activity = context.findFragmentActivity() ?: return

        // Only one file can be selected, so only the first URI in the result is used.
        activity.openFileChooser("application/pdf", maxSelectable = 1) { uriArray ->
            val uri = uriArray?.firstOrNull()
            if (uri != null) {
                val file = uri.uriToFile(BaseApplication.instance)
                if (file != null && file.exists()) {
                    // For example, a 6 MB PDF fails this check, and the toast shows MAX_FILE_MB,
                    // which is 5.
                    if (file.length() < MAX_FILE_SIZE) {
                        startUpload(context, file, false)
                    } else {
                        ToastHelper.showToast(
                            BaseApplication.getFormattedString(R.string.Upload_File_Size_1001, MAX_FILE_MB)
                        )
                    }
                } else {
                    // Logged when the URI cannot be turned into a file, or when the file does not
                    // exist.
                    Logger2.log(javaClass.name, "选择的文件异常，为空或者不存在")
                }
            }
        }
    }

    fun getCallback() = callback

    private fun startUpload(context: Context, file: File, isImage: Boolean) {
        // filterValues drops a null imgData, so that key is left out of the JSON. If no callback
        // name was given, "result" is used.
        val onSuccess: (fileKey: String, imgData: String?) -> Unit = { fileKey, imgData ->
            val result = mapOf(
                "fileKey" to fileKey,
                "fileType" to if (isImage) "img" else "pdf",
                "imgData" to imgData
            ).filterValues { it != null }
            data.value = JsScripts.buildCallback(
                getCallback().orElse("result"),
                result.toJson2()
            )
        }
        // Shows the failure message as a toast and ignores the numeric argument.
        val onProgress: (Int, String) -> Unit = { _, msg ->
            ToastHelper.showToast(msg)
        }

        // An unrecognised uploadType gives null, so no loading dialog is shown and no upload
        // starts.
        currentRequest = when (uploadType) {
            "withdraw" -> {
                UploadWithdrawAmlFileModel(
                    brokerId.orElse(0),
                    file,
                    isImage,
                    successCallback = onSuccess,
                    failure = onProgress
                )
            }
            "file3210" -> {
                UploadFileModel(
                    brokerId.orElse(0),
                    file,
                    isImage,
                    success = onSuccess,
                    failure = onProgress
                )
            }
            "sgWithdraw" -> {
                // This is the only model that also receives the full params map.
                SgUploadWithdrawFileModel(
                    brokerId.orElse(0),
                    file,
                    isImage,
                    params,
                    success = onSuccess,
                    failure = onProgress
                )
            }
            "sgOpenAccount" -> {
                SgUploadOpenAccountFileModel(
                    brokerId.orElse(0),
                    file,
                    isImage,
                    success = onSuccess,
                    failure = onProgress
                )
            }
            else -> null
        }

        // The loading dialog is shown before load() starts, and only when a model was created.
        currentRequest?.let {
            LoadingDialogManager.showLoading(context.findFragmentActivity(), "")
            it.load()
        }
    }
}
