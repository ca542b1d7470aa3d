/*
 * Chooses which loader serves each orders request. fetchOrders dispatches on the runtime type of
 * the injected netClient, and fetchAccountOrders picks among three fund loaders using broker
 * checks on the account. fetchTimedOrders asks only a WbOrdersTradeNetWork for recurring plans.
 * Each method returns null when the account, the client or the matching loader is absent.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.repository

import com.talvidor.core.framework.baseui.activity.kotlin.BaseRepository
import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.home.page.fragment.orders.net.FundOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.HKOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.JPOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.SgFundOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.UsFundOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.WBAUOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.WBSGOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.WbOrdersTradeNetWork
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary

/**
 * All four loaders are nullable; a null loader makes its branch return null.
 */
internal class OrdersRepository(
    private val netClient: BaseNetWorkModel<*>?,
    private val fundOrdersTradeNetWork: FundOrdersTradeNetWork?,
    private val usFundOrdersTradeNetwork: UsFundOrdersTradeNetWork?,
    private val sgFundOrdersTradeNetwork: SgFundOrdersTradeNetWork?
) : BaseRepository() {

    /**
     * A null accountInfo returns null before any network call.
     */
    suspend fun fetchOrders(accountInfo: AccountInfo?): OrdersSummaryBean? {
        if (accountInfo == null)
            return null
        // A client of any type not listed gives null; note that the HK branch passes only
        // secAccountId, while the others take the whole account.
        return when (val apiClient = netClient) {
            null -> null
            is WbOrdersTradeNetWork -> apiClient.getWbResult(accountInfo)
            is HKOrdersTradeNetWork -> apiClient.getHKResult(accountInfo.secAccountId)
            is WBSGOrdersTradeNetWork -> apiClient.getWbResult(accountInfo)
            is JPOrdersTradeNetWork -> apiClient.getWbResult(accountInfo)
            is WBAUOrdersTradeNetWork -> apiClient.getWbResult(accountInfo)
            else -> null
        }
    }

    suspend fun fetchAccountOrders(accountInfo: AccountInfo?): OrdersSummaryBean? {
        if (accountInfo == null)
            return null
        // Branches are tried in order, so an account that matches several broker checks gets the
        // first loader. A match whose loader is null returns null without trying the next check.
        return when {
            TradeHelper.isArmsBroker(accountInfo) -> usFundOrdersTradeNetwork?.getFundResult(accountInfo.secAccountId)
            TradeHelper.isSingaporeBroker(accountInfo) -> sgFundOrdersTradeNetwork?.getFundResult(accountInfo.secAccountId)
            TradeHelper.isBroker9(accountInfo) -> fundOrdersTradeNetWork?.getFundResult(accountInfo.secAccountId)
            else -> null
        }
    }

    /**
     * The timestamp default is evaluated at each call, so leaving it out passes the current time;
     * limit stays null unless given.
     */
    suspend fun fetchTimedOrders(
        secAccountId: Long,
        timestamp: Long = System.currentTimeMillis(),
        limit: Int? = null
    ): RecurringPlanSummary? {
        val apiClient = netClient
        // Only a WbOrdersTradeNetWork can serve recurring plans; a null client or any other type
        // returns null.
        return when (apiClient) {
            is WbOrdersTradeNetWork -> apiClient.getRecurringPlanList(secAccountId, timestamp, limit)
            else -> null
        }
    }

}
