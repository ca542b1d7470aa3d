/*
 * Makes a text view look like a centered action button. It reads its label from the
 * BottomActionView text attribute, paints a rounded background tinted with a theme color, and
 * fades itself out while disabled.
 */
package com.talvidor.library.trade.entrust.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R

class BottomActionView constructor(
    context: Context,
    attrs: AttributeSet?
) : TalvidorTextView(context, attrs) {
    init {
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.BottomActionView)
            // A resource reference sets the text by id. A literal string has no resource id, so
            // getResourceId returns 0 and the raw text is used instead.
            if (typeArray.hasValue(R.styleable.BottomActionView_text)) {
                val themeResId = typeArray.getResourceId(R.styleable.BottomActionView_text, 0)
                if (themeResId != 0) {
                    setText(themeResId)
                } else {
                    setText(typeArray.getText(R.styleable.BottomActionView_text))
                }
            }
            // The styled attributes are recycled once the label has been read. Any read after this
            // point would be invalid.
            typeArray.recycle()
        }

        gravity = Gravity.CENTER
        // The tint alpha depends on the theme mode: 0.08 in light, 0.12 in dark and 0.16 in black.
        // The corner radius is 6.
        background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColorAlphaRatio(
                context,
                com.talvidor.resource.R.attr.cg006,
                choose(
                    light = { 0.08F },
                    dark = { 0.12F },
                    black = { 0.16F }
                )
            ),
            6F
        ) as Drawable
        // The text uses the same theme color as the background, but at full opacity.
        setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat()
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled view is drawn at 40% opacity. Enabling it again restores full opacity.
        alpha = if (enabled) 1.0F else 0.4F
    }
}
