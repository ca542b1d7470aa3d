/*
 * Span that recolors the first occurrence of a keyword inside its tag text, and falls back to the
 * plain bordered-tag drawing when the keyword is absent.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import android.graphics.Canvas
import android.graphics.Paint
import com.talvidor.core.framework.text.span.BorderedTagSpan
import com.talvidor.core.ktx.cast.orElse

class KeywordHighlightSpan : BorderedTagSpan() {
    private var keyword: String = ""
    private var highlightColor: Int? = null

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setHighlightColor(color: Int?) {
        this.highlightColor = color
    }

    /**
     * Draws up to three pieces left to right, advancing x by each measured width: the prefix in
     * the paint's color, then the keyword in highlightColor (or the original color if unset), then
     * any suffix in the original color.
     */
    override fun drawText(canvas: Canvas, tag: String, x: Float, y: Float, paint: Paint) {
        // An empty keyword matches at 0, so nothing is highlighted and the whole tag is drawn as
        // the suffix in the original color.
        val index = tag.indexOf(keyword)
        if (tag.indexOf(keyword) == -1) {
            super.drawText(canvas, tag, x, y, paint)
            return
        }

        val originColor = paint.color
        var startStr = tag.substring(0, index)
        var nextPosition = x
        if (index > 0) {
            canvas.drawText(startStr, nextPosition, y, paint)
            nextPosition += measureTextWidth(startStr, paint)
        }

        paint.color = highlightColor.orElse(originColor)
        canvas.drawText(keyword, nextPosition, y, paint)
        nextPosition += measureTextWidth(keyword, paint)

        if (index + keyword.length < tag.length) {
            paint.color = originColor
            startStr = tag.substring(index + keyword.length)
            canvas.drawText(startStr, nextPosition, y, paint)
        }
    }

    private fun measureTextWidth(text: String, paint: Paint): Float {
        return if (text.isNotEmpty()) return paint.measureText(text) else 0F
    }
}
