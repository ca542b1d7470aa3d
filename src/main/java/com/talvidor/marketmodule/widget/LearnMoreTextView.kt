/*
 * Appends a clickable tail string after the last visible line of this TextView when showTail is
 * true, and shortens that line so the text and the tail fit. The work happens in onMeasure, after
 * the base measure has built a layout. It keeps every line but the last, refits the last line with
 * the tail, sets the result as the text and marks hasApplyTail. Any setText clears that mark, so
 * new text gets a fresh tail on the next measure. The showTail setter restores sourceText to
 * remove a tail that was already applied. Taps on the tail go to onListener.
 */
package com.talvidor.marketmodule.widget

import android.content.Context
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.marketmodule.R

class LearnMoreTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TalvidorTextView(context, attrs) {
    var showTail = false
        set(value) {
            // Restores the text without the tail and clears hasApplyTail so the next measure pass
            // rebuilds the tail from that text.
            if (hasApplyTail) {
                setText(sourceText)
            }
            hasApplyTail = false
            field = value
            invalidate()
            requestLayout()
        }

    private val lineSeparator = "\n"
    private val spannedText = SpannableStringBuilder()
    /**
     * Stops later measure passes from appending the tail again to text that already has one.
     */
    private var hasApplyTail = false
    /**
     * Text captured just before the tail is added, so the showTail setter can restore it.
     */
    private var sourceText: CharSequence? = null
    /**
     * Extra pixels taken off the available width, used only when the text already fills maxLines.
     */
    var extraSpace = 0

    private val moreSpan = ColorClickableSpan(
        resolveColor(com.talvidor.resource.R.attr.fz011),
        false
    ) {
        // With no listener set, a tap on the tail does nothing.
        onListener?.onClick(it)
    }
    var onListener: OnClickListener? = null

    /**
     * Covers outside calls and the call in onMeasure, so any new text is re-tailed on the next
     * measure.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        hasApplyTail = false
    }

    /**
     * The base measure runs first so that layout and lineCount reflect the current text.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!showTail || hasApplyTail) {
            return
        }
        // With no lines there is no last line to index.
        if (lineCount <= 0) {
            return
        }
        sourceText = getText()
        val maxWidth = measuredWidth - paddingLeft - paddingRight
        val tail = getFormattedString(R.string.Cboe_Exchange_Corp_1008)
        val suffix = " $tail"
        val suffixWidth = paint.measureText(suffix)
        val lastLineEnd = layout.getLineEnd(lineCount - 1)
        val lastLineStart = layout.getLineStart(lineCount - 1)
        // A trailing newline is cut from the last line so the tail sits on that line and not below
        // it.
        val text = if (lineSeparator == getText()[lastLineEnd - 1].toString()) {
            getText().subSequence(lastLineStart, lastLineEnd - 1)
        } else {
            getText().subSequence(lastLineStart, lastLineEnd)
        }
        // Every line before the last is copied unchanged.
        val textPrefix = getText().subSequence(0, lastLineStart)

        spannedText.clear()
        spannedText.append(textPrefix)
        // Below maxLines, when the line plus the suffix would not fit, the suffix moves to a new
        // line and the line is not cut.
        if (lineCount < maxLines) {
            val ellipsized = TextUtils.ellipsize(text, paint, maxWidth - suffixWidth, TextUtils.TruncateAt.END)
            if (ellipsized != text) {
                spannedText.append(text).apply {
                    append(lineSeparator)
                }.append(suffix)
            } else {
                spannedText.append(text).append(suffix)
            }
        } else {
            val ellipsized = TextUtils.ellipsize(text, paint, maxWidth - suffixWidth - extraSpace, TextUtils.TruncateAt.END)
            if (ellipsized == text) {
                spannedText.append(text).append(suffix)
            } else {
                // The suffix already starts with a space, so a tail "More" gives "…  More", with
                // two spaces.
                val ellipsisSuffix = "\u2026 $suffix"
                val ellipsisSuffixWidth = paint.measureText(ellipsisSuffix)
                val result = TextUtils.ellipsize(text, paint, maxWidth - ellipsisSuffixWidth - extraSpace, TextUtils.TruncateAt.END)
                // Drops the last char of result, the ellipsis that ellipsize added, so only the
                // one in ellipsisSuffix shows; a result of two chars or fewer falls back to the
                // whole line.
                val trimSuffix = if (result.length > 2) {
                    result.subSequence(0, result.length - 1)
                } else {
                    text
                }
                spannedText.append(trimSuffix).append(ellipsisSuffix)
            }
        }
        // Every branch ends with the suffix, so the last tail.length chars are always the tail;
        // both spans cover that range.
        spannedText.setSpan(
            moreSpan,
            spannedText.length - tail.length,
            spannedText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannedText.setSpan(
            DrawableSuffixSpan(resolveColor(com.talvidor.resource.R.attr.fz011)),
            spannedText.length - tail.length,
            spannedText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // This call runs the setText override and clears hasApplyTail, so the flag is set after
        // it, and the measure pass caused by the new text returns early.
        setText(spannedText)
        // The clickable span only receives taps with this movement method set.
        movementMethod = LinkMovementMethod.getInstance()
        hasApplyTail = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

    }
}
