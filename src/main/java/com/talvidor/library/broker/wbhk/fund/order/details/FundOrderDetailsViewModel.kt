/*
 * Loads one fund order from one of three broker trade APIs, picked from the account that matches
 * the broker id, and turns it into a list of label and value rows for a details screen. loadOrder
 * tags the response with an area type, 1, 2 or 3 depending on the branch that fetched it. It
 * stores the response in orderDetail, then calls renderOrder, which picks a builder from the area
 * type, the buy or sell side and the status code. Each builder publishes the rows through entries
 * and may set canModify. After a load, cancelOrder sends a cancel to the same broker family and
 * calls loadOrder again on success. Load results reach observers through detailState and cancel
 * results through actionState.
 */
package com.talvidor.library.broker.wbhk.fund.order.details

import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerDataCallback
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.entrust.details.OrderDetailItem
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.library.tradenetwork.tradeapi.hk.TradeOrderRequests
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import com.talvidor.library.tradenetwork.tradeapi.us.UsFundApis
import com.talvidor.networkapi.logging.SerialIdGenerator
import retrofit2.Call
import java.math.BigDecimal

/**
 * View model for a single fund order, keyed by the broker id and the order id passed in. brokerId
 * picks the account on each load and cancel, and the builders use it to decide which
 * broker-specific rows to add. orderId is only used for the first fetch; cancelOrder reads the id
 * from the loaded orderDetail instead.
 */
class FundOrderDetailsViewModel(private val brokerId: Int, private val orderId: String?) : AppViewModel<FundOrderInfo>() {


    /**
     * Holds the most recent successful response, already tagged with its area type. loadRisk and
     * cancelOrder read it back, so it must be set before either of them runs.
     */
    val orderDetail: ObservableData<FundOrderInfo?> = ObservableData(null)// 基金详情
    /**
     * Replaced as a whole list by exactly one builder on each successful load; rows are never
     * appended to an earlier list.
     */
    val entries: ObservableData<List<OrderDetailItem>> = ObservableData() // 基金详情项目列表
    /**
     * True only when the loaded order's status code is exactly "NEW"; every other status,
     * including a null one, gives false.
     */
    val canCancel: ObservableData<Boolean> = ObservableData() // 是否可取消
    /**
     * renderOrder resets this to false first, and some builders then set it to true. The cancelled
     * and rejected builders never touch it, so those orders keep false.
     */
    private val canModify: ObservableData<Boolean> = ObservableData() // 是否可修改

    /**
     * Gets Loaded after a successful fetch, or Failed when no account is found, the response is
     * null or the call errors. cancelOrder also posts Failed here when it cannot find an account.
     */
    val detailState: ObservableData<DetailState> = ObservableData()
    /**
     * Only cancelOrder writes this, posting ActionDone or ActionFailed from the cancel callback.
     */
    val actionState: ObservableData<ActionState> = ObservableData()
    /**
     * Stays null until the ticker subscription in loadRisk delivers data, and is overwritten on
     * every later ticker update.
     */
    var riskLevel: Int? = null


    /**
     * Set at the start of each loadOrder, even when it is null. formatDateTime reads it to choose
     * the date format, so it must be assigned before any builder runs.
     */
    var brokerAccount: AccountInfo? = null
        private set


