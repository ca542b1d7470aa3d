package com.talvidor.commonmodule.ticker.chart.trade.order

/**
 * An order's price on the chart, kept by order id to lay out the buy and sell point marks in
 * price order; price is null when unknown.
 */
class PricePoint(val id: String?, val price: Float?)
