/*
 * Decides whether a search function, identified by its id string, may appear in global search
 * results. isSearchable combines an A/B flag check from isFunctionOpen with a per-id access rule
 * in isAccessAllowed. Many access rules depend on login state and the current or default broker
 * for the user's region. That broker is resolved through checkCurrentBroker or
 * checkRegionCondition, which wrap the lookup in runCatching and return a fallback value when
 * parsing or the check throws.
 */
package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.paper.PaperTradingGuide2
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.cast.orTrue

/**
 * Unknown ids make findFunctionById yield null, which orTrue turns into true, so unlisted
 * functions count as open. For a known function whose functionKey is "deposit", the flag read is
 * "key_deposit_function_open", defaulting to that function's isDefaultOpen.
 */
fun String.isFunctionOpen(): Boolean {
    return FunctionItemMapper.findFunctionById(this)?.let {
        ABTestManager.getInstance().getBooleanValue(
            "key_%s_function_open".format(it.functionKey),
            it.isDefaultOpen
        )
    }.orTrue()
}

/**
 * Both conditions must hold; the flag check runs first and && skips the access rules when it is
 * false.
 */
fun String.isSearchable(): Boolean {
    return isFunctionOpen() && isAccessAllowed()
}

/**
 * Check if the target feature is allowed to access.
 *
 * @receiver functionId
 * @return true if the target feature is allowed to access, otherwise false.
 */
fun String.isAccessAllowed(): Boolean {
    // Ids not matched by any branch fall to the else branch and are allowed. Branches that go
    // through checkCurrentBroker return false when no user is logged in.
    when (this) {
        GlobalSearchFunction.TradeConfirmation.id,
        GlobalSearchFunction.AccountStatement.id,
        GlobalSearchFunction.TradingPassword.id,
        GlobalSearchFunction.ManageBrokerageAccount.id -> {
            return checkCurrentBroker { service, brokeId ->
                service.isActiveAccount(brokeId)
            }
        }
        // Same broker check as the previous branch, but also rejected when the application reports
        // isCnLegacy; a null application instance counts as not legacy.
        GlobalSearchFunction.Withdrawal.id,
        GlobalSearchFunction.RecurringDeposit.id,
        GlobalSearchFunction.OrdersRecords.id,
        GlobalSearchFunction.DividendsRecords.id,
        GlobalSearchFunction.FundsRecords.id,
        GlobalSearchFunction.IPOOrders.id,
        GlobalSearchFunction.Document.id,
        GlobalSearchFunction.History.id,
        GlobalSearchFunction.TransferStocksOut.id,
        GlobalSearchFunction.Deposit.id,
        GlobalSearchFunction.TransferStocksIn.id,
        GlobalSearchFunction.Transfer.id -> {
            return checkCurrentBroker { service, brokeId ->
                service.isActiveAccount(brokeId)
            } && !BaseApplication.instance?.isCnLegacy.orElse(false)
        }
        // Requires a non-US region and an active account whose current broker id is not 9.
        GlobalSearchFunction.TaxDocument.id -> {
            return !RegionManager.getInstance().isUsRegion
                    && checkCurrentBroker { service, brokeId ->
                brokeId != 9
                        && service.isActiveAccount(brokeId)
            }
        }
        SearchItem.OptionsRecordsItem.id -> {
            return checkCurrentBroker { service, brokeId ->
                service.isTradeReadOnly && service.isActiveAccount(brokeId)
            } && !BaseApplication.instance?.isCnLegacy.orElse(false)
        }
        SearchItem.OptionTradingLevelItem.id -> {
            return !RegionManager.getInstance().isUsRegion
                    && checkCurrentBroker { service, brokeId ->
                service.isTradeDemo && service.isActiveAccount(brokeId)
            }
        }
        SearchItem.ChangeAccountTypeItem.id -> {
            return checkCurrentBroker { service, brokeId ->
                brokeId != 11 && service.isActiveAccount(brokeId)
            }
        }
        SearchItem.CryptoTradingItem.id -> {
            return !RegionManager.getInstance().isUsRegion
                    && checkCurrentBroker { service, brokeId ->
                service.isTradeTypeEnabled(brokeId) && service.isActiveAccount(brokeId)
            }
        }
        SearchItem.CryptoItem.id -> {
            return !RegionManager.getInstance().isUsRegion
        }
        // Uses checkRegionCondition with loginLimit true. A logged-out user (the empty region id
        // fails toInt) and a missing TradeService (the check returns null) both resolve to true.
        // Only a logged-in user who is not trade-logged-in, or whose broker id is 9, is rejected.
        SearchItem.OTCItem.id -> {
            return !RegionManager.getInstance().isUsRegion
                    && checkRegionCondition(loginLimit = true) { regionId ->
                getService<TradeService>()?.let { service ->
                    service.isTradeLoggedIn && service.getCurOrDefaultBroker(regionId) != 9
                }
            }
        }
        SearchItem.FractionalItem.id -> {
            return BaseApplication.instance.isGlobalRegion
        }
        GlobalSearchFunction.HKIPOCenter.id -> {
            return false
        }
        GlobalSearchFunction.IPOCenter.id -> {
            // A missing TradeService counts as not logged in.
            return getService<TradeService>()?.isTradeLoggedIn.orElse(false)
        }
        SearchItem.PointsMallItem.id -> {
            return TreatyAuthManager.getInstance().pointsMallSync
        }
        SearchItem.WefolioItem.id -> {
            return ABTestManager.getInstance().isWefolioEnabled &&
                    getService<LoginService>()?.isLoggedIn == true &&
                    TreatyAuthManager.getInstance().regionConfigSync &&
                    CommentSettingsManager.instance.isWefolioAppMapEnter()
        }
        SearchItem.OptionTradeItem.id -> {
            return BaseApplication.instance.isGlobalRegion &&
                    UserRegionId.getInstance().regionId == 6
        }
        // Requires an active trade session, the paper-trading guide reporting it should show for
        // "ADVISOR", a global region and the A/B flag; each missing service counts as false.
        GlobalSearchFunction.Advisor.id -> {
            val isInAccount = getService<TradeService>()?.isTradeSessionActive.orFalse() &&
                    getService<PaperTradingGuide2>()?.shouldShowGuide("ADVISOR").orFalse()
                    && BaseApplication.instance.isGlobalRegion
            val isAbOn = ABTestManager.getInstance().getBoolean("us_wm_advisor_account", false)
            return isInAccount && isAbOn
        }
        SearchItem.AssistantItem.id -> {
            return getService<TradeService>()?.isAccountActive ?: false
        }
        // Always yields false, since isNotAvailable returns false.
        GlobalSearchFunction.CashManage.id -> {
            return isNotAvailable()
        }
        else -> {
            return true
        }
    }
}

