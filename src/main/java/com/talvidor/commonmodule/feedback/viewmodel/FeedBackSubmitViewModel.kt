/*
 * Backs a screen for writing a feedback suggestion or a reply with attachments. Chosen images and
 * other file paths are kept in two lists, and syncFileLists rebuilds the observable slot list from
 * them; that list ends in one empty placeholder while under the file limit. Each new file starts
 * uploading at once, and progress is reported one file at a time through fileUpdate. Submitting
 * first uploads whatever is still pending, plus the log files if asked, then sends the request.
 * Drafts are kept in the "appConfig" store under keys built from the account uuid and
 * suggestionId. loadConfig should run first, because it fetches the limits and writes the log
 * files.
 */
package com.talvidor.commonmodule.feedback.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.feedback.log.LogCatCollector
import com.talvidor.commonmodule.feedback.upload.FeedBackLogger
import com.talvidor.commonmodule.feedback.model.FeedBackAllCategoryModel
import com.talvidor.commonmodule.feedback.model.FeedBackContactModelV2
import com.talvidor.commonmodule.feedback.model.FeedBackCreateModel
import com.talvidor.commonmodule.feedback.model.FeedBackInitHelper
import com.talvidor.commonmodule.feedback.model.FeedBackReplyModel
import com.talvidor.commonmodule.feedback.model.FeedBackUploadFileModel
import com.talvidor.commonmodule.feedback.network.model.ContentLimitInfo
import com.talvidor.commonmodule.feedback.network.model.FeedBackCategory
import com.talvidor.commonmodule.feedback.network.model.FeedBackFile
import com.talvidor.commonmodule.feedback.network.model.FeedBackRequest
import com.talvidor.commonmodule.feedback.network.model.FeedbackContact
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.collection.addIf
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.file.uriToFile
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.datastore.putStoreValue
import com.talvidor.core.ktx.ui.permission.ImagePermissions
import com.talvidor.core.ktx.permission.activityResultRegistry
import com.talvidor.core.ktx.permission.requestPermissions
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger2
import java.io.File
import kotlinx.coroutines.launch

/**
 * The bundle is handed to FeedBackSubmitViewModelLauncher.bind during init, before any method
 * runs.
 */
class FeedBackSubmitViewModel(bundle: Bundle?) : AppViewModel<Int>() {

    /**
     * suggestionId is part of both draft keys and is copied into replies; type is copied into
     * every request; a non-empty content makes loadLocalData return it without reading the store.
     */
    var suggestionId = ""
    var remark = ""
    var type = ""
    var content = ""

    /**
     * 已经选择的文件
     */
    private val _selectedFiles = ObservableData<List<FeedBackFile>>(mutableListOf(FeedBackFile("", -1)))

    val selectedFiles: LiveData<List<FeedBackFile>>
        get() = _selectedFiles

    /**
     * Filled by the callback of FeedBackContactModelV2 in loadCategories.
     */
    private val _contacts = ObservableData<List<FeedbackContact>>()

    val contacts: LiveData<List<FeedbackContact>>
        get() = _contacts

    private val _categories = ObservableData<List<FeedBackCategory>>(arrayListOf())

    val categories: LiveData<List<FeedBackCategory>>
        get() = _categories

    /**
     * 文件限制条件
     */
    private val _fileConfig = ObservableData(ContentLimitInfo())

    val fileConfig: LiveData<ContentLimitInfo>
        get() = _fileConfig

    /**
     * 刷新单个文件的上传状态
     */
    private val _fileUpdate = ObservableData<FeedBackFile>()

    val fileUpdate: LiveData<FeedBackFile>
        get() = _fileUpdate

    //选择的图片
    private val selectedImages: ArrayList<ImageItem> = arrayListOf()

    //选择的其他文件
    private val otherFilePaths: ArrayList<String> = arrayListOf()

    //上传中的任务
    private val uploadModels: ArrayList<FeedBackUploadFileModel> = arrayListOf()

    //交易日志
    private var tradeLogFile: FeedBackFile? = null

    //反馈日志
    private var feedbackLogFile: FeedBackFile? = null

    /**
     * Lazy, and it may be null; in that case the trade log entry gets an empty path.
     */
    private val tradeLogService: TradeService? by lazy { ServiceRegistry.getInstance().getService(TradeService::class.java) }

