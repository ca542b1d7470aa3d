/*
 * Runs the editor for posting a new FAQ question or writing an answer to an existing one, with a
 * single-line question field above a rich-text detail field that can hold inline images. The
 * constructor picks a mode from which ids the FaqParam carries, then loads question or answer
 * detail through models and switches between a loading/error layout and the two fields. A picked
 * image goes into the detail field as an element marked uploading with its local path, is drawn
 * when Glide delivers it, and is sent to the shared ImageUploadManager. When the upload succeeds,
 * matching elements get their remote src and lose the local and uploading marks. The listener is
 * told about edits, loading state, loaded answers and whether every upload has finished.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.FaqParam
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.commonmodule.utils.upload.ImageUploadManager
import com.talvidor.commonmodule.utils.upload.UploadListener
import com.talvidor.commonmodule.views.actec.AztecElement
import com.talvidor.commonmodule.views.actec.AztecText
import com.talvidor.commonmodule.views.actec.span.BitmapImageSpan
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.permission.ImagePermissions
import com.talvidor.core.utils.FileUtils
import com.talvidor.core.utils.ImageFileUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.comment.input.KeyboardUtils
import com.talvidor.dynamicmodule.community.faq.detail.answer.AnswerDetailModule
import com.talvidor.dynamicmodule.community.faq.detail.question.FaqDetailModule
import com.talvidor.dynamicmodule.databinding.LayoutPostQuestionWidgetBinding
import com.talvidor.views.text.span.image.CenteredDrawableSpan
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import org.xml.sax.Attributes

class PostFaqWidget : BindingWidget<LayoutPostQuestionWidgetBinding>, LifecycleObserver, UploadListener,
    ActivityResultListener, BaseModel.ModelListener, VideoLoadable {

    /**
     * Callbacks to the host. The loading flag is passed false when a load starts and when the
     * question line gains focus, and true once an unanswered question's detail is shown or the
     * question line loses focus.
     */
    interface FaqWidgetListener : VideoLoadable.VideoLoadListener {
        fun onContentLoaded(answerId: String, promptResId: Int)
        fun onLoadingChanged(loading: Boolean)
        fun onContentEdited()
    }

    /**
     * The first ON_RESUME is skipped because the constructor already schedules the keyboard.
     */
    private var firstResume = true
    private val activity: SuperBaseActivity
    val faqInfo: FaqParam?
    private val observer: ImageUploadManager by lazy {
        ImageUploadManager.getInstance().apply {
            addListener(this@PostFaqWidget)
        }
    }

    /**
     * aztec根据attribute 查找element
     */
    private val imageFilter by lazy { ImageAttributeFilter() }
    /**
     * Matches any element that still carries the uploading attribute, whatever its value.
     */
    private val uploadingFilter by lazy { UploadingAttributeFilter() }

    /**
     * Order matters here: the listener is set before any fetch can call back, the initial text is
     * set before the watchers are attached so prefilling does not fire onContentEdited, and mode
     * is resolved before fetchByMode branches on it.
     */
    constructor(activity: SuperBaseActivity, faqInfo: FaqParam?, listener: FaqWidgetListener) : super(activity) {
        this.activity = activity
        this.faqInfo = faqInfo
        activity.lifecycle.addObserver(this)
        setListener(listener)
        bindInitialContent()
        bindTextWatchers()
        mode = resolveMode()
        fetchByMode()
        if (mode == MODE_QUESTION) {
            binding.inputQuestionEt.postDelayed({ showQuestionKeyboard() }, 200)
        }
    }

    val detailView: AztecText
        get() = binding.inputQuestionDetailEt

    /**
     * Starts as MODE_QUESTION, is replaced by resolveMode in the constructor, and onLoadFinish can
     * change it again.
     */
    var mode = MODE_QUESTION
        private set

    /**
     * On later resumes the keyboard reopens on the question line if it has focus, otherwise on the
     * detail field.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        if (firstResume) {
            firstResume = false
            return
        }
        val edit: TalvidorEditTextView = if (binding.inputQuestionEt.isFocused) {
            binding.inputQuestionEt
        } else {
            binding.inputQuestionDetailEt as TalvidorEditTextView
        }
        edit.postDelayed({ InputMethodHelper.showSoftInput(activity, edit) }, 200)
    }

    /**
     * Unregisters from both the upload manager and the host lifecycle, so no callbacks reach a
     * widget whose host is gone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onHostDestroy(owner: LifecycleOwner) {
        ImageUploadManager.getInstance().removeListener(this)
        owner.lifecycle.removeObserver(this)
    }

    /**
     * In question mode a missing mark is appended: "How to pay" becomes "How to pay?", or ends in
     * the full-width "？" when accountName is "zh-hant". In the other modes the four characters
     * covered by the icon span from bindInitialContent are dropped instead.
     */
    fun getQuestionText(): String {
        val raw = binding.inputQuestionEt.text?.toString() ?: return ""
        val preference = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        val isEnLog = preference?.accountName != "zh-hant"
        val question = if (mode != MODE_QUESTION) {
            raw.substring(4, raw.length) // 去掉开头的图标占位
        } else if (!raw.endsWith('?') && !raw.endsWith('？')) {
            raw + if (isEnLog) '?' else '？'
        } else {
            raw
        }
        return question
    }

    /**
     * Also run by the retry button. MODE_QUESTION fetches nothing, and MODE_ANSWERED fetches only
     * when no answer content was passed in.
     */
    private fun fetchByMode() {
        if (mode == MODE_ANSWERED_QUESTION) {
            val faqQuestionUuId = faqInfo!!.faqQuestionUuId!!
            loadFaqDetail(faqQuestionUuId)
        } else if (mode == MODE_ANSWERED && faqInfo?.faqAnswerContent.isNullOrEmpty()) {
            loadAnswerDetail(faqInfo!!.faqAnswerUuId!!)
        }
    }

    /**
     * Example: with both a question id and an answer id set, the result is MODE_ANSWERED (3). With
     * only a question id, it is MODE_ANSWERED_QUESTION (2).
     */
    private fun resolveMode(): Int {
        return when {
            faqInfo?.faqQuestionUuId.isNullOrEmpty() -> MODE_QUESTION
            faqInfo?.faqAnswerUuId.isNullOrEmpty() -> MODE_ANSWERED_QUESTION
            else -> MODE_ANSWERED
        }
    }

    /**
     * Handed to onContentLoaded after an answer loads.
     */
    val modePromptResId: Int
        get() {
            return when (mode) {
                MODE_ANSWERED -> R.string.SQ_XQY_WD_010
                MODE_ANSWERED_QUESTION -> R.string.SQ_NRCJ_WD_004
                else -> R.string.SQ_NRCJ_WD_001
            }
        }

    /**
     * 动态申请动态相册权限
     */
    fun requestImagePermission() {
        // The keyboard is hidden before the permission prompt. On grant, the picker opens.
        KeyboardUtils.hideSoftInput(activity)
        PermissionUtils.requestPermission(
            activity,
            ImagePermissions.permissions(),
            { launchPickerAfterPermission() },
            activity.getString(R.string.Android_please_grant_read_permission),
            7
        )
    }

    private fun launchPickerAfterPermission() {
        this.openImagePicker(activity)
    }

    private fun showQuestionKeyboard() {
        InputMethodHelper.showSoftInput(activity, binding.inputQuestionEt)
    }

    private fun openImagePicker(activity: Activity) {
        // Without a PreferenceService the picker is not opened at all.
        val service = ServiceRegistry.getInstance().getService(PreferenceService::class.java) ?: return
        val uri = ActionCollection.imagePickerUrl(
            service.count,
            service.accountName, true, 1, null,
            if (BaseApplication.instance.isCnLegacy) {
                5
            } else {
                3
            }
        )
        // CODE_IMAGE_PICKER ties this launch to the branch in onResult.
        JumpRouter.jumpForResult(activity, uri, CODE_IMAGE_PICKER)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == CODE_IMAGE_PICKER) {
            // 图片挑选结果
            val result = data.getSerializableExtra("ResultPickImage") as? ArrayList<ImageItem>
                ?: return
            if (result.isEmpty()) return
            // Only the first picked item is used, and an item without a path is dropped.
            val path = result[0].path
            insertPickedImage(path ?: return)
            // Resubmits every element in the editor still marked uploading, in addition to the
            // upload insertPickedImage already started.
            startLoad()
        }
    }

    /**
     * The element's src and local path both start as the picked path. On Android Q and later,
     * content URIs are resolved through ImageFileUtils before loading. The span appears only when
     * the target receives the drawable, but the upload starts right away.
     */
    private fun insertPickedImage(path: String) {
        val picWidth = binding.inputQuestionDetailEt.maxImagesWidth
        val element = createImageElement(path, path)
        ImageLoader.withView(binding.root)
            .load(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.isContentUri(path)) {
                ImageFileUtils.queryImageUri(activity, path)
            } else path)
            .intoTarget(InlineImageTarget(picWidth, this, element))
        observer.uploadImages(listOf(ImageBean(path)))
    }

    /**
     * 重新上传仍处于上传中的图片
     */
    override fun startLoad(): Boolean {
        // Each element is re-queued by its local path. The method returns true whether or not
        // anything was found.
        val images = binding.inputQuestionDetailEt.findElements(uploadingFilter).map {
            ImageBean(it.getValue(ATTR_LOCAL))
        }
        observer.uploadImages(images)
        return true
    }

    /**
     * True when no element carries the uploading attribute, which includes an editor with no
     * images.
     */
    override fun isLoadSucceeded(): Boolean {
        val elements = binding.inputQuestionDetailEt.findElements(uploadingFilter)
        return elements.isEmpty()
    }

    override fun isDismissible(): Boolean {
        // The question line is focusable only in question mode, so that mode checks it and the
        // other modes check the detail field.
        if (binding.inputQuestionEt.isFocusable) {
            // Question marks do not count. A line holding only "?" gives length 0 and is not
            // dismissible.
            val length = binding.inputQuestionEt.text?.filterNot { it == '？' || it == '?' }?.count() ?: 0
            if (length > 0) {
                return true
            }
        } else {
            if (!binding.inputQuestionDetailEt.text.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    override fun onSuccess(images: ArrayList<ImageBean>?) {
        if (images.isNullOrEmpty()) return
        // The filter keeps the image list as state, so it must be set before findElements runs.
        imageFilter.setImages(images)
        val elements = binding.inputQuestionDetailEt.findElements(imageFilter)
        for (e in elements) {
            e.removeAttribute(ATTR_UPLOADING)
            // Each matched element takes the url of the image whose path equals its local path. If
            // none is found, it gets an empty src.
            val url = images.find {
                it.path == e.getValue(ATTR_LOCAL)
            }?.url ?: ""
            e.setAttribute(ATTR_SRC, url)
            e.removeAttribute(ATTR_LOCAL)
        }
        // Only when no element is still uploading is onVideoReady sent.
        if (isLoadSucceeded()) {
            (listener as? VideoLoadable.VideoLoadListener)?.onVideoReady()
        }
    }

    /**
     * 上传失败，提示并通知监听
     */
    override fun onFailure() {
        // Elements are left marked uploading, so isLoadSucceeded stays false until a later
        // startLoad succeeds.
        ToastHelper.showToast(R.string.GGXQ_Comments_21010_1064)
        (listener as? VideoLoadable.VideoLoadListener)?.onVideoCleared()
    }

    /**
     * The question line accepts typing only when adding a new question. Existing answer content is
     * preloaded into the detail field. The detail limit is 500 characters for a new question and
     * 10000 otherwise.
     */
    private fun bindInitialContent() {
        binding.inputQuestionDetailEt.setInlineImagesEnabled(true)
        binding.inputQuestionEt.setText(faqInfo?.faqQuestion)
        binding.inputQuestionEt.setBold(true)
        val isAddQuestion = faqInfo?.faqQuestionUuId.isNullOrEmpty()
        binding.inputQuestionEt.isFocusable = isAddQuestion
        if (!faqInfo?.faqAnswerContent.isNullOrEmpty()) {
            binding.inputQuestionDetailEt.setContent(faqInfo!!.faqAnswerContent!!, true)
        }
        if (isAddQuestion) {
            binding.inputQuestionDetailEt.setHint(R.string.SQ_NRCJ_WD_003)
        } else {
            binding.inputQuestionDetailEt.setHint(R.string.SQ_NRCJ_WD_005)
        }
        if (!isAddQuestion && !faqInfo?.faqQuestion.isNullOrEmpty()) {
            // The span covers indices 0 to 4, so "icon" is drawn as the drawable and the space
            // after it stays as text. Nothing is inserted when the drawable is null.
            val spannableStringBuilder = SpannableStringBuilder("icon ")
            val drawable = AppCompatResources.getDrawable(
                activity,
                com.talvidor.resource.R.drawable.ic_colorful_dawenti_24
            )
            drawable?.let {
                spannableStringBuilder.setSpan(CenteredDrawableSpan(it), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                binding.inputQuestionEt.text?.insert(0, spannableStringBuilder)
            }
        } else {
            // The minimum height applies only when no icon line is shown.
            binding.inputQuestionEt.minHeight = dpToPx(48f)
        }
        //限制一下
        val etFilters = arrayOf(
            InputFilter.LengthFilter(
                when {
                    isAddQuestion -> 500
                    else -> 10000
                }
            )
        )
        binding.inputQuestionDetailEt.filters = etFilters
    }

    private fun bindTextWatchers() {
        // One watcher is shared by both fields, so any change after this point calls
        // onContentEdited.
        val notifyTextEdited = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                (listener as? FaqWidgetListener)?.onContentEdited()
            }
        }


        binding.inputQuestionEt.addTextChangedListener(notifyTextEdited)
        binding.inputQuestionEt.setOnFocusChangeListener { v, hasFocus ->
            (listener as? FaqWidgetListener)?.onLoadingChanged(!hasFocus)
        }
        // 问题行：首次进页面自动弹出键盘
        binding.inputQuestionEt.postDelayed({
            val edit = binding.inputQuestionEt
            val filters =
                arrayOf(NewlineFilter(), InputFilter.LengthFilter(199))
            edit.filters = filters
            // 正在加载时不弹出键盘
            if (binding.faqLoadingLayout.visibility == View.VISIBLE) {
                return@postDelayed
            }
            // In question mode, a tap reopens the keyboard and the cursor goes to the end. In
            // other modes the keyboard goes to the detail field.
            if (edit.isFocusable) {
                edit.setOnClickListener {
                    InputMethodHelper.showSoftInput(edit.context, edit)
                }
                edit.setSelection(edit.text?.length ?: 0)
            } else {
                (listener as? FaqWidgetListener)?.onLoadingChanged(true)
            }
            InputMethodHelper.showSoftInput(
                edit.context,
                (if (edit.isFocusable) edit else binding.inputQuestionDetailEt)
            )
        }, 200)
        // Needed so that onResult receives the picker result.
        activity.addActivityResultListener(this)
        binding.inputQuestionDetailEt.addTextChangedListener(notifyTextEdited)
        // A retry reruns the fetch for the current mode, which onLoadFinish may already have
        // changed.
        binding.faqLoadingLayout.setRetryClickListener {
            fetchByMode()
        }
    }

    /**
     * Only the presence of the uploading attribute is checked later, so the value "true" is not
     * read.
     */
    private fun createImageElement(path: String, src: String): AztecElement {
        val imageElement = AztecElement()
        imageElement.setAttribute(ATTR_SRC, src)
        imageElement.setAttribute(ATTR_LOCAL, path)
        imageElement.setAttribute(ATTR_UPLOADING, "true")
        return imageElement
    }

    companion object {
        private const val CODE_IMAGE_PICKER = 101
        const val ATTR_UPLOADING = "uploading"
        const val ATTR_SRC = "src"
        const val ATTR_LOCAL = "localPath"
        const val MODE_QUESTION = 1
        const val MODE_ANSWERED_QUESTION = 2
        const val MODE_ANSWERED = 3
    }

    /**
     * Hides the fields and shows loading. The result arrives in onLoadFinish.
     */
    private fun loadFaqDetail(uuid: String) {
        resetLoading()
        val fetchDetail = FaqDetailModule(uuid)
        fetchDetail.register(this)
        fetchDetail.refresh()
    }

    private fun loadAnswerDetail(uuid: String) {
        resetLoading()
        val ansDetail = AnswerDetailModule()
        ansDetail.answerId = uuid
        ansDetail.register(this)
        ansDetail.refresh()
    }

    /**
     * A question that the user has already answered chains into loadAnswerDetail and stays in
     * loading. Otherwise the editor opens in MODE_ANSWERED_QUESTION. A loaded answer switches to
     * MODE_ANSWERED, fills the detail field and reports the answer id with the prompt, for example
     * SQ_XQY_WD_010. On failure, an empty message falls back to the network-error string.
     */
    override fun onLoadFinish(
        baseModel: BaseModel<*>,
        code: Int,
        errorMsg: String?,
        isEmptyData: Boolean,
        isFirstPage: Boolean,
        isHasMore: Boolean
    ) {
        if (baseModel is FaqDetailModule) {
            // A code of 1 is treated as success. Anything else, or a null bean, shows the
            // error view.
            if (code == 1 && baseModel.detailBean != null) {
                val userAnswerVo = baseModel.detailBean?.userAnswerVo
                if (userAnswerVo != null && userAnswerVo.hasAnswer && !userAnswerVo.answerUuid.isNullOrEmpty()) {
                    loadAnswerDetail(userAnswerVo.answerUuid!!)
                    return
                }
                //答案为空
                mode = MODE_ANSWERED_QUESTION
                showContent()
                InputMethodHelper.showSoftInput(activity, binding.inputQuestionDetailEt)
                (listener as? FaqWidgetListener)?.onLoadingChanged(true)
                return
            }
            showLoadError(
                errorMsg.takeUnless {
                    it.isNullOrEmpty()
                } ?: activity.getString(com.talvidor.core.R.string.Android_error_code_network_error)
            )
        } else if (baseModel is AnswerDetailModule) {
            if (code == 1 && baseModel.detailViewModel != null) {
                mode = MODE_ANSWERED
                binding.inputQuestionDetailEt.setContent(baseModel.detailViewModel!!.content)
                showContent()
                InputMethodHelper.showSoftInput(activity, binding.inputQuestionDetailEt)
                (listener as? FaqWidgetListener)?.onContentLoaded(baseModel.answerId, modePromptResId)
            } else {
                showLoadError(
                    errorMsg.takeUnless {
                        it.isNullOrEmpty()
                    } ?: activity.getString(com.talvidor.core.R.string.Android_error_code_network_error)
                )
            }
        }
    }

    /**
     * Tells the listener a load started, then hides both fields behind the loading view.
     */
    private fun resetLoading() {
        (listener as? FaqWidgetListener)?.onLoadingChanged(false)
        setContentVisible(false)
        binding.faqLoadingLayout.showLoading()
    }

    private fun showContent() {
        setContentVisible(true)
    }

    /**
     * Both fields share the layout's visibility. Showing them hides every loading-layout state,
     * and hiding them leaves the layout visible.
     */
    private fun setContentVisible(visible: Boolean) {
        binding.inputQuestionDetailEt.visibility = if (visible) View.VISIBLE else View.GONE
        binding.inputQuestionEt.visibility = if (visible) View.VISIBLE else View.GONE
        binding.inputQuestionDetailEt.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            binding.faqLoadingLayout.hideAll()
        } else {
            binding.faqLoadingLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the fields and shows the message in the loading layout, where the retry button is.
     */
    private fun showLoadError(msg: String) {
        setContentVisible(false)
        binding.faqLoadingLayout.showErrorMessage(msg)
    }

    /**
     * Matches elements whose local path equals the path of any image in the last list given.
     * Before setImages is called it matches nothing.
     */
    class ImageAttributeFilter : AztecText.AttributeMatcher {

        private var images: List<ImageBean>? = null
        override fun matches(attrs: Attributes): Boolean {
            // 按本地路径匹配已上传的图片
            return images?.find { it.path == attrs.getValue(ATTR_LOCAL) } != null
        }

        fun setImages(images: List<ImageBean>) {
            this.images = images
        }
    }

    class UploadingAttributeFilter : AztecText.AttributeMatcher {
        override fun matches(attrs: Attributes): Boolean {
            // A non-negative index means the attribute is present.
            return attrs.getIndex(ATTR_UPLOADING) >= 0
        }
    }

    /**
     * Asks for the drawable at the editor's maximum image width, with the height left at
     * Int.MAX_VALUE.
     */
    class InlineImageTarget(
        picWidth: Int,
        private val widget: PostFaqWidget,
        private val element: AztecElement
    ) : CustomTarget<Drawable>(picWidth, Int.MAX_VALUE) {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // The bitmap span is bound to the element, so the element's attributes stay with the
            // span for later findElements calls.
            widget.binding.inputQuestionDetailEt.insertImageSpan(BitmapImageSpan(resource.toBitmap()), element)
        }
    }

    /**
     * Returns null to accept input unchanged when it has no newline. Otherwise every "\n" becomes
     * a space, so a pasted "a\nb" becomes "a b" as a plain String.
     */
    private inner class NewlineFilter : InputFilter {
        private val newLineRegex = Regex("\n")

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            return if (newLineRegex.find(source) != null) {
                newLineRegex.replace(source, " ")
            } else null
        }
    }
}
