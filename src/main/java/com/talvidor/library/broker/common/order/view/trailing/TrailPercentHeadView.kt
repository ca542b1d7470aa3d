/*
 * Provides a price input header for trailing percentages, with the same quick buttons as
 * TrailAmountHeadView but inflated from the trailing percent layout.
 */
package com.talvidor.library.broker.common.order.view.trailing

import android.content.Context
import android.view.View
import com.talvidor.library.broker.common.order.v7.input.price.head.BasePriceInputHeadView
import com.talvidor.library.trade.R


class TrailPercentHeadView (context: Context) : BasePriceInputHeadView(context) {

    override val layoutId: Int
        get() = R.layout.view_v7_price_head_layout_trail_percent

    /**
     * The buttons pass the same strings as in the amount header, "1", "2", "5" and "10", and taps
     * are ignored while callback is null.
     */
    fun bindQuickButtons() {
        findViewById<View>(R.id.tvOne).setOnClickListener {
            callback?.onFollowPriceClicked("1")
        }
        findViewById<View>(R.id.tvTwo).setOnClickListener {
            callback?.onFollowPriceClicked("2")
        }
        findViewById<View>(R.id.tvFive).setOnClickListener {
            callback?.onFollowPriceClicked("5")
        }
        findViewById<View>(R.id.tvTen).setOnClickListener {
            callback?.onFollowPriceClicked("10")
        }
    }
}
