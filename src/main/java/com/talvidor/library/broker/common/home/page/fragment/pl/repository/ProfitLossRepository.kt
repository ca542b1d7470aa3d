/*
 * Fetches account profit and loss, choosing the source by broker: accounts TradeHelper reports as
 * broker 9 go to HkAccountPLNetwork, all others to UsAccountPLNetwork.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.library.broker.common.home.page.fragment.pl.network.HkAccountPLNetwork
import com.talvidor.library.broker.common.home.page.fragment.pl.network.UsAccountPLNetwork
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.ProfitLossState
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * 描述：拉取P/L数据
 */
class ProfitLossRepository : ProfitLossBaseRepository() {

    /**
     * Each network is created lazily, so a call builds only the one it selects.
     */
    val cumulativeRepository by lazy {
        UsAccountPLNetwork()
    }
    val positionRepository by lazy {
        HkAccountPLNetwork()
    }
    suspend fun getProfitLoss(accountInfo: AccountInfo?): ProfitLossState.Success? {
        val is9Broker = TradeHelper.isBroker9(accountInfo)
        // A null account still reaches isBroker9 and fetches with id 0.
        val secAccountId = accountInfo?.secAccountId ?: 0L
        return if (is9Broker) {
            positionRepository.fetchAccountPLResult(secAccountId)
        } else {
            cumulativeRepository.fetchAccountPLResult(secAccountId)
        }
    }
}
