/*
 * Uploads a withdrawal AML document, either an image or a PDF, for the account matched by
 * brokerId, and reports upload progress along the way. sendNetworkRequest takes the resolved file,
 * which on Android Q and later is mapped from a content path to a real file. Images are then
 * compressed off-thread into a cache copy, which also yields a base64 JPEG preview, before the
 * multipart "img" part is posted. loadSuccess passes imgKey and that preview to successCallback,
 * while loadFailure retries through reLoadWithLimit before reporting the error.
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
import com.talvidor.library.tradenetwork.tradeapi.us.USFileUploadApiInterface
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

class UploadWithdrawAmlFileModel(
    val brokerId: Int,
    val file: File,
    val isImage: Boolean,
    val progressCallback: (Long, Long) -> Unit = { _, _ -> },
    private val successCallback: (key: String, base64: String?) -> Unit,
    failure: (errorCode: Int, errorMsg: String) -> Unit = { _, _ -> }
) : AppRequestModel<USFileUploadApiInterface, HashMap<String, String>>(failure) {

    // Resolved once and shared by sendNetworkRequest, loadSuccess and loadFailure. Only content
    // paths outside the app's own package on Q and later are mapped, and a null URI from
    // queryImageUri falls back to the original file.
    private val compressedFile by lazy {
        //android q 以上版本 相册文件path 是 content://ContentProvider 不是file 需要转化
        if (FileUtils.isContentUri(file.path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !file.path.contains(
                BaseApplication.instance.packageName
            )
        ) {
            // 转uri
            val imageUri = ImageFileUtils.instance.queryImageUri(
                BaseApplication.instance,
                file.path
            )
            imageUri?.let {
                it.uriToFile(BaseApplication.instance)
            } ?: file
        } else {
            file
        }
    }

    override fun sendNetworkRequest() {
        compressIfNeeded(compressedFile) {
            // The MIME type depends only on isImage, since compressed images are always re-encoded
            // as JPEG.
            val reqBody = it.asRequestBody(if (isImage) "image/jpeg".toMediaType() else "application/pdf".toMediaType())
            val fileBody = MultipartBody.Part.createFormData(
                "img", it.name, ProgressRequestBody(reqBody) { currentBytes, totalBytes ->
                    runIfNotThrottled(60, "fileProgress") {
                        ThreadUtils.postAction {
                            progressCallback(currentBytes, totalBytes)
                        }
                    }
                }
            )
            val secAccountId =
                TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)?.secAccountId
            // When no account matches brokerId, no request is sent and the failure path is taken.
            secAccountId?.let {
                apiService.uploadWithdrawAmlImage(it, fileBody)
            } ?: loadFailure(-1, getFormattedString(R.string.Android_error_code_network_error))
        }
    }

    // Set on the background thread before back runs, so it is ready by the time the upload
    // completes; it stays null for PDFs.
    private var imageBase64 : String? = null

    private fun compressIfNeeded(file: File, back: (file: File) -> Unit) {
        if (isImage) {
            ThreadUtils.runAsync({
                val tempDir =
                    BaseApplication.instance.createCacheDir("uploadTemp")
                // The copy keeps the source name and extension even though its content may become
                // JPEG.
                var tempFile = File(tempDir, file.name)
                var fileStream: FileOutputStream? = null
                tempFile.createFile()
                try {
                    //这里的操作是将原图复制一份到缓存目录，再对其进行压缩，需要保证文件的后缀格式不变
                    FileUtils.copyFile(file, tempFile)
                    var quality = 90
                    // Quality runs 90, 85, 80, 75, 70, 65 and the loop stops once it reaches 60,
                    // so there are at most six passes. It stops sooner once the file is at most
                    // 512000 bytes. Each pass decodes the previous JPEG output, so the losses add
                    // up.
                    while (tempFile.length() > 500 * 1024 && quality > 60) {
                        val bmp = BitmapFactory.decodeFile(tempFile.path)
                        fileStream = FileOutputStream(tempFile)
                        //这里默认就将图片压缩成Jpeg，当然如果你要处理的是png需要改变这里的格式
                        bmp.compress(Bitmap.CompressFormat.JPEG, quality, fileStream)
                        fileStream.flush()
                        fileStream.close()
                        quality -= 5
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        tempFile.deleteOnExit()
                        fileStream?.close()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                    // fall back to the original file when compression fails
                    tempFile = file
                }
                // The preview is built from whatever file is uploaded, whether that is the
                // compressed copy or the original, and it is always labelled as JPEG.
                val resultClip = BitmapUtils.decodeSampledFile(tempFile.path)
                imageBase64 = "data:image/jpeg;base64,"+BitmapUtils.bitmapToBase64(resultClip)

                return@runAsync tempFile
            }, {
                // A null async result falls back to the unmodified input file.
                back(it ?: file)
            })
        } else {
            // Non-images skip copying and compression and run back synchronously on the calling
            // thread.
            back(file)
        }
    }

    override fun loadSuccess(prompt: String?) {
        val response = response
        if (response != null) {
            // A response without imgKey yields an empty key rather than a failure.
            successCallback(response["imgKey"] ?: "", imageBase64)
            compressedFile.deleteOnExit()
        } else {
            this.loadFailure(-1, getFormattedString(R.string.Android_error_code_network_error))
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        // The error is only reported to the caller, and the resolved file marked for deletion at
        // JVM exit, once reLoadWithLimit declines another retry.
        if (!reLoadWithLimit()){
            compressedFile.deleteOnExit()
            super.loadFailure(responseCode, prompt)
        }
    }
}
