/*
 * Footer view that shows a text in which one portion is clickable and opens the language settings
 * page through JumpRouter. It starts with the default strings, and callers can swap them with
 * setupShowText.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.ktx.ui.view.setClickableSpanText
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewFeedLanguageEndLayoutBinding

class FeedLanguageEndView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view on first access, which happens in init.
     */
    private val binding by lazy {
        ViewFeedLanguageEndLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Without link movement, the clickable span would not receive taps.
        binding.showTv.enableLinkMovement()
        setupShowText(R.string.Language_Prefer_Stg_1006)
    }
    
    /**
     * showStr is the full text and preStr is the part that becomes clickable.
     */
    fun setupShowText(showStr: Int, preStr: Int = R.string.Language_Prefer_Stg_1006_pre) {
        binding.showTv.setClickableSpanText(
            txt = showStr,
            clickTxt = preStr
        ) {
            JumpRouter.jump(this, context, "social_language_setting")
        }
    }
}
