/*
 * Keeps the shape and stroke state for a view with rounded or circular corners. loadAttributes
 * reads corner radii, stroke colors and widths from XML. setViewSize records the view size and
 * calls updatePath, which rebuilds the shape path and clip region inside the padding. draw then
 * paints the stroke and erases everything outside that path. applyStrokeState picks a stroke width
 * and color from the view's checked and other states and passes them to the view's own setters.
 * The path, region, bounds and radii are mutable objects returned directly by the getters and
 * refreshed in place, so loadAttributes must run before the first size change for the radii to be
 * used.
 */
package com.talvidor.commonmodule.views.roundcorner

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import com.talvidor.commonmodule.R

class RoundCornerHelper {
    private var roundAsCircle: Boolean = false //是否为圆
    /**
     * Filled as x/y pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left, with equal x and y radii for each corner.
     */
    private val radii: FloatArray = FloatArray(8) // 4个角的半径
    private var path: Path = Path() // 当前的路径
    private val paint: Paint = Paint()
    private var clipBackground = false  //是否裁剪背景

    /**
     * 获取4个角的半径
     */
    fun getRadii(): FloatArray {
        // Returns the live array, so writes by a caller change the radii used by the next
        // updatePath.
        return radii
    }

    private var defaultStrokeColor: Int = 0  //描边色
    private var strokeColor: Int = 0  //描边色
    /**
     * Null means no alpha override, and the color is then applied with its own alpha.
     */
    private var strokeAlpha: Float? = null  //描边透明度
    private var checkedStrokeColor: Int? = null  //选中状态下的描边色
    private var checkedStrokeAlpha: Float? = null  //选中状态下的描边透明度
    private var strokeColors: ColorStateList? = null  //描边色CSL，与strokeAlpha同时生效
    private var strokeWidth: Int = 0  //描边宽度
    /**
     * Falls back to defaultStrokeWidth when the checked width attribute is absent.
     */
    private var checkedStrokeWidth: Int = 0  //选中状态下的描边宽度
    private var defaultStrokeWidth: Int = 0  //默认状态的描边宽度
    private var checkedListener: OnCheckedStateListener? = null

    /**
     * 获取当前的Path
     */
    fun getPath(): Path {
        return path
    }

    /**
     * 设置是否为圆
     */
    fun setRoundAsCircle(roundAsCircle: Boolean) {
        this.roundAsCircle = roundAsCircle
    }

    /**
     * 设置描边颜色
     */
    fun setStrokeColor2(color: Int) {
        strokeColor = color
    }

    /**
     * 获取描边颜色
     */
    fun getStrokeColor() = strokeColor

    /**
     * 设置描边宽度
     */
    fun setStrokeWidth2(width: Int) {
        this.strokeWidth = width
    }

    /**
     * 获取描边宽度
     */
    fun getStrokeWidth() = strokeWidth

    /**
     * 设置是否要裁剪背景
     */
    fun setClipBackground(clip: Boolean) {
        this.clipBackground = clip
    }

    /**
     * 获取是否要裁剪背景
     */
    fun isClipBackground() = clipBackground

    /**
     * Rebuilt in place by updatePath from the shape path, limited to the padded rectangle.
     */
    private var clipRegion: Region = Region() // 过滤得到需要真正裁剪的region

    /**
     * 获取裁剪的Region
     */
    fun getClipRegion(): Region {
        return clipRegion
    }

    /**
     * Origin at 0,0 with the view's width and height; only setViewSize sets it.
     */
    private val bounds: RectF = RectF() // 当前view的边界

    fun getBounds(): RectF {
        return bounds
    }

