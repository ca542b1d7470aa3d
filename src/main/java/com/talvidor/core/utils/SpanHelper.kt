/*
 * Attaches a single character style to the first case-insensitive occurrence of a key inside a
 * SpannableStringBuilder. applySpan forwards to applyStyle, which wraps the style in a
 * SpanFunction and hands it to applyStyles. applyStyles locates the key and sets every span the
 * function returns over the match. The builder is changed in place and also returned, so calls can
 * be chained.
 */
package com.talvidor.core.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

object SpanHelper {

    fun applySpan(text: SpannableStringBuilder, span: CharacterStyle, key: String): SpannableStringBuilder {
        return applyStyle(
            text,
            key,
            span,
            true
        )
    }

    private fun applyStyle(
        text: SpannableStringBuilder,
        seq: CharSequence, span: CharacterStyle, ignoreCase: Boolean
    ): SpannableStringBuilder {
        return applyStyles(text, seq, SpanFunction(span), ignoreCase)
    }

    /**
     * Applies the styles to the first occurrence of [seq] in [text], modifying [text] in place.
     */
    private fun applyStyles(
        text: SpannableStringBuilder, seq: CharSequence,
        spanFunc: (SpannableStringBuilder) -> List<CharacterStyle>, ignoreCase: Boolean
    ): SpannableStringBuilder {
        // The search runs on a plain String copy, and the match length comes from seq, so for text
        // "Buy AAPL" and key "aapl" the span covers indices 4 to 8.
        val start = text.toString().indexOf(seq.toString(), ignoreCase = ignoreCase)
        if (start > -1) {
            val spans = spanFunc(text)
            for (span in spans) {
                // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the match start take the style,
                // while text inserted at its end does not.
                text.setSpan(span, start, start + seq.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }

    private class SpanFunction(private val span: CharacterStyle) : (SpannableStringBuilder) -> List<CharacterStyle> {
        override fun invoke(builder: SpannableStringBuilder): List<CharacterStyle> {
            return listOf(span)
        }
    }
}
