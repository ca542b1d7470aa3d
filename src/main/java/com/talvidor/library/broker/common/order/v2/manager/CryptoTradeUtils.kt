/*
 * Gates crypto trading in the UI with a one-time first-trade notice, an account-opened check that
 * can send the user to a web account-opening page, and a chain of pre-submit risk prompts.
 * checkOrderRisk runs the GTC, limit and stop-limit checks in that order. Each check calls the
 * next one either directly, when no prompt is due, or through its dialog's onConfirm. Whether a
 * prompt is due comes from boolean flags in AppSettings: the first-trade and limit flags are
 * global, the stop-limit flag is stored per account, and the GTC decision is left to the warning
 * dialog class.
 */
package com.talvidor.library.broker.common.order.v2.manager

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.isCrypto
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.confirm.waring.CryptoGtcExecutionWaringDialog
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.Logger2
import kotlin.jvm.JvmStatic

object CryptoTradeUtils {
    @JvmStatic
    fun showCryptoFirstTradeDialog(
        context: Context,
        ticker: TickerBase?,
        listener: DialogHelper.ConfirmListener
    ) {
        // Non-crypto tickers skip the notice and proceed straight to the listener's confirm.
        if (!ticker.isCrypto()) {
            listener.onConfirm()
            return
        }
        // The flag defaults to true, so the notice keeps appearing until the user confirms it
        // once; cancelling leaves the flag set.
        val show = AppSettings.getInstance().getBoolean("sp_key_crypto_trade_first", true)
        if (!show) {
            listener.onConfirm()
            return
        }
        val title = getFormattedString(R.string.JY_Crypto_Trade_1012)
        val sureTitle = getFormattedString(R.string.JY_Crypto_Trade_1014)
        val content = getFormattedString(R.string.JY_Crypto_Trade_1013)
        context.showAlertDialogWithDefaults(
            "",
            title,
            sureTitle,
            content,
            false, false,
            cancelBack = {
                listener.onCancel()
            },
            okBack = {
                listener.onConfirm()
                disableTradeFirstFlag()
            })
    }

