/*
 * Starts a wefolio trade or a recurring order from a JSON string. Each public entry point first
 * verifies the trade token. It then parses the JSON, drops input that is null or has no tickers,
 * and passes the parsed object to checkTickerLimit with the launch as a callback. That check first
 * blocks on the configured ticker limit locally, then asks the server whether every ticker can
 * trade in fractions, and only then runs the callback; each blocked path ends in an alert dialog.
 * The JvmName annotation makes Java callers see these functions as static members of
 * WefolioLauncher.
 */
@file:JvmName("WefolioLauncher")

package com.talvidor.trade.wefolio.us.helper

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.TypeReference
import com.talvidor.commonmodule.config.AppConfigManager
import com.talvidor.commonmodule.config.ConfigWrapper
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.model.TickerFractionInfo
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.fromJsonSafe
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringPlaceOrderActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests
import com.talvidor.networkapi.logging.Logger
import com.talvidor.trade.wefolio.us.ui.create.WefolioTradeLauncher
import com.talvidor.wefolio.model.WefolioInfo
import retrofit2.Call

/**
 * 从 Activity 中启动 Wefolio 交易流程，使用传入的 wefolioJson 字符串作为数据源。
 */
fun launchFromActivity(context: Activity, wefolioJson: String) {
    // This is reported before token verification, so the event is logged even when verification
    // fails or the flow is blocked later.
    TalvidorReportManager.reportShareDefault("CommunityCombinationdetail", SuperBaseActivity.lastPageName, "trade")
    // Everything below runs inside the token callback, so nothing is parsed or launched until
    // verification succeeds.
    TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
        override fun onSuccess() {
            val placeholderWefolioInfo = wefolioJson.fromJsonSafe(WefolioInfo::class.java)
            // Stops with only a log line when parsing gives null or the ticker list is null or
            // empty.
            if (!placeholderWefolioInfo.hasTickers()) return
            // Lets the compiler smart-cast the value to non-null for the calls below, since
            // hasTickers carries no contract.
            if (placeholderWefolioInfo == null) return

            checkTickerLimit(context, placeholderWefolioInfo) {
                WefolioTradeLauncher.launch(context, placeholderWefolioInfo)
            }
        }

        // A failed verification ends the flow here with no further action.
        override fun onFailure() {}
    })
}

/**
 * 从任意 Context 启动定期定额（recurring）下单流程，数据源为 wefolioJson 字符串。
 */
fun launchFromContext(context: Context, wefolioJson: String) {
    TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
        override fun onSuccess() {
            val placeholderWefolioInfo = wefolioJson.fromJsonSafe(WefolioInfo::class.java)
            if (!placeholderWefolioInfo.hasTickers()) return
            if (placeholderWefolioInfo == null) return

            // Uses the same validation and limit check as launchFromActivity; only the final
            // target differs, opening the recurring order page with a null second argument.
            checkTickerLimit(context, placeholderWefolioInfo) {
                RecurringPlaceOrderActivityLauncher.startActivity(
                    context,
                    null,
                    placeholderWefolioInfo,
                )
            }
        }

        override fun onFailure() {}
    })
}

/**
 * Treats a null object and a null or empty ticker list alike, logging which case occurred and
 * returning false for both.
 */
private fun WefolioInfo?.hasTickers(): Boolean {
    if (this == null) {
        Logger.log("WefolioExt", "tradeWefolioInfo is null or empty.")
        return false
    }
    val tickerList = this.wefolioTickerList
    if (tickerList.isNullOrEmpty()) {
        Logger.log("WefolioExt", "tradeWefolioInfo.wefolioTickerList is null or empty.")
        return false
    }
    return true
}

/**
 * 检查 wefolio 中的股票数量是否超过限制以及分数交易资格。
 */
private fun checkTickerLimit(context: Context, wefolioInfo: WefolioInfo, onConfirm: () -> Unit) {
    // Built before the limit check, but only used by the fractional request below.
    val tickerIds = wefolioInfo.wefolioTickerList.map { it.tickerInfo.tickerId }

    val wefolioConfig = AppConfigManager.getInstance()
        .getConfigObject("app.wefolio", object : TypeReference<ConfigWrapper<WefolioConfigData>>() {})
    // Falls back to 10 when the config entry, its data or maxNum is missing.
    val maxNum = wefolioConfig?.data?.maxNum.orElse(10)
    // Example: with maxNum 10, a wefolio of 12 tickers is blocked here and the server check never
    // runs, while exactly 10 tickers pass.
    if (wefolioInfo.wefolioTickerList.size > maxNum) {
        // The wefolio's owner gets a button that opens the ticker list editor for this wefolio;
        // anyone else only sees a notice.
        if (AccountUtils.isCurrentAccount(wefolioInfo.userUuId)) {
            context.showAlertDialogWithDefaults(
                title = getFormattedString(R.string.Android_alarm),
                message = context.getString(R.string.Basket_Security_Invest_1084, maxNum.toString()),
                okTxt = context.getString(R.string.Basket_Security_Invest_1032),
                okBack = {
                    JumpRouter.jump(context, ActionCollection.buildRouteUrl(
                        ActionCollection.wefolioTickerListEditRoute,
                        hashMapOf<String, String>().apply {
                            wefolioInfo.wefolioId?.let { put("wefolioId", it) }
                            // The wefolioId parameter is added only when present, so the route may
                            // carry pageType alone.
                            put("pageType", "3")
                        }
                    ))
                },
            )
        } else {
            context.showAlertDialogWithDefaults(
                title = getFormattedString(R.string.Android_alarm),
                message = context.getString(R.string.Basket_Security_Invest_1120, maxNum.toString()),
                cancelTxt = "",
            )
        }
        // Returning here means onConfirm is never called for an oversized wefolio.
        return
    }

    // 检查分数交易资格
    GlobalTradeRequests.checkTickersFrac(tickerIds, object : ApiCallback<List<TickerFractionInfo>> {
        override fun onSuccess(
            call: Call<List<TickerFractionInfo>>,
            data: List<TickerFractionInfo>?
        ) {
            // 任一 ticker 不支持分数交易时阻断
            val allFractional = data?.all { it.canFract } == true
            if (allFractional) {
                onConfirm()
            } else {
                // Uses the same owner split as the limit dialog, with messages about fractional
                // trading instead.
                if (AccountUtils.isCurrentAccount(wefolioInfo.userUuId)) {
                    context.showAlertDialogWithDefaults(
                        title = context.getString(R.string.Android_alarm),
                        message = context.getString(R.string.Basket_Security_Invest_1034),
                        okTxt = context.getString(R.string.Basket_Security_Invest_1032),
                        okBack = {
                            JumpRouter.jump(context, ActionCollection.buildRouteUrl(
                                ActionCollection.wefolioTickerListEditRoute,
                                hashMapOf<String, String>().apply {
                                    wefolioInfo.wefolioId?.let { put("wefolioId", it) }
                                    put("pageType", "3")
                                }
                            ))
                        },
                    )
                } else {
                    context.showAlertDialogWithDefaults(
                        title = context.getString(R.string.Android_alarm),
                        message = context.getString(R.string.Basket_Security_Invest_1119),
                        cancelTxt = "",
                    )
                }

            }
        }

        override fun onError(errorCode: ErrorResponse) {
            // A request error shows the mapped server message and never launches.
            context.showAlertDialogWithDefaults(
                title = getFormattedString(R.string.Android_alarm),
                message = ErrorMessageMapper.getErrorMessage(
                    context,
                    errorCode.code,
                    errorCode.msg
                ),
                cancelTxt = ""
            )
        }
    })
}
