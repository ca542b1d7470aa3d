/*
 * Limit-order header with bid, ask and last price chips. A tap on a chip either copies that price
 * into the input or, after the lock container is tapped, makes the input follow the bid or the
 * ask. The single followStatus value drives this: clicks move it between unlocked, locked,
 * bid-followed and ask-followed, and updateFollowSelection repaints the chips and the lock icon to
 * match. onPricesUpdated receives prices from the base class's quote binding. It stores each price
 * as both text and tag and, while following, forwards the matching side to the callback. Listeners
 * and colors are set only in setupFollowViews, so it must be called before the chips react.
 */
package com.talvidor.library.broker.common.order.v7.input.price.head

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeOrderUtils

/**
 * 限价单，单价输入框顶部视图控件，包含买入价、卖出价、最新价
 */
open class LmtPriceHeadView(context: Context) : BasePriceInputHeadView(context) {
    override val layoutId: Int
        get() = R.layout.view_v7_price_head_layout_lmt

    /**
     * 买入价
     */
    private val followBid: PriceFollowView by lazy {
        findViewById(R.id.followBid)
    }

    /**
     * 卖出价
     */
    private val followAsk: PriceFollowView by lazy {
        findViewById(R.id.followAsk)
    }

    /**
     * 最新价
     */
    private val followLast: PriceFollowView by lazy {
        findViewById(R.id.followLast)
    }

    /**
     * 买入价卖出价容器
     */
    private val followLayout: LinearLayout by lazy {
        findViewById(R.id.followLayout)
    }

    /**
     * 跟价图标
     */
    private val ivFollowIcon: IconFontTextView by lazy {
        findViewById(R.id.ivFollowIcon)
    }

    /**
     * 跟价文字
     */
    private val tvFollowText: TalvidorTextView by lazy {
        findViewById(R.id.tvFollowText)
    }

    /**
     * 初始化
     */
    open fun setupFollowViews() {
        //买入价
        followBid.color = TradeOrderUtils.getSideColorDefault(context, "BUY")
        // Every chip starts unselected; selection is later driven only through
        // updateFollowSelection.
        followBid.setSelect(false)
        followBid.setOnClickListener(::onFollowBidClick)

        //卖出价
        followAsk.color = TradeOrderUtils.getSideColorDefault(context, "SELL")
        followAsk.setSelect(false)
        followAsk.setOnClickListener(::onFollowAskClick)

        //最新价
        followLast.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
        followLast.setSelect(false)
        followLast.setOnClickListener(::onFollowLastClick)

        //买入价卖出价容器
        followLayout.background = DrawableUtils.createStrokeDrawable(
            1,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006),
            12f
        )
        // Tapping the container toggles the lock.
        followLayout.setOnClickListener(::onFollowLayoutClick)

        //更新UI
        updateFollowSelection(followStatus)
    }

    /**
     * 跟价状态，默认非锁定状态
     * 0 - 非锁定状态
     * 1 - 锁定状态
     * 2 - 买入价
     * 3 - 卖出价
     */
    private var followStatus: Int = 0

    /**
     * Keeps the painted selection and the stored state in step; updateFollowSelection reads only
     * its argument, never the field.
     */
    private fun setFollowStatus(status: Int) {
        updateFollowSelection(status)
        followStatus = status
    }

    /**
     * 点击买入价
     */
    private fun onFollowBidClick(view: View) {
        // When unlocked, a tap copies the bid once. When locked or following the ask, a tap
        // switches to following the bid. When the bid is already followed, nothing happens.
        when (followStatus) {
            0 -> {
                // The tag is set only in onPricesUpdated, so before the first quote it is null and
                // the tap reports nothing.
                if(NumberUtils.isValidValue(followBid.tag)) {
                    followBid.tag?.let { callback?.onFollowPriceClicked(it.toString()) }
                }
            }
            1 -> {
                setFollowStatus(2)
            }
            3 -> {
                setFollowStatus(2)
            }
        }
    }

    /**
     * 点击卖出价
     */
    private fun onFollowAskClick(view: View) {
        // Mirrors the bid handler: unlocked copies the ask once, states 1 and 2 switch to
        // following the ask, and state 3 is ignored.
        when (followStatus) {
            0 -> {
                if(NumberUtils.isValidValue(followAsk.tag)) {
                    followAsk.tag?.let { callback?.onFollowPriceClicked(it.toString()) }
                }
            }
            1 -> {
                setFollowStatus(3)
            }
            2 -> {
                setFollowStatus(3)
            }
        }
    }

    /**
     * 点击最新价
     */
    private fun onFollowLastClick(view: View) {
        // Works in every state and skips the validity check; onPricesUpdated stores only valid
        // last prices in the tag anyway.
        followLast.tag?.let { callback?.onFollowPriceClicked(it.toString()) }
    }

    /**
     * 点击锁定
     */
    private fun onFollowLayoutClick(view: View) {
        // Any locked state, including 2 or 3, returns straight to 0; only 0 moves to 1.
        setFollowStatus(if(followStatus == 0) 1 else 0)
    }

    /**
     * States 1, 2 and 3 all show the closed-lock icon and color; only 2 and 3 also highlight a
     * chip.
     */
    private fun updateFollowSelection(status: Int) {
        followBid.setSelect(status == 2)
        followAsk.setSelect(status == 3)
        if (status == 0) {
            ivFollowIcon.setText(com.talvidor.core.R.string.icon_suo_12)
            val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
            ivFollowIcon.setTextColor(color)
            tvFollowText.setTextColor(color)
        } else {
            ivFollowIcon.setText(com.talvidor.core.R.string.icon_suo2_12)
            val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            ivFollowIcon.setTextColor(color)
            tvFollowText.setTextColor(color)
        }
    }

    //是否需要显示“中间价”的描述
    var showMidPriceDesc = false
    set(value) {
        // Setting true also raises the ask chip above its siblings; setting false changes only the
        // title.
        field = value
        //切换最新价的标题
        if (value) {
            followAsk.bringToFront()
            followLast.setTitle(context.getString(R.string.GGXQ_Option_List_1125))
        } else {
            followLast.setTitle(context.getString(R.string.GGXQ_Option_List_1126))
        }
    }

    /**
     * Example: while following the bid (state 2), a bid of 10.12 updates the bid chip and is sent
     * through onFollowPriceUpdated, but a new ask only updates its own chip.
     */
    override fun onPricesUpdated(lastPrice: String?, bidPrice: String?, askPrice: String?) {
        //更新最新价
        if (lastPrice != null && NumberUtils.isValidValue(lastPrice)) {
            followLast.value = lastPrice
            followLast.tag = lastPrice
        }

        //更新买入价
        if (bidPrice != null) {
            followBid.value = bidPrice
            followBid.tag = bidPrice
            if (followStatus == 2) {
                callback?.onFollowPriceUpdated(bidPrice)
            }
        }

        //更新卖出价
        if (askPrice != null) {
            followAsk.value = askPrice
            followAsk.tag = askPrice
            if (followStatus == 3) {
                callback?.onFollowPriceUpdated(askPrice)
            }
        }
    }

    companion object
}
