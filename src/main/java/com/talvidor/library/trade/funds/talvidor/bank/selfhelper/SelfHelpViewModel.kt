/*
 * Uploads the images chosen for a self-help submission and then sends the submission along with
 * the image keys the upload returned. imageKeys maps each local path to its returned key, so
 * images uploaded on an earlier attempt are skipped later. submitData calls uploadImages first and
 * builds a SelfHelpRequest only when that reports success. ImageUploadManager is used through its
 * shared instance, so the view model keeps one listener at a time and removes it in onCleared.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.utils.upload.ImageUploadManager
import com.talvidor.commonmodule.utils.upload.UploadListener
import com.talvidor.commonmodule.utils.upload.UploadTask
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.R
import java.io.File

class SelfHelpViewModel constructor(private val accountInfo: AccountInfo, private val bizType: Int) :
    AppViewModel<String>() {
    private var uploadListener: UploadListener? = null

    /**
     * Maps a local path to its uploaded key, and is filled only in the upload listener's
     * onSuccess.
     */
    private val imageKeys = mutableMapOf<String, String>()


    /**
     * The receiver Int is the bizType, passed with the account and file into each
     * SecImageUploadJob.
     */
    private fun Int.createUploadTask(file: File): UploadTask {
        return SecImageUploadJob(accountInfo, file, this)
    }

    fun uploadImages(
        imgList: List<ImageItem>,
        resultBack: (Boolean) -> Unit = {},
    ) {
        // For example, with three images where one path already has a key, only two ImageBeans are
        // uploaded.
        val uploadImgList = imgList
            .filter {
                imageKeys[it.path].isNullOrEmpty()
            }
            .map {
                ImageBean(it.path)
            }
        // When every image already has a key, success is reported without touching the upload
        // manager.
        if (uploadImgList.isEmpty()) {
            resultBack(true)
            return
        }

        // The previous call's listener is removed first, so only this call's resultBack receives
        // the next outcome.
        ImageUploadManager.getInstance().removeListener(uploadListener)
        uploadListener = object : UploadListener {
            override fun onSuccess(list: ArrayList<ImageBean>?) {
                list.orEmpty().forEach {
                    imageKeys[it.path] = it.key
                }
                resultBack(true)
            }

            override fun onFailure() {
                resultBack(false)
            }
        }
        ImageUploadManager.getInstance().run {
            addListener(uploadListener)
            // The factory is set again on every call because the manager instance is shared.
            setTaskFactory { this@SelfHelpViewModel.bizType.createUploadTask(it) }
            uploadImages(uploadImgList)
        }
    }

    fun submitData(
        id: String,
        content: String,
        imgList: List<ImageItem>,
        submitBack: (Boolean) -> Unit
    ) {
        uploadImages(imgList) { ret ->
            // a failed upload blocks the submit
            if (!ret) {
                submitBack(false)
                ToastHelper.showToast(com.talvidor.library.trade.R.string.GGXQ_Comments_21010_1064)
                return@uploadImages
            }

            // Images without a stored key are dropped, so only the keys that exist are sent.
            val keys = imgList
                .mapNotNull {
                    imageKeys[it.path]
                }
                .filter {
                    it.isNotEmpty()
                }
            // The request carries bizType, the account's secAccountId, id, content and the keys.
            // It is bound to this view model, and refresh then sends it. On failure the server
            // message is shown, or the fallback string if that message is empty.
            SelfHelpRequest(bizType,
                accountInfo.secAccountId,
                id,
                content,
                keys, {
                    submitBack(true)
                }, failure = { code, msg ->
                    submitBack(false)
                    ToastHelper.showToast(msg.ifEmpty {
                        R.string.GGXQ_Comments_21010_1064.getFormattedString()
                    })
                }).bindToViewModel(this).refresh()
        }
    }

    /**
     * Detaches the listener so the shared manager stops calling back into this cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        uploadListener?.run {
            ImageUploadManager.getInstance().removeListener(this)
        }
    }
}