    init {
        FeedBackSubmitViewModelLauncher.bind(this, bundle)
    }

    /**
     * 初始化，获取文件选择数量限制和最大上传的配置
     */
    fun loadConfig() {
        // Rebuilds the slots and starts pending uploads straight away; the callback below then
        // normalizes them again against the real fileLimit.
        syncFileLists()
        FeedBackInitHelper.initFeedBack {
            // A null config falls back to the defaults.
            _fileConfig.value = it ?: ContentLimitInfo()
            selectedFiles.value.orEmpty().apply {
                normalizeFileSlots(this)
                _selectedFiles.value = this
            }
        }
        //生成日志文件
        prepareLogFiles()
    }

    /**
     * 加载联系人信息和分类信息
     */
    fun loadCategories(success: () -> Unit = {}, failure: (type: Int, msg: String) -> Unit = { _, _ -> }) {
        FeedBackContactModelV2({
            _contacts.value = it
        }).refresh()

        FeedBackAllCategoryModel({ list ->
            if (list.isNotEmpty()) {
                // The current list's contents are replaced, not appended to. An empty result
                // counts as failure with type -1 and the network-error text.
                val dstCategories: MutableList<FeedBackCategory> = categories.value.orEmpty()
                dstCategories.clear()
                dstCategories.addAll(list)
                _categories.value = dstCategories
                success()
            } else {
                failure(-1, BaseApplication.getFormattedString(com.talvidor.core.R.string.Android_code_network_error))
            }
        }, failure).refresh()
    }

    private fun prepareLogFiles() {
        // Reading directories and writing the logcat dump are kept off the main thread.
        ThreadUtils.runInBackground {
            val tradeLog = tradeLogService?.getTradeCacheDir()?.path
            tradeLogFile = FeedBackFile(tradeLog ?: "")
            // FeedBackLogger is flushed before the logcat output is collected and saved into the
            // configured log directory, and the saved file's path is used.
            FeedBackLogger.flush()
            val path = Logger2.saveLogFile(LogCatCollector.saveLogcatToFile(), BaseApplication.config.getLogDir())
            feedbackLogFile = FeedBackFile(path)
        }
    }

