/*
 * Stop-order header with four quick buttons. Each button sends a signed fractional offset to the
 * callback. updateQuickOffsets writes the label and the tag of every button from the four stored
 * offsets, with the sign chosen by the order side and level. Each click handler reads its button's
 * tag back as a Float. setupClickListeners, and then updateQuickOffsets, must run before the
 * buttons work. setOffsets only stores new values, so updateQuickOffsets must be called again to
 * show them.
 */
package com.talvidor.library.broker.common.order.v7.input.price.head

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.library.trade.R

/**
 * 止损单，单价输入框顶部视图控件，包含4个快捷输入按钮
 */
class StopPriceHeadView(context: Context) : BasePriceInputHeadView(context) {
    /**
     * This layout must contain the tvOne, tvTwo, tvFive and tvTen ids looked up below.
     */
    override val layoutId: Int
        get() = R.layout.view_v7_price_head_layout_stop

    private val tvOne: TalvidorTextView by lazy {
        findViewById(R.id.tvOne)
    }

    private val tvTwo: TalvidorTextView by lazy {
        findViewById(R.id.tvTwo)
    }

    private val tvFive: TalvidorTextView by lazy {
        findViewById(R.id.tvFive)
    }

    private val tvTen: TalvidorTextView by lazy {
        findViewById(R.id.tvTen)
    }

    /**
     * 百分比涨跌幅，默认为1%、2%、5%、10%
     */
    private var offsetOne = 0.01f
    /**
     * These values are fractions, not percent figures: 0.02 means 2%.
     */
    private var offsetTwo = 0.02f
    private var offsetFive =  0.05f
    private var offsetTen =  0.10f


    /**
     * The tag holds a Float written by updateQuickOffsets; converting it to a string and back
     * recovers the same value, so a tap on tvOne after a BUY level-1 update sends 0.01.
     */
    private fun onTvOneClick(view: View) {
        callback?.onPresetOffsetSelected(view.tag.toString().toFloat())
    }

    private fun onTvTwoClick(view: View) {
        callback?.onPresetOffsetSelected(view.tag.toString().toFloat())
    }

    private fun onTvFiveClick(view: View) {
        callback?.onPresetOffsetSelected(view.tag.toString().toFloat())
    }

    private fun onTvTenClick(view: View) {
        callback?.onPresetOffsetSelected(view.tag.toString().toFloat())
    }

    //初始化
    fun setupClickListeners() {
        tvOne.setOnClickListener(::onTvOneClick)
        tvTwo.setOnClickListener(::onTvTwoClick)
        tvFive.setOnClickListener(::onTvFiveClick)
        tvTen.setOnClickListener(::onTvTenClick)
    }

    //设置百分比
    fun setOffsets(one: Float, two: Float, five: Float, ten: Float) {
        // The new values reach the buttons only on the next updateQuickOffsets call.
        offsetOne = one
        offsetTwo = two
        offsetFive = five
        offsetTen = ten
    }

    //更新UI显示
    fun updateQuickOffsets(action: String, level: Int) {
        // Examples: BUY with level 1 shows +0.01 and so on; BUY with level 2 and SELL with level 1
        // both show -0.01 and so on; SELL with level 2 shows positive values again.
        if((action == "BUY") xor (level == 2)) {
            //买入且level不为2，或非买入且level为2时，显示正向百分比
            tvOne.text = NumberUtils.formatPrice(offsetOne, 0)
            // The tag, not the formatted text, is what the click handler sends, so it must hold
            // the signed raw fraction.
            tvOne.tag = offsetOne
            tvTwo.text = NumberUtils.formatPrice(offsetTwo, 0)
            tvTwo.tag = offsetTwo
            tvFive.text = NumberUtils.formatPrice(offsetFive, 0)
            tvFive.tag = offsetFive
            tvTen.text = NumberUtils.formatPrice(offsetTen, 0)
            tvTen.tag = offsetTen
        } else {
            //否则显示反向百分比
            tvOne.text = NumberUtils.formatPrice(-offsetOne, 0)
            tvOne.tag = -offsetOne
            tvTwo.text = NumberUtils.formatPrice(-offsetTwo, 0)
            tvTwo.tag = -offsetTwo
            tvFive.text = NumberUtils.formatPrice(-offsetFive, 0)
            tvFive.tag = -offsetFive
            tvTen.text = NumberUtils.formatPrice(-offsetTen, 0)
            tvTen.tag = -offsetTen
        }
    }

    companion object
}
