/*
 * Top-level functions decide which of the user's active broker accounts can serve recurring or
 * related orders for a ticker. Each reads the active broker list from TradeAccountDataManager and
 * narrows it with a BrokerABTestManager capability check. Most then match the remaining brokers to
 * per-ticker TradePermission entries by brokerId. Three functions work synchronously on a
 * permission list the caller supplies. queryPermittedBrokers either answers from the local list or
 * loads the ticker's permissions through BrokerPermissionManager and reports the result through
 * its callback.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TradePermission

/**
 * Returns true only if some recurring-capable broker has a matching permission with non-empty
 * types. The fractional test passes when allowFractional is true or the entry has canFract; with
 * allowFractional false and canFract false, that entry never matches.
 */
fun hasTradablePermission(tickerBrokerPermissions: List<TradePermission>, allowFractional: Boolean): Boolean {
    // An empty permission list short-circuits before the account lookup.
    if (tickerBrokerPermissions.isEmpty()) {
        return false
    }
    val accountListItems = TradeAccountDataManager.getInstance().activeBrokerList
        .filter {
            BrokerABTestManager.getInstance().supportsRecurring(it, allowFractional)
        }
    return accountListItems.any { brokerAccountInfo ->
        tickerBrokerPermissions.any {
            !it.types.isNullOrEmpty() && it.brokerId == brokerAccountInfo.brokerId && (it.canFract || allowFractional)
        }
    }
}

/**
 * Brokers are narrowed by the advanced-order check, not the recurring one.
 */
fun hasCryptoTransferPermission(tickerBrokerPermissions: List<TradePermission>): Boolean {
    if (tickerBrokerPermissions.isEmpty()) {
        return false
    }
    val accountListItems = TradeAccountDataManager.getInstance().activeBrokerList
        .filter {
            BrokerABTestManager.getInstance().supportsAdvancedOrder(it)
        }
    return accountListItems.any { brokerAccountInfo ->
        tickerBrokerPermissions.any {
            // toBooleanStrictOrNull accepts only the exact strings "true" and "false", so null,
            // "TRUE" or "1" all count as not allowed.
            it.brokerId == brokerAccountInfo.brokerId && it.cryptoTransferAllow?.toBooleanStrictOrNull() == true
        }
    }
}

/**
 * Returns the first broker, in active-list order, that passes the recurring check and has a
 * matching permission; unlike hasTradablePermission, permission types are not checked here.
 */
fun findFirstPermittedBroker(tickerBrokerPermissions: List<TradePermission>, allowFractional: Boolean): AccountInfo? {
    if (tickerBrokerPermissions.isEmpty()) {
        return null
    }

    val accountListItems = TradeAccountDataManager.getInstance()
        .activeBrokerList
        .filter {
            BrokerABTestManager.getInstance().supportsRecurring(it, allowFractional)
        }
        .firstOrNull { broker ->
            tickerBrokerPermissions.any {
                it.brokerId == broker.brokerId && (allowFractional || it.canFract)
            }
        }
    return accountListItems
}

fun queryPermittedBrokers(localOnly: Boolean,
                          ticker: String?,
                          fractional: Boolean,
                          callBack: (List<AccountInfo>) -> Unit) {
    // The local path filters only by the extended-order check and ignores ticker and fractional.
    if (localOnly) {
        val accountListItems = TradeAccountDataManager.getInstance()
            .activeBrokerList
            .filter { broker ->
                BrokerABTestManager.getInstance().supportsExtendedOrder(broker)
            }
        callBack(accountListItems)
    } else {
        BrokerPermissionManager.getInstance()
            .loadPermissions(BaseApplication.instance,
                ticker,
                false,
                object : BrokerPermissionManager.PermissionCallback {
                    // A null cache or an empty brokerEnableTrades list yields an empty result, not
                    // a failure.
                    override fun onPermissionsLoaded(info: TickerTradeCache?) {
                        val tickerPermissions = info?.brokerEnableTrades
                        if (tickerPermissions.isNullOrEmpty()) {
                            callBack(emptyList())
                        } else {
                            val accountListItems = TradeAccountDataManager.getInstance()
                                .activeBrokerList
                                .filter {
                                    BrokerABTestManager.getInstance().supportsRecurring(it, fractional)
                                }
                                .filter { broker ->
                                    tickerPermissions?.any {
                                        it.brokerId == broker.brokerId && (fractional || it.canFract)
                                    } == true
                                }
                            callBack.invoke(accountListItems)
                        }
                    }

                    // Load failures also report an empty list, so callers cannot tell failure from
                    // no permitted broker.
                    override fun onLoadFailed(msg: String) {
                        callBack(emptyList())
                    }
                })
    }

}
