/*
 * Adapts the shared translate bar to a single answer. bindAnswer attaches the answer's view model
 * and rich-text view, and the base controller then calls the overrides below to swap the text
 * between original and translated. Translation state lives on the view model's TranslateData, so
 * it outlives this controller's view references.
 */
package com.talvidor.postItem.view.post.translate

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData
import com.talvidor.commonmodule.views.actec.AztecText
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutPostTranslateBinding

class AnswerTranslateController(binding: LayoutPostTranslateBinding) :
    PostTranslateController(binding) {

    private var answerData: PostItemViewModel? = null
    private var answerTextView: AztecText? = null


    /**
     * The button text set here replaces the one updateButtonState sets just before calling this
     * method.
     */
    override fun showTranslatedContent(translationBean: PostTranslationBean) {
        binding.translateButton.setText(R.string.Trsl_Viw_Chk_1002)
        answerTextView?.setContent(translationBean.content ?: "", false)
    }

    override fun showOriginalContent() {
        answerTextView?.setContent(answerData?.content ?: "", false)
    }

    override fun getCheckContent(): String? {
        return PostViewMapper.stripHtml(answerData?.content)
    }

    override fun clearViews() {
        answerData = null
        answerTextView = null
    }

    fun bindAnswer(answerData: PostItemViewModel, answerAztecTv: AztecText) {
        answerTextView = answerAztecTv
        this.answerData = answerData
        // This is created once per view model and kept on it, so a rebound answer keeps its toggle
        // state and any translation already fetched.
        if (answerData.mTranslateData == null) {
            answerData.mTranslateData = TranslateData(
                answerData.postId,
                answerData.subjectType
            )
        }
        answerData.mTranslateData?.apply {
            bindData(this)
        }
    }

}