    /**
     * 选择图片
     */
    fun pickImages(activity: FragmentActivity) {
        // Everything below runs only after the image permissions are granted.
        activity.requestPermissions(ImagePermissions.permissions()) {
            val limitInfo = fileConfig.value ?: ContentLimitInfo()
            val listener = object : ActivityResultListener {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // 110 matches the request code passed to jumpForResult; the listener removes
                    // itself only for that code.
                    if (requestCode == 110) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // The picker returns the full selection, including images passed in as
                            // preselected, so selectedImages is replaced rather than extended.
                            val list = data.getSerializableExtra("ResultPickImage") as? ArrayList<*>
                            if (list != null) {
                                selectedImages.clear()
                                selectedImages.addAll(list.filterIsInstance<ImageItem>())
                                // Images that are missing, or whose size is at least
                                // maxUploadSize, are dropped before syncing.
                                selectedImages.removeAll { File(it.path).let { file -> !file.exists() || file.length() >= limitInfo.maxUploadSize } }
                                syncFileLists()
                            }
                        }
                        (activity as? SuperBaseActivity)?.removeActivityResultListener(this)
                    }
                }
            }
            val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
            if (preferenceService != null) {
                // The placeholder slot (fileType -1) is not counted.
                val selectCount = selectedFiles.value.orEmpty().filter { it.fileType != -1 }.count()
                //可选剩余数量
                val remainCount = limitInfo.fileLimit - selectCount
                if (remainCount > 0) {
                    (activity as? SuperBaseActivity)?.addActivityResultListener(listener)
                    val intent = ActionCollection.getPickImageAction(
                        preferenceService.getCount(), preferenceService.getAccountName(),
                        true, remainCount + selectedImages.size, selectedImages
                    )
                    JumpRouter.jumpForResult(activity, intent, 110)
                } else {
                    // With no PreferenceService registered, neither the picker nor the toast is
                    // shown.
                    ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_feed_back_file_count_limit, limitInfo.fileLimit))
                }
            }
        }
    }

    /**
     * 选择文件
     */
    fun pickFiles(activity: FragmentActivity, video: Boolean) {
        val limitInfo = fileConfig.value ?: ContentLimitInfo()
        // The count is checked before the document picker opens, so a full list never opens it.
        val selectCount: Int = selectedFiles.value.orEmpty().filter { it.fileType != -1 }.count()
        //可选剩余数量
        val remainCount = limitInfo.fileLimit - selectCount
        if (remainCount > 0) {
            // The registry call can return null, in which case nothing is launched.
            activity.activityResultRegistry(ActivityResultContracts.OpenDocument()) { uri ->
                val file = uri.uriToFile(BaseApplication.instance)
                // Videos get fileType 3 and other documents get 0.
                val feedBackFile = FeedBackFile(file?.path ?: "", if (video) 3 else 0)
                if (file != null && file.exists()) {
                    // A path already in the slot list is rejected, whether it came in as an image
                    // or as a file.
                    val isSelectedTheSameFile = selectedFiles.value.orEmpty().any { it.path == file.path }
                    if (isSelectedTheSameFile) {
                        ToastHelper.showToast(R.string.Android_feed_back_file_selected)
                    } else if (feedBackFile.supportUpload() && file.length() > 0) {
                        // The limit is strict, as with images: a file exactly maxUploadSize long
                        // is refused.
                        if (file.length() < limitInfo.maxUploadSize) {
                            otherFilePaths.add(file.path)
                            selectedFiles.value.orEmpty().let { list ->
                                list.add(feedBackFile)
                                normalizeFileSlots(list)
                                _selectedFiles.value = list
                            }
                            // Only the new entry is pending, so only it starts uploading.
                            uploadFiles()
                        } else {
                            // The size is shown in whole MB by integer division, so 20971520 bytes
                            // shows as 20.
                            ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Upload_File_Size_1001, (limitInfo.maxUploadSize / 1024 / 1024)))
                        }
                    } else {
                        Logger2.log(javaClass.name, "不支持上传当前文件类型，${file.path}")
                        ToastHelper.showToast(R.string.Android_feed_back_file_not_support)
                    }
                } else {
                    Logger2.log(javaClass.name, "选择的文件异常，为空或者不存在")
                }
            }?.launch(arrayOf(if (video) "video/*" else "*/*"))
        } else {
            ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_feed_back_file_count_limit, limitInfo.fileLimit))
        }
    }

    /**
     * Removes the path from both source lists and from the slot list, and cancels its running
     * upload. Normalizing puts the placeholder back if removal drops the count below the limit.
     */
    fun removeFile(f: FeedBackFile) {
        selectedFiles.value.orEmpty().let {
            selectedImages.removeAll() { image -> image.path == f.path }
            otherFilePaths.removeAll() { path -> path == f.path }
            it.removeAll { file -> file.path == f.path }
            normalizeFileSlots(it)
            uploadModels.removeAll() { task ->
                if (task.file.path == f.path) {
                    task.cancel()
                    return@removeAll true
                } else {
                    return@removeAll false
                }
            }
            _selectedFiles.value = it
        }
    }

    /**
     * Also wipes the saved draft; both submit paths call this after the server accepts.
     */
    fun resetSelection() {
        selectedImages.clear()
        otherFilePaths.clear()
        selectedFiles.value.orEmpty().let {
            it.clear()
            normalizeFileSlots(it)
            _selectedFiles.value = it
        }
        clearDraft()
    }

    /**
     * Rebuilds the slot list from selectedImages and otherFilePaths. Entries that are gone are
     * dropped, entries that are new are appended, and entries still present keep their object and
     * upload state.
     */
    private fun syncFileLists() {
        selectedFiles.value.orEmpty().let { list ->
            list.removeAll { it.fileType == 1 && selectedImages.none { image -> image.path == it.path } }
            // This pass also removes the placeholder, since its empty path is never in
            // otherFilePaths.
            list.removeAll { it.fileType != 1 && otherFilePaths.none { f -> f == it.path } }
            list.removeAll { it.fileType == -1 }

            // New images become fileType 1 entries, and a null path is stored as an empty string.
            selectedImages.filter { f ->
                list.none { it.path == f.path }
            }.map { it.run { FeedBackFile(path ?: "", 1) } }
                .let { list.addAll(it) }

            otherFilePaths.filter { f ->
                list.none { it.path == f }
            }.map { FeedBackFile(it) }
                .let { list.addAll(it) }

            normalizeFileSlots(list)
            _selectedFiles.value = list
        }
        // Every sync is followed by an upload pass for the entries that are new or failed.
        uploadFiles()
    }

    /**
     * Ensures at most one placeholder, and puts it at the end only while there is still room. With
     * fileLimit 9, a list of 8 files gets a placeholder (9 entries in all), while a list of 9 gets
     * none.
     */
    private fun normalizeFileSlots(list: MutableList<FeedBackFile>) {
        list.removeAll { it.fileType == -1 }
        val fileLimit = fileConfig.value?.fileLimit ?: ContentLimitInfo().fileLimit
        if (fileLimit > list.size) {
            list.add(FeedBackFile("", -1))
        }
    }

    /**
     * 上传还未上传的文件，includeLogs 为 true 时同时上传日志文件
     * @param back 全部上传成功时回调 true，有文件上传失败时回调 false
     */
    fun uploadFiles(includeLogs: Boolean = false, back: (Boolean) -> Unit = {}) {
        // A copy is taken so the log files join this batch without entering the visible slot list.
        // The placeholder is filtered out below because its empty path is not a file.
        val list = ArrayList<FeedBackFile>()
        list.addAll(selectedFiles.value.orEmpty())

        tradeLogFile?.let { list.addIf(includeLogs, it) }
        feedbackLogFile?.let { list.addIf(includeLogs, it) }

        // Only entries with no result, an uploadState of at most 0 and an existing file are sent (a
        // folder, such as the one the trade service gives for its log, is not). A failed entry is
        // set back to -1, which makes it eligible again on the next call.
        val targets = list.filter { it.uploadResult == null && it.uploadState <= 0 && File(it.path).isFile }
        // With nothing pending, back(true) is called at once on the caller's thread.
        if (targets.isEmpty()) {
            back(true)
            return
        }
        targets.forEach {
            // A task still running for the same path is cancelled and started again in this batch.
            uploadModels.removeAll { task -> if (task.file.path == it.path) { task.cancel(); true } else false }
            //刷新文件的上传状态
            val model = FeedBackUploadFileModel(File(it.path), it.isImage(), { current, total ->
                it.uploadState = 0
                it.uploadProgress = current
                it.uploadTotal = total
                _fileUpdate.value = it
            }, { result ->
                it.uploadResult = result
                it.uploadState = 1
                _fileUpdate.value = it
                // Success is reported only after every target in this batch has a result; each
                // failing task calls back(false) on its own.
                if (targets.all { item -> item.uploadResult != null }) {
                    back(true)
                }
                uploadModels.removeAll { item -> item.file.path == it.path }
            }, { _, _ ->
                Logger2.log(javaClass.simpleName, "上传文件${it.path}: 失败 ")
                back(false)
                it.uploadState = -1
                _fileUpdate.value = it
                uploadModels.removeAll { item -> item.file.path == it.path }
            })
            // The task is started, then recorded so that later removals can cancel it.
            model.refresh()
            uploadModels.add(model)
        }

    }

    /**
     * Pending uploads, including the logs when needLog is set, must succeed before the request is
     * built. filekeys holds the upload result of each selected file, and the server's returned id
     * is stored on the request before success is called.
     */
    fun submitSuggestion(suggestion: FeedBackRequest, needLog: Boolean, success: (request: FeedBackRequest) -> Unit, failure: (type: Int, msg: String?) -> Unit) {
        uploadFiles(needLog) {
            if (it) {
                suggestion.type = this@FeedBackSubmitViewModel.type
                suggestion.filekeys = selectedFiles.value.orEmpty().mapNotNull { it.uploadResult }
                if (needLog) {
                    suggestion.logUrl = feedbackLogFile?.uploadResult?.url ?: ""
                    suggestion.tradeLogUrl = tradeLogFile?.uploadResult?.url ?: ""
                }
                FeedBackCreateModel(suggestion, {
                    resetSelection()
                    suggestion.suggestionId = it
                    success(suggestion)
                }, failure).refresh()
            } else {
                // An upload failure reaches the caller as type -1 with a localized message, and no
                // request is sent.
                failure(-1, BaseApplication.getFormattedString(R.string.GRZX_Help_63_1056))
            }
        }
    }

    /**
     * Works like submitSuggestion, but it sends to the reply endpoint with this view model's
     * suggestionId. No new id comes back.
     */
    fun submitReply(suggestion: FeedBackRequest, needLog: Boolean, success: (request: FeedBackRequest) -> Unit, failure: (type: Int, msg: String?) -> Unit) {
        uploadFiles(needLog) {
            if (it) {
                suggestion.suggestionId = suggestionId
                suggestion.type = this@FeedBackSubmitViewModel.type
                suggestion.filekeys = selectedFiles.value.orEmpty().mapNotNull { it.uploadResult }
                if (needLog) {
                    suggestion.logUrl = feedbackLogFile?.uploadResult?.url ?: ""
                    suggestion.tradeLogUrl = tradeLogFile?.uploadResult?.url ?: ""
                }
                FeedBackReplyModel(suggestion, {
                    resetSelection()
                    success(suggestion)
                }, failure).refresh()
            } else {
                failure(-1, BaseApplication.getFormattedString(R.string.GRZX_Help_63_1056))
            }
        }
    }

    /**
     * Drafts are kept apart by account uuid and suggestionId; with no uuid the key becomes
     * "file_key__" followed by the id.
     */
    private fun fileKey() = "file_key_${AccountUtils.getCurrentUuid() ?: ""}_${suggestionId}"

    private fun contentKey() = "content_key_${AccountUtils.getCurrentUuid() ?: ""}_${suggestionId}"

    /**
     * Two coroutines run independently on the owner's lifecycle scope. One restores the
     * attachments and uploads them; the other reads the text and passes it to back, so back may
     * run before the files are restored.
     */
    fun loadLocalData(owner: LifecycleOwner, back: (content: String) -> Unit) {
        if (content.isNotEmpty()) {
            back(content)
        } else {
            val fileKey = fileKey()
            owner.lifecycleScope.launch {
                try {
                    // 读取失败时按没有草稿处理
                    val data: FeedBackAttachments? = try {
                        val store = PreferenceStoreRegistry.getStore("appConfig")
                        store.get(fileKey, FeedBackAttachments::class.java, null) {}
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // The saved slots, images and other paths replace the current ones; the slots
                    // are normalized again against the current limit.
                    if (data != null) {
                        selectedFiles.value.orEmpty().let { files ->
                            files.clear()
                            files.addAll(data.allFile.orEmpty())
                            normalizeFileSlots(files)
                            _selectedFiles.value = files
                        }
                        selectedImages.orEmpty().let { images ->
                            images.clear()
                            images.addAll(data.imgs.orEmpty())
                        }
                        otherFilePaths.orEmpty().let { paths ->
                            paths.clear()
                            paths.addAll(data.others.orEmpty())
                        }
                    }
                    // Runs even when there is no draft, so entries already present still get
                    // uploaded.
                    uploadFiles()
                } catch (e: Exception) {
                }
            }
            val contentKey = contentKey()
            owner.lifecycleScope.launch {
                try {
                    // 读取失败时按空内容处理
                    val content = try {
                        val store = PreferenceStoreRegistry.getStore("appConfig")
                        store.get(contentKey, String::class.java, "") {} ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    back(content)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Running uploads are cancelled and resetUpload is called on every entry. Then the slots,
     * images and other paths are written under fileKey, and the text under contentKey.
     */
    fun saveDraft(input: String) {
        uploadModels.forEach { it.cancel() }
        selectedFiles.value.orEmpty().forEach { it.resetUpload() }
        putStoreValue(fileKey(), FeedBackAttachments(selectedFiles.value.orEmpty(), selectedImages, otherFilePaths), "appConfig")
        putStoreValue(contentKey(), input, "appConfig")
    }

    /**
     * The draft is overwritten with empty values rather than removed, for the current account and
     * suggestionId.
     */
    fun clearDraft() {
        putStoreValue(fileKey(), FeedBackAttachments(emptyList(), emptyList(), emptyList()), "appConfig")
        putStoreValue(contentKey(), "", "appConfig")
    }
}
