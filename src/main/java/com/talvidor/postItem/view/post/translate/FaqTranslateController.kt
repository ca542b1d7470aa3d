/*
 * Adapts the shared translate bar to an FAQ entry with a question, an optional title and a rich
 * description. bindFaq stores the bean and views, makes sure the bean carries a TranslateData
 * keyed by its uuid, and hands it to the base controller. The base controller then calls the
 * overrides to show original or translated text and to supply the text used for language
 * detection.
 */
package com.talvidor.postItem.view.post.translate

import android.text.SpannableStringBuilder
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData
import com.talvidor.commonmodule.views.actec.AztecText
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.appendDrawableSized
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutPostTranslateBinding

class FaqTranslateController(
    binding: LayoutPostTranslateBinding,
    private val needIcon: Boolean = true
) : PostTranslateController(binding) {

    private var faqDetail: FaqDetailBean? = null
    private var questionView: TalvidorTextView? = null
    private var titleView: TalvidorTextView? = null
    private var descriptionView: AztecText? = null

    override fun showTranslatedContent(translationBean: PostTranslationBean) {
        binding.translateButton.setText(R.string.Trsl_Viw_Chk_1002)
        // The icon needs the question view's context, so if needIcon is set and questionView is
        // null, the whole method returns before the title and description are updated.
        questionView?.text = if (needIcon) SpannableStringBuilder()
            .appendDrawableSized(
                questionView?.context ?: return,
                com.talvidor.resource.R.drawable.ic_colorful_dawenti_24,
                marginEnd = 4.dpToPx()
            )
            .append(translationBean.title ?: "")
        else translationBean.title ?: ""

        // The translation bean carries a single title, which is used for both the question line
        // and the title view.
        titleView?.text = translationBean.title
        descriptionView?.setContent(
            translationBean.content ?: "",
            false
        )
    }

    override fun showOriginalContent() {
        questionView?.text = if (needIcon) SpannableStringBuilder()
            .appendDrawableSized(
                questionView?.context ?: return,
                com.talvidor.resource.R.drawable.ic_colorful_dawenti_24,
                marginEnd = 4.dpToPx()
            )
            .append(faqDetail?.content?.question ?: "")
        else faqDetail?.content?.question ?: ""
        titleView?.text = faqDetail?.content?.question ?: ""
        descriptionView?.setContent(
            faqDetail?.content?.description ?: "",
            false
        )
    }

    /**
     * Joins the raw question and the HTML-stripped description with a space, so detection sees
     * both. It returns null when the bean has no content, and the base controller treats that as
     * an empty string.
     */
    override fun getCheckContent(): String? {
        return faqDetail?.content?.let {
            "${it.question ?: ""} ${PostViewMapper.stripHtml(it.description) ?: ""}"
        }
    }

    override fun clearViews() {
        faqDetail = null
        questionView = null
        descriptionView = null
    }

    fun bindFaq(
        faqDetailBean: FaqDetailBean,
        questionTv: TalvidorTextView,
        titleTv: TalvidorTextView?,
        descriptionTv: AztecText?
    ) {
        faqDetail = faqDetailBean
        questionView = questionTv
        titleView = titleTv
        descriptionView = descriptionTv
        if (faqDetailBean.translateData == null) {
            faqDetailBean.translateData = TranslateData(
                faqDetailBean.uuid,
                faqDetailBean.subjectType
            )
        }
        faqDetailBean.translateData?.apply {
            bindData(this)
        }
    }
}
