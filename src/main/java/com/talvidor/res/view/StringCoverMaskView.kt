/*
 * A MaskContainer view that outlines each StringMaskItem it receives. Items whose stringFrom is
 * ChangeError get a solid selectedPaint stroke, and all others get a dashed dashPaint stroke.
 * Entries of any other MaskItem type are skipped. Setting the items or either color calls
 * postInvalidate, which may be done from any thread. The color setters also update their lazily
 * built paint.
 */
package com.talvidor.res.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.talvidor.commonmodule.views.mask.MaskContainer
import com.talvidor.commonmodule.views.mask.MaskItem
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.ui.view.getScreenLocation

class StringCoverMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr), MaskContainer {

    var maskItemList: List<MaskItem> = emptyList()
        set (value) {
            field = value

            // 刷新界面 maskItemList
            postInvalidate()
        }

    var lineColor = Color.parseColor("#979797")
        set(value) {
            field = value

            // Reading dashPaint here creates it on first use, and its init reads lineColor, which
            // is already updated.
            dashPaint.color = value

            // UI刷新，导致 onDraw 执行
            postInvalidate()
        }

    private val dashPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = 0.5f.dpToFloat()
            // Draws 3dp of dash, leaves a 2dp gap and repeats, starting at phase 0.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    3.dpToFloat(),
                    2.dpToFloat(),
                ), 0f
            )
        }
    }

    /**
     * The default comes from the theme attribute resolved when the view is constructed.
     */
    var selectedColor: Int = com.talvidor.resource.R.attr.fz011.resolveColor()
        set(value) {
            field = value

            selectedPaint.color = value

            // UI刷新，导致 onDraw 执行
            postInvalidate()
        }
        
    private val selectedPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = selectedColor
            style = Paint.Style.STROKE
            strokeWidth = 0.75f.dpToFloat()
        }
    }

    override fun setMaskItems(maskItemList: List<MaskItem>) {
        this.maskItemList = maskItemList
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 获取屏幕的位置 以屏幕左上角为原点坐标
        val point = getScreenLocation()
        // 绘制编辑态
        maskItemList.forEach {
            if (it is StringMaskItem) {
                // Only the ChangeError state gets the thicker solid outline, so items in that
                // state stand out from the dashed ones.
                if (it.data.stringFrom == ResTranslateState.ChangeError) {
                    canvas.drawRoundRect(it.provideRect(point), it.radius, it.radius, selectedPaint)
                } else {
                    canvas.drawRoundRect(it.provideRect(point), it.radius, it.radius, dashPaint)
                }
            }
        }
    }
}
