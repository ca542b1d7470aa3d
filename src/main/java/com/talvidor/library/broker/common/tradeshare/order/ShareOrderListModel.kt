/*
 * Pages through an account's order list from the US trade API and turns filled combo orders into
 * ShareOrder rows for the share preview. Callers set filters (date range, status, ticker) and a
 * paging cursor through setLastOrder. requestData then posts them as a JSON body, and onPageResult
 * converts the returned ComboOrders with buildShareOrders, replacing shareOrders on success.
 * lastCreateTime is the shared paging state: 0 marks the first page, and any other value is sent
 * as lastCreateTime0. hasMoreData drives the loading indicator and is cleared when a successful
 * page yields no filled orders.
 */
package com.talvidor.library.broker.common.tradeshare.order

import android.text.TextUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.model.ComboOrder
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeMultiPageModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface
import com.talvidor.networkapi.logging.CollectionUtils
import okhttp3.RequestBody

class ShareOrderListModel(private val accountInfo: AccountInfo) : TradeMultiPageModel<USTradeApiInterface, List<ComboOrder>>() {
    private var dateType: String? = null
    private var startTime: String? = null
    private var endTime: String? = null
    private var status: String? = null
    private var action: String? = null
    private var market: String? = null
    /**
     * This is the paging cursor, and 0 means the first page (see isFirstPage). setLastOrder copies
     * a row's lastCreateTime into it.
     */
    private var lastCreateTime: Long = 0L
    private var tickerId: String? = null
    private var hasMoreData: Boolean = true
    val shareOrders: ArrayList<ShareOrder> = ArrayList()

    override fun isFirstPage(): Boolean {
        return lastCreateTime == 0L
    }

    /**
     * The cache is used only while no orders have been loaded yet.
     */
    override fun useCache(): Boolean {
        return CollectionUtils.isEmpty(shareOrders)
    }

    override fun shouldShowLoading() = hasMoreData

    override fun onPageResult(isFirstPage: Boolean, code: Int, msg: String?, data: List<ComboOrder>?) {

        // Only a successful result (code 1) replaces shareOrders. Failed results leave the list
        // unchanged.
        if (code == 1) {
            val shareOrders = buildShareOrders(data)
            this.shareOrders.clear()
            if (!CollectionUtils.isEmpty(shareOrders)) {
                this.shareOrders.addAll(shareOrders)
            }
            // If the result has no filled orders, the loading indicator is turned off.
            hasMoreData = !CollectionUtils.isEmpty(this.shareOrders)
        }
        // This call is sent on both success and failure. After an empty successful page,
        // shouldShowLoading reports false.
        sendMessageToUI(code, msg, useCache(), isFirstPage, shouldShowLoading())
    }

