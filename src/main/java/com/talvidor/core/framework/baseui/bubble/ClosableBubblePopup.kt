/*
 * Shows a guide bubble with a close icon, drawn on an arrow-shaped background. Text, arrow
 * direction and arrow position are set through chainable calls. The arrow helper holds the
 * direction and position that these calls share. After either show path, listeners on the anchor
 * also close the bubble: a quick tap does it when no click listener is stored, and otherwise a
 * click dismisses and then forwards to that listener. setClickListener therefore has to be called
 * before showing for the click path to be used.
 */
package com.talvidor.core.framework.baseui.bubble

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.core.databinding.LayoutBubbleWithClosePopBinding
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.utils.DensityUtils
import com.talvidor.resource.R

class ClosableBubblePopup(context: Context): GuideBubblePopup(context) {
    private val binding = LayoutBubbleWithClosePopBinding.inflate(LayoutInflater.from(context))
    private val arrowHelper: ArrowPopupHelper
    private var clickListener: View.OnClickListener? = null
    private var lastTouchTime = 0L
    init {
        contentView = binding.root
        // The helper is kept for later direction and position calls, and below it also becomes the
        // root's background.
        arrowHelper = ArrowPopupHelper.ArrowPopupBuilder(binding.root)
            .arrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
            .bubbleColor(R.attr.cg006.resolveColor())
            .arrowWidth(8.dpToFloat())
            .arrowHeight(8.dpToFloat())
            .radius(10.dpToFloat())
            .arrowPosition(2.dpToFloat())
            .build()
        contentView.background = arrowHelper
        isFocusable = false
        isOutsideTouchable = false
        // The popup's own background is cleared, so the arrow-shaped drawable on the content view
        // is the only background shown.
        setBackgroundDrawable(null)
        DensityUtils.expandTouchArea(binding.closeIcon)
        binding.closeIcon.setOnClickListener {
            dismiss()
        }
    }

    fun setText(text: CharSequence): ClosableBubblePopup {
        binding.bubbleTv.text = text
        return this
    }

    fun setTextRes(id: Int): ClosableBubblePopup {
        binding.bubbleTv.setText(id)
        return this
    }

    fun setClickListener(clickListener: View.OnClickListener): ClosableBubblePopup {
        this.clickListener = clickListener
        return this
    }

    fun applyDirection(direction: ArrowPopupHelper.ArrowDirection): ClosableBubblePopup {
        arrowHelper.setArrowDirection(direction, binding.root)
        return this
    }

    /**
     * Reads the direction from the helper, so it reflects whatever the last direction call set
     * there.
     */
    override fun registerWithModel(): ArrowPopupHelper.ArrowDirection {
        return arrowHelper.arrowDirection
    }

    /**
     * 设置箭头位置
     */
    override fun setArrowPosition(position: Float): AbsBubblePopup {
        arrowHelper.setArrowPosition(position)
        return this
    }

    /**
     * Routes through applyDirection, so both entry points hand the root view to the helper.
     */
    override fun setArrowDirection(direction: ArrowPopupHelper.ArrowDirection): GuideBubblePopup {
        return applyDirection(direction)
    }

    override fun showAt(anchor: View, anchorLocation: Point) {
        super.showAt(anchor, anchorLocation)
        observeLifecycle(anchor)
    }

    override fun showWithOptions(anchor: View, animation: Boolean, taskExclusive: Boolean) {
        super.showWithOptions(anchor, animation, taskExclusive)
        observeLifecycle(anchor)
    }

    private fun observeLifecycle(anchor: View) {
        if (clickListener == null) {
            // The press start is stored on ACTION_DOWN and compared on ACTION_UP or ACTION_CANCEL.
            // With a 100 ms tap timeout, a 40 ms press dismisses the bubble and a 300 ms press
            // leaves it open.
            anchor.setOnTouchListener { _, e ->
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchTime = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val cost = System.currentTimeMillis() - lastTouchTime
                        if (cost < ViewConfiguration.getTapTimeout()) {
                            dismiss()
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the anchor's normal touch and
                // click handling still runs.
                false
            }
        }
        if (clickListener != null) {
            // The bubble closes before the stored listener runs, and the anchor is passed as the
            // clicked view.
            anchor.setOnClickListener {
                dismiss()
                clickListener?.onClick(anchor)
            }
        }
    }
}
