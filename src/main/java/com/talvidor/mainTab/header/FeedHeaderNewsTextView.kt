/*
 * Text view that, when given a custom ellipsis, rewrites its text so the first line stays intact
 * and the rest is shortened by TextUtils.ellipsize, with that ellipsis placed where the cut was
 * made. The rewrite is recomputed after every measure, text change and text size change.
 */
package com.talvidor.mainTab.header

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import com.talvidor.core.framework.baseui.views.TalvidorTextView

class FeedHeaderNewsTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttrStyle: Int = 0
) : TalvidorTextView(context, attrs, defAttrStyle) {
    private val defaultEllipsis = "…"
    /**
     * Leaving this equal to the default disables the rewrite entirely.
     */
    var customEllipsis = "…"

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        resetSizeCache()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        resetSizeCache()
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        resetSizeCache()
    }

    // Keeps the first line as laid out and ellipsizes the remainder, leaving room for the custom ellipsis
    private fun resetSizeCache() {
        if (customEllipsis != defaultEllipsis) {
            val text = text ?: return
            if (text.isNotEmpty() && measuredWidth > 0) {
                // Width available for text; only the right compound padding is subtracted.
                val contentWidth = measuredWidth - compoundPaddingRight
                // getLineEnd(0) is exclusive, so subtracting one gives the index of the first
                // line's last character. With a line end of 10, firstLineText covers indices 0 to
                // 8.
                val firstLineEndIndex = StaticLayout(text, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineEnd(0) - 1
                val firstLineText = text.subSequence(0, firstLineEndIndex).toString()
                // A first line that reaches the last index means the text fits on one line, so
                // nothing is rewritten.
                if (firstLineEndIndex >= text.lastIndex) return
                val remainText = text.subSequence(firstLineEndIndex, text.length - 1).toString()
                // Reserves room for the custom ellipsis, whose width may differ from the ellipsis
                // that ellipsize inserts.
                val widthWithEllipsis = contentWidth - paint.measureText(customEllipsis)
                var ellipsisStart = 0
                var ellipsisEnd = 0
                // The callback records the cut range of remainText so that range can be replaced
                // by customEllipsis.
                val ellipsisText = TextUtils.ellipsize(remainText, paint, widthWithEllipsis, ellipsize, false) { start, end ->
                    ellipsisStart = start
                    ellipsisEnd = end
                }
                // If ellipsize returns the text unchanged, the remainder already fits and no
                // rewrite is needed.
                if (ellipsisText == remainText) return
                val updateText = firstLineText + remainText.substring(0, ellipsisStart) + customEllipsis + remainText.substring(ellipsisEnd)
                // setText re-enters this method, and this comparison stops the recursion once the
                // text already equals the rewritten result.
                if (updateText != this.text.toString()) {
                    setText(updateText)
                }
            }
        }
    }
}
