/*
 * Appends a string resource to a SpannableStringBuilder, styled with the typeface loaded from
 * iconfont.ttf plus any extra spans.
 */
@file:JvmName("SpanBuilderKt")

package com.talvidor.core.ktx.ui.span

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import androidx.annotation.StringRes
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontLoader
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString

@JvmOverloads
inline fun SpannableStringBuilder.appendIconFont(
    @StringRes resId: Int, builderSpan: (SpannableStringBuilder) -> List<CharacterStyle> = { emptyList() }
): SpannableStringBuilder {
    // Uses the top activity as the font-loading context, falling back to the application instance.
    val activity = ActivityTracker.getTopActivity().orElse(BaseApplication.instance) as Context
    val charSequence = getFormattedString(resId)
    val start = this.length
    this.append(charSequence)
    // builderSpan runs after the append, so it sees the new text. Its spans and the typeface span
    // all cover start to the new end: length 5 plus one char gives [5, 6).
    val list = listOf(CustomTypefaceSpan("", FontLoader.loadTypeface("iconfont.ttf", activity))) + builderSpan(this)
    list.forEach { span ->
        this@appendIconFont.setSpan(
            span, start, this.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return this
}
