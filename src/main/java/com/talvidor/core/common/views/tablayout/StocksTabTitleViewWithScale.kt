/*
 * A tab title that enlarges its text while selected and returns to the normal size when
 * deselected; both sizes are read once from dimension resources.
 */
package com.talvidor.core.common.views.tablayout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.talvidor.resource.R

class StocksTabTitleViewWithScale : StocksTabTitleView {
    private val normalTextSize: Float
    private val scaledTextSize: Float

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        normalTextSize = resources.getDimension(R.dimen.td04)
        scaledTextSize = resources.getDimension(R.dimen.td02)
    }

    override fun onSelected(selectedColor: Int, unSelectedColor: Int) {
        super.onSelected(selectedColor, unSelectedColor)
        // This runs after the parent's handling, and uses pixel units because getDimension already
        // returns pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize)
    }

    override fun onDeselected(selectedColor: Int, unSelectedColor: Int) {
        super.onDeselected(selectedColor, unSelectedColor)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
    }

    override fun resetSizeCache(): Boolean {
        return true
    }
}
