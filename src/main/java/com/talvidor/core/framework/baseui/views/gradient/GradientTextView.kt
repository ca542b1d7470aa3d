/*
 * A text view that draws a gradient background and state-based text colors through two helpers. It
 * refreshes both on layout and updates ellipsizing after each measure.
 */
package com.talvidor.core.framework.baseui.views.gradient

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.state.StateTextColorHelper

/**
 * 带渐变色的TextView
 */
open class GradientTextView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TalvidorTextView(context, attrs, defStyleAttr) {
  /**
   * Declared before delegate, because delegate's init sets isSelected and so calls setSelected,
   * which uses this helper.
   */
  val textDelegate = StateTextColorHelper(context, this, attrs)
  val delegate = GradientBackgroundDelegate(context, this, attrs)

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // The radius becomes half the height, so 40 px gives 20 px and rounded ends.
    if (delegate.radiusHalfHeight) {
      delegate.radius = measuredHeight.toFloat() / 2
    }
    delegate.applyBackground()
    textDelegate.applyTextColors()
  }

  override fun setSelected(selected: Boolean) {
    textDelegate.updateSelectedState(selected)
    super.setSelected(selected)
  }
  override fun getDefaultSpaceMult(): Float {
    // Any exception from the base call is printed, and 1.2 is returned as the spacing multiplier.
    return  try {
      super.getDefaultSpaceMult()
    } catch (e: Exception) {
      e.printStackTrace()
      1.2f
    }
  }
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Runs after the base measure, so the helper works with this pass's measured size.
    textDelegate.updateEllipsis()
  }
}
