package com.talvidor.commonmodule.ticker.chart.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.commonmodule.R
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2

class ChartTabIndicatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), d_2 {

    /**
     * Lazy, so the lookup runs only after the inflate in init has added the title view.
     */
    private val mTitleView by lazy { findViewById<StocksTabTitleView>(R.id.mTitleView) }

    var liteMode = false

    init {
        inflate(context, R.layout.stock_tab_title_layout, this)

        mTitleView.setIsMoreModel(true)
    }

    override fun a(index: Int, totalCount: Int) {
        mTitleView.a(index, totalCount)
        // a(index, totalCount) forwards and drops the background that b(index, totalCount) set.
        mTitleView.setBackgroundResource(0)
    }

    override fun a(index: Int, totalCount: Int, fromTopBottomPercent: Float, fromLeftRightPercent: Boolean) {
    }

    override fun b(index: Int, totalCount: Int, fromLeftRightPercent: Float, enterFromRight: Boolean) {
    }

    override fun b(index: Int, totalCount: Int) {
        mTitleView.b(index, totalCount)
        // liteMode is read on every call, so changing it only shows on the next b call.
        mTitleView.setBackgroundResource(
            if (liteMode) com.talvidor.resource.R.drawable.bg_pad_indicator_item_round
            else com.talvidor.resource.R.drawable.bg_pad_indicator_item
        )
        mTitleView.setTextColor(Color.WHITE)
    }

    fun getTitleView(): StocksTabTitleView {
        return mTitleView
    }
}
