/*
 * Acts as a MagicIndicator pager title by wrapping a StocksTabTitleView inflated from a layout.
 * Selection and deselection are forwarded to the inner view, and selection also sets a rounded or
 * plain indicator background chosen by liteMode plus white text. onLeave and onEnter do nothing,
 * so there is no transition effect while paging between tabs.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.commonmodule.R
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
class ChartTabIndicatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IPagerTitleView {

    /**
     * Lazy because the view exists only after init inflates the layout; the first access, in init,
     * comes after that inflate.
     */
    private val mTitleView by lazy { findViewById<StocksTabTitleView>(R.id.mTitleView) }

    var liteMode = false

    init {
        inflate(context, R.layout.stock_tab_title_layout, this)

        mTitleView.setIsMoreModel(true)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        mTitleView.onDeselected(index, totalCount)
        // onDeselected forwards and drops the background that onSelected set.
        mTitleView.setBackgroundResource(0)
    }

    override fun onLeave(index: Int, totalCount: Int, fromTopBottomPercent: Float, fromLeftRightPercent: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, fromLeftRightPercent: Float, enterFromRight: Boolean) {
    }

    override fun onSelected(index: Int, totalCount: Int) {
        mTitleView.onSelected(index, totalCount)
        // liteMode is read on every call, so changing it only shows on the next onSelected call.
        mTitleView.setBackgroundResource(
            if (liteMode) com.talvidor.resource.R.drawable.bg_pad_indicator_item_round
            else com.talvidor.resource.R.drawable.bg_pad_indicator_item
        )
        // Set after the forwarded onSelected, so the white text overrides any color the inner view
        // applied there.
        mTitleView.setTextColor(Color.WHITE)
    }

    /**
     * Exposes the inner title view so callers can set its text and other properties directly.
     */
    fun getTitleView(): StocksTabTitleView {
        return mTitleView
    }
}
