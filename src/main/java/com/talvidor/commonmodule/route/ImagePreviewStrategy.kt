/*
 * Opens an image preview from JSON in paramDataStr, or else from a urlList query parameter. The
 * JSON path jumps straight to the preview with its URLs, or, for base64 images, first decodes each
 * one to a file in the background behind a loading dialog. When the JSON has no images,
 * openFromUrlList reads the list and index from the URL instead. logAction records how far the
 * work got, so the error log names the stage that failed.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.utils.BitmapUtils
import com.talvidor.networkapi.logging.Logger2

/**
 * URK 路由图片预览打开方式
 */
class ImagePreviewStrategy : BaseJumpHandler() {
    companion object {
        /**
         * Tag for the error log written when opening the preview throws.
         */
        private const val TAG = "HostImagePreViewStrategy"
    }

    override fun getPath(): String? {
        return "/imagePreview"
    }

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ""
    }

    override fun openPage(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        index: Int,
        paramDataStr: String?,
        appendParam: Boolean,
        jumpExtra: String?
    ): Boolean {
        var logAction = "start"

        // Parse failures and a null paramDataStr both give null, which leads to an empty list and
        // the URL fallback below.
        val jsonObject = paramDataStr?.let {
            runCatching {
                gsonFor(true).fromJson(it, H5ImagePreviewData::class.java)
            }.getOrNull()
        }

        try {
            logAction = "json parse end"

            val urlList = jsonObject?.urlList ?: emptyList()
            // A missing index defaults to 0.
            var index = ((jsonObject?.index).orElse(0)).toInt()
            val size = urlList.size
            // An empty list defers to the query-parameter path, and its result becomes this
            // method's result.
            if (size <= 0) {
                logAction = "size error, size:$size - index:$index"
                return openFromUrlList(context, url)
            }
            // Only an index at or past the end is reset; for example, size 3 and index 5 give 0.
            if (index >= size) index = 0
            val imgType = jsonObject?.imgType
            // For base64 images, each list entry is decoded to a file with BitmapUtils, and those
            // results, not the raw strings, are passed to the preview.
            if (imgType == "base64") {
                LoadingDialogManager.showLoading(context, "")
                // Decoding is handed to runInBackground, and hiding the dialog plus the jump are
                // handed to postAction, so the loading dialog stays up until every entry is
                // mapped.
                ThreadUtils.runInBackground {
                    val result = urlList.map { imageBase64String ->
                        BitmapUtils.decodeBase64ToFile(imageBase64String, context)
                    }
                    logAction = "map base64 to local end"
                    ThreadUtils.postAction {
                        LoadingDialogManager.hideLoading()
                        JumpRouter.jump(
                            context, ActionCollection.imagePreviewUrl(
                                result.toArrayList(), index
                            )
                        )
                    }
                }
            } else {
                JumpRouter.jump(
                    context, ActionCollection.imagePreviewUrl(
                        urlList.toArrayList(), index
                    )
                )
            }
        } catch (exp: Exception) {
            // Hides a loading dialog that may already be showing, then logs the last stage
            // reached.
            LoadingDialogManager.hideLoading()
            Logger2.error(TAG, "error: $logAction")
        }
        return true
    }

    /**
     * Reads the preview list from the urlList query parameter, first as a JSON array and otherwise
     * as comma-separated text. It jumps only when the index falls inside the list.
     */
    private fun openFromUrlList(context: Context?, url: String?): Boolean {
        val uri = Uri.parse(url)
        // Without urlList there is nothing to show, and true is returned without a jump.
        val paramStr = uri.getQueryParameter("urlList") ?: return true
        val urlList: ArrayList<String>? = runCatching {
            gsonFor(true).fromJson(
                paramStr,
                ArrayList::class.java
            )
        }.getOrNull() as? ArrayList<String>
        // Text that does not parse as a JSON array is split on commas; for example, a.png,b.png
        // gives [a.png, b.png].
        val finalUrlList = urlList ?: paramStr.split(",").toArrayList()
        // A missing index parameter defaults to 0.
        val index = NumberUtils.parseDecimalOr(uri.getQueryParameter("index"), 0.0).intValueExact()
        val size = finalUrlList.size
        // An empty list or an out-of-range index ends quietly with true; for example, index 2 with
        // two URLs does not jump.
        if (size <= 0 || index < 0 || index >= size) return true
        // Here the result reflects whether JumpRouter accepted the jump.
        return JumpRouter.jump(
            context, ActionCollection.imagePreviewUrl(
                finalUrlList, index
            )
        )
    }
}
