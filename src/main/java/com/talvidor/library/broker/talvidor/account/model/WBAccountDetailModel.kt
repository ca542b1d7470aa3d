/*
 * Fetches a US trade account summary and turns it into the view model for the account details
 * screen. sendNetworkRequest reports Idle and asks the API for the summary of the given account.
 * loadSuccess reads the response held by the base class and copies it into an
 * AccountDetailsViewModel: the profit header, a trimmed and sorted asset-ratio list, buying
 * powers, risk and margin data, day-trade data, and interest and dividend figures. The result goes
 * to the success callback as one page with no more pages to load.
 */
package com.talvidor.library.broker.talvidor.account.model

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummary
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface
import com.talvidor.networkapi.logging.CollectionUtils
import java.util.Collections

class WBAccountDetailModel(
    private val account: AccountInfo?,
    private val success: (pageData: PagedData<AccountDetailsViewModel>) -> Unit,
    private val requestState: (state: LoadState) -> Unit,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : TradeRequestModel<USTradeApiInterface, WbAccountSummary>(failure, requestState) {
    override fun sendNetworkRequest() {
        requestState.invoke(LoadState.Idle)
        // If account is null, -1 is sent as the account id instead of skipping the request.
        apiService.getTalvidorAccountDetailsNew(account?.secAccountId ?: -1L)
    }

    override fun loadSuccess(prompt: String?) {
        // The summary always fits in one response, so paging stops here.
        hasMore = false
        // If response is null, data stays null and success still receives that null.
        val data = response?.let {
            AccountDetailsViewModel().apply {
                headProfitViewModel = HeadProfitModel().apply {
                    currencyId = CurrencyUtils.getCurrencyId(it.currency)
                    marketValue = it.netLiquidationValue
                    totalProfitValue = it.unrealizedProfitLoss
                    totalProfitRatio = it.unrealizedProfitLossRate
                    dayProfitValue = it.profitLoss
                    dayProfitRatio = it.profitLossRate
                }
                remainTradeTimesUrl = it.remainTradeTimesUrl
                // An empty list is passed through as it is, with no filtering or sorting.
                if(CollectionUtils.isEmpty(it.assetRatioList)) {
                    assetRatioList = it.assetRatioList
                } else {
                    // keep at most 7 numeric entries, sorted by value descending
                    assetRatioList = mutableListOf<WbAccountSummaryAssetRatio>().apply {
                        // Entries are taken in server order until seven numeric ones are kept, and
                        // only then sorted. With ten numeric entries, the last three are dropped
                        // even if their values are the largest.
                        val size = it.assetRatioList!!.size
                        var outCount = 0
                        for (i in 0 until size) {
                            if(outCount>=7) break
                            it.assetRatioList!![i].apply {
                                // A non-numeric value skips the entry, and a skipped entry does
                                // not count toward the limit of seven.
                                if (!NumberUtils.isNumeric(value)) return@apply
                                // The kept entries are the response's own objects, so stamping the
                                // currency here changes them in place.
                                currency = it.currency
                                add(this)
                                outCount++
                            }
                        }
                        // Sorts in descending order using AssetRatioComparator.
                        Collections.sort(this, AssetRatioComparator())
                    }
                }
                currencyId = CurrencyUtils.getCurrencyId(it.currency)
                currencySymbol = it.currency

                dayBuyingPower = it.dayBuyingPower
                overNightBuyingPower = it.overnightBuyingPower
                optionBp = it.optionBp
                creditBp = it.creditBp
                cryptoBp = it.cryptoBp
                settledFunds = it.settledFunds
                availableWithdraw = it.availableWithdraw
                // When riskInfo is null, riskUrl, riskStatus and marginCallItemInfos keep their
                // defaults from AccountDetailsViewModel.
                it.riskInfo?.let { risk ->
                    riskUrl = risk.riskUrl
                    riskStatus = risk.level
                    marginCallItemInfos = risk.marginCalls
                }

                inComing = it.incomingFunds
                maintenanceRequire = it.maintMargin
                initRequire = it.initMargin

                dayTradeLeftList = it.dayTradeCounts
                accountTypeName = it.accountTypeName
                optionLevel = it.optionTradeLevel
                // A missing flag from the server is treated as false.
                isPdt = it.isPdt ?: false
                allowChange = ( it.allowChange ?: false)
                typeChangeStatus = it.typeChangeStatus
                dayTradesRemaining = it.dayTradesRemaining

                accruedInterest = it.accruedInterest
                toReceiveInterest = it.toReceiveInterest
                accruedDividend = it.accruedDividend
                toReceiveDividend = it.toReceiveDividend

                longMarketValue = it.longMarketValue
                shortMarketValue = it.shortMarketValue
            }
        }

        success(PagedData(true, false, data))
    }

    // Orders ratios by their numeric value, largest first. For values "3.5" and "10",
    // 3.5.compareTo(10) is -1, so the method returns 1 and "10" sorts first. If either value is
    // non-numeric, the two entries compare as equal.
    class AssetRatioComparator : Comparator<WbAccountSummaryAssetRatio> {
        override fun compare(o1: WbAccountSummaryAssetRatio?, o2: WbAccountSummaryAssetRatio?): Int {
            // If either entry is null, the method returns 0 so the pair keeps its relative
            // position.
            if ((o1 != null && o2 != null).not()) {
                return 0
            }
            val v1 = o1?.value
            val v2 = o2?.value
            return if (NumberUtils.isNumeric(v1) && NumberUtils.isNumeric(v2)) {
                return -NumberUtils.parseDouble(v1).compareTo(NumberUtils.parseDouble(v2))
            } else 0
        }
    }
}
