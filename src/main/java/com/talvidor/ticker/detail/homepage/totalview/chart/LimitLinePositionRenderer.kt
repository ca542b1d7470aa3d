package com.talvidor.ticker.detail.homepage.totalview.chart

import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 描述 ---LimitLine渲染器，由于有LimitValue，所以需要修改计算的值的方式
 **/
class LimitLinePositionRenderer(
    viewPortHandler: ViewPortHandler?,
    private val limitLine: ValueLimitLine?,
    transformer: Transformer?
) : YAxisRenderer(viewPortHandler, limitLine, transformer) {

    override fun getTransformedPositions(): FloatArray {
        // 只需要一个点（x, y）的坐标
        if (mGetTransformedPositionsBuffer.size != 1) {
            mGetTransformedPositionsBuffer = FloatArray(1 * 2)
        }
        val lpos = mGetTransformedPositionsBuffer

        // Only the y slot comes from limitValue, which is 0 when null; the x slot keeps whatever
        // mGetTransformedPositionsBuffer already held.
        lpos[1] = limitLine?.limitValue ?: 0f

        getTransformer().pointValuesToPixel(lpos)

        return lpos
    }
}
