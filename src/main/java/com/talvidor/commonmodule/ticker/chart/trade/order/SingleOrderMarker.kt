/*
 * Draws a single position marker: a coloured label with its description, a horizontal line at the
 * anchor and, when active, one round icon button left of the label. Layout comes from the
 * position's drawInfoV2, and the colour and icon come from setBitmapAndColor. drawOrders writes
 * the button's labelRect, which handleTouch later tests to report a position click.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.financechats.R
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.util.BitmapUtils
import com.talvidor.financechats.util.ColorUtils
import com.talvidor.financechats.views.BaseCombinedChartView

open class SingleOrderMarker(private var position: ChartTradePosition?, view: ChartTradeOrderView, list: List<PriceSection>?) : DrawItem(1, view, list) {

    /**
     * Stays 0 until setBitmapAndColor supplies a colour.
     */
    private var color: Int = 0
    private var cachedBitmap: Bitmap? = null

    override fun getDrawInfo(): OrderDrawInfo? {
        // Falls back to the base layout when there is no position.
        return position?.drawInfoV2 ?: super.getDrawInfo()
    }

    override fun setBitmapAndColor(bitmap: Bitmap?, color: Int) {
        this.color = color
        cachedBitmap = bitmap
    }

    override fun isHighlighted(): Boolean = orElse(getDrawInfo()?.active, false)


    override fun drawOrders(
        canvas: Canvas?, chart: BaseCombinedChartView?,
        paint: Paint?, paint2: Paint?,
        bitmap1: Bitmap?, bitmap2: Bitmap?, bitmap3: Bitmap?, bitmap4: Bitmap?,
        bitmap5: Bitmap?, bottomOffset: Int
    ) {
        val canvaz = canvas ?: return
        val positionInfo = position ?: return
        val view = chart ?: return
        val paint = paint ?: return
        val context = view.context
        val drawInfo = positionInfo.drawInfoV2
        val chartSettings = ChartSettings.getInstance()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val fontMetricsInt = paint.fontMetricsInt
        // This text baseline also serves as the visibility test, so the check depends on the
        // label's position rather than the anchor line.
        val baseLineY = (drawInfo.boundsRect.centerY() - fontMetricsInt.top * 1f / 2
                - fontMetricsInt.bottom * 1f / 2)
        if (baseLineY + bottomOffset > view.viewPortHandler.contentHeight() + location[1]) {
            return
        }

        paint.textSize = context.resources.getDimensionPixelSize(R.dimen.cdd10).toFloat()
        paint.color = ColorUtils.applyAlpha(0.85f, color)
        canvaz.drawRoundRect(
            drawInfo.boundsRect, Utils.convertDpToPixel(4f),
            Utils.convertDpToPixel(4f), paint
        )
        // -0x1 is opaque white for the description text.
        paint.color = -0x1
        paint.textSize = context.resources.getDimensionPixelSize(R.dimen.cdd10).toFloat()
        paint.textAlign = Paint.Align.RIGHT
        canvaz.drawText(drawInfo.description, drawInfo.contentX, baseLineY, paint)
        paint.color = ColorUtils.applyAlpha(0.6f, color)
        canvaz.drawLine(drawInfo.lineStartX, drawInfo.anchorY, drawInfo.lineEndX, drawInfo.anchorY, paint)

        // 绘制按钮
        if (drawInfo.active) {
            val iconCircleRadius = Utils.convertDpToPixel(16f)
            val iconSpace = context.resources
                .getDimensionPixelSize(R.dimen.cdd20).toFloat()

            // 在左侧绘制ICON
            val iconCenterX = drawInfo.boundsRect.left - iconSpace - iconCircleRadius
            val iconCenterY = drawInfo.anchorY
            // paint2 must be non-null while active, or the non-null assertion throws.
            canvaz.drawCircle(iconCenterX, iconCenterY, iconCircleRadius, paint2!!)
            // A lazily loaded icon stays in the field for later draws until setBitmapAndColor
            // replaces it.
            if (this.cachedBitmap == null) {
                this.cachedBitmap = BitmapUtils.loadBitmap(context, chartSettings.icons.markerIcon)
            }

            // 绘制图标
            val imgLeft = iconCenterX - Utils.convertDpToPixel(12f)
            val imgTop = drawInfo.anchorY - Utils.convertDpToPixel(12f)
            cachedBitmap?.let { canvaz.drawBitmap(it, imgLeft, imgTop, paint2) }
            // The icon circle becomes the tap area that handleTouch checks for a position click.
            drawInfo.labelRect.set(
                iconCenterX - iconCircleRadius, drawInfo.anchorY - iconCircleRadius,
                iconCenterX + iconCircleRadius, drawInfo.anchorY + iconCircleRadius
            )
        } else {
            // A zeroed area makes the hidden button untappable.
            drawInfo.labelRect.set(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Returns true only when a label tap toggles the active state. Icon taps and outside taps
     * return false even after notifying the handler.
     */
    override fun handleTouch(x: Float, y: Float, isInCancelRegion: Boolean, handler: OrderTouchListener?): Boolean {
        val order = position ?: return false
        if (handler == null) {
            return false
        }
        val drawInfo = getDrawInfo() ?: return false
        // A label tap inside the cancel region does nothing.
        if (drawInfo.boundsRect.contains(x, y)) {
            if (!isInCancelRegion) {
                // 点击到标签上
                drawInfo.active = !drawInfo.active
                handler.onModifyIconChanged(order, drawInfo.active)
                return true
            }
        } else {
            if (drawInfo.labelRect.contains(x, y)) {
                handler.onPositionClick(order)
            } else {
                // A tap elsewhere collapses an active marker and reports it as inactive.
                if (drawInfo.active) {
                    drawInfo.active = false
                    handler.onModifyIconChanged(order, false)
                }
            }
        }
        return false
    }
}