    /**
     * 加载订单详情
     */
    fun loadOrder() {
        // The account is looked up again on every call, so a repeated load picks up whatever
        // account the manager holds for brokerId at that moment.
        val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
        brokerAccount = account
        // With no account there is nothing to query; observers get Failed with a null error so
        // they can tell this apart from a server error.
        if (account == null) {
            detailState.value = DetailState.Failed(null)
            return
        }
        when {
            // The when has no else branch. If the account matches none of the three checks, no
            // request is sent and detailState keeps its previous value. Only the first matching
            // check runs.
            TradeHelper.isArmsBroker(account) -> {// 美股交易
                // A null account id falls back to 0L and a null orderId to an empty string, so the
                // request is always sent with non-null arguments.
                UsFundApis.getFundOrderDetail(brokerAccount?.secAccountId.orElse(0L), orderId ?: "", object : ApiCallback<FundOrderInfo> {
                    override fun onSuccess(call: Call<FundOrderInfo>?, response: FundOrderInfo?) {
                        if (response == null) {
                            detailState.value = DetailState.Failed(null)
                            return
                        }
                        // The area type set here is what renderOrder and every builder branch on.
                        // This branch uses 2, the Singapore branch 3 and the broker9 branch 1, so
                        // the value depends on the fetching branch and not on anything the server
                        // returns.
                        response.fundAreaType = 2
                        // Set before renderOrder and loadRisk because loadRisk reads the ticker
                        // back from orderDetail rather than from the response.
                        orderDetail.value = response
                        detailState.value = DetailState.Loaded()
                        // Rows are built only after Loaded has been posted, so an observer
                        // reacting to Loaded can still see the previous entries for a moment.
                        renderOrder(response)
                        // Subscribes to ticker data for the fund so that riskLevel gets filled in
                        // later; the details screen does not wait for it.
                        loadRisk()
                    }

                    // A network or server error leaves orderDetail and entries unchanged and
                    // reports the error object to observers.
                    override fun onError(errorCode: ErrorResponse) {
                        detailState.value = DetailState.Failed(errorCode)
                    }
                })

            }
            // Reached only when the account is not an arms broker, so an account that matched both
            // checks would take the first branch.
            TradeHelper.isSingaporeBroker(brokerAccount) -> {// 新加坡交易
                SgTradeApis.getFundOrderDetail(brokerAccount?.secAccountId.orElse(0L), orderId ?: "", object : ApiCallback<FundOrderInfo> {
                    override fun onSuccess(call: Call<FundOrderInfo>?, response: FundOrderInfo?) {
                        if (response == null) {
                            detailState.value = DetailState.Failed(null)
                            return
                        }
                        // Area type 3 makes the builders use the SG_Order labels and the
                        // Singapore-only rows in their 2, 3 branches.
                        response.fundAreaType = 3
                        orderDetail.value = response
                        detailState.value = DetailState.Loaded()
                        renderOrder(response)
                        loadRisk()
                    }

                    override fun onError(errorCode: ErrorResponse) {
                        detailState.value = DetailState.Failed(errorCode)
                    }
                })
            }
            // The broker9 branch calls HkTradeApi to fetch, while cancelOrder uses
            // TradeOrderRequests for the same broker family.
            TradeHelper.isBroker9(brokerAccount) -> {// 香港交易
                HkTradeApi.getFundOrderDetails(brokerAccount?.secAccountId.orElse(0L), orderId ?: "", object : ApiCallback<FundOrderInfo> {
                    override fun onSuccess(call: Call<FundOrderInfo>?, response: FundOrderInfo?) {
                        if (response == null) {
                            detailState.value = DetailState.Failed(null)
                            return
                        }
                        // Area type 1 sends renderOrder into the branch that reads the numeric
                        // orderSide instead of the side string.
                        response.fundAreaType = 1
                        orderDetail.value = response
                        detailState.value = DetailState.Loaded()
                        renderOrder(response)
                        loadRisk()
                    }

                    override fun onError(errorCode: ErrorResponse) {
                        detailState.value = DetailState.Failed(errorCode)
                    }
                })
            }
        }
    }

    /**
     * 加载风险等级
     */
    private fun loadRisk() {
        // Does nothing when the order has no ticker or no ticker id, and riskLevel then stays
        // null.
        orderDetail.value?.ticker?.tickerId?.let { tickerId ->
            TickerManager.getInstance().addTickerCallback(tickerId, object : TickerDataCallback {
                // Called for each ticker update, so riskLevel always reflects the latest quote; a
                // null data or quote sets it back to null.
                override fun onTickerData(data: TickerData?) {
                    riskLevel = data?.quote?.risk
                }

                // The first callback is ignored, so riskLevel is only set once onTickerData fires.
                override fun onTickerDataFirstCallback(data: TickerData?) {
                }

            })
        }
    }

