/*
 * Manages the translation panel for a topic header, where only the title is translated. bindTopic
 * stores the topic, recolors the title and button for discussion topics, gives the topic a
 * TranslateData if it has none, and hands that to the base controller's bindData. The hide and
 * show actions toggle the title view by default, and the host can replace them through the
 * setters. showTranslatedContent writes the translated title, with a topic icon unless the topic
 * is a discussion, and showOriginalContent re-runs the show action while the title is visible.
 */
package com.talvidor.postItem.view.post.translate

import android.text.SpannableStringBuilder
import android.util.TypedValue
import androidx.core.view.isVisible
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.appendDrawableSized
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.databinding.LayoutPostTranslateBinding
import com.talvidor.resource.R

class TopicTranslateHolder : PostTranslateController {
    private var topicDetail: TopicDetailBean? = null
    /**
     * Both actions are assigned in the constructor and may be swapped later, so
     * showOriginalContent and showTranslatedContent run whatever action is current.
     */
    private var hideAction: () -> Unit
    private var showAction: () -> Unit
    fun setHideAction(action: () -> Unit) {
        hideAction = action
    }

    fun setShowAction(action: () -> Unit) {
        showAction = action
    }

    constructor(translateLayoutBinding: LayoutPostTranslateBinding) : super(translateLayoutBinding) {
        hideAction = {
            translateLayoutBinding.translatedTitleTv.isVisible = false
        }
        showAction = {
            translateLayoutBinding.translatedTitleTv.isVisible = true
        }
        // 翻译后的标题
        translateLayoutBinding.translatedTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.dpToFloat())
    }

    override fun showOriginalContent() {
        // 如果标题已显示则再走一次 show
        if (binding.translatedTitleTv.isVisible) {
            showAction()
        }
    }

    /**
     * Null before bindTopic or after clearViews, so there is no check text then.
     */
    override fun getCheckContent(): String? = topicDetail?.content?.title

    override fun showTranslatedContent(translationBean: PostTranslationBean) {
        binding.apply {
            // hideAction runs only while the title view is hidden; with the default action the
            // view simply stays hidden.
            if (!translatedTitleTv.isVisible) {
                hideAction()
            }


            // Discussion topics get the plain translated title; other topics get the topic icon, a
            // 4dp gap, then the title.
            translatedTitleTv.text = if (topicDetail?.isDiscuss() == true) {
                translationBean.title
            } else {
                SpannableStringBuilder().appendDrawableSized(
                    binding.root.context,
                    R.drawable.ic_colorful_huati_24,
                    marginEnd = 4.dpToPx()
                ).append(translationBean.title)
            }
        }
    }

    override fun clearViews() {
        topicDetail = null
    }

    fun bindTopic(topicDetailBean: TopicDetailBean) {
        // Only discussion topics set colors here; other topics keep the title and button colors
        // the views already have.
        if (topicDetailBean.isDiscuss()) {
            val onPrimarySurface = ThemeUtils.resolveThemeColor(
                binding.root.context,
                R.attr.c312
            )
            binding.translatedTitleTv.setTextColor(onPrimarySurface)
            binding.translateButton.setTextColor(onPrimarySurface)
        }
        topicDetail = topicDetailBean

        // The TranslateData is created only once per topic, keyed by its uuid and subject type, so
        // rebinding the same bean reuses it.
        if (topicDetailBean.translateData == null) {
            topicDetailBean.translateData = TranslateData(topicDetailBean.uuid, topicDetailBean.subjectType)
        }
        val translateData = topicDetailBean.translateData ?: return
        bindData(translateData)
    }

}
