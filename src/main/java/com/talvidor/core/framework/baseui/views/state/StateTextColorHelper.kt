/*
 * Manages state-dependent text for a TextView. It builds a colour list for the pressed and
 * selected states, swaps in alternative text while the view is selected, and replaces the standard
 * "…" with a custom ellipsis string. The constructor reads the StateTextView attributes, and the
 * setters change the saved original text, the selected text and the selected colour between calls.
 * updateEllipsis keeps the full text behind its last truncation, so repeated measures truncate
 * from the whole text and not from the already shortened one.
 */
package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import com.talvidor.core.R
import com.talvidor.core.ktx.cast.orElse

class StateTextColorHelper constructor(
    private val context: Context,
    private val textView: TextView,
    private val attrs: AttributeSet?
) {

    /**
     * This value marks pressColor and selectedColor as not given. resolveColor replaces it with a
     * fallback colour.
     */
    private val UNSET_COLOR = 10086

    private var originalText: CharSequence? = ""
    private var selectedText: CharSequence? = null

    private var pressColor = UNSET_COLOR
    private var selectedColor = UNSET_COLOR

    private val DEFAULT_ELLIPSIS = "\u2026"
    private var ellipsis = DEFAULT_ELLIPSIS
    private var ellipsisColor = textView.textColors.defaultColor
    /**
     * The colour is read through getEllipsisColor each time the span is built, not when this
     * lambda is created.
     */
    private var ellipsisSpanFactory: (String) -> Spannable = {
        SpannableString(it).apply {
            setSpan(
                ForegroundColorSpan(getEllipsisColor()),
                0,
                it.length,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    /**
     * The builder is cleared and refilled on every truncation instead of being reallocated.
     */
    private val ellipsisBuilder = SpannableStringBuilder()
    /**
     * The full text behind the last custom-ellipsized text, and that ellipsized text as set.
     */
    private var ellipsisFullText: CharSequence? = null
    private var ellipsizedText: CharSequence? = null

    fun setSelectedText(selectedText: CharSequence?) {
        this.selectedText = selectedText
    }

    fun setOriginalText(originalText: CharSequence?) {
        this.originalText = originalText
    }

    fun setSelectedColor(selectedColor: Int) {
        this.selectedColor = selectedColor
    }

    init {
        attrs?.let {
            val ta =
                context.obtainStyledAttributes(it, R.styleable.StateTextView)
            //选中状态时需要显示的文本
            selectedText = ta.getString(R.styleable.StateTextView_st_textSelectedText)
            //省略标志，默认为"…"
            ellipsis = ta.getString(R.styleable.StateTextView_st_ellipsis) ?: DEFAULT_ELLIPSIS
            //省略标志的颜色
            ellipsisColor = ta.getColor(R.styleable.StateTextView_st_ellipsisColor, ellipsisColor)
            //按下文本颜色
            pressColor = ta.getColor(R.styleable.StateTextView_st_textPressColor, UNSET_COLOR)
            //选中文本颜色
            selectedColor = ta.getColor(R.styleable.StateTextView_st_textSelectedColor, UNSET_COLOR)

            ta.recycle()
        }
    }

    fun getEllipsisColor() = ellipsisColor

    fun applyTextColors() {
        // Nothing is set unless at least one of the two colours was given, so the view's own
        // colour list is kept otherwise.
        if (pressColor != UNSET_COLOR || selectedColor != UNSET_COLOR) {
            val pressedColor = resolveColor(pressColor, textView.textColors.defaultColor)
            val states = arrayOf(
                //未按下、未选中
                intArrayOf(
                    -android.R.attr.state_pressed,
                    -android.R.attr.state_selected
                ),
                //按下、未选中
                intArrayOf(
                    android.R.attr.state_pressed,
                    -android.R.attr.state_selected
                ),
                //未按下、选中
                intArrayOf(
                    -android.R.attr.state_pressed,
                    android.R.attr.state_selected
                ),
                //按下、选中
                intArrayOf(
                    android.R.attr.state_pressed,
                    android.R.attr.state_selected
                )
            )
            // If only a press colour is set, the pressed-and-selected state falls back to that
            // press colour, while the selected-only state uses the default. No state set here is
            // empty, so the new list's default colour is its first entry; a second call therefore
            // reads the same base colour.
            val colors = intArrayOf(
                //文本颜色 未按下、未选中
                textView.textColors.defaultColor,
                //文本颜色 按下、未选中
                pressedColor,
                //文本颜色 未按下、选中
                resolveColor(selectedColor, textView.textColors.defaultColor),
                //文本颜色 按下、选中
                resolveColor(selectedColor, pressedColor)
            )
            val colorStateList = ColorStateList(states, colors)
            textView.setTextColor(colorStateList)
        }
    }

    fun updateSelectedState(isSelected: Boolean) {
        // The comparison is with the view's current selected state, so this must run before that
        // state is changed.
        val selectEffect = textView.isSelected != isSelected
        if (selectedText != null && selectEffect) {
            textView.text = if (isSelected) run {
                // The current text is saved for restoring on deselect. An empty selected text
                // leaves this same text shown.
                originalText = textView.text
                val appliedText = orElse(selectedText, "")
                appliedText.ifEmpty { originalText }
            } else originalText
        }
    }

    fun updateEllipsis() {
        with(textView) {
            // The default "…" is left to the TextView's own ellipsizing.
            if (ellipsis != DEFAULT_ELLIPSIS) {
                // All lines share one width budget: for example, 200px of content width and
                // maxLines 2 give 400.
                val availWidth: Float =
                    (measuredWidth - compoundPaddingLeft - compoundPaddingRight).toFloat() * maxLines
                // When the view still shows the text this method set, the stored full text is
                // used. Text changed from outside is taken as new full text.
                val fullText = if (ellipsizedText?.toString() == text.toString()) ellipsisFullText ?: text else text
                val fits = TextUtils.ellipsize(fullText, paint, availWidth, ellipsize).toString()

                if (fits != fullText.toString()) {
                    // The width is widened by the default ellipsis and narrowed by the custom one,
                    // so the swapped result still fits. For example, with "…" at 10px and a custom
                    // ellipsis at 40px, 400 becomes 370.
                    val concatAvailWidth = availWidth + paint.measureText(DEFAULT_ELLIPSIS) -
                            paint.measureText(ellipsis)
                    val cannedEllipsis = TextUtils.ellipsize(
                        fullText, paint, concatAvailWidth,
                        ellipsize
                    )

                    val ellipsisIndex = cannedEllipsis.indexOf(DEFAULT_ELLIPSIS)
                    // Only the single "…" character is replaced by the spanned custom ellipsis.
                    val selEndIndex = ellipsisIndex + 1

                    ellipsisBuilder.clear()  // we are reusing the builder.

                    // If the truncated text has no "…", nothing is set.
                    if (ellipsisIndex >= 0) {
                        ellipsisBuilder.append(cannedEllipsis).replace(
                            ellipsisIndex, selEndIndex, ellipsisSpanFactory(
                                ellipsis
                            )
                        )
                        // The text already shown is not set again, so a measure at the same width
                        // does not start another layout.
                        if (ellipsisBuilder.toString() != text.toString()) {
                            text = ellipsisBuilder
                            ellipsisFullText = fullText
                            ellipsizedText = text
                        }
                    }
                } else if (fullText !== text) {
                    text = fullText
                }
            }
        }
    }

    private fun resolveColor(color: Int, fallback: Int) = if (color == UNSET_COLOR) fallback else color

}
