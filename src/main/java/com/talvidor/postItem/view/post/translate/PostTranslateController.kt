/*
 * Drives the translate bar shown under a post: it decides whether the bar appears, toggles between
 * original and translated text, and fetches a translation on demand. Subclasses bind their own
 * item and views, then call bindData. After that, clicks flip TranslateData.isShowTranslate, and
 * updateButtonState either shows the original text, shows a cached translation, or starts a
 * PostTranslateViewModel request whose result comes back through onLoadFinish. Whether translation
 * is offered depends on cached or freshly detected languages from LanguageDetector, the user's
 * comment settings and an A/B flag.
 */
package com.talvidor.postItem.view.post.translate

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostTranslateViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData
import com.talvidor.commonmodule.utils.language.LanguageDetector
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutPostTranslateBinding

abstract class PostTranslateController(protected val binding: LayoutPostTranslateBinding) :
    BaseModel.ModelListener {
    /**
     * Holds the bound item's state. It is null until bindData runs and again after
     * clearTranslateData, which turns clicks and setVisible(true) into no-ops.
     */
    private var translateData: TranslateData? = null


    /**
     * True while a request is in flight; button clicks are ignored during this time so a second
     * request is not started.
     */
    private var loading = false
    /**
     * Remembered so that bindData keeps the bar hidden while the host has hidden it.
     */
    private var visible = true
    private val loadingAnimator by lazy {
        binding.loadingIv.createLoadingAnimator()
    }

    init {
        binding.translatedContentTv.setOnClickListener(::onTranslateClick)
        binding.translatedTitleTv.setOnClickListener(::onTranslateClick)
        binding.setupButton()
    }

    fun setVisible(visible: Boolean) {
        if (!visible) {
            runCatching {
                binding.root.visibility = View.GONE
            }
        } else {
            // Showing the bar again rebinds, which re-runs the availability checks instead of
            // simply revealing the bar.
            translateData?.let {
                binding.root.visibility = View.VISIBLE
                bindData(it)
            }
        }
        this.visible = visible
    }

    /**
     * The flag is read once per controller, so later changes to it only apply to new controllers.
     */
    private val closeTranslateFlag by lazy {
        ABTestManager.getInstance().getBoolean("key_close_post_translate", false)
    }

    private fun isCloseTranslateEnabled(): Boolean {
        return closeTranslateFlag
    }

    private fun onTranslateClick(view: View) {
        translateData?.apply {
            isShowTranslate = !isShowTranslate
            updateButtonState()
        }
    }

    private fun LayoutPostTranslateBinding.setupButton() {
        translateButton.setOnClickNotDoubleListener {
            if (loading) return@setOnClickNotDoubleListener
            translateData?.apply {
                isShowTranslate = !isShowTranslate
                updateButtonState()
            }
        }
        //扩大点击区域
        translateButton.post {
            val rect = Rect()
            translateButton.getHitRect(rect)
            val extra = 16f.dpToPx()
            rect.left -= extra
            rect.top -= extra
            rect.right += extra
            rect.bottom += extra
            root.touchDelegate = TouchDelegate(rect, translateButton)
        }
    }

    private fun ImageView.createLoadingAnimator(): ObjectAnimator {
        return ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
            // Makes one full turn every 800ms and repeats until onLoadFinish cancels it.
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 800
        }
    }

    private fun updateButtonState() {
        val tData = translateData
        // A null translateData also takes this branch and shows the original content.
        if (tData?.isShowTranslate != true) {
            binding.translateButton.setText(R.string.Trsl_Viw_Chk_1001)
            showOriginalContent()
        } else {
            //需要翻译，但是没有翻译数据产起网络请求
            val translation = tData.postTranslationBean
            if (translation != null) {
                binding.translateButton.setText(R.string.Trsl_Hid_Cvr_1001)
                showTranslatedContent(translation)
            } else {
                startTranslate()
            }
        }
    }

    private fun startTranslate() {
        loading = true
        binding.loadingIv.visibility = View.VISIBLE
        loadingAnimator.start()
        val tData = translateData ?: return
        // A new view model is created for each request. It reports back to onLoadFinish, which
        // checks it against the current data.
        PostTranslateViewModel(tData).apply {
            register(this@PostTranslateController)
            refresh()
        }
    }

    protected fun bindData(translateData: TranslateData) {
        runCatching {
            this.translateData = translateData
            if (visible.not()) {
                binding.root.visibility = View.GONE
                return@runCatching
            }
            // Fills in missing languages from LanguageDetector's cache, keyed by postId, so items
            // detected earlier skip detection.
            if (translateData.detectLang.orEmpty().isEmpty()) {
                translateData.detectLang =
                    LanguageDetector.getCache()[translateData.postId] ?: emptyList()
            }
            //没有判断结果的尝试使用缓存结果判断是否支持翻译
            if (translateData.canShowTranslate.not() && translateData.detectLang.isNullOrEmpty()
                    .not()
            ) {
                // Translation is offered only when the user's language qualifies and the post's
                // detected languages pass isPrimaryLanguage.
                translateData.canShowTranslate = LanguageDetector
                    .isUserLanguage(LanguageDetector.getUserLanguage()) &&
                    LanguageDetector.isPrimaryLanguage(translateData.detectLang.orEmpty())

            }
            //不需要显示展开按钮 || 关闭翻译功能
            if (translateData.canShowTranslate.not() || CommentSettingsManager.instance
                    .isTranslationOpen().not()
            ) {
                binding.root.visibility = View.GONE
                //帖子需要检测
                translateData.doIf({ it.detectLang.isNullOrEmpty() }) {
                    checkPostTranslate(this)
                    this
                }
                return@runCatching
            }
            binding.root.visibility = View.VISIBLE
            updateButtonState()
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun checkPostTranslate(tData: TranslateData) {
        //关闭功能，直接清除设置数据
        if (isCloseTranslateEnabled()) {
            clearTranslateData()
            return
        }
        val startTime = System.currentTimeMillis()
        val checkContent = getCheckContent() ?: ""
        val initValue = tData.canShowTranslate
        LanguageDetector.detectLanguage(
            checkContent,
            tData.postId,
            tData.detectLang.orEmpty()
        ) { userLanguageFirst, detectLang ->
            if (translateData !== tData) {
                tData.detectLang = detectLang
                return@detectLanguage
            }
            // If detection changes canShowTranslate, for example from false to true, the item is
            // rebound with the new value. If the result matches the starting value, the data and
            // views are cleared.
            startTime
                .takeIf { initValue != userLanguageFirst }
                ?.run {
                    tData.canShowTranslate = userLanguageFirst
                    bindData(tData)
                }
                ?: clearTranslateData()
            tData.detectLang = detectLang
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        binding.loadingIv.visibility = View.GONE
        loading = false
        loadingAnimator.cancel()
        // The spinner is reset for every finished request, but results are applied only when the
        // model's data equals the current one.
        if (model is PostTranslateViewModel && model.translateData == translateData) {
            // Response code 1 together with a translation bean counts as success. Otherwise the
            // toggle is reverted and the server prompt, or a default message, is shown as a toast.
            if (responseCode != 1 || translateData?.postTranslationBean == null) {
                translateData?.isShowTranslate = false
                ToastHelper.showToast(
                    prompt?.takeIf { it.isNotEmpty() } ?: binding.root.context.getString(
                        R.string.Trsl_Fail_Try_1001
                    )
                )
            } else {
                // This call now finds the stored translation and shows it without making another
                // request.
                updateButtonState()
            }
        }
    }

    /**
     * 清除数据
     */
    fun clearTranslateData() {
        translateData = null
        clearViews()
    }

    abstract fun showTranslatedContent(translationBean: PostTranslationBean)
    abstract fun showOriginalContent()
    abstract fun getCheckContent(): String?
    abstract fun clearViews()

}
