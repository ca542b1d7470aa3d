/*
 * Reads gradient, corner and stroke settings from a view's XML attributes and turns them into a
 * GradientDrawable, or a LayerDrawable, which it sets as that view's background. The owning view
 * calls applyBackground, for example after layout, once it has changed the public fields.
 * setStrokeAlpha and setBackgroundColor apply their change at once. Colors still holding the unset
 * marker are dropped before drawing, and any alpha from 0 to 1 replaces a color's own alpha. A
 * stroke with several colors is drawn as a second gradient beneath the fill, and the fill is inset
 * by the stroke width so a ring shows.
 */
package com.talvidor.core.framework.baseui.views.gradient

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.R

/**
 * GradientDrawable封装
 */
open class GradientBackgroundDelegate(
  val context: Context, private val view: View, private val attrs: AttributeSet?
) {
  /**
   * Marker for an unset color. A real color with this same int value is also treated as unset and
   * dropped.
   */
  private val noColor = 10086
  /**
   * A negative alpha means the color keeps its own alpha, because blendAlpha skips the blend.
   */
  private val defaultAlpha = -1f

  //起始颜色
  var startColor: Int = noColor
  var startColorAlpha = defaultAlpha

  //中间颜色
  var centerColor: Int = noColor
  private var centerColorAlpha = defaultAlpha
  /**
   * Position of the middle gradient stop. It is used only on API 29 and up, and only when all
   * three fill colors are set.
   */
  private var centerPoint = 0.5f

  //结束颜色
  var endColor: Int = noColor
  var endColorAlpha = defaultAlpha

  //颜色渐变方向
  var direction: Int = 0

  /**
   * 是否圆角
   */
  var radiusHalfHeight = false
  //圆角大小
  var radius: Float = 0f
  //四个圆角大小
  var topLeftRadius: Float = 0f
  private var bottomLeftRadius: Float = 0f
  var topRightRadius: Float = 0f
  private var bottomRightRadius: Float = 0f

  //边框渐变方向
  private var strokeDirection: Int = 0
  //边框大小
  var strokeWidth: Float = 0f
  //边框颜色
  var strokeStartColor: Int = noColor
  private var strokeCenterColor: Int = noColor
  var strokeEndColor: Int = noColor
  private var strokeAlpha = defaultAlpha

  init {
    attrs?.apply {
      val arr = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
      startColor = arr.getColor(R.styleable.GradientTextView_gd_start_color, noColor)
      startColorAlpha = arr.getFloat(R.styleable.GradientTextView_gd_start_color_alpha, -1f)
      centerColor = arr.getColor(R.styleable.GradientTextView_gd_center_color, noColor)
      centerColorAlpha = arr.getFloat(R.styleable.GradientConstraintLayout_gd_center_color_alpha, -1f)
      endColor = arr.getColor(R.styleable.GradientTextView_gd_end_color, noColor)
      endColorAlpha = arr.getFloat(R.styleable.GradientConstraintLayout_gd_end_color_alpha, -1f)
      direction = arr.getInt(R.styleable.GradientTextView_gd_direction, 0)
      radiusHalfHeight = arr.getBoolean(R.styleable.GradientTextView_gd_isRadiusHalfHeight, false)
      radius = arr.getDimension(R.styleable.GradientTextView_gd_radius, 0f)
      topLeftRadius = arr.getDimension(R.styleable.GradientTextView_gd_LT_radius, 0f)
      bottomLeftRadius = arr.getDimension(R.styleable.GradientTextView_gd_LB_radius, 0f)
      topRightRadius = arr.getDimension(R.styleable.GradientTextView_gd_RT_radius, 0f)
      bottomRightRadius = arr.getDimension(R.styleable.GradientTextView_gd_RB_radius, 0f)
      // When this attribute is absent, the stroke takes the fill direction read just above.
      strokeDirection =
        arr.getInt(R.styleable.GradientTextView_gd_stroke_direction, direction)
      strokeWidth = arr.getDimension(R.styleable.GradientTextView_gd_stroke_width, 0f)
      strokeStartColor =
        arr.getColor(R.styleable.GradientTextView_gd_stroke_start_color, noColor)
      strokeCenterColor =
        arr.getColor(R.styleable.GradientTextView_gd_stroke_center_color, noColor)
      strokeEndColor = arr.getColor(R.styleable.GradientTextView_gd_stroke_end_color, noColor)
      centerPoint = arr.getFloat(R.styleable.GradientTextView_gd_center_point, centerPoint)
      val isSelected = arr.getBoolean(R.styleable.GradientTextView_st_isSelected, false)
      arr.recycle()
      // Setting isSelected calls the view's setSelected, so the view must be ready for that call
      // here.
      view.isSelected = isSelected
    }
    // An existing background is left alone here. applyBackground later replaces any background.
    if (view.background == null) {
      view.setBackgroundColor(Color.TRANSPARENT)
    }
  }

  /**
   * The alpha (0 to 1) of every stroke color, applied at once; below 0 keeps the colors' own.
   */
  fun setStrokeAlpha(alpha: Float) {
    // One alpha covers the start, center and end stroke colors together.
    strokeAlpha = alpha
    applyBackground()
  }

  /**
   * Builds a fresh drawable from the current fields on every call, so changes to the public fields
   * show only after the next call.
   */
  fun applyBackground() {
    view.background = buildDrawable()
  }

  /**
   * A solid fill of the given color in place of the gradient, applied at once.
   */
  fun setBackgroundColor(color: Int) {
    // Clearing center and end leaves one color after filtering, so buildDrawable takes the
    // setColor path.
    startColor = color
    centerColor = noColor
    endColor = noColor
    applyBackground()
  }

  private fun buildDrawable(): Drawable {
    val pureColors = arrayOf(
      blendAlpha(startColor, startColorAlpha),
      blendAlpha(centerColor, centerColorAlpha),
      blendAlpha(endColor, endColorAlpha)
    )
    // Keeps the order start, center, end and skips unset colors. For example, with only start and
    // end set, the list has two colors.
    val filterPureColors = fun(): List<Int> = ArrayList<Int>().apply {
      pureColors.indices.forEach {
        val color = pureColors[it]
        if (color != noColor) {
          add(color)
        }
      }
    }

    // A positive radius overrides the four corner radii. cornerRadii takes x,y pairs in the order
    // top-left, top-right, bottom-right, bottom-left.
    val roundRadii = if (radius > 0) {
      floatArrayOf(
        radius, radius, radius, radius, radius, radius, radius, radius
      )
    } else {
      floatArrayOf(
        topLeftRadius,
        topLeftRadius,
        topRightRadius,
        topRightRadius,
        bottomRightRadius,
        bottomRightRadius,
        bottomLeftRadius,
        bottomLeftRadius
      )
    }

    val fillDrawable = GradientDrawable()

    fillDrawable.cornerRadii = roundRadii
    fillDrawable.shape = GradientDrawable.RECTANGLE
    fillDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT

    // 1 is top to bottom, 2 is top-left to bottom-right and 3 is bottom-left to top-right. Any
    // other value, 0 included, gives left to right.
    when (direction) {
      1 -> fillDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
      2 -> fillDrawable.orientation = GradientDrawable.Orientation.TL_BR
      3 -> fillDrawable.orientation = GradientDrawable.Orientation.BL_TR
      else -> fillDrawable.orientation =GradientDrawable.Orientation.LEFT_RIGHT
    }

    // 渐变点位置信息
    var fillColorPositions = floatArrayOf(0.0f, centerPoint, 1.0f)

    // setColors with stop positions needs API 29. Below that, the colors are spread evenly and
    // centerPoint is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val colorList = filterPureColors()
      // The positions array has three entries, so it is passed only when all three colors are set.
      // Two colors are spread evenly.
      if (colorList.size == 3) {
        fillDrawable.setColors(colorList.toIntArray(), fillColorPositions)
      } else if (colorList.size > 1) {
        fillDrawable.setColors(colorList.toIntArray())
      } else if (colorList.size == 1) {
        fillDrawable.setColor(colorList.first())
      } else {
        fillDrawable.setColor(Color.TRANSPARENT)
      }
    } else {
      val colorList = filterPureColors()
      if (colorList.size > 1) {
        fillDrawable.setColors(colorList.toIntArray())
      } else if (colorList.size == 1) {
        fillDrawable.setColor(colorList.first())
      } else {
        fillDrawable.setColor(Color.TRANSPARENT)
      }
    }

    // A zero or negative stroke width gives the plain fill drawable with no border.
    return if (strokeWidth <= 0) {
      fillDrawable
    } else {
      val strokeColors = arrayOf(
        blendAlpha(strokeStartColor, strokeAlpha),
        blendAlpha(strokeCenterColor, strokeAlpha),
        blendAlpha(strokeEndColor, strokeAlpha)
      )
      val filterStrokeColors = fun(): List<Int> = ArrayList<Int>().apply {
        strokeColors.indices.forEach {
          val color = strokeColors[it]
          if (color != noColor) {
            add(color)
          }
        }
      }

      val colorList = filterStrokeColors()
      when {
        // A single stroke color uses the fill drawable's own solid stroke, with no extra layer.
        colorList.size == 1 -> {
          fillDrawable.setStroke(strokeWidth.toInt(), colorList.first())
          fillDrawable
        }
        else -> {
          // With zero or several stroke colors, the stroke is a whole filled shape drawn under the
          // fill. When no color is set, it is transparent.
          val strokeDrawable = GradientDrawable()
          strokeDrawable.cornerRadii = roundRadii
          strokeDrawable.shape = GradientDrawable.RECTANGLE

          when (strokeDirection) {
            1 -> strokeDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            2 -> strokeDrawable.orientation = GradientDrawable.Orientation.TL_BR
            3 -> strokeDrawable.orientation = GradientDrawable.Orientation.BL_TR
            else -> strokeDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
          }

          if (colorList.size > 1) {
            strokeDrawable.setColors(colorList.toIntArray())
          } else if (colorList.size == 1) {
            strokeDrawable.setColor(colorList.first())
          } else {
            strokeDrawable.setColor(Color.TRANSPARENT)
          }

          // The width is truncated, so 3.7 px becomes an inset of 3 px on every side.
          val inset = strokeWidth.toInt()
          // Layer 0 is drawn first, beneath the rest. Only the fill at index 1 is inset, which
          // leaves the stroke gradient visible around it.
          LayerDrawable(arrayOf(strokeDrawable, fillDrawable)).also {
            it.setLayerInset(1, inset, inset, inset, inset)
          }
        }
      }
    }
  }

  /**
   * Clamps the alpha to 0..1 and puts it in the top byte of the color. For example, 0xFFFF0000
   * with 0.5 becomes 0x7FFF0000, since 0.5 * 255 truncates to 127.
   */
  private fun blendAlpha(pureColor: Int, blendAlpha: Float): Int = when {
    blendAlpha < 0 || pureColor == noColor -> {
      pureColor
    }
    else -> {
      blendAlpha.coerceAtMost(1f).coerceAtLeast(0f).let {
        ((it * 255).toInt() shl 24) or (pureColor and 0x00ffffff)
      }
    }
  }
}
