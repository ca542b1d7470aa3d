package com.talvidor.core.framework.baseui.views.text

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The red dot that marks something unread; with a text (a count) it grows into a red pill around
 * the text.
 */
open class RedPointView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        includeFontPadding = false
        val dot = (8 * resources.displayMetrics.density).toInt()
        minWidth = dot
        minHeight = dot
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 1000f
            setColor(Color.parseColor("#F23645"))
        }
    }
}