    @JvmStatic
    fun openCryptoAccountPage(context: Context?, accountInfo: AccountInfo?) {
        // The page opens only after the trade token check succeeds; on failure nothing is shown
        // and no callback reaches the caller.
        TradeTokenGuard.ensureToken(context,false,object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                val url = AccountWebUrl.CRYPTO_OPEN_ACCOUNT.toUrl()
                // The URL template is filled with secAccountId and then brokerId, in that order; a
                // null accountInfo passes nulls for both.
                val newUrl = StringUtils.format(
                    url,
                    accountInfo?.secAccountId,
                    accountInfo?.brokerId
                )
                TalvidorTradeWebViewActivity.start(context, newUrl, "", DeviceUtils.getDeviceType())
            }

            override fun onFailure() {
            }
        })
    }

    @JvmStatic
    fun jumpToOpenCrypto(context: Context, brokerId: Int) {
        // If no account matches the broker id, a warning is logged and the call returns without
        // opening anything.
        val accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
        if (accountInfo == null) {
            Logger2.warn("CryptoTradeUtils", "jumpToOpenCrypto params error: account info is null, brokerId = $brokerId")
            return
        }
        openCryptoAccountPage(context, accountInfo)
    }

    @JvmStatic
    fun checkCryptoAccountOpened(
        context: Context,
        accountInfo: AccountInfo
    ): Boolean {
        // Returns true at once for an opened account. Otherwise it shows the dialog and returns
        // false without waiting for the user, so callers must stop their own flow; confirming the
        // dialog opens the account-opening page.
        if (!accountInfo.isOpenCrypto()) {
            var title = ""
            var sureTitle = ""
            // Only the exact status "NOT_APPLY" selects the first text pair; any other status,
            // including null, selects the second pair.
            if ("NOT_APPLY" == accountInfo.cryptoOpenStatus) {
                title = getFormattedString(R.string.JY_Crypto_Trade_1015)
                sureTitle = getFormattedString(R.string.JY_Crypto_Trade_1016)
            } else {
                title = getFormattedString(R.string.JY_Crypto_Trade_1017)
                sureTitle = getFormattedString(R.string.JY_Crypto_Trade_1018)
            }
            val content = getFormattedString(R.string.Operate_Button_Prs_1003)
            context.showAlertDialogWithDefaults(
                "",
                title,
                sureTitle,
                content,
                okBack = {
                    openCryptoAccountPage(context, accountInfo)
                })
            return false
        }
        return true
    }

    @JvmStatic
    fun refreshCryptoAccount(accountInfo: AccountInfo?) {
        // Refresh happens only when all four hold: the account exists, it supports crypto, a login
        // service is found and reports logged in, and crypto is not yet opened.
        if (accountInfo != null && accountInfo.isSupportCrypto()
            && getService(LoginService::class.java)?.isLoggedIn == true
            && !accountInfo.isOpenCrypto()) {
            TradeAccountDataManager.getInstance().refreshData()
        }
    }

    @JvmStatic
    fun checkOrderRisk(
        fragmentManager: FragmentManager,
        accountInfo: AccountInfo?,
        orderFields: OrderFields?,
        lastPrice: String?,
        result: () -> Unit,
    ) {
        // The nesting fixes the order GTC, then limit, then stop-limit; result runs only after
        // every applicable check has passed or been confirmed.
        checkGtcOrderRisk(fragmentManager, accountInfo, orderFields) {
            checkLimitOrderRisk(fragmentManager, orderFields, lastPrice) {
                checkStpLimitRisk(fragmentManager, accountInfo, orderFields, lastPrice, result)
            }
        }
    }

    /**
     * 虚拟币GTC单风险提示
     */
    private fun checkGtcOrderRisk(
        fragmentManager: FragmentManager,
        accountInfo: AccountInfo?,
        orderFields: OrderFields?,
        result: () -> Unit
    ) {
        checkGtcExecutionWarning(
            fragmentManager,
            accountInfo?.brokerAccountId,
            orderFields?.ticker,
            orderFields?.mTimeInForce,
            orderFields?.isModify,
            result
        )
    }

    /**
     * 虚拟币 GTC 订单（非改单）提交前，按账户判断是否弹出执行提醒
     */
    private fun checkGtcExecutionWarning(
        fragmentManager: FragmentManager,
        accountId: String?,
        ticker: TickerBase?,
        timeInForce: String?,
        isModify: Boolean?,
        result: () -> Unit
    ) {
        // Applies only to crypto tickers with time-in-force "GTC" on new orders; a null isModify
        // counts as a new order.
        if (ticker.isCrypto() && "GTC" == timeInForce && isModify != true) {
            val shouldShowDialog = CryptoGtcExecutionWaringDialog.shouldShowWarning(accountId)
            if (!shouldShowDialog) { //无需提醒则直接进入下一步
                result.invoke()
                return
            }

            // The dialog's confirm carries on the chain, so the rest of the checks and the
            // caller's result depend on that confirmation.
            CryptoGtcExecutionWaringDialog.create(accountId).apply {
                this.onConfirm = result
                show(
                    fragmentManager,
                    "CryptoGtcExecutionWaringDialog"
                )
            }
        } else {
            result.invoke()
        }
    }

    /**
     * 虚拟币限价单风险提示
     */
    private fun checkLimitOrderRisk(
        fragmentManager: FragmentManager,
        orderFields: OrderFields?,
        lastPrice: String?,
        result: () -> Unit
    ) {
        checkLimitPriceRiskDialog(
            fragmentManager,
            orderFields?.ticker,
            orderFields?.mOrderType,
            orderFields?.isModify,
            lastPrice,
            result
        )
    }


    /**
     * 虚拟币 限价单（非改单）提交前的价格风险提醒
     */
    private fun checkLimitPriceRiskDialog(
        fragmentManager: FragmentManager,
        ticker: TickerBase?,
        orderType: String?,
        isModify: Boolean?,
        lastPrice: String?,
        result: () -> Unit
    ) {
        // Applies only when the order type is exactly "LMT" and the order is not a modification,
        // so "STP LMT" orders skip this prompt.
        if (ticker.isCrypto() && "LMT" == orderType && isModify != true) {
            // This flag is global and not keyed by account, unlike the stop-limit flag.
            val showTip = AppSettings.getInstance().getBoolean("sp_key_crypto_risk_tips", true)
            if (!showTip) {
                result.invoke()
                return
            }

            CryptoLmtPriceRiskDialog.newInstance(ticker, lastPrice).apply {
                this.onConfirm = result
                show(
                    fragmentManager,
                )
            }
        } else {
            result.invoke()
        }
    }

    /**
     * Sets the global limit-order flag read above to false; nothing in this object sets it back to
     * true.
     */
    fun disableLimitPriceRiskTip() {
        AppSettings.getInstance().putBoolean("sp_key_crypto_risk_tips", false)
    }

    /**
     * Public entry point that runs only the stop-limit check; calling it directly skips the GTC
     * and limit checks.
     */
    @JvmStatic
    fun checkStpLimitRisk(
        fragmentManager: FragmentManager,
        accountInfo: AccountInfo?,
        orderFields: OrderFields?,
        lastPrice: String?,
        result: () -> Unit
    ) {
        checkStpLimitPriceRiskDialog(
            fragmentManager,
            accountInfo?.brokerAccountId,
            orderFields?.ticker,
            orderFields?.mOrderType,
            orderFields?.isModify,
            lastPrice,
            result
        )
    }
    /**
     * 虚拟币 止损限价单（非改单）提交前的价格风险提醒，是否提醒按账户记录
     */
    private fun checkStpLimitPriceRiskDialog(
        fragmentManager: FragmentManager,
        accountId: String?,
        ticker: TickerBase?,
        orderType: String?,
        isModify: Boolean?,
        lastPrice: String?,
        result: () -> Unit
    ) {
        // The order type must match "STP LMT" exactly, including the space.
        if (ticker.isCrypto() && "STP LMT" == orderType && isModify != true) {
            val showTip = isStpLimitRiskTipEnabled(accountId)
            if (!showTip) {
                result.invoke()
                return
            }

            // Unlike the limit dialog, this one also receives the account id.
            CryptoStpLmtPriceRiskDialog.newInstance(ticker, lastPrice, accountId).apply {
                this.onConfirm = result
                show(
                    fragmentManager,
                )
            }
        } else {
            result.invoke()
        }
    }

    private fun isStpLimitRiskTipEnabled(accountId: String?): Boolean {
        // The key has the form "sp_key_crypto_risk_tips_stp_lmt,<id>", for example account "A1"
        // gives "sp_key_crypto_risk_tips_stp_lmt,A1". A null id leaves the key ending in the
        // comma, so all calls with a null id share one flag.
        val key = "sp_key_crypto_risk_tips_stp_lmt,${accountId ?: ""}"
        return AppSettings.getInstance().getBoolean(key, true)
    }

    fun disableStpLimitRiskTip(accountId: String?) {
        // Must build the same key as isStpLimitRiskTipEnabled, or disabling would not affect the
        // check; change both together.
        val key = "sp_key_crypto_risk_tips_stp_lmt,${accountId ?: ""}"
        AppSettings.getInstance().putBoolean(key, false)
    }

    /**
     * Called only from the confirm callback of the first-trade notice.
     */
    private fun disableTradeFirstFlag() {
        AppSettings.getInstance().putBoolean("sp_key_crypto_trade_first", false)
    }
}
