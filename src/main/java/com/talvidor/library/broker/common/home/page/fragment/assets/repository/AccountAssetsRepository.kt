/*
 * Picks a broker-specific assets network model for the account it is given and forwards fetch
 * calls to it. Each public method first stores the account. resolveNetWork then builds or reuses
 * the model, and the result is safe-cast to the type that method needs, so a mismatch returns null
 * instead of throwing. The broker checks run in one order in resolveNetWork (arms, 9, Singapore,
 * group 13, then the factory), and fetchAccountAssets tests in the same order so its casts match
 * the model that was built.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.repository

import com.talvidor.core.framework.baseui.activity.kotlin.BaseRepository
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.net.HKAssetsTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.assets.net.JPAssetsTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.assets.net.WBAssetsTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.assets.net.WBSGAssetsTradeNetWork
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.AssetsModelFactory
import com.talvidor.library.tradenetwork.BaseAssetsNetWorkModel
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PromptInfo
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import com.talvidor.library.tradenetwork.bean.account.WbCreditMessageBean

class AccountAssetsRepository : BaseRepository() {
    /**
     * The last account passed to a public method; resolveNetWork reads it.
     */
    private var account:AccountInfo? = null
    private var netWork:BaseNetWorkModel<*>? = null
    /**
     * The account the cached model was built for, compared to account with equals.
     */
    private var netWorkAccount:AccountInfo? = null
    /**
     * Built from the current account and reused while that account is asked for. A different
     * account gets a model built for it, so the typed casts in callers match its broker type.
     */
    private fun resolveNetWork():BaseNetWorkModel<*>?{
        // When account is null, an existing model is kept and a missing one stays null, because
        // the let below gives null.
        if (netWork == null || (account != null && account != netWorkAccount)){
            netWorkAccount = account
            // The first matching check wins, so an account that passes more than one test gets the
            // earlier model.
            netWork = account?.let {
                when {
                    TradeHelper.isArmsBroker(it) -> {
                        WBAssetsTradeNetWork()
                    }
                    TradeHelper.isBroker9(it) ->{
                        HKAssetsTradeNetWork()
                    }
                    TradeHelper.isSingaporeBroker(it) ->{
                        WBSGAssetsTradeNetWork()
                    }
                    TradeHelper.isBrokerGroup13(it)->{
                        JPAssetsTradeNetWork()
                    }
                    else -> AssetsModelFactory.createAssetsModel(it)
                }
            }
        }
        return netWork
    }

    /**
     * 主动获取账号统计信息
     */
    suspend fun fetchAccountAssets(data: AccountInfo?, currency: String?): AssetsTradeHomeBean? {
        // Returning here leaves the stored account and the cached model unchanged.
        if (null == data) {
            return null
        }
        // Must be set before resolveNetWork, which reads it to build or rebuild the model.
        account = data
        // These tests follow the order used in resolveNetWork, so each cast below matches the
        // model just built for this account.
        if (TradeHelper.isArmsBroker(data)) {
            val wbAssetsNetWork = resolveNetWork() as? WBAssetsTradeNetWork ?: return null
            return wbAssetsNetWork.getWbResult(data.secAccountId)
        }
        if (TradeHelper.isBroker9(data)) {
            val hkNetWork = resolveNetWork() as? HKAssetsTradeNetWork ?: return null
            return hkNetWork.getHKResult(data.secAccountId)
        }
        if (TradeHelper.isSingaporeBroker(data)) {
            val wbSgNetWork = resolveNetWork() as? WBSGAssetsTradeNetWork ?: return null
            return wbSgNetWork.getWbSgResult(data.secAccountId,currency)
        }
        if (TradeHelper.isBrokerGroup13(data)) {
            val jpNetWork = resolveNetWork() as? JPAssetsTradeNetWork ?: return null
            // This model takes a non-null currency, so a null currency is passed as an empty
            // string.
            return jpNetWork.getWbJPResult(data.secAccountId,currency.orEmpty())
        }
        // Returns null when the factory gave no model or a model of another type.
        val assetsNetWork = resolveNetWork() as? BaseAssetsNetWorkModel ?: return null
        return assetsNetWork.getWbAssetsResult(data.secAccountId, currency)
    }

    /**
     * 获取订单数量信息
     */
    suspend fun fetchOpenOrderQty(data: AccountInfo?): Int? {
        // Unlike fetchAccountAssets, a null account is stored here; resolveNetWork then keeps the
        // previously cached model, and -1 is passed as the account id.
        account = data
        // Arms and broker-9 accounts have no branch of their own and reach the final cast to
        // BaseAssetsNetWorkModel.
        if (TradeHelper.isSingaporeBroker(data)){
            val wbSgNetWork = resolveNetWork() as? WBSGAssetsTradeNetWork ?: return null
            return wbSgNetWork.getOpenOrderCount(data?.secAccountId?:-1)
        }
        if (TradeHelper.isBrokerGroup13(data)){
            val jpNetWork = resolveNetWork() as? JPAssetsTradeNetWork ?: return null
            return jpNetWork.getOpenOrderCount(data?.secAccountId?:-1)
        }
        val assetsNetWork = resolveNetWork() as? BaseAssetsNetWorkModel ?: return null
        return assetsNetWork.getOpenOrderCount(data?.secAccountId?:-1)
    }

    /**
     * 获取消息
     */
    suspend fun fetchCreditMessage(data: AccountInfo): WbCreditMessageBean? {
        account = data
        // Only a WBAssetsTradeNetWork answers credit messages, restrictions and alert guides; any
        // other cached model gives null.
        val wbAssetsNetWork = resolveNetWork() as? WBAssetsTradeNetWork ?: return null
        return wbAssetsNetWork.fetchCreditMessage(data.secAccountId)
    }

    /**
     * A null result means no arms model was available for this account.
     */
    suspend fun acknowledgeNotice(data: AccountInfo): Unit? {
        account = data
        val wbAssetsNetWork = resolveNetWork() as? WBAssetsTradeNetWork ?: return null
        return wbAssetsNetWork.updateCreditMessageDisplayTime(data.secAccountId)
    }

    /**
     * Returns the restriction info from fetchAccountRestriction, or null for a non-arms account.
     */
    suspend fun fetchAccountHolding(data: AccountInfo): RestrictionInfo? {
        account = data
        val wbAssetsNetWork = resolveNetWork() as? WBAssetsTradeNetWork ?: return null
        return wbAssetsNetWork.fetchAccountRestriction(data.secAccountId)
    }

    /**
     * Returns the alert guide info, or null for a non-arms account.
     */
    suspend fun fetchAccountInfo(data: AccountInfo): PromptInfo? {
        account = data
        val wbAssetsNetWork = resolveNetWork() as? WBAssetsTradeNetWork ?: return null
        return wbAssetsNetWork.fetchArmsAlertGuideInfo(data.secAccountId)
    }
}
