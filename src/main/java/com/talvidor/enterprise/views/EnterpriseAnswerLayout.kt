/*
 * Shows one answer to a question. The layout is inflated into this view once, and setData then
 * fills the avatar, nickname and answer text from a post detail bean.
 */
package com.talvidor.enterprise.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.dynamicmodule.databinding.LayoutEnterpriseFaqAnswerBinding
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.resource.R

class EnterpriseAnswerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Because attachToParent is true, the inflated views become children of this layout when it is
     * constructed.
     */
    private val binding = LayoutEnterpriseFaqAnswerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setData(info: EnterprisePostDetailBean) {
        // A null publisher or content falls back to empty text, and the avatar load is given the
        // person drawable as its placeholder image.
        binding.faqAnswerUserAvatar.loadImage(
            info.publisher?.avatarUrl ?: "",
            R.drawable.ic_person_login
        )
        binding.faqAnswerUserName.text = info.publisher?.nickName ?: ""
        binding.faqAnswerContent.text = info.content?.content ?: ""
    }
}
