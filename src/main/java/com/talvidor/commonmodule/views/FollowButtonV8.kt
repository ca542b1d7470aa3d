/*
 * An outline follow label: updateStatus picks a string from the status code and the followed flag,
 * then uses c312 at one alpha for both the text and a 0.5f stroke over a transparent fill. Alpha
 * starts at 0.7f and rises to 1f for status -2 and for the plain unfollowed case, so -1 and the
 * followed state show dimmed. The init block and the blackStatus setter work the same way as in
 * FollowButton.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class FollowButtonV8 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val textView: TextView = TalvidorTextView(context)
    init {
        textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009))

        (textView as TalvidorTextView).setLargeSize(3)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12f).toFloat())
        addView(textView)
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER
        updateStatus(null, false)
    }

    var followed = false

    var blackStatus: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateStatus(value, followed)
            }
        }

    fun updateStatus(status: Int?, followed: Boolean) {
        this.followed = followed
        var alpha = 0.7f
        val text = when (status) {
            -1 -> {
                context.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_21010_1025)
            }

            -2 -> {
                // Here apply runs only for its side effect on alpha; the fetched string is
                // returned unchanged.
                context.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_21010_1026).apply {
                    alpha = 1f
                }
            }

            else -> {
                if (this.followed) {
                    context.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_HD_1015)
                } else {
                    context.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_HD_1014).apply {
                        alpha = 1f
                    }
                }
            }
        }

        textView.text = text
        // Each call replaces the background with a new stroke drawable, so any background set
        // elsewhere is overwritten.
        background = DrawableUtils.createStrokeDrawable(
            resolveColor(R.attr.c312, alpha, context),
            Color.TRANSPARENT,
            0.5f,
            floatArrayOf(8f),
        )
        textView.setTextColor(resolveColor(R.attr.c312, alpha, context))
        // For example, status 0 with followed false gets the "+" highlight, while status -2 shows
        // at full alpha but without it.
        if (status != -1 && !this.followed && status != -2) {
            FontUtils.highlightText(
                textView,
                textView.text.toString(),
                DensityUtils.dpToPx(textView.context, 20f),
                "+"
            )
        }
    }
}
