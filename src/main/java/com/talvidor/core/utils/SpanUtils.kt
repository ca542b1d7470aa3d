/*
 * Wraps text in a SpannableString and applies a semi-bold typeface and an absolute size across the
 * whole text; applyStyle applies both, with a default size of 15.
 */
package com.talvidor.core.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontLoader
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.dimen.dpToPx

object SpanUtils {
    /**
     * The object itself, as callers name it.
     */
    @JvmField
    val instance: SpanUtils = this


    private fun applyTypeface(str: CharSequence): CharSequence {
        // An existing SpannableString receives the span in place, while any other text is copied;
        // when the font fails to load, the text is returned without a typeface span.
        val spanStr = if (str is SpannableString) str else SpannableString(str)

        val typeface = FontLoader.loadTypeface("OpenSans-SemiBold.ttf", BaseApplication.instance)

        if (typeface != null) {
            spanStr.setSpan(
                CustomTypefaceSpan("", typeface),
                0,
                spanStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spanStr
    }

    fun applyAbsoluteSize(str: CharSequence, dpValue: Int): CharSequence {
        val spanStr = if (str is SpannableString) str else SpannableString(str)

        // Converts dp to px, then passes the result through FontUtils.adjustSize; false tells
        // AbsoluteSizeSpan the value is already in pixels.
        spanStr.setSpan(
            AbsoluteSizeSpan(FontUtils.adjustSize(dpToPx(dpValue).toFloat()).toInt(), false),
            0,
            spanStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spanStr
    }

    fun applyStyle(str: CharSequence, baseDpValue: Int = 15): CharSequence {
        var spanStr = applyTypeface(str)

        spanStr = applyAbsoluteSize(spanStr,baseDpValue)

        return spanStr
    }

}
