/*
 * Displays a text bubble whose content is a BubbleTextView inflated from a layout, so the arrow
 * direction and offset used by the base placement live on that view. The setters return this for
 * chaining.
 */
package com.talvidor.core.framework.baseui.bubble

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.views.BubbleTextView

class TextBubblePopup(context: Context) : GuideBubblePopup(context) {

    private val textView: BubbleTextView =
        LayoutInflater.from(context).inflate(R.layout.layout_bubble_pop, null) as BubbleTextView

    init {
        // Replaces the base class's placeholder content view and undoes its isFocusable = true, so
        // the bubble does not take focus.
        contentView = textView
        isFocusable = false
    }

    /**
     * The arrow direction comes from the text view, so placement follows whatever direction it
     * currently holds.
     */
    override fun registerWithModel() = textView.getArrowDirection()

    /**
     * Receives the offset from calculatePosition, which is -1 when the bubble stays centred.
     */
    override fun setArrowPosition(pos: Float) = applyArrowPosition(pos)


    override fun setArrowDirection(arrowDirection: ArrowPopupHelper.ArrowDirection) =
        applyArrowDirection(arrowDirection)


    fun setText(text: CharSequence): TextBubblePopup {
        textView.text = text
        return this
    }

    fun setTextResource(@StringRes res: Int): TextBubblePopup {
        textView.setText(res)
        return this
    }

    fun setTextSize(sp: Float): TextBubblePopup {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        return this
    }

    fun applyArrowDirection(direction: ArrowPopupHelper.ArrowDirection): TextBubblePopup {
        textView.setArrowDirection(direction)
        return this
    }

    fun applyArrowPosition(pos: Float): TextBubblePopup {
        textView.setArrowPosition(pos)
        return this
    }
}