    private fun buildShareOrders(data: List<ComboOrder>?): List<ShareOrder> {
        val shareOrders = ArrayList<ShareOrder>()
        data?.let {

            // Only combos whose status is exactly "Filled" become rows. The ticker, the price and
            // createTime are taken from the first sub-order.
            it.filter {e->e.status == "Filled"}.forEach {order ->
                val ticker = order.orders?.firstOrNull()?.ticker
                // Mind the local names: action holds the combo's orderId and command holds its
                // action. They are stored as orderId and action.
                val action = order.orderId
                var filledPrice = order.orders?.firstOrNull()?.avgFilledPrice ?: ""
                val currencyId = ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                val command = order.action

                var filledDate =""
                var filledTime =""
                val orderList=order.orders;
                // Every sub-order with a filledTime overwrites the date and time pair, so the last
                // non-empty one in the list wins.
                orderList?.let { orders->
                    orders.forEach {
                        item->
                        if (!TextUtils.isEmpty(item.filledTime)) {
                            // filledTime holds "date time"; split it at the first space
                            try {
                                // For "D T" this gives filledDate "D" and filledTime " T", keeping
                                // the leading space. Without a space, indexOf returns -1 and
                                // substring throws. The catch then puts the whole string into
                                // filledDate, and filledTime keeps its prior value.
                                val split = item!!.filledTime!!.indexOf(" ")
                                filledDate = item!!.filledTime!!.substring(0, split)
                                filledTime = item!!.filledTime!!.substring(split, item!!.filledTime!!.length)
                            } catch (e: Exception) {
                                filledDate = item.filledTime ?: ""
                            }
                        }
                    }
                }
                // This becomes the row's lastCreateTime, which setLastOrder later turns into the
                // next page's cursor.
                val createTime = order.orders?.firstOrNull()?.createTime0 ?: 0L
                val title: String
                val subTitle: String

                // Single-leg options use the sub-order's own title, subtitle and price. Multi-leg
                // strategies switch to the combo's average price, the symbol and the strategy
                // title.
                if (order.comboTickerType == "OPTION") {
                    if (OptionStrategyManager.isSingleLeg(order.optionStrategy)) {
                        title = order.orders?.firstOrNull()?.title ?: ""
                        subTitle = order.orders?.firstOrNull()?.subTitle ?: ""
                    } else {
                        filledPrice = order.avgFilledPrice ?: ""
                        title = ticker?.disSymbol ?: ""
                        subTitle = OptionStrategyManager.getStrategyByName(order.optionStrategy).title
                    }
                } else {
                    val preferenceService = ServiceRegistry.getInstance()
                            .getService(PreferenceService::class.java)
                    // Non-option rows show the symbol above the name when PreferenceService is
                    // registered and ready. Otherwise, including when the service is missing, they
                    // show the name above the symbol.
                    if (preferenceService != null && preferenceService.isReady) {
                        title = ticker?.disSymbol ?: ""
                        subTitle = ticker?.name ?: ""
                    } else {
                        title = ticker?.name ?: ""
                        subTitle = ticker?.disSymbol ?: ""
                    }
                }

                shareOrders.add(ShareOrder(
                        orderId = action,
                        ticker = ticker,
                        title = title,
                        subTitle = subTitle,
                        action = command,
                        filledPrice = filledPrice,
                        currencyId = currencyId,
                        filledDate = filledDate,
                        filledTime = filledTime,
                        lastCreateTime = createTime))
            }
        }

        return shareOrders
    }

    fun setLastOrder(order: ShareOrder?) {
        // Passing null resets the cursor so the next request fetches the first page.
        if (order == null) {
            lastCreateTime = 0L
        } else {
            lastCreateTime = order.lastCreateTime
        }
    }

    fun setDateRange(dateType: String?, startTime: String?, endTime: String?) {
        this.dateType = dateType
        this.startTime = startTime
        this.endTime = endTime
    }

    fun setStatus(status: String) {
        // "all" is stored as an empty string, which requestData treats as no status filter.
        if ("all" != status) {
            this.status = status
        } else {
            this.status = ""
        }
    }

    fun setTicker(ticker: TickerBase?) {
        this.tickerId = ticker?.tickerId
    }

    fun setAction(action: String) {
        if ("" != action) {
            this.action = action
        } else {
            this.action = ""
        }
    }

    fun setMarket(market: String) {
        if ("" != market) {
            this.market = market
        } else {
            this.market = ""
        }
    }

    override fun requestData() {
        // Optional filters are added only when they are non-empty, but dateType is put in even
        // when it is null.
        val params = HashMap<String, Any?>()
        params["dateType"] = dateType

        if (!TextUtils.isEmpty(startTime)) {
            params["startTimeStr"] = startTime
        }

        if (!TextUtils.isEmpty(endTime)) {
            params["endTimeStr"] = endTime
        }

        if (!TextUtils.isEmpty(status)) {
            params["status"] = status
        }

        if (!TextUtils.isEmpty(tickerId)) {
            params["tickerId"] = tickerId
        }

        params["pageSize"] = 200

        // lastCreateTime0 is sent only after the first page, so a reset cursor requests the list
        // from the start.
        if (lastCreateTime != 0L) {
            params["lastCreateTime0"] = lastCreateTime
        }

        // The map is serialized with TradeGson and posted as a JSON body for the account's
        // secAccountId.
        apiService.getOrderListV3(accountInfo.secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params)))
    }

    override fun getCacheFileName(): String? {
        return null
    }
}
