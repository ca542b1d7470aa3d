/*
 * Lets one child of this FrameLayout be dragged inside the parent, kept within its bounds and
 * below edgeTop, and optionally snapped to the nearer side on release. Touches first pass through
 * isTouchOnDragItem, which records the down point and tests it against the child's rectangle. Only
 * then does ViewDragHelper intercept and capture the child. The helper's callbacks clamp positions
 * through clampLeft and clampTop, store the position in offsetXY, and on release call
 * settleReleasedView, whose smooth slide computeScroll advances frame by frame. onLayout
 * re-applies offsetXY after each layout, and after attach or a configuration change
 * settleToDefault slides an out-of-range child to getDefaultOffset.
 */
package com.talvidor.views

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnNextLayout
import androidx.customview.widget.ViewDragHelper
import com.talvidor.customviewmodule.R
import kotlin.math.max
import kotlin.math.min

/**
 * 浮窗拖拽view
 * 你可以通过[dragIndex]来指定index为多少的view为可拖拽view
 */
open class FloatDragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // 禁区定位信息
    var edgeTop = getStatusBarHeight()
    /**
     * When true, settleReleasedView slides the released child to the left or right edge; when
     * false the child stays where it was dropped.
     */
    var dragReleaseEndSide = true

    // view初始位置
    var offsetXY = -1 to -1

    // 上次的屏幕旋转方向
    var lastOrientation = Configuration.ORIENTATION_PORTRAIT

    // 将拖拽事件拦截并处理
    val dragHelper by lazy {
        // A sensitivity of 1.0f keeps the helper's normal touch slop.
        ViewDragHelper.create(
            this,
            1.0f,
            object : ViewDragHelper.Callback() {
                override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                    // Only the child chosen by dragIndex can be captured, so drags on other
                    // children are ignored.
                    return dragItemView == child
                }

                override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                    return clampLeft(child, left)
                }

                override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                    return clampTop(child, top)
                }

                override fun getViewHorizontalDragRange(child: View): Int {
                    // A positive range tells the helper the child can move on this axis; it is 0
                    // when the child is as wide as the parent.
                    return measuredWidth - child.measuredWidth
                }

                override fun getViewVerticalDragRange(child: View): Int {
                    return measuredHeight - child.measuredHeight
                }

                override fun onViewPositionChanged(
                    changedView: View,
                    left: Int,
                    top: Int,
                    dx: Int,
                    dy: Int
                ) {
                    super.onViewPositionChanged(changedView, left, top, dx, dy)
                    // FrameLayout's layout puts the child back at its base position, so the
                    // position is also kept in offsetXY for onLayout to restore.
                    dragItemView.left = left
                    dragItemView.top = top
                    offsetXY = dragItemView.left to dragItemView.top
                    // Hook that lets subclasses follow each clamped move.
                    onChildPositionChanged(changedView, left, top, dx, dy)
                }

                override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                    super.onViewReleased(releasedChild, xvel, yvel)
                    settleReleasedView(releasedChild, xvel, yvel)
                }
            }
        )
    }

    // 需要拖动view的index
    private var dragIndex = 0

    // 触点
    val touchPoint = Point()

    // 需要拖动的view
    open val dragItemView by lazy {
        // Resolved once, on first access, so the child at dragIndex at that moment stays the drag
        // target even if children change later.
        getChildAt(dragIndex)
    }

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.FloatDragView)
            // The default passed here is compared below, so edgeTop keeps the status bar height
            // unless the attribute yields a different dimension.
            val topEdge = array.getDimension(R.styleable.FloatDragView_fd_edge_top, 10086f)
            dragIndex = array.getInt(R.styleable.FloatDragView_fd_drag_index, dragIndex)
            dragReleaseEndSide = array.getBoolean(R.styleable.FloatDragView_fd_end_side, dragReleaseEndSide)
            if (topEdge != 10086f) edgeTop = topEdge.toInt()
            array.recycle()
        }
    }

    // 限制view的x方位
    open fun clampLeft(changedView: View, left: Int): Int {
        // Keeps the child fully inside horizontally; e.g. parent 1080, child 200: left -30 becomes
        // 0 and 950 becomes 880.
        return min(max(0, left), measuredWidth - changedView.measuredWidth)
    }

    // 限制view的y方位
    open fun clampTop(changedView: View, top: Int): Int {
        // The lower bound is edgeTop, not 0; e.g. edgeTop 72, parent 1920, child 300: top 10
        // becomes 72 and 1700 becomes 1620.
        return min(max(top, edgeTop), measuredHeight - changedView.measuredHeight)
    }

    // view释放调用
    open fun settleReleasedView(
        releasedChild: View,
        xvel: Float,
        yvel: Float
    ) {
        if (dragReleaseEndSide) {
            // Chooses a side by the child's centre; e.g. width 1080, child 200 at left 500: centre
            // 600 > 540, so finalLeft is 880.
            val finalLeft = if (releasedChild.left + releasedChild.measuredWidth / 2 > measuredWidth / 2) {
                // finalLeft在半屏右边
                measuredWidth - releasedChild.measuredWidth
            } else {
                0
            }
            val lessY = measuredHeight - releasedChild.measuredHeight
            // Keeps top within 0..lessY; e.g. top -20 becomes 0, and with lessY 1620 a top of 1700
            // becomes 1620.
            val finalTop = if (releasedChild.top >= 0) {
                if (releasedChild.top > lessY) {
                    lessY
                } else {
                    releasedChild.top
                }
            } else {
                0
            }
            // smoothSlideViewTo only starts the scroller; invalidate triggers computeScroll, which
            // moves the child each frame.
            dragHelper.smoothSlideViewTo(releasedChild, finalLeft, finalTop)
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The helper only sees the gesture when the down point is on the drag child, so touches
        // elsewhere still reach other children.
        return isTouchOnDragItem(event) && dragHelper.shouldInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event goes to the helper; the return value decides whether this view keeps
        // receiving the rest of the gesture.
        dragHelper.processTouchEvent(event)
        return isTouchOnDragItem(event)
    }

    // 点击坐标是否在拖动view之上
    open fun isTouchOnDragItem(event: MotionEvent): Boolean {
        // 按下时记录触点
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // touchPoint changes only on ACTION_DOWN, so later move events are still judged by
            // where the gesture started.
            touchPoint.x = event.x.toInt()
            touchPoint.y = event.y.toInt()
        }
        return dragItemView.run {
            val itemTop = top
            val itemLeft = left
            val itemRight = left + measuredWidth
            val itemBottom = top + measuredHeight
            // Both ranges are inclusive, so a touch on the edge pixel counts as on the item.
            touchPoint.x in itemLeft..itemRight && touchPoint.y in itemTop..itemBottom
        }
    }

    override fun computeScroll() {
        // continueSettling returns true while the slide is still running; once it stops, the final
        // position is stored in offsetXY, or the default when none was ever set.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        } else {
            // 这里的意义是浮窗实在找不到位置了，就定坐标
            if (offsetXY.first == -1 && offsetXY.second == -1) offsetXY = getDefaultOffset()
            else offsetXY = dragItemView.left to dragItemView.top
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 控制view的位置
        if (offsetXY.first == -1 && offsetXY.second == -1) offsetXY = getDefaultOffset()
        // super.onLayout has just placed the child; with a base position of 0,0 these offsets move
        // it exactly to offsetXY.
        dragItemView.run {
            offsetLeftAndRight(offsetXY.first)
            offsetTopAndBottom(offsetXY.second)
        }
    }

    // 计算初始偏移信息
    open fun getDefaultOffset(): Pair<Int, Int> {
        // Default position is the left edge, just below edgeTop.
        return Pair(0, edgeTop)
    }

    // 获取状态栏高度
    fun getStatusBarHeight(): Int {
        // If the resource is missing its id is 0 and getDimensionPixelSize throws; runCatching
        // turns that into a height of 0.
        return runCatching {
            val res = Resources.getSystem()
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            res.getDimensionPixelSize(resourceId)
        }.getOrDefault(0)
    }

    // 子类实现这个函数来实时接收拖拽view的位置信息
    open fun onChildPositionChanged(
        changedView: View,
        left: Int,
        top: Int,
        dx: Int,
        dy: Int
    ) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lastOrientation = newConfig.orientation
        // Waits for the layout that follows the change, so the checks use the new measured sizes.
        doOnNextLayout {
            // 处理边界情况
            if (!isDragItemOutOfBounds()) {
                // When the child is in range it is slid to the default too; settleToDefault covers
                // the out-of-range case, so either way the target is getDefaultOffset.
                var (defaultLeft, defaultTop) = getDefaultOffset()
                dragHelper.smoothSlideViewTo(dragItemView, defaultLeft, defaultTop)
            }
            settleToDefault()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sizes are only known after the first layout, so the bounds check is deferred until then.
        doOnNextLayout {
            settleToDefault()
        }
    }

    fun isDragItemOutOfBounds(): Boolean {
        // The upper limits come from clamping the parent's own size, e.g. parent 1080×1920, child
        // 200×300 gives 0..880 and 0..1620; the lower limit is 0 here, not edgeTop.
        return dragItemView.left !in 0..clampLeft(dragItemView, measuredWidth) ||
            dragItemView.top !in 0..clampTop(dragItemView, measuredHeight)
    }

    open fun settleToDefault() {
        if (isDragItemOutOfBounds()) {
            var (defaultLeft, defaultTop) = getDefaultOffset()
            dragHelper.smoothSlideViewTo(dragItemView, defaultLeft, defaultTop)
        }
    }
}
