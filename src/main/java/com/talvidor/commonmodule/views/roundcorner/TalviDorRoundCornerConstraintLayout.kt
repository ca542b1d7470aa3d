/*
 * Draws the layout's children, and with background clipping the whole view, into an offscreen
 * layer over the RoundCornerHelper's bounds, then lets the helper draw onto that layer before it
 * is composited. The helper holds the shape, size and stroke. This class feeds it size changes,
 * drawable-state changes, stroke settings and checked changes, and invalidates after each so the
 * next draw picks them up.
 */
package com.talvidor.commonmodule.views.roundcorner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout clipped to the rounded corners (or circle) of its RoundCornerAttrs, with an optional
 * border that follows the checked / pressed state.
 */
open class TalviDorRoundCornerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RoundCornerChildLayout, Checkable {

    private val helper = RoundCornerHelper()
    private var checked = false

    /**
     * One radius for all four corners, in pixels; setting it redraws the clip.
     */
    var radius: Int = 0
        set(value) {
            // The initial 0 never runs this setter, so the corners stay as the attributes gave
            // them until radius is set.
            field = value
            // Writes the one value into every corner's radius, then rebuilds the path from it.
            helper.getRadii().fill(value.toFloat())
            helper.updatePath(this)
            invalidate()
        }

    init {
        // Reads the corner and stroke attributes once, at construction.
        helper.loadAttributes(context, attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The helper needs the new size to fit its bounds and shape to the view.
        helper.setViewSize(this, w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Everything drawn until restoreToCount lands in this layer, so helper.draw runs after the
        // children and is composited together with them.
        val layer = canvas.saveLayer(helper.getBounds(), null)
        super.dispatchDraw(canvas)
        helper.draw(canvas)
        canvas.restoreToCount(layer)
    }

    override fun draw(canvas: Canvas) {
        if (helper.isClipBackground()) {
            // The background is clipped to the same shape as the children.
            val layer = canvas.saveLayer(helper.getBounds(), null)
            // super.draw also calls dispatchDraw, so the children go through their own nested
            // layer inside this one.
            super.draw(canvas)
            helper.draw(canvas)
            canvas.restoreToCount(layer)
        } else {
            super.draw(canvas)
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        helper.applyStrokeState(this)
    }

    override fun setStrokeColor(color: Int) {
        helper.setStrokeColor2(color)
        invalidate()
    }

    override fun setStrokeWidth(width: Int) {
        helper.setStrokeWidth2(width)
        invalidate()
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Only a real change refreshes the state and tells the listener, so setting the same value
        // twice fires nothing.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
            helper.applyStrokeState(this)
            // The listener is told last, after the drawable state and stroke have been updated.
            helper.getCheckedListener()?.onCheckedChanged(this, checked)
        }
    }

    override fun toggle() {
        // Goes through setChecked, so the listener hears toggles too.
        setChecked(!checked)
    }
}
