/*
 * Draws one drawable repeatedly across the bounds, scaled so that its intrinsic height fills the
 * given height. With no tile count set, tiles are laid edge to edge from the left until the scaled
 * width is covered. With a count, exactly that many copies are each centred in an equal slot.
 * setTileCount switches between the two layouts and redraws, and mutate swaps the wrapped drawable
 * for its mutated copy.
 */
package com.talvidor.core.common.views

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

/**
 * 将图片重复平铺绘制的Drawable
 *
 * 用法:
 * <pre class="prettyprint">
 * val tileableDrawable1 = TileDrawable(drawable)
 * </pre>
 */
class TileDrawable(drawable: Drawable): BaseDrawable() {
    private var drawable = drawable
    /**
     * -1 means unset, and any negative value gives edge-to-edge tiling; 0 draws nothing because
     * the loop never runs.
     */
    private var tileCount: Int = -1

    fun getDrawable(): Drawable {
        return this.drawable
    }

    fun setTileCount(count: Int) {
        tileCount = count
        invalidateSelf()
    }

    override fun mutate(): Drawable {
        drawable = drawable.mutate()
        return this
    }

    override fun drawTiles(canvas: Canvas?, width: Int, height: Int) {
        // Alpha and colour filter are copied onto the wrapped drawable on every draw, so changes
        // made to this drawable reach it.
        drawable.alpha = currentAlpha
        drawable.colorFilter = currentColorFilter
        val bitmapHeight: Int = drawable.intrinsicHeight
        // For example, a height of 120 and an intrinsic height of 40 give a ratio of 3, so the
        // canvas is scaled threefold.
        val ratio: Float = height / bitmapHeight.toFloat()
        canvas ?: return
        canvas.scale(ratio, ratio)
        // The width is in unscaled drawable units, so a width of 300 at ratio 3 covers 100.
        val targetWidth = width / ratio
        var singleWidth: Int
        val count = tileCount
        // 如果没有设置平铺次数, 不需要考虑平均分布
        if (count < 0) {
            singleWidth = drawable.intrinsicWidth
            var left: Int = 0
            var right: Int
            // The loop stops once left reaches targetWidth, so the last tile may run past it; with
            // a width of 30 and a target of 100, tiles start at 0, 30, 60 and 90.
            while (left < targetWidth) {
                right = left + singleWidth
                drawable.setBounds(left, 0, right, bitmapHeight)
                drawable.draw(canvas)
                left = right
            }
        } else {
            // 例如设置count为2, 实际上会分割为1/4 3/4, 第一张图放置在1/4处, 第二张图放置在3/4处.
            val averageWidth = targetWidth / count
            for (i in 0 until count) {
                singleWidth = drawable.intrinsicWidth
                // 1/4 3/4为需要绘制的中心位置, 因此要调整到左上角的绘制位置
                val centerPos: Float = i + 0.5F
                // With count 2, targetWidth 100 and an intrinsic width of 20, the slots are 50
                // wide, so the tiles span 15 to 35 and 65 to 85.
                val left = (centerPos * averageWidth - singleWidth / 2F).roundToInt()
                val right = (centerPos * averageWidth + singleWidth / 2F).roundToInt()
                drawable.setBounds(left, 0, right, bitmapHeight)
                drawable.draw(canvas)
            }
        }
    }

}
