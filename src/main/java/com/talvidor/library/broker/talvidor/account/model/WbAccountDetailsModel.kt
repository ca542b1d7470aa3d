/*
 * Requests the account summary for one securities account and, when request 1 returns a non-null
 * summary, turns it into a new AccountDetailsViewModel. That model holds header profit figures, a
 * filtered and sorted asset-ratio list, buying power, withdrawable funds, and risk, margin and
 * day-trade data. requestData needs accountParams to be set. onDataLoaded replaces viewModel on
 * each such load, and isDataEmpty reports empty until the first one. Every response ends in
 * sendMessage, whether it carried data or not. AssetRatioComparator orders the ratios by numeric
 * value, largest first.
 */
package com.talvidor.library.broker.talvidor.account.model

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummary
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface
import com.talvidor.networkapi.logging.CollectionUtils
import java.util.Collections

/**
 * webull用户账户详情
 */
class WbAccountDetailsModel(
    private var accountParams: AccountInfo?,
) : TradeSinglePageModel<USTradeApiInterface, WbAccountSummary>() {
    /**
     * Written only in onDataLoaded, so it stays null, and isDataEmpty stays true, until a response
     * with id 1 and non-null data arrives; later empty responses leave the previous model in
     * place.
     */
    var viewModel: AccountDetailsViewModel? = null
        private set

    override fun isDataEmpty(): Boolean {
        return viewModel == null
    }

    override fun requestData() {
        // accountParams!! throws a NullPointerException if this model was built with a null
        // account, whereas WbAssetsSummaryModel simply skips the request in that case.
        apiService.getTalvidorAccountDetailsNew(accountParams!!.secAccountId)
    }

    override fun onDataLoaded(reqId: Int, msg: String?, data: WbAccountSummary?) {
        // Only request id 1 with non-null data builds a model; any other id, or null data, goes
        // straight to sendMessage.
        if (reqId == 1) {
            data?.let {
                // A fresh model replaces the old one, so no field from an earlier response carries
                // over.
                val subModel = AccountDetailsViewModel()
                viewModel = subModel
                subModel.headProfitViewModel = HeadProfitModel()
                //顶部-总资产信息
                subModel.headProfitViewModel.currencyId = CurrencyUtils.getCurrencyId(it.currency)
                subModel.headProfitViewModel.marketValue = it.netLiquidationValue
                subModel.headProfitViewModel.totalProfitValue = it.unrealizedProfitLoss
                subModel.headProfitViewModel.totalProfitRatio = it.unrealizedProfitLossRate
                subModel.headProfitViewModel.dayProfitValue = it.profitLoss
                subModel.headProfitViewModel.dayProfitRatio = it.profitLossRate

                // Keeps at most 7 entries whose value parses as a number, in response order.
                // Non-numeric entries do not count toward the limit, so the values "40", "abc",
                // "10" yield two entries.
                if (!CollectionUtils.isEmpty(it.assetRatioList)) {
                    subModel.assetRatioList = ArrayList()
                    var num = 0
                    for (item in it.assetRatioList!!) {
                        if (num >= 7) {
                            break
                        }
                        if (NumberUtils.isNumber(item.value)) {
                            // Stamps the account currency onto the response's own ratio objects
                            // before they are reused in the view model.
                            item.currency = it.currency
                            subModel.assetRatioList.add(item)
                            num++
                        }
                    }
                    // Sorting runs after the cut, so the kept entries are the first seven numeric
                    // ones, not necessarily the seven largest.
                    Collections.sort(
                        subModel.assetRatioList, AssetRatioComparator()
                    )
                } else {
                    // A null or empty list is passed through as is, so assetRatioList can be null
                    // here.
                    subModel.assetRatioList = it.assetRatioList
                }

                subModel.currencyId = CurrencyUtils.getCurrencyId(it.currency)
                subModel.currencySymbol = it.currency
                //可用买入资金
                subModel.dayBuyingPower = it.dayBuyingPower
                subModel.overNightBuyingPower = it.overnightBuyingPower
                subModel.optionBp = it.optionBp
                subModel.creditBp = it.creditBp
                subModel.cryptoBp = it.cryptoBp
                subModel.settledFunds = it.settledFunds
                //可提取金额
                subModel.availableWithdraw = it.availableWithdraw
                //风险等级
                if (it.riskInfo != null) {
                    subModel.riskUrl = it.riskInfo!!.riskUrl
                    subModel.riskStatus = it.riskInfo!!.level
                    subModel.marginCallItemInfos = it.riskInfo!!.marginCalls
                }
                subModel.inComing = it.incomingFunds

                subModel.maintenanceRequire = it.maintMargin
                subModel.initRequire = it.initMargin
                subModel.dayTradeLeftList = it.dayTradeCounts
                subModel.accountTypeName = it.accountTypeName
                subModel.optionLevel = it.optionTradeLevel
                // A missing flag in the response is treated as false.
                subModel.isPdt = it.isPdt ?: false
                subModel.allowChange = it.allowChange ?: false
                subModel.typeChangeStatus = it.typeChangeStatus
                subModel.dayTradesRemaining = it.dayTradesRemaining
                subModel.accruedInterest = it.accruedInterest
                subModel.toReceiveInterest = it.toReceiveInterest
                subModel.accruedDividend = it.accruedDividend
                subModel.toReceiveDividend = it.toReceiveDividend
                subModel.longMarketValue = it.longMarketValue
                subModel.shortMarketValue = it.shortMarketValue

                subModel.remainTradeTimesUrl = it.remainTradeTimesUrl
                subModel.restrictionResult = it.restrictionResult
            }
        }
        // Runs for every reqId and also when data is null, forwarding msg and a fixed false.
        sendMessage(reqId, msg, false)
    }

    /**
     * Orders ratios by descending numeric value for the asset-ratio list.
     */
    class AssetRatioComparator : Comparator<WbAccountSummaryAssetRatio?> {
        override fun compare(
            ratio: WbAccountSummaryAssetRatio?, ratio1: WbAccountSummaryAssetRatio?
        ): Int {
            return compareByValue(ratio, ratio1)
        }

        /**
         * 比较占比（降序）
         */
        fun compareByValue(ratio: WbAccountSummaryAssetRatio?, ratio1: WbAccountSummaryAssetRatio?): Int {
            // A null on either side compares as equal, so such entries do not move relative to
            // their neighbours.
            if (null == ratio || null == ratio1) return 0
            val value1: String? = ratio.value
            val value2: String? = ratio1.value
            // Negating compareTo gives descending order: "30" against "20" compares as 1, which
            // becomes -1, so 30 sorts first. Any non-numeric value compares as equal.
            return if (NumberUtils.isNumber(value1) && NumberUtils.isNumber(value2)) {
                -(NumberUtils.parseDouble(value1).toDouble()
                    .compareTo(NumberUtils.parseDouble(value2)))
            } else 0
        }
    }

}