    /**
     * 载入自定义属性
     */
    fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerAttrs)
        roundAsCircle = array.getBoolean(R.styleable.RoundCornerAttrs_round_as_circle, false)
        strokeColors = array.getColorStateList(R.styleable.RoundCornerAttrs_round_corner_stroke_color)
        // Without a stroke color attribute, both the default and the current stroke color become
        // opaque white.
        defaultStrokeColor = strokeColors?.defaultColor ?: Color.WHITE
        strokeColor = strokeColors?.defaultColor ?: Color.WHITE
        // The hasValue checks leave the alpha and checked color null when they are not declared,
        // and applyStrokeState treats null as "no override".
        if (array.hasValue(R.styleable.RoundCornerAttrs_round_corner_stroke_color_alpha)) {
            strokeAlpha = array.getFloat(R.styleable.RoundCornerAttrs_round_corner_stroke_color_alpha, 1f)
        }
        if (array.hasValue(R.styleable.RoundCornerAttrs_round_corner_checked_stroke_color)) {
            checkedStrokeColor = array.getColor(R.styleable.RoundCornerAttrs_round_corner_checked_stroke_color, Color.WHITE)
        }
        if (array.hasValue(R.styleable.RoundCornerAttrs_round_corner_checked_stroke_color_alpha)) {
            checkedStrokeAlpha = array.getFloat(R.styleable.RoundCornerAttrs_round_corner_checked_stroke_color_alpha, 1f)
        }
        defaultStrokeWidth = array.getDimensionPixelSize(R.styleable.RoundCornerAttrs_round_corner_stroke_width, 0)
        checkedStrokeWidth = array.getDimensionPixelSize(R.styleable.RoundCornerAttrs_round_corner_checked_stroke_width, defaultStrokeWidth)
        strokeWidth = defaultStrokeWidth
        clipBackground = array.getBoolean(R.styleable.RoundCornerAttrs_clip_background, false)
        // round_corner is the fallback for each corner without its own attribute; e.g.
        // round_corner of 8dp with only top_left set to 0 gives a square top-left corner and 8dp
        // on the other three.
        val defaultSize = array.getDimensionPixelSize(R.styleable.RoundCornerAttrs_round_corner, 0)
        val topLeftRadiusDimension =
            array.getDimensionPixelSize(R.styleable.RoundCornerAttrs_round_corner_top_left, defaultSize)
        val topRightRadiusDimension =
            array.getDimensionPixelSize(R.styleable.RoundCornerAttrs_round_corner_top_right, defaultSize)
        val bottomLeftRadiusDimension =
            array.getDimensionPixelSize(R.styleable.RoundCornerAttrs_round_corner_bottom_left, defaultSize)
        val bottomRightRadiusDimension =
            array.getDimensionPixelSize(R.styleable.RoundCornerAttrs_round_corner_bottom_right, defaultSize)
        // The typed array is recycled before the radii are written, because the dimensions are
        // already held in locals.
        array.recycle()
        radii[0] = topLeftRadiusDimension.toFloat()
        radii[1] = topLeftRadiusDimension.toFloat()
        radii[2] = topRightRadiusDimension.toFloat()
        radii[3] = topRightRadiusDimension.toFloat()
        radii[4] = bottomRightRadiusDimension.toFloat()
        radii[5] = bottomRightRadiusDimension.toFloat()
        radii[6] = bottomLeftRadiusDimension.toFloat()
        radii[7] = bottomLeftRadiusDimension.toFloat()
        // 默认使用白色的画笔
        paint.color = Color.WHITE
        paint.isAntiAlias = true
    }

    /**
     * View的尺寸发生改变
     */
    fun setViewSize(view: View, width: Int, height: Int) {
        // The bounds must be set before updatePath, which reads its width and height.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // 尺寸发生改变需要更新
        updatePath(view)
    }

    /**
     * 更新裁剪的路径
     */
    fun updatePath(view: View) {
        val path = this.path
        // Width and height are truncated to whole pixels here.
        val width = bounds.width().toInt()
        val height = bounds.height().toInt()
        // The shape rectangle is the view inset by its padding, so the stroke and the clip stay
        // inside the padded area.
        val rect = RectF().apply {
            left = view.paddingLeft.toFloat()
            top = view.paddingTop.toFloat()
            right = (width - view.paddingRight.toFloat())
            bottom = (height - view.paddingBottom.toFloat())
        }
        // 根据Radius生成路径
        path.reset() // 先重置
        if (roundAsCircle) {
            // The circle radius is half the shorter side of the padded rectangle; e.g. a 200x100
            // view with no padding gives radius 50 centred at (100, 50).
            val radius = if (rect.width() >= rect.height()) {
                rect.height() / 2
            } else {
                rect.width() / 2
            }
            // The centre comes from the full view size with integer halving, not from the padded
            // rectangle.
            val center = PointF((width / 2).toFloat(), (height / 2).toFloat())
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                path.addCircle(
                    center.x,
                    center.y,
                    radius,
                    Path.Direction.CW
                )
                path.moveTo(0F, 0F)
                path.moveTo(width.toFloat(), height.toFloat())
            } else {
                path.moveTo(rect.left, center.y - radius)
                path.addCircle(center.x, center.y - radius + radius, radius, Path.Direction.CW)
            }
        } else {
            // 添加圆角矩形
            path.addRoundRect(
                rect,
                radii,
                Path.Direction.CW
            )
        }
        // 过滤得到真正需要裁剪的Region
        val region =
            Region(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
        clipRegion.setPath(path, region)
    }

    /**
     * 绘制描边并擦除裁剪区域以外的内容
     */
    fun draw(canvas: Canvas) {
        val paint = paint
        // 绘制边框
        if (strokeWidth > 0) {
            // 先用含义mode的画笔重新画路径，用于擦除掉边框以内的区域
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            paint.color = Color.WHITE
            // 设置画笔的宽度乘2是因为：drawPath是使用path的中心线来进行绘制的，因此设置宽度后，只有宽度的一半出于path内，
            // 这里需要擦除所有边框以内的数据，所以要*2
            paint.strokeWidth = (strokeWidth * 2).toFloat()
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
            // 恢复画笔的状态
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            // The second stroke keeps the doubled width; the final erase removes its outer half,
            // leaving strokeWidth pixels visible inside the path.
            paint.color = strokeColor
            // 绘制边框Path
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
        }
        // 绘制剪切边缘的Path
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // 全部擦除
        val rect = bounds
        // Filling the view rectangle minus the path with DST_OUT clears the corners outside the
        // shape, including the outer half of the stroke.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        val localPath = Path()
        localPath.addRect(0f, 0f, rect.width(), rect.height(), Path.Direction.CW)
        // 通过差集保留裁剪的区域，只擦除区域以外的部分
        localPath.op(path, Path.Op.DIFFERENCE)
        canvas.drawPath(localPath, paint)
    }

    /**
     * Only stored and returned here; this class does not read it.
     */
    private var dirty = false

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    fun isDirty() = dirty

    fun setCheckedListener(listener: OnCheckedStateListener?) {
        this.checkedListener = listener
    }

    fun getCheckedListener() = this.checkedListener

    /**
     *更新图层的描边线条
     */
    fun applyStrokeState(view: View) {
        //更新描边宽度
        val checkable = view is Checkable
        // The width is switched only for views that are both Checkable and RoundCornerChildLayout;
        // other views keep their width.
        if (checkable && view is RoundCornerChildLayout) {
            val checked = (view as Checkable).isChecked
            view.setStrokeWidth(if (checked) checkedStrokeWidth else defaultStrokeWidth)
        }

        //更新选中状态的描边颜色
        if (checkedStrokeColor != null) {
            if (view is RoundCornerChildLayout && checkable && (view as Checkable).isChecked) {
                // 带Alpha
                checkedStrokeAlpha?.let {
                    view.setStrokeColor(withAlpha(it, checkedStrokeColor ?: Color.WHITE))
                } ?: view.setStrokeColor(checkedStrokeColor ?: Color.WHITE)
                return
            }
        }

        //更新描边颜色
        if (view is RoundCornerChildLayout) {
            // The list mirrors the view's current states so that a stateful ColorStateList can
            // pick the matching entry.
            val states = ArrayList<Int>()
            if (checkable) {
                states.add(android.R.attr.state_checkable)
                if ((view as Checkable).isChecked) {
                    states.add(android.R.attr.state_checked)
                }
            }
            if (view.isEnabled) states.add(android.R.attr.state_enabled)
            if (view.isFocused) states.add(android.R.attr.state_focused)
            if (view.isPressed) states.add(android.R.attr.state_pressed)
            if (view.isHovered) states.add(android.R.attr.state_hovered)
            if (view.isSelected) states.add(android.R.attr.state_selected)
            if (view.isActivated) states.add(android.R.attr.state_activated)
            if (view.hasWindowFocus()) states.add(android.R.attr.state_window_focused)
            // When there is no list, or it is not stateful, defaultStrokeColor is used; that is
            // the list's default color, or white.
            if (strokeColors != null && strokeColors!!.isStateful) {
                val stateArr = IntArray(states.size)
                for (i in states.indices) {
                    stateArr[i] = states[i]
                }
                // defaultStrokeColor is returned when no entry in the list matches the current
                // states.
                val color = strokeColors?.getColorForState(stateArr, defaultStrokeColor) ?: defaultStrokeColor
                // 带Alpha
                strokeAlpha?.let {
                    view.setStrokeColor(withAlpha(it, color))
                } ?: view.setStrokeColor(color)
            } else {
                // 带Alpha
                strokeAlpha?.let {
                    view.setStrokeColor(withAlpha(it, defaultStrokeColor))
                } ?: view.setStrokeColor(defaultStrokeColor)
            }
        }
    }

    interface OnCheckedStateListener {
        fun onCheckedChanged(checkableView: View, checked: Boolean)
    }

    companion object {
        /**
         * 生成带alpha的颜色
         */
        fun withAlpha(alpha: Float, color: Int): Int {
            // Alpha from 0 to 1 is scaled to 0 to 255 with truncation; e.g. 0.5 gives 127.
            return combineColorAlpha((alpha * 255).toInt(), color)
        }

        /**
         * 生成带alpha的颜色
         * alpha:0~255
         * color:0xffffff
         */
        fun combineColorAlpha(alpha: Int, color: Int): Int {
            // Replaces the top byte of the color with alpha and keeps the RGB bytes; e.g. 127 with
            // 0xFF336699 gives 0x7F336699. Alpha above 255 loses its high bits, so 256 becomes 0.
            return alpha shl 24 or (color and 0x00ffffff)
        }
    }
}
