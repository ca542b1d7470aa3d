/*
 * Auto-resizing text view whose background and text colours follow its pressed and selected state.
 * Two helpers are built from the same XML attributes at construction: ViewStateDelegate owns the
 * background and StateTextColorHelper owns the text colours. Each layout pass rebuilds the
 * background and reapplies the text colours.
 */
package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView

class StateAutoFitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TalvidorAutoResizeTextView(context, attrs, defStyleAttr) {

    val textDelegate = StateTextColorHelper(context, this, attrs)
    val delegate = ViewStateDelegate(context, this, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The delegate reads the radius when it builds the background, so this must run before
        // updateBackground; a measured height of 40 gives a radius of 20.
        if (this@StateAutoFitTextView.delegate.isRadiusHalfHeight()) {
            this@StateAutoFitTextView.delegate.setCornerRadius(measuredHeight / 2f)
        }
        this@StateAutoFitTextView.delegate.updateBackground()
        textDelegate.applyTextColors()
    }

    override fun setSelected(selected: Boolean) {
        // The helper is told first, so its state is current before the framework refreshes
        // drawable state and redraws.
        textDelegate.updateSelectedState(selected)
        super.setSelected(selected)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This runs after super so that the measured size already exists.
        textDelegate.updateEllipsis()
    }

}
