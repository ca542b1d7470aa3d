/*
 * A RelativeLayout that follows a finger swipe in one configured direction by translating itself.
 * On release it either animates back to rest or slides fully out, reporting each stage to a
 * DragListener. dispatchTouchEvent sees every event and marks a gesture as a drag once movement
 * passes touch slop in the configured direction. onInterceptTouchEvent then takes the gesture away
 * from children, unless a visible descendant is tagged "dispatch". onTouchEvent moves the view
 * within getRange and decides the outcome against restoreRatio; canDrag is false while an
 * animation runs.
 */
package com.talvidor.commonmodule.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.talvidor.commonmodule.R
import kotlin.math.abs

/**
 * 新的通用的可拖拽的view的layout
 */
class NewDragRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Last raw touch point. onTouchEvent moves it forward on each MOVE, so each event adds only
     * its own delta.
     */
    private var touchStartY = 0f
    private var touchStartX = 0f
    /**
     * Accumulated drag offset, clamped to getRange and reset to 0 on DOWN and after release.
     */
    private var dragOffsetY = 0f
    private var dragOffsetX = 0f
    /**
     * False from the start to the end of a back or dismiss animation; in that time onTouchEvent
     * falls back to default handling.
     */
    private var canDrag = true
    private var isDragging = false
    /**
     * This initial value is replaced in init, where the attribute default is 400.
     */
    private var animDuration = 200
    private var slideAnimator: ObjectAnimator? = null
    /**
     * Fraction of width or height that a release must exceed to dismiss; init replaces this value,
     * and the attribute default is 0.15.
     */
    private var restoreRatio = 0.3f

    private var dismissAnimator: ValueAnimator?=null
    private var offsetRateY = 1
    private var startOffsetRatioY = 1f
    private var startAnimEnabled = true
    private var dragEnabled = true
    private var touchSlop = 0

    private var dragListener: DragListener? = null

    fun setDragListener(listener: DragListener?) {
        dragListener = listener
    }

    private var topNavHeight = 0f
    private var bottomNavHeight = 0f
    /**
     * Holds one of the DRAG_DIRECTION_* values and selects the axis, the clamp range and the exit
     * target.
     */
    var mDragDirection = DRAG_DIRECTION_TO_LEFT

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewDragRelativeLayout)
        restoreRatio =
            typedArray.getFloat(R.styleable.NewDragRelativeLayout_ndr_restoration_ratio, 0.15f)
        offsetRateY = typedArray.getInt(R.styleable.NewDragRelativeLayout_ndr_offset_rate_y, 1)
        startOffsetRatioY =
            typedArray.getFloat(R.styleable.NewDragRelativeLayout_ndr_start_offset_ratio_y, 1f)
        startAnimEnabled =
            typedArray.getBoolean(R.styleable.NewDragRelativeLayout_ndr_start_anim_enable, true)
        dragEnabled = typedArray.getBoolean(R.styleable.NewDragRelativeLayout_ndr_drag_enable, true)
        animDuration =
            typedArray.getInt(R.styleable.NewDragRelativeLayout_ndr_anim_duration, 400)
        topNavHeight =
            typedArray.getDimension(R.styleable.NewDragRelativeLayout_ndr_top_nav_height, 0f)
        bottomNavHeight =
            typedArray.getDimension(R.styleable.NewDragRelativeLayout_ndr_bottom_nav_height, 0f)
        // The TypedArray is recycled once every attribute has been read.
        typedArray.recycle()
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Walks the tree depth-first from the last child down, skipping views that are not shown. It
     * returns true as soon as any visible descendant has the tag "dispatch".
     */
    private fun hasDispatchChild(root: ViewGroup, x: Int, y: Int): Boolean {
        var result = false
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            if (!child.isShown) {
                continue
            }
            if (child.tag != null && "dispatch" == child.tag.toString()) {
                return true
            }
            if (child is ViewGroup) {
                result = result or hasDispatchChild(child, x, y)
                if (result) {
                    break
                }
            }
        }
        return result
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val eventY = ev.rawY
        val eventX = ev.rawX
        when (ev.action and ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = eventX
                touchStartY = eventY
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = eventY - touchStartY
                val dx = eventX - touchStartX
                // Example with slop 8: dx = 3 and dy = -20 is a vertical move upward, so it counts
                // as a drag only when the direction is TO_TOP. A move in any other direction sets
                // isDragging back to false.
                if (abs(dy) > touchSlop || abs(dx) > touchSlop) {
                    if (abs(dy) > abs(dx)) {

                        isDragging =if(dy>0) {
                            mDragDirection==DRAG_DIRECTION_TO_BOTTOM
                        }else{
                            mDragDirection==DRAG_DIRECTION_TO_TOP
                        }
                    } else {
                        isDragging =if(dx>0) {
                            mDragDirection==DRAG_DIRECTION_TO_RIGHT
                        }else{
                            mDragDirection==DRAG_DIRECTION_TO_LEFT
                        }
                    }
                }
            }

            else -> {}
        }
        // The event is always passed on, so children keep receiving it until onInterceptTouchEvent
        // takes over.
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val dispatchChild = hasDispatchChild(this, ev.rawX.toInt(), ev.rawY.toInt())
        // Takes over only when drag is enabled, the gesture matches the direction, and no
        // "dispatch"-tagged view is visible.
        return if (dragEnabled && isDragging && !dispatchChild) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!canDrag) {
            return super.onTouchEvent(event)
        }
        val eventY = event.rawY
        val eventX = event.rawX
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragOffsetY = 0f
                dragOffsetX = 0f
                touchStartX= eventX
                touchStartY= eventY
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: TO_BOTTOM with height 1000 gives 0..1000, so dragging upward past the
                // start is clamped at 0.
                val offsetRange=getRange()
                if (isHorizontal()) {
                    var d=(eventX - touchStartX)
                    // Adds the delta since the previous MOVE, then clamps the total to the range
                    // ends.
                    dragOffsetX += d
                    if (!offsetRange.contains(dragOffsetX)) {
                        dragOffsetX = if (dragOffsetX< offsetRange.start) {
                            offsetRange.start
                        } else {
                            offsetRange.endInclusive
                        }
                    }
                    translationX=dragOffsetX
                } else {
                    var d=(eventY - touchStartY)
                    dragOffsetY += d
                    if (!offsetRange.contains(dragOffsetY)) {
                        dragOffsetY = if (dragOffsetY< offsetRange.start) {
                            offsetRange.start
                        } else {
                            offsetRange.endInclusive
                        }
                    }
                    translationY=dragOffsetY
                }
                // Moves the reference point to this event, so the next MOVE measures only new
                // movement.
                touchStartY = eventY
                touchStartX= eventX
                dragListener?.onDragMove()
                return dragEnabled && canDrag
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A release with no movement triggers no listener call and no animation.
                if (dragOffsetY != 0f||dragOffsetX != 0f) {
                    val dragPercent=if(isHorizontal()){
                        // Example: height 1000 and restoreRatio 0.15. An offset of 200 gives 0.2
                        // and dismisses; an offset of 100 gives 0.1 and animates back.
                        abs(dragOffsetX)  / width
                    }else{
                        abs(dragOffsetY)  / height
                    }
                    val shouldDismiss=dragPercent>restoreRatio
                    // The listener is told whether the view will return, before either animation
                    // starts.
                    dragListener?.onDragRelease(!shouldDismiss)
                    if (shouldDismiss) {
                        // 关闭页面动画
                        animateDismiss()
                    } else {
                        // 恢复动画
                        animateBack()
                    }
                    // Only the stored offset is cleared; the translation itself is moved by the
                    // animation.
                    dragOffsetY = 0f
                    dragOffsetX = 0f
                }
            }
            else -> {}
        }
        return dragEnabled && canDrag
    }
    private fun animateBack() {
        // A new back animation is not started while one is running.
        if (slideAnimator?.isRunning == true) {
            return
        }
        val curOffset= if(isHorizontal()){ translationX}else{ translationY}
        // Animates the current translation on the active axis back to 0.
        val backAnimator=ObjectAnimator.ofFloat(this, if(isHorizontal()) "translationX" else "translationY",curOffset,0f)
            .setDuration(animDuration.toLong())
        slideAnimator =backAnimator
        backAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                canDrag = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                canDrag = true
                dragListener?.onRestored()
            }
        })
        slideAnimator!!.start()
    }

    private fun animateDismiss() {
        if (dismissAnimator?.isRunning == true) {
            return
        }
        val curOffset= if(isHorizontal()){ translationX}else{ translationY}
        // The exit target is one full width or height in the drag direction. For example, TO_RIGHT
        // with width 1080 gives 1080.
        val offsetFinal=when(mDragDirection){
            DRAG_DIRECTION_TO_TOP->{
                -height
            }
            DRAG_DIRECTION_TO_RIGHT->{
                width
            }
            DRAG_DIRECTION_TO_BOTTOM->{
                height
            }
            else->{
                -width
            }
        }
        val dismissAnimator=ObjectAnimator.ofFloat(this, if(isHorizontal()) "translationX" else "translationY",curOffset,offsetFinal.toFloat())
            .setDuration(animDuration.toLong())
        this.dismissAnimator =dismissAnimator
        dismissAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                canDrag = false
            }

            // The view stays at the exit offset, and canDrag turns true again before onDismissed
            // is called.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                canDrag = true
                dragListener?.onDismissed()
            }
        })
        dismissAnimator?.start()
    }


    private fun isHorizontal():Boolean{
        return mDragDirection==DRAG_DIRECTION_TO_RIGHT||mDragDirection==DRAG_DIRECTION_TO_LEFT
    }
    /**
     * Lets the offset run from 0 up to one full width or height, in the drag direction only.
     */
    private fun getRange():ClosedFloatingPointRange<Float>{
        val range=when(mDragDirection){
            DRAG_DIRECTION_TO_TOP->{
                -height.toFloat()..0f
            }
            DRAG_DIRECTION_TO_RIGHT->{
                0f..width.toFloat()
            }
            DRAG_DIRECTION_TO_BOTTOM->{
                0f..height.toFloat()
            }
            else->{
                -width.toFloat()..0f
            }
        }
        return range
    }
    /**
     * Per drag: onDragMove on every MOVE handled, one onDragRelease on release, then onRestored or
     * onDismissed when the animation ends.
     */
    interface DragListener {
        // 拖拽完毕,释放,可能需要还原
        fun onDragRelease(needRestore: Boolean)
        // 拖拽中
        fun onDragMove()
        // 还原执行完毕
        fun onRestored()
        // 动画移出终点
        fun onDismissed()
    }

    /**
     * The constants are private, so code outside the class sets mDragDirection with the raw values
     * 0 to 3.
     */
    companion object {
        private const val DRAG_DIRECTION_TO_BOTTOM=3
        private const val DRAG_DIRECTION_TO_RIGHT=2
        private const val DRAG_DIRECTION_TO_TOP=1
        private const val DRAG_DIRECTION_TO_LEFT=0
    }
}