private fun isNotAvailable(): Boolean {
    return false
}

/**
 * Parses the logged-in user's region id. When the user is logged out the string is empty, so toInt
 * throws and runCatching yields null. A null from the exception or from the check itself becomes
 * loginLimit.
 */
private fun checkRegionCondition(loginLimit: Boolean, check: (regionId: Int) -> Boolean?): Boolean {
    val regionId = getService<LoginService>()?.takeIf { it.isLoggedIn }
        ?.session?.regionId?.toString().orElse("")
    val result = kotlin.runCatching {
        check(regionId.toInt())
    }.getOrNull().orElse(loginLimit) // fall back to loginLimit if an exception happens.
    return result
}

/**
 * @param check (trade service, current broker id) -> Result
 */
fun checkCurrentBroker(
    defaultCheckResult: Boolean = false,
    check: (TradeService, brokeId: Int) -> Boolean
): Boolean {
    // Same region-id resolution as checkRegionCondition; for a logged-out user toInt throws and
    // the result is defaultCheckResult.
    val regionId = getService<LoginService>()?.takeIf { it.isLoggedIn }
        ?.session?.regionId?.toString().orElse("")
    val result = kotlin.runCatching {
        // A missing TradeService or no broker for the region gives false through orFalse, not
        // defaultCheckResult; only an exception reaches that fallback.
        getService<TradeService>()?.let { service ->
            service.getCurOrDefaultBroker(regionId.toInt())?.let { check(service, it) }
        }.orFalse()
    }.getOrNull().orElse(defaultCheckResult) // fall back to defaultCheckResult if an exception happens.
    return result
}
