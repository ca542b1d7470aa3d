package com.talvidor.commonmodule.views.label

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.utils.DrawableUtils

/**
 * A short text label drawn on a small rounded box of its own colour.
 */
class TalviDorLabelTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TalvidorTextView(context, attrs) {

    /**
     * Fills the label's rounded box with [color].
     */
    fun setLabelBackgroundColor(color: Int) {
        background = DrawableUtils.createRoundDrawable(color, 2.dpToFloat())
    }
}
