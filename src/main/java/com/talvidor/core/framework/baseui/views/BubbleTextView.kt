/*
 * Text view whose background is an arrow-shaped bubble drawn by an ArrowPopupHelper. The
 * constructor reads arrow and bubble attributes from XML, falling back to the builder's defaults,
 * and builds the helper with a solid color fill. It then installs the helper as the background.
 * The public methods adjust that same helper's arrow position and direction in place.
 */
package com.talvidor.core.framework.baseui.views

import android.content.Context
import android.util.AttributeSet
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.core.R

class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TalvidorTextView(context, attrs, defStyleAttr) {

    /**
     * These values feed the builder in init. Without attrs they stay zero, false and BOTTOM
     * instead of taking the builder's defaults.
     */
    private var arrowDirection = ArrowPopupHelper.ArrowDirection.BOTTOM
    private var arrowWidth = 0f
    private var arrowHeight = 0f
    private var radius = 0f
    private var arrowPosition = 0f
    private var bubbleColor = 0
    private var arrowRadius = 0f
    private var arrowCenter = false
    private var arrowPosRevert = false
    private var bubbleDrawable: ArrowPopupHelper? = null

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.BubbleTextView)
            arrowWidth = array.getDimension(
                R.styleable.BubbleTextView_arrowWidth,
                ArrowPopupHelper.ArrowPopupBuilder.defaultWidth()
            )
            arrowHeight = array.getDimension(
                R.styleable.BubbleTextView_arrowHeight,
                ArrowPopupHelper.ArrowPopupBuilder.defaultHeight()
            )
            radius = array.getDimension(
                R.styleable.BubbleTextView_radius,
                ArrowPopupHelper.ArrowPopupBuilder.defaultRadius()
            )
            arrowPosition = array.getDimension(
                R.styleable.BubbleTextView_arrowPosition,
                ArrowPopupHelper.ArrowPopupBuilder.defaultPosition()
            )
            bubbleColor = array.getColor(
                R.styleable.BubbleTextView_bubbleColor,
                ArrowPopupHelper.ArrowPopupBuilder.defaultColor()
            )
            // Unlike the other dimensions, the arrow corner radius defaults to zero rather than to
            // a builder default.
            arrowRadius = array.getDimension(R.styleable.BubbleTextView_arrowRadius, 0f)
            val direction = array.getInt(R.styleable.BubbleTextView_arrowDirection, 0)
            // The raw integer, 0 when the attribute is absent, is mapped to a direction by the
            // helper's own fromValue.
            arrowDirection = ArrowPopupHelper.ArrowDirection.fromValue(direction)
            arrowCenter = array.getBoolean(R.styleable.BubbleTextView_arrowCenter, false)
            arrowPosRevert = array.getBoolean(R.styleable.BubbleTextView_arrowPosRevert, false)
            array.recycle()
        }
        bubbleDrawable =
            ArrowPopupHelper.ArrowPopupBuilder(this)
                .arrowDirection(arrowDirection)
                .fillType(ArrowPopupHelper.FillType.COLOR)
                .radius(radius)
                .arrowHeight(arrowHeight)
                .arrowWidth(arrowWidth)
                .bubbleColor(bubbleColor)
                .arrowPosition(arrowPosition)
                .arrowCenter(arrowCenter)
                .arrowPosRevert(arrowPosRevert)
                .arrowRadius(arrowRadius)
                .build()

        // Assigning the helper as the background replaces any background set by the style or XML.
        background = bubbleDrawable
    }

    /**
     * 设置箭头位置
     */
    fun setArrowPosition(arrowPosition: Float) {
        bubbleDrawable?.setArrowPosition(arrowPosition)
    }

    /**
     * 设置箭头方向
     */
    fun setArrowDirection(direction: ArrowPopupHelper.ArrowDirection) {
        bubbleDrawable?.setArrowDirection(direction, this)
    }

    /**
     * The result is null only if the helper is absent. Init always assigns it, so this reports the
     * helper's current direction.
     */
    fun getArrowDirection(): ArrowPopupHelper.ArrowDirection? {
        return bubbleDrawable?.getArrowDirection()
    }
}
