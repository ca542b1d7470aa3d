/*
 * Chainable helpers that append to or restyle a SpannableStringBuilder, each returning the same
 * builder. Text appends record the old length, append, then span from there to the new end.
 * Drawables and gaps are appended as a single space carrying a drawable span. The clickable
 * helpers pick a ColorClickableSpan when given a callback and a plain color span otherwise.
 */
@file:JvmName("SpannableStringKt")

package com.talvidor.core.ktx.ui.span

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.talvidor.core.framework.text.span.DrawableSpan
import com.talvidor.views.text.span.image.CenteredDrawableSpan

fun CharSequence.toSpannable(): SpannableStringBuilder {
    return SpannableStringBuilder(this)
}

fun SpannableStringBuilder.appendSpan(text: CharSequence, span: CharacterStyle): SpannableStringBuilder {
    // The span covers only the new text: with "ab" present, appending "cd" spans [2, 4).
    // INCLUSIVE_EXCLUSIVE lets later inserts at the start join the span, but not inserts at the
    // end.
    val start = this.length
    this.append(text)
    listOf(span).forEach { span ->
        this@appendSpan.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return this
}

fun SpannableStringBuilder.applySpanToFirstMatch(
    text: CharSequence, span: CharacterStyle, ignoreCase: Boolean
): SpannableStringBuilder {
    // Matches against the whole current text; an empty text matches at 0 and gives a zero-length
    // span.
    val idx = this@applySpanToFirstMatch.toString().indexOf(text.toString(), ignoreCase = ignoreCase)
    if (idx <= -1) return this
    listOf(span).forEach { span ->
        this@applySpanToFirstMatch.setSpan(
            span, idx, idx + text.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return this
}

inline fun SpannableStringBuilder.appendSpans(text: CharSequence, builderSpan: (SpannableStringBuilder) -> List<CharacterStyle>): SpannableStringBuilder {
    val start = this.length
    this.append(text)
    // Every span the lambda returns covers the appended range; an empty list leaves plain text.
    builderSpan(this).forEach { span ->
        this@appendSpans.setSpan(span, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return this
}

fun SpannableStringBuilder.appendClickable(
    text: CharSequence, color: Int, underLine: Boolean = false, click: ((View, CharSequence) -> Unit)? = null
): SpannableStringBuilder {
    // With no callback the text is only colored; otherwise a click passes the widget and the
    // original text to it.
    val span = click?.run { ColorClickableSpan(color, underLine) { click(it, text) } }
        ?: ForegroundColorSpan(color)
    return appendSpan(text, span)
}

fun SpannableStringBuilder.applyClickableToFirstMatch(
    text: CharSequence, color: Int, underLine: Boolean = false, click: ((View, CharSequence) -> Unit)? = null
): SpannableStringBuilder {
    val span = click?.run { ColorClickableSpan(color, underLine) { click(it, text) } }
        ?: ForegroundColorSpan(color)
    // The match is case-sensitive.
    return applySpanToFirstMatch(text, span, false)
}

inline fun SpannableStringBuilder.appendDrawable(context: Context, @DrawableRes resId: Int): SpannableStringBuilder {
    return appendDrawableWithBounds(context, resId)
}

@JvmOverloads
inline fun SpannableStringBuilder.appendDrawableWithBounds(
    context: Context, @DrawableRes resId: Int, bounds: Rect? = null, width: Int = 0, height: Int = 0
): SpannableStringBuilder {
    // A resource that does not resolve appends nothing.
    val drawable = AppCompatResources.getDrawable(context, resId) ?: return this
    bounds?.run { drawable.bounds = this }
    val span = DrawableSpan(drawable)
    // Width and height are set only when positive, so 0 keeps the span's own size.
    if (height > 0) {
        span.height = height
    }
    if (width > 0) {
        span.width = width
    }
    return appendSpan(" ", span)
}

/**
 * Leaves [gap] px of empty room after the text so far; 0 or less adds nothing.
 */
fun SpannableStringBuilder.appendGap(gap: Int): SpannableStringBuilder {
    if (gap <= 0) return this
    // Color 0 is fully transparent, so the space shows as blank room: gap 8 gives one space 8 px
    // wide.
    return appendSpan(" ", DrawableSpan(ColorDrawable(0)).apply { width = gap })
}

fun SpannableStringBuilder.appendDrawableSized(
    context: Context, @DrawableRes resId: Int, width: Int = 0, height: Int = 0, marginEnd: Int = 0
): SpannableStringBuilder {
    val drawable = AppCompatResources.getDrawable(context, resId) ?: return this
    val span = CenteredDrawableSpan(drawable)
    if (height > 0) {
        span.height = height
    }
    if (width > 0) {
        span.width = width
    }
    // marginEnd goes through appendGap, so 0 or less adds no trailing space.
    return appendSpan(" ", span).appendGap(marginEnd)
}
