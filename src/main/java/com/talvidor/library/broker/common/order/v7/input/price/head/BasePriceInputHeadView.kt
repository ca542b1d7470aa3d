/*
 * Abstract base for the header views shown above a price input box. On construction it inflates
 * the subclass's layout into itself. It then turns a ticker quote into last, bid and ask price
 * strings. bindQuotePrices takes the top bid and ask, and computes the last price either as their
 * rounded midpoint or as the quote's close or getpPrice value. It hands all three to
 * onPricesUpdated, which subclasses override to refresh their UI. callback is held here so that
 * subclasses can report user actions.
 */
package com.talvidor.library.broker.common.order.v7.input.price.head

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.QuoteUtils
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.library.broker.common.order.v7.input.price.PriceInputCallback
import java.math.BigDecimal

/**
 * layoutId is read from this constructor's init block, before subclass properties are initialized,
 * so overrides must return it from a getter, as both subclasses do, rather than from a stored
 * field.
 */
abstract class BasePriceInputHeadView constructor(context: Context) : FrameLayout(context) {
    protected abstract val layoutId: Int
    var callback: PriceInputCallback? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    /**
     * Always binds without the midpoint, so the -1 scale is never used on this path.
     */
    fun bindQuote(quote: TickerQuote, orderSettings: QuoteUtils.OrderSettings?) {
        bindQuotePrices(quote, orderSettings, false, -1)
    }

    /**
     * 绑定报价
     *
     * @param quote 报价信息
     * @param orderSettings 订单设置
     * @param centerPrice 是否使用中间价
     * @param decimalScale 小数位数
     */
    fun bindQuotePrices(
        quote: TickerQuote?,
        orderSettings: QuoteUtils.OrderSettings?,
        centerPrice: Boolean,
        decimalScale: Int
    ) {
        // A null quote leaves every displayed price untouched, because onPricesUpdated is not
        // called.
        if (quote != null) {
            // Only the first entry of each book side is used; an absent or empty list yields null.
            val bidPrice = quote.bidList?.firstOrNull()?.price
            val askPrice = quote.askList?.firstOrNull()?.price

            //更新最新价
            var lastPrice = if (centerPrice) {
                // A scale of -1 means the scale is taken from the ask, falling back to the bid
                // when the ask is empty.
                val scale = if (decimalScale == -1) {
                    NumberUtils.getDecimalScale(if (TextUtils.isEmpty(askPrice)) bidPrice else askPrice)
                } else {
                    decimalScale
                }
                // Example: bid 10.12 and ask 10.15 at scale 2 give 20.27 / 2 = 10.135, which
                // rounds half up to 10.14.
                NumberUtils.toBigDecimalOrZero(bidPrice)
                    .add(NumberUtils.toBigDecimalOrZero(askPrice))
                    .divide(BigDecimal(2), scale, BigDecimal.ROUND_HALF_UP)
                    .toString()
            } else {
                // With no order settings, or with usePrePrice off, the close is used.
                if (orderSettings != null && orderSettings.usePrePrice) {
                    quote.getpPrice()
                } else {
                    quote.close
                }
            }
            onPricesUpdated(lastPrice = lastPrice, bidPrice = bidPrice, askPrice = askPrice)
        }
    }

    /**
     * Does nothing by default; subclasses override it to display the prices.
     */
    open fun onPricesUpdated(lastPrice: String?, bidPrice: String?, askPrice: String?) {

    }
}
