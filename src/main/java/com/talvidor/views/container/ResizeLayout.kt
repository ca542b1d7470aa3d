/*
 * Sizes the layout from one measured dimension and an aspect ratio read from XML attributes. Only
 * the derived side's measure spec is replaced, with an exact size; FrameLayout then measures the
 * children as usual.
 */
package com.talvidor.views.container

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.customviewmodule.R

class ResizeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A value of -1 or below leaves that ratio off. When both ratios are positive, ratioH wins and
     * ratioW is ignored.
     */
    var ratioH = -1f
    var ratioW = -1f
    var offset = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ResizeLayout, 0, 0)
        ratioH = array.getFloat(R.styleable.ResizeLayout_resize_ratio_h, ratioH)
        ratioW = array.getFloat(R.styleable.ResizeLayout_resize_ratio_w, ratioW)
        offset = array.getDimension(R.styleable.ResizeLayout_resize_offset, offset)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var wm = widthMeasureSpec
        var hm = heightMeasureSpec

        // Derive one dimension from the other using the configured ratio
        if (ratioH > 0) {
            // The offset is added before scaling. Example: width 400, offset 20, ratioH 0.5, top
            // padding 8 and bottom padding 8 give 8 + 210 + 8 = 226 px of exact height.
            val viewWidth = MeasureSpec.getSize(widthMeasureSpec) + offset
            hm = MeasureSpec.makeMeasureSpec(paddingTop + (viewWidth * ratioH).toInt() + paddingBottom, MeasureSpec.EXACTLY)
        } else if(ratioW > 0) {
            val viewHeight = MeasureSpec.getSize(heightMeasureSpec) + offset
            wm =  MeasureSpec.makeMeasureSpec(paddingStart + (viewHeight * ratioW).toInt() + paddingEnd, MeasureSpec.EXACTLY)
        }

        // The other spec is passed on unchanged, so the parent's mode still applies to the
        // dimension that was not derived.
        super.onMeasure(wm, hm)
    }
}
