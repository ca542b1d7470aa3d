/*
 * Paints this horizontal LinearLayout with a gradient that shows only through the shape of
 * srcShapeDrawable. onSizeChanged turns the shape drawable and a GradientDrawable into bitmaps of
 * the view's size. onDraw then draws them in an offscreen layer with SRC_IN, so the gradient keeps
 * only the pixels the shape covers. Nothing is drawn until a size, a shape drawable and both
 * bitmaps exist.
 */
package com.talvidor.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.graphics.drawable.toBitmap
import com.talvidor.core.ktx.app.choose
class LiteGuideBackgroundView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

   /**
    * onDraw uses the bitmap built in onSizeChanged. This setter rebuilds that bitmap once the view has a size.
    */
   var srcShapeDrawable: Drawable? = null
      set(value) {
         field = value
         // Before the first size is known no bitmap is built; onSizeChanged creates it later from
         // this field.
         if (width > 0 && height > 0) srcBitmap = toBitmapSized(value, width, height)
         invalidate()
      }

   private var srcBitmap: Bitmap? = null

   private val porterDuffMode = PorterDuff.Mode.SRC_IN
      .also { setWillNotDraw(false) }
   private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
      .apply {
         isAntiAlias = true
      }
   private val xfermode: Xfermode = PorterDuffXfermode(porterDuffMode)

   private val gradientDrawable = GradientDrawable().apply {
      setDither(true)
      shape = GradientDrawable.RECTANGLE
      // The colour sets are getters rather than stored fields, so they return their arrays here
      // even though they are declared further down.
      colors = choose(
         lightColors,
         darkColors,
         blackColors
      )
      gradientType = GradientDrawable.LINEAR_GRADIENT

      // The gradient runs from bottom-left to top-right.
      orientation = GradientDrawable.Orientation.BL_TR
   }
   private var gradientBitmap: Bitmap? = null
   private var bounds: RectF? = null

   private val lightColors: IntArray
      get() = intArrayOf(Color.parseColor("#E0F0FC"), Color.parseColor("#F7EBFB"))
   private val darkColors: IntArray
      get() = intArrayOf(
         Color.parseColor("#1D2947"),
         Color.parseColor("#1D3053"),
         Color.parseColor("#222951"),
         Color.parseColor("#222C50")
      )

   private val blackColors: IntArray
      get() = intArrayOf(
         Color.parseColor("#171F38"),
         Color.parseColor("#171E39"),
         Color.parseColor("#142139"),
         Color.parseColor("#141D32")
      )

   init {
      gravity = Gravity.CENTER_VERTICAL
      orientation = LinearLayout.HORIZONTAL
   }

   override fun onDraw(canvas: Canvas) {
      val bmp = this.srcBitmap ?: return
      val grad = this.gradientBitmap ?: return
      val bounds = this.bounds ?: return

      // The offscreen layer makes SRC_IN combine the gradient only with the shape, not with what
      // is already on the canvas.
      val id = canvas.saveLayer(bounds, paint)
      canvas.drawBitmap(bmp, null, bounds, paint)
      paint.xfermode = xfermode
      canvas.drawBitmap(grad, null, bounds, paint)
      // Resetting the xfermode lets the next frame draw the shape normally first.
      paint.xfermode = null
      canvas.restoreToCount(id)
   }

   override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      super.onSizeChanged(w, h, oldw, oldh)
      if (w > 0 && h > 0) {
         // Bitmaps are rebuilt only when the size really changes.
         if (w != oldw || h != oldh) {
            this.bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
            this.srcBitmap = toBitmapSized(this.srcShapeDrawable, w, h)
            gradientDrawable.setSize(w, h)
            gradientBitmap = toBitmapSized(gradientDrawable, w, h)
         }
      }
   }

   private fun toBitmapSized(drawable: Drawable?, width: Int, height: Int): Bitmap? {
      return drawable?.toBitmap(
         width,
         height,
         if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
      )
   }


}
