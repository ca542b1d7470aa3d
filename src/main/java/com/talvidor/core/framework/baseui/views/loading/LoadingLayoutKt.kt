/*
 * Extension functions on LoadingLayoutV2 that restyle and reposition the content inside its empty
 * and error state views. Most look children up by id in both views and skip any view whose id is
 * missing or whose type differs. applyGuidelinePercent pins each content block's bottom to a
 * guideline, while centerLayouts constrains it back to the parent's top and bottom, so whichever
 * runs last wins. styleStateViews applies compact sizes and then centers. setRetryText turns the
 * retry label inside the error text into a link that clicks the hidden retry view.
 */
@file:JvmName("LoadingLayoutKt")

package com.talvidor.core.framework.baseui.views.loading

import com.talvidor.core.ktx.ui.view.setHeight

import android.util.TypedValue
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.updateLayoutParams
import com.talvidor.core.R
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.SpanHelper

fun LoadingLayoutV2.applyGuidelinePercent(percent: Float) {
    val stateViews = listOf(emptyView, errorView)
    stateViews
        .mapNotNull { it.findViewById<View>(R.id.load_layout) as? LinearLayoutCompat }
        .forEach { layout ->
            runCatching {
                // If the parameters are not ConstraintLayout ones the cast throws, and runCatching
                // skips that layout without stopping the guideline step below.
                val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                // The block's bottom now follows the guideline, so a percent of 0.4 ends the block
                // at 40% along the parent.
                layoutParams.bottomToTop = R.id.loadGuideLine
                layout.layoutParams = layoutParams
            }
        }
    stateViews
        .mapNotNull { it.findViewById<View>(R.id.loadGuideLine) as? Guideline }
        .forEach { guideline ->
            guideline.setGuidelinePercent(percent)
        }
}

/**
 * Undoes applyGuidelinePercent by dropping the guideline anchor and constraining to both parent
 * edges; this cast is not guarded, so non-ConstraintLayout parameters throw here.
 */
fun LoadingLayoutV2.centerLayouts(height: Int = -1) {
    val stateViews = listOf(emptyView, errorView)
    stateViews
        .mapNotNull { it.findViewById<View>(R.id.load_layout) as? LinearLayoutCompat }
        .forEach { layout ->
            val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layout.layoutParams = layoutParams
        }
    applyHeightToViews(height)
}

/**
 * Sets the height of the empty and error views; without a height they wrap their content, so the
 * state fits inside a card or list.
 */
fun LoadingLayoutV2.applyHeightToViews(height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
    // -1 means keep the current heights, which is what centerLayouts and styleStateViews pass by
    // default.
    if (height == -1) {
        return
    }
    val stateViews = listOf(emptyView, errorView)
    stateViews.forEach { v ->
        v.setHeight(height)
    }
}

/**
 * Icons become 72dp squares and texts 12dp with a 6dp top margin, identically in both state views.
 */
fun LoadingLayoutV2.styleStateViews(height: Int = -1) {
    emptyView.findViewById<View>(R.id.load_state_icon)?.let { icon ->
        icon.updateLayoutParams {
            this.width = 72.dpToPx()
            this.height = this.width
        }
    }
    emptyView.findViewById<View>(R.id.empty_text)?.let { textView ->
        (textView as? TextView)?.apply {
            // The size is converted to pixels first, so it is set with the PX unit: at density 2,
            // 12dp gives 24px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
            updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = 6.dpToPx()
            }
        }
    }

    errorView.findViewById<View>(R.id.load_state_icon)?.let { icon ->
        icon.updateLayoutParams {
            this.width = 72.dpToPx()
            this.height = this.width
        }
    }
    errorView.findViewById<View>(R.id.load_state_tv)?.let { textView ->
        (textView as? TextView)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
            updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = 6.dpToPx()
            }
        }
    }
    // Centering runs last, so styling also clears any guideline placement and applies the height
    // rule above.
    centerLayouts(height)
}

fun LoadingLayoutV2.setRetryText(text: CharSequence?): CharSequence? {
    val retryView = errorView.findViewById<View>(R.id.state_retry)
    // The button is hidden because its action moves into the clickable label built below.
    retryView?.visibility = View.GONE
    return when {
        // Null text returns null, with the button still hidden.
        text == null -> text
        // Text that already contains the label, ignoring case, gets the span on that occurrence
        // instead of a second copy.
        text.contains(R.string.Network_Error_Display_1002.getFormattedString(), ignoreCase = true) -> {
            val span = ColorClickableSpan(com.talvidor.resource.R.attr.c609.resolveColor(), underLine = false) {
                // performClick runs the retry view's click listener even though the view is GONE.
                errorView.findViewById<View>(R.id.state_retry)?.performClick()
            }
            return SpanHelper.applySpan(
                text = text.toSpannable(),
                span = span,
                key = R.string.Network_Error_Display_1002.getFormattedString()
            )
        }
        else -> {
            // Otherwise the label is appended after a space, so "Failed" becomes "Failed " plus
            // the label.
            text.toSpannable().apply {
                append(" ")
                appendClickable(
                    text = R.string.Network_Error_Display_1002.getFormattedString(),
                    color = com.talvidor.resource.R.attr.c609.resolveColor()
                ) { _, _ ->
                    errorView.findViewById<View>(R.id.state_retry)?.performClick()
                }
            }
        }
    }
}

/**
 * Restyles and recenters with the default height, so view heights stay as they are.
 */
fun LoadingLayoutV2.resetLayouts() {
    styleStateViews()
}

/**
 * Moves the empty and error states down by offset pixels (up for a negative one); without an
 * offset they go back to where their layout puts them.
 */
fun LoadingLayoutV2.adjustOffset(offset: Int = 0) {
    // Translation moves only the drawn position, leaving layout and measured bounds unchanged.
    listOf(emptyView, errorView).forEach { it.translationY = offset.toFloat() }
}