    /**
     * 渲染订单状态
     */
    private fun renderOrder(fundOrderInfo: FundOrderInfo) {
        // This is the only place canCancel is written, so its value always matches the latest
        // rendered order.
        canCancel.value = fundOrderInfo.orderStatusCode == "NEW"
        // Reset before dispatch because the cancelled and rejected builders never write canModify,
        // and a value left from an earlier render would otherwise stay.
        canModify.value = false
        // An area type other than 1, 2 or 3 matches no branch, and entries keeps its old list.
        // loadOrder always sets one of these three values first.
        when (fundOrderInfo.fundAreaType) {
            1 -> {
                // Area 1 treats an orderSide of exactly 1 as a buy. Any other value, including
                // null, takes the sell branch.
                if (fundOrderInfo.orderSide == 1) {
                    when (fundOrderInfo.orderStatusCode) {
                        "SETTLED" -> buildSettledEntries(fundOrderInfo)
                        "CANCELLED" -> buildCancelledEntries(fundOrderInfo)
                        "REJECTED" -> buildRejectedEntries(fundOrderInfo)
                        "CONFIRMED" -> buildConfirmedEntries(fundOrderInfo)
                        else -> buildBuyPendingEntries(fundOrderInfo)
                    }
                } else {
                    // Any status other than the four listed, such as "NEW", falls to the pending
                    // builder. So a cancellable order is always shown with the pending layout.
                    when (fundOrderInfo.orderStatusCode) {
                        "SETTLED" -> buildSellSettledEntries(fundOrderInfo)
                        "CANCELLED" -> buildSellCancelledEntries(fundOrderInfo)
                        "REJECTED" -> buildSellRejectedEntries(fundOrderInfo)
                        "CONFIRMED" -> buildSellConfirmedEntries(fundOrderInfo)
                        else -> buildSellPendingEntries(fundOrderInfo)
                    }
                }
            }
            // Areas 2 and 3 use the same dispatch, except that a settled buy is shown with the
            // confirmed layout instead of the settled one.
            2, 3 -> {
                // The comparison is case-sensitive. A side of "buy" or null is treated as a sell.
                if (fundOrderInfo.side == "BUY") {
                    when (fundOrderInfo.orderStatusCode) {
                        "SETTLED" -> buildConfirmedEntries(fundOrderInfo)
                        "CANCELLED" -> buildCancelledEntries(fundOrderInfo)
                        "REJECTED" -> buildRejectedEntries(fundOrderInfo)
                        "CONFIRMED" -> buildConfirmedEntries(fundOrderInfo)
                        else -> buildBuyPendingEntries(fundOrderInfo)
                    }
                } else {
                    when (fundOrderInfo.orderStatusCode) {
                        "SETTLED" -> buildSellSettledEntries(fundOrderInfo)
                        "CANCELLED" -> buildSellCancelledEntries(fundOrderInfo)
                        "REJECTED" -> buildSellRejectedEntries(fundOrderInfo)
                        "CONFIRMED" -> buildSellConfirmedEntries(fundOrderInfo)
                        else -> buildSellPendingEntries(fundOrderInfo)
                    }
                }
            }
        }
    }

