/*
 * Draws a styled tag over each occurrence of a configured substring inside a TextView's text. The
 * constructor reads the tag's text, size, offset, colours, stroke, corner radius, padding and
 * margin from the StateTextView styleable attributes. refreshTag then copies the view's text into
 * a spannable, puts a BackgroundTextSpan carrying those values on each match, and sets the result
 * back on the view. The last text it set is kept in appliedText, so a later call can skip text
 * that is already tagged.
 */
package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.text.Spannable
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.getColorOrThrow
import com.talvidor.core.R
import com.talvidor.core.framework.text.span.BackgroundTextSpan
import com.talvidor.core.ktx.ui.span.toSpannable

class StateTagTextHelper constructor(
    private val context: Context,
    private val textView: TextView,
    attrs: AttributeSet?,
) {

    /**
     * An empty tag means refreshTag applies nothing unless it is forced.
     */
    private var tagText: CharSequence = ""
    private var tagTextSize: Float = textView.textSize
    private var tagTextOffsetY: Float = 0f
    /**
     * This stays null when the attribute is absent: getColorOrThrow throws in that case, and
     * runCatching turns the failure into null. tagColor is read the same way.
     */
    private var tagTextColor: Int? = null
    private var tagStrokeWidth = 0f
    private var tagColor: Int? = null
    private var tagRadius: Float = 0f
    /**
     * Padding and margin hold pixels, converted from the dp values in the attributes by dpToPx.
     */
    private var tagPadding: PointF = PointF()
    private var tagMargin: RectF = RectF()
    /**
     * This is the text as last set by refreshTag; it is compared as a plain string, so span-only
     * changes are not seen here.
     */
    private var appliedText: CharSequence? = null

    init {
        attrs?.let {
            val ta =
                context.obtainStyledAttributes(it, R.styleable.StateTextView, 0, 0)
            //标签文字
            tagText = ta.getString(R.styleable.StateTextView_st_tag_text) ?: ""
            //标签文字大小
            tagTextSize = ta.getDimension(R.styleable.StateTextView_st_tag_text_size, tagTextSize)
            //标签文字Y偏移
            tagTextOffsetY =
                ta.getDimension(R.styleable.StateTextView_st_tag_text_offset_y, tagTextOffsetY)
            //标签文字颜色
            tagTextColor =
                kotlin.runCatching { ta.getColorOrThrow(R.styleable.StateTextView_st_tag_text_color) }
                    .getOrNull()
            //标签描边宽度
            tagStrokeWidth =
                ta.getDimension(R.styleable.StateTextView_st_tag_stroke_width, tagStrokeWidth)
            //标签背景颜色
            tagColor =
                kotlin.runCatching { ta.getColorOrThrow(R.styleable.StateTextView_st_tag_color) }
                    .getOrNull()
            //标签文字内边距
            kotlin.runCatching { ta.getString(R.styleable.StateTextView_st_tag_padding) }
                .getOrDefault("")?.split(",").orEmpty()
                .mapNotNull { it.toFloatOrNull() }
                .let {
                    // The attribute is a comma-separated list of dp values, e.g. "4,2" becomes
                    // PointF(dpToPx(4), dpToPx(2)). Entries that are not numbers are dropped, and
                    // fewer than two numbers leave the zero default.
                    if (it.size >= 2) {
                        tagPadding = PointF(
                            dpToPx(it[0]),
                            dpToPx(it[1])
                        )
                    }
                }
            //标签外边距
            kotlin.runCatching { ta.getString(R.styleable.StateTextView_st_tag_margin) }
                .getOrDefault("")?.split(",").orEmpty()
                .mapNotNull { it.toFloatOrNull() }
                .let {
                    // Same rule as padding, but four numbers are needed. They fill RectF as left,
                    // top, right, bottom.
                    if (it.size >= 4) {
                        tagMargin = RectF(
                            dpToPx(it[0]),
                            dpToPx(it[1]),
                            dpToPx(it[2]),
                            dpToPx(it[3])
                        )
                    }
                }
            //标签圆角
            tagRadius = ta.getDimension(R.styleable.StateTextView_st_tag_radius, tagRadius)

            // Recycle runs only after every attribute has been read from the array.
            ta.recycle()
        }
    }

    fun getTagText(): CharSequence = tagText;

    fun dpToPx(dp: Float): Float {
        val densityFloat = context.resources.displayMetrics.density
        // At density 2.0, 4dp gives 4 × 2.0 + 0.5 = 8.5, and the result stays a Float.
        return (dp * densityFloat + 0.5f)
    }

    fun refreshTag(forced: Boolean = false) {
        // The plain strings are compared, and text that carries no tag spans also counts as a
        // change.
        val changed = appliedText?.toString().orEmpty() != textView.text?.toString() ||
            (textView.text as? Spanned)?.let { it.getSpans(0, it.length, BackgroundTextSpan::class.java) }.isNullOrEmpty()
        // Applying needs a non-empty tag that occurs in the text. A forced call skips all of these
        // checks.
        val shouldApply =
            changed && tagText.isNotEmpty() && textView.text?.contains(tagText) == true
        if (shouldApply || forced) {
            appliedText = textView.text?.toSpannable()?.also {
                // The search starts at -length so that the first indexOf, at start + length,
                // begins at 0.
                var appliedSearchStartIndex = -tagText.length;
                if (tagText == it.toString()) {
                    it.append(" ")
                }
                // The matches found do not overlap. With tag "AB" and text "ABxAB", the searches
                // from 0, 2 and 5 return 0, 3 and then -1, which ends the loop.
                do {
                    appliedSearchStartIndex =
                        it.indexOf(tagText.toString(), appliedSearchStartIndex + tagText.length)
                    if (appliedSearchStartIndex > -1) {
                        // Old tag spans in the match range are removed first, so refreshing the
                        // same text does not stack spans.
                        it.getSpans(
                            appliedSearchStartIndex,
                            appliedSearchStartIndex + tagText.length,
                            BackgroundTextSpan::class.java
                        ).forEach { span ->
                            it.removeSpan(span)
                        }
                        it.setSpan(
                            BackgroundTextSpan(
                                tagText,
                                tagTextSize,
                                tagTextColor
                            ).apply {
                                baselineShift = tagTextOffsetY
                                strokeWidth = tagStrokeWidth
                                bgColor = tagColor
                                cornerRadius = tagRadius
                                padding = tagPadding
                                margin = tagMargin
                            },
                            appliedSearchStartIndex,
                            appliedSearchStartIndex + tagText.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    // an empty tag would be found at the same index forever
                } while (tagText.isNotEmpty() && appliedSearchStartIndex > -1 && appliedSearchStartIndex < it.length)
            }
            // If the view's text is null, appliedText becomes null and the view is set to null.
            textView.text = appliedText
        }
    }

}