    /**
     * 构建买入单待确认的列表数据
     */
    private fun buildBuyPendingEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a buy that is not yet confirmed. This is also the layout for a "NEW"
        // order, which is the only status where canCancel is true.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                // Area 1 falls back to currency id 228 when the ticker or its currency id is
                // missing, while areas 2 and 3 use CurrencyUtils.DEFAULT_CURRENCY_ID.
                val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_HK_3002),
                    NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                // The fee goes through formatOrderFee, which does its own currency fallback,
                // instead of formatCurrency.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
                    formatOrderFee(fundOrderInfo)
                )
                // The platform fee row appears only for a strictly positive amount. For example,
                // "0" or "0.00" hides the row, while "1.5" shows it in the order currency.
                if (NumberUtils.toBigDecimal(fundOrderInfo.platformFeeAmt) > BigDecimal.ZERO) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1186),
                        NumberUtils.formatCurrency(fundOrderInfo.platformFeeAmt, currencyId)
                    )
                }
                // Gross amount is the last row for area 1 and is not shown for areas 2 and 3.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1095),
                    NumberUtils.formatCurrency(fundOrderInfo.grossAmt, currencyId)
                )
            }
            2, 3 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                // Area 3 uses a different label for the order amount; the value is formatted the
                // same way in both cases.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1012),
                        NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1099),
                        NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                // The GST row depends on the broker id, not the area type, so it is added whenever
                // TradeHelper reports a Singapore broker id.
                if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1046),
                        NumberUtils.formatAmount(fundOrderInfo.gst, currencyId)
                    )
                }
                // Areas 2 and 3 show the place time with formatDateTime (date and time), while
                // area 1 above uses formatDate on the raw string.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
            }
        }
        // The list is published once, after all rows have been added, so observers never see a
        // partly built list.
        entries.value = items
        // Pending buys are the only buy layout that sets canModify to true for every area type.
        canModify.value = true
    }


    /**
     * 构建买入单已取消的列表数据
     */
    private fun buildCancelledEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a cancelled buy. canModify is left at the false set by renderOrder.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                // Area 1 computes a currency id, but its amount row here uses formatAmount, where
                // the pending layout uses formatCurrency.
                val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                // modifyTime goes through formatDate, so a string shorter than ten characters is
                // shown unchanged.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1098),
                    formatDate(fundOrderInfo.modifyTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_HK_3002),
                    NumberUtils.formatAmount(fundOrderInfo.orderAmt, currencyId)
                )
            }
            2, 3 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1012),
                        NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1099),
                        NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
                // Only area 3 gets the update time row. A cancelled area 2 order ends with its
                // place time.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1014),
                        formatDateTime(fundOrderInfo.updateTime)
                    )
                }
            }
        }
        entries.value = items

    }

    /**
     * 构建买入单拒绝的列表数据
     */
    private fun buildRejectedEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a rejected buy. Like the cancelled layout, it leaves canModify
        // false.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1098),
                    formatDate(fundOrderInfo.modifyTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_HK_3002),
                    NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                )
                // The reject reason is shown as returned by the server, with no formatting. The
                // third argument is a colour resolved from the fz008 theme attribute, which only
                // the reject reason rows pass.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1104),
                    fundOrderInfo.rejectReason,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.fz008),
                )
            }
            2, 3 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1012),
                        NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1099),
                        NumberUtils.formatCurrency(fundOrderInfo.orderAmt, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
                // For areas 2 and 3 the reason row comes after the place time, whereas area 1 puts
                // it last after the amount.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1104),
                    fundOrderInfo.rejectReason,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.fz008),
                )
                // Both areas show updateTime here, under an area-specific label: SG_Order_1014 for
                // area 3 and Funds_Trd_Prf_1464 for area 2.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1014),
                        formatDateTime(fundOrderInfo.updateTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1464),
                        formatDateTime(fundOrderInfo.updateTime)
                    )
                }
            }
        }
        entries.value = items
    }


    /**
     * 构建买入单基金下单成功的列表数据
     */
    private fun buildConfirmedEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a confirmed buy, and for a settled buy in areas 2 and 3. The
        // confirmed figures come first, then a split row, then the original order figures.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1106),
                    NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
                )
                // Area 1 formats confirmShares with formatNumber, while areas 2 and 3 below show
                // the raw string.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1107),
                    NumberUtils.formatNumber(fundOrderInfo.confirmShares)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_HK_AF_1047),
                    NumberUtils.formatAmount(fundOrderInfo.confirmNav, currencyId)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
                    formatOrderFee(fundOrderInfo)
                )
                if (NumberUtils.toBigDecimal(fundOrderInfo.platformFeeAmt) > BigDecimal.ZERO) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1186),
                        NumberUtils.formatCurrency(fundOrderInfo.platformFeeAmt, currencyId)
                    )
                }
                // showHeightSplit marks the confirm date row that sits between the confirmed
                // results above and the original order rows below.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1110),
                    formatDate(fundOrderInfo.confirmDate)
                ).apply {
                    showHeightSplit = true
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_HK_3002),
                    NumberUtils.formatAmount(fundOrderInfo.orderAmt, currencyId)
                )
                // Area 1 reads the account again from the manager instead of using brokerAccount.
                // The row shows name(id), for example "X(123)", or a null value when no account is
                // found.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1121),
                    TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
                        ?.let { "${it.brokerName}(${it.brokerAccountId})" }
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                // Area 1 confirmed buys cannot be modified, while the 2, 3 branch below sets
                // canModify to true.
                canModify.value = false
            }
            2, 3 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1003),
                        fundOrderInfo.confirmShares
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1107),
                        fundOrderInfo.confirmShares
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1106),
                    NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
                )
                // Only area 3 shows confirmPrice; area 2 shows no price row for a confirmed buy.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1004),
                        NumberUtils.formatAmount(fundOrderInfo.confirmPrice, currencyId)
                    )
                }
                // Areas 2 and 3 format the fee with formatAmount and the ticker currency, while
                // area 1 goes through formatOrderFee.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
                    NumberUtils.formatAmount(fundOrderInfo.orderFeeAmt, currencyId)
                )
                if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1046),
                        NumberUtils.formatAmount(fundOrderInfo.gst, currencyId)
                    )
                }
                // For area 3, confirmDate must be a numeric string that toLong can parse, because
                // there is no catch around this call. Area 2 formats the same field with
                // formatDateTime.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1005),
                        DateUtils2.formatDateOnly(fundOrderInfo.confirmDate.orElse("").toLong())
                    ).apply {
                        showHeightSplit = true
                    }
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1110),
                        formatDateTime(fundOrderInfo.confirmDate)
                    ).apply {
                        showHeightSplit = true
                    }
                }
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1019),
                        NumberUtils.formatAmount(fundOrderInfo.orderAmt, currencyId)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1099),
                        NumberUtils.formatAmount(fundOrderInfo.orderAmt, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
                canModify.value = true
            }
        }
        entries.value = items
    }

    /**
     * 构建买入单基金下单处理完毕的列表数据
     */
    private fun buildSettledEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a settled buy. renderOrder sends only area 1 here; in areas 2 and 3
        // a settled buy uses the confirmed layout.
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                canModify.value = false
            }
            2, 3 -> {
                canModify.value = true
            }
        }
        val items = mutableListOf<OrderDetailItem>()
        // Unlike the other builders, this one has no area branch for its rows, and the 228
        // fallback applies to every area type.
        val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
        items += OrderDetailItem(
            getFormattedString(R.string.Funds_Trd_Prf_1116),
            NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
        )
        items += OrderDetailItem(
            getFormattedString(R.string.Funds_Trd_Prf_1117),
            NumberUtils.formatNumber(fundOrderInfo.confirmShares)
        )
        // The NAV row is added only when isValidNumber accepts confirmNav, while the confirmed
        // layout always shows it for area 1.
        if (NumberUtils.isValidNumber(fundOrderInfo.confirmNav)) {
            items += OrderDetailItem(
                getFormattedString(R.string.Funds_Trd_Prf_HK_AF_1047),
                NumberUtils.formatAmount(fundOrderInfo.confirmNav, currencyId)
            )
        }
        items += OrderDetailItem(
            getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
            formatOrderFee(fundOrderInfo)
        )
        // GST and platform fee are independent checks, so a Singapore broker with a positive
        // platform fee gets both rows.
        if (TradeHelper.isSingaporeBrokerId(brokerId)) {
            items += OrderDetailItem(
                getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1046),
                NumberUtils.formatAmount(fundOrderInfo.gst, currencyId)
            )
        }
        if (NumberUtils.toBigDecimal(fundOrderInfo.platformFeeAmt) > BigDecimal.ZERO) {
            items += OrderDetailItem(
                getFormattedString(R.string.Funds_Trd_Prf_1186),
                NumberUtils.formatCurrency(fundOrderInfo.platformFeeAmt, currencyId)
            )
        }
        items += OrderDetailItem(
            getFormattedString(R.string.Funds_Trd_Prf_1119),
            formatDate(fundOrderInfo.settlementDate)
        )
        // The amount label depends on the broker id: broker9 ids get the HK label, and all others
        // get Funds_Trd_Prf_1099. This row carries the split flag, so the settlement rows come
        // above it and the order rows below.
        items += OrderDetailItem(
            getFormattedString(if (TradeHelper.isBroker9Id(brokerId)) R.string.Funds_Trd_Prf_HK_3002 else R.string.Funds_Trd_Prf_1099),
            NumberUtils.formatAmount(fundOrderInfo.orderAmt, currencyId)
        ).apply {
            showHeightSplit = true
        }
        items += OrderDetailItem(
            getFormattedString(R.string.Funds_Trd_Prf_1121),
            TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
                ?.let { "${it.brokerName}(${it.brokerAccountId})" }
        )
        items += OrderDetailItem(
            getFormattedString(R.string.Funds_Trd_Prf_1122),
            formatDate(fundOrderInfo.placeTime)
        )
        // The confirm date comes last here, after the order rows, while the confirmed layout
        // places it at the split.
        items += OrderDetailItem(
            getFormattedString(R.string.Funds_Trd_Prf_1110),
            formatDate(fundOrderInfo.confirmDate)
        )
        entries.value = items
    }

    /**
     * 构建卖出单处理中的列表数据
     */
    private fun buildSellPendingEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a sell that is not yet confirmed, which also covers a "NEW" sell.
        // Sell orders show shares instead of an amount.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
                // Area 1 passes orderShares through formatNumber, while areas 2 and 3 below show
                // the string as returned.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1129),
                    NumberUtils.formatNumber(fundOrderInfo.orderShares)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                // This fee row uses label Funds_Trd_Prf_SG_AF_1021, while the buy pending and
                // confirmed layouts use SG_AF_1049.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1021),
                    formatOrderFee(fundOrderInfo)
                )
                if (NumberUtils.toBigDecimal(fundOrderInfo.platformFeeAmt) > BigDecimal.ZERO) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1186),
                        NumberUtils.formatCurrency(fundOrderInfo.platformFeeAmt, currencyId)
                    )
                }
            }
            2, 3 -> {
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1015),
                        fundOrderInfo.orderShares
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1129),
                        fundOrderInfo.orderShares
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                // The currency id is computed only inside this check because the GST row is the
                // only currency-formatted row in this branch.
                if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                    val currencyId = fundOrderInfo.ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1046),
                        NumberUtils.formatAmount(fundOrderInfo.gst, currencyId)
                    )
                }
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
            }
        }
        entries.value = items
        // As with pending buys, a pending sell can be modified in every area type.
        canModify.value = true
    }


    /**
     * 构建卖出单已取消的列表数据
     */
    private fun buildSellCancelledEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a cancelled sell. It mirrors the cancelled buy layout, with order
        // shares in place of the amount, and leaves canModify false.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1098),
                    formatDate(fundOrderInfo.modifyTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1129),
                    NumberUtils.formatNumber(fundOrderInfo.orderShares)
                )
            }
            2, 3 -> {
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1015),
                        fundOrderInfo.orderShares
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1129),
                        fundOrderInfo.orderShares
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
                // Only area 3 shows when the order was last updated; area 2 stops at the place
                // time.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1014),
                        formatDateTime(fundOrderInfo.updateTime)
                    )
                }
            }
        }
        entries.value = items
    }

    /**
     * 构建卖出单拒绝的列表数据
     */
    private fun buildSellRejectedEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a rejected sell. canModify stays false from renderOrder.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1098),
                    formatDate(fundOrderInfo.modifyTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1129),
                    NumberUtils.formatNumber(fundOrderInfo.orderShares)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1104),
                    fundOrderInfo.rejectReason,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.fz008),
                )
            }
            2, 3 -> {
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1015),
                        fundOrderInfo.orderShares
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1129),
                        fundOrderInfo.orderShares
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1104),
                    fundOrderInfo.rejectReason,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.fz008),
                )
                // Like the rejected buy layout, both areas show updateTime under an area-specific
                // label.
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1014),
                        formatDateTime(fundOrderInfo.updateTime)
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1464),
                        formatDateTime(fundOrderInfo.updateTime)
                    )
                }
            }
        }
        entries.value = items
    }


    /**
     * 构建卖出单基金下单成功的列表数据
     */
    private fun buildSellConfirmedEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a confirmed sell. Confirmed shares come first, then the price or
        // NAV, the amount, fees, a split, and then the original order.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1107),
                    NumberUtils.formatNumber(fundOrderInfo.confirmShares)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_HK_AF_1047),
                    NumberUtils.formatAmount(fundOrderInfo.confirmNav, currencyId)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1106),
                    NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
                    formatOrderFee(fundOrderInfo)
                )
                if (NumberUtils.toBigDecimal(fundOrderInfo.platformFeeAmt) > BigDecimal.ZERO) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1186),
                        NumberUtils.formatCurrency(fundOrderInfo.platformFeeAmt, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1110),
                    formatDate(fundOrderInfo.confirmDate)
                ).apply {
                    showHeightSplit = true
                }
                // Area 1 shows orderShares twice in this flow: confirmShares above the split and
                // the requested shares below it.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1129),
                    NumberUtils.formatNumber(fundOrderInfo.orderShares)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                // Confirmed sells in area 1 cannot be modified, while area 2 and 3 confirmed sells
                // can.
                canModify.value = false
            }
            2, 3 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1003),
                        fundOrderInfo.confirmShares
                    )
                } else {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1107),
                        fundOrderInfo.confirmShares
                    )
                }
                // The confirmed amount row moves with the area. Area 3 shows it right after the
                // shares; area 2 adds it further down, after fee and GST.
                if(fundOrderInfo.fundAreaType==3){
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1106),
                        NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
                    )
                }
                if (fundOrderInfo.fundAreaType == 3) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1004),
                        NumberUtils.formatAmount(fundOrderInfo.confirmPrice, currencyId)
                    )
                } else {
                    // Area 2 shows confirmPrice under the NAV label, while area 1 shows confirmNav
                    // under that same label.
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_HK_AF_1047),
                        NumberUtils.formatAmount(fundOrderInfo.confirmPrice, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
                    NumberUtils.formatAmount(fundOrderInfo.orderFeeAmt, currencyId)
                )
                if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1046),
                        NumberUtils.formatAmount(fundOrderInfo.gst, currencyId)
                    )
                }

                if(fundOrderInfo.fundAreaType!=3){
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1106),
                        NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
                    )
                }

                // Only area 3 gets a split row with the confirm date. Area 2 has no split flag, so
                // its confirmed and order rows run together.
                if(fundOrderInfo.fundAreaType==3){
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1005),
                        DateUtils2.formatDateOnly(fundOrderInfo.confirmDate.orElse("").toLong())
                    ).apply {
                        showHeightSplit = true
                    }
                }

                // Order shares are shown raw under an area-specific label; area 3 uses
                // SG_Order_1010, not the SG_Order_1015 used by the pending sell.
                if(fundOrderInfo.fundAreaType==3){
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1010),
                        fundOrderInfo.orderShares
                    )
                }else{
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1129),
                        fundOrderInfo.orderShares
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                if(fundOrderInfo.fundAreaType==3){
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_Order_1007),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }else{
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1122),
                        formatDateTime(fundOrderInfo.placeTime)
                    )
                }
                canModify.value = true
            }
        }
        entries.value = items
    }

    /**
     * 构建卖出单基金下单处理完毕的列表数据
     */
    private fun buildSellSettledEntries(fundOrderInfo: FundOrderInfo) {
        // Builds the rows for a settled sell. Area 1 gets settlement details and a split row,
        // while areas 2 and 3 reuse a flat version of the confirmed sell rows.
        val items = mutableListOf<OrderDetailItem>()
        when (fundOrderInfo?.fundAreaType) {
            1 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1117),
                    NumberUtils.formatNumber(fundOrderInfo.confirmShares)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1116),
                    NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
                )
                // As in the settled buy layout, the NAV row is skipped when isValidNumber rejects
                // confirmNav.
                if (NumberUtils.isValidNumber(fundOrderInfo.confirmNav)) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_HK_AF_1047),
                        NumberUtils.formatAmount(fundOrderInfo.confirmNav, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
                    formatOrderFee(fundOrderInfo)
                )
                if (NumberUtils.toBigDecimal(fundOrderInfo.platformFeeAmt) > BigDecimal.ZERO) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_1186),
                        NumberUtils.formatCurrency(fundOrderInfo.platformFeeAmt, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1119),
                    formatDate(fundOrderInfo.settlementDate)
                )
                // The split flag sits on the order shares row, so the settlement figures come
                // above and the original order below.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1129),
                    NumberUtils.formatNumber(fundOrderInfo.orderShares)
                ).apply {
                    showHeightSplit = true
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDate(fundOrderInfo.placeTime)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1110),
                    formatDate(fundOrderInfo.confirmDate)
                )
                canModify.value = false
            }
            2, 3 -> {
                val currencyId = fundOrderInfo.ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                // Areas 2 and 3 format confirmShares here, while the confirmed sell layout shows
                // it raw. There are no settlement date or confirm date rows.
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1107),
                    NumberUtils.formatNumber(fundOrderInfo.confirmShares)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_HK_AF_1047),
                    NumberUtils.formatAmount(fundOrderInfo.confirmPrice, currencyId)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1049),
                    NumberUtils.formatAmount(fundOrderInfo.orderFeeAmt, currencyId)
                )
                if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                    items += OrderDetailItem(
                        getFormattedString(R.string.Funds_Trd_Prf_SG_AF_1046),
                        NumberUtils.formatAmount(fundOrderInfo.gst, currencyId)
                    )
                }
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1106),
                    NumberUtils.formatAmount(fundOrderInfo.confirmAmt, currencyId)
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1129),
                    fundOrderInfo.orderShares
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Trade_Voice_Order_1014),
                    String.format(
                        "",
                        brokerAccount?.brokerName,
                        brokerAccount?.brokerAccountId
                    )
                )
                items += OrderDetailItem(
                    getFormattedString(R.string.Funds_Trd_Prf_1122),
                    formatDateTime(fundOrderInfo.placeTime)
                )
                // A settled sell in areas 2 or 3 can still be modified, while area 1 cannot.
                canModify.value = true
            }
        }
        entries.value = items
    }

    /**
     * Expects time to be a numeric string that toLong can parse; there is no catch, unlike
     * formatDate. The Singapore format is chosen from the brokerAccount saved by the last
     * loadOrder, not from the area type.
     */
    private fun formatDateTime(time: String?): String {
        return if (TradeHelper.isSingaporeBroker(brokerAccount)) {
            DateUtils2.formatDateTimeSg(time.orElse("").toLong(), true)
        } else {
            DateUtils2.formatDateTime(time.orElse("").toLong(), true)
        }
    }

    /**
     * 前10位为日期部分，单独格式化后拼接剩余部分
     */
    private fun formatDate(time: String?): String {
        // Only the first ten characters go through formatDatePart; the rest is appended unchanged.
        // For a 19-character string, characters 0–9 are reformatted and characters 10–18 keep
        // their original text.
        return try {
            StringBuilder()
                .append(
                    DateUtils2.formatDatePart(time?.subSequence(0, 10)?.toString())
                )
                .append(time?.removeRange(0, 10))
                .toString()
        } catch (e: Exception) {
            // A string shorter than ten characters makes subSequence throw, and the raw input is
            // returned instead, or an empty string for null.
            time ?: ""
        }
    }

    /**
     * Used by the area 1 rows and the settled buy layout. It falls back to currency 228, like
     * those area 1 branches, and calls formatNumberLimitDecimal with the arguments 2 and false.
     */
    private fun formatOrderFee(fundOrderInfo: FundOrderInfo):CharSequence{
        val currencyId = fundOrderInfo.ticker?.currencyId ?: 228
        return  NumberUtils.formatNumberLimitDecimal(
            fundOrderInfo.orderFeeAmt, currencyId, 2,false
        )
    }

    /**
     * 取消订单
     */
    fun cancelOrder() {
        // Looks the account up again instead of using brokerAccount. A missing account posts
        // Failed on detailState, not on actionState, and no cancel is sent.
        val brokerAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId) ?: run {
            detailState.value = DetailState.Failed(null)
            return
        }
        // The order id comes from the loaded response, not from the constructor, so cancelling
        // before a load succeeds sends an empty id.
        val orderId = orderDetail.value?.orderId ?: ""
        // The branch order matches loadOrder, so the cancel goes to the same broker family that
        // served the details. An account that matches none of the checks sends nothing and posts
        // no state.
        when {
            TradeHelper.isArmsBroker(brokerAccount) -> {// 美股交易
                // A new SerialIdGenerator is created for each cancel request, so each attempt
                // carries its own hex serial id.
                UsFundApis.cancelFundOrder(brokerAccount.secAccountId, orderId, SerialIdGenerator().toHexString(), object : ApiCallback<BooleanResult?> {
                    override fun onSuccess(call: Call<BooleanResult?>?, response: BooleanResult?) {
                        // The BooleanResult is not inspected; any success callback triggers a
                        // reload and ActionDone. loadOrder is asynchronous, so ActionDone is
                        // posted before the refreshed details arrive.
                        loadOrder() // 取消成功再次从服务端获取一次详情
                        actionState.value = ActionState.ActionDone()
                    }

                    override fun onError(errorCode: ErrorResponse) {
                        actionState.value = ActionState.ActionFailed(errorCode)
                    }
                })
            }
            TradeHelper.isSingaporeBroker(brokerAccount) -> {// 新加坡交易
                SgTradeApis.cancelFundOrder(brokerAccount.secAccountId, orderId, SerialIdGenerator().toHexString(), object : ApiCallback<BooleanResult?> {
                    override fun onSuccess(call: Call<BooleanResult?>?, response: BooleanResult?) {
                        loadOrder() // 取消成功再次从服务端获取一次详情
                        actionState.value = ActionState.ActionDone()
                    }

                    override fun onError(errorCode: ErrorResponse) {
                        actionState.value = ActionState.ActionFailed(errorCode)
                    }
                })
            }
            TradeHelper.isBroker9(brokerAccount) -> {// 香港交易
                // The broker9 cancel goes through TradeOrderRequests, while its fetch in loadOrder
                // used HkTradeApi.
                TradeOrderRequests.cancelFundOrder(brokerAccount.secAccountId, orderId, SerialIdGenerator().toHexString(), object : ApiCallback<BooleanResult?> {
                    override fun onSuccess(call: Call<BooleanResult?>?, response: BooleanResult?) {
                        loadOrder() // 取消成功再次从服务端获取一次详情
                        actionState.value = ActionState.ActionDone()
                    }

                    override fun onError(errorCode: ErrorResponse) {
                        actionState.value = ActionState.ActionFailed(errorCode)
                    }
                })
            }
        }

    }


    /**
     * Loaded has no payload; observers read the order from orderDetail and the rows from entries.
     * Failed carries the server error, or null when no account was found or the response was
     * empty.
     */
    sealed class DetailState {
        class Loaded : DetailState()
        class Failed(val errorCode: ErrorResponse?) : DetailState()
    }

    /**
     * ActionFailed always receives the ErrorResponse from a failed cancel call in the shown code,
     * although the parameter allows null.
     */
    sealed class ActionState {
        class ActionDone : ActionState()
        class ActionFailed(val errorCode: ErrorResponse?) : ActionState()
    }


}
