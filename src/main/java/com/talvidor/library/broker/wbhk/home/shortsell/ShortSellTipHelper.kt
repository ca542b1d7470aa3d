/*
 * Shows a short-selling permission prompt for a broker-9 account when an order-check warning code
 * calls for one. A confirmed prompt opens an H5 page in the trade web view. showShortSellTip
 * matches the code against three known codes by substring, then picks the page URL and button
 * labels. showShortSellTipIfNeeded walks a warning list and stops at the first item that produced
 * a dialog. The Boolean result means a dialog was shown, not that the user confirmed it.
 */
@file:JvmName("ShortSellTipHelper")

package com.talvidor.library.broker.wbhk.home.shortsell

import android.content.Context
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult

/**
 * 根据返回的 code 弹窗提示，确认后打开对应的 H5 页面：
 *  1) SHORT_OPTION_ORDER_SHORT_STOCK_OPENED_REQUIRED      -> HK_SHORT_STOCK
 *  2) SHORT_OPTION_ORDER_AGREEMENT_SIGNED_REQUIRED        -> HK_SHORT_OPTION
 *  3) US_SHORT_SELL_GROUP_PERMISSION_NOT_OPEN             -> HK_SHORT_STOCK
 */
fun showShortSellTip(
    context: Context?,
    accountInfo: AccountInfo?,
    code: String?,
    msg: String?
): Boolean {
    if (context == null || accountInfo == null) return false
    if (!TradeHelper.isBroker9(accountInfo)) return false

    // A null code cannot match, so no dialog is shown.
    val currentCode = code ?: return false
    // Matching uses contains, so a longer code that embeds one of these names also triggers the
    // prompt.
    val shouldShow = listOf(
        "SHORT_OPTION_ORDER_SHORT_STOCK_OPENED_REQUIRED",
        "SHORT_OPTION_ORDER_AGREEMENT_SIGNED_REQUIRED",
        "US_SHORT_SELL_GROUP_PERMISSION_NOT_OPEN"
    ).any { currentCode.contains(it) }

    if (!shouldShow) return false

    // Only the agreement code selects the short-option page. The other two codes both fall to else
    // and use the short-stock page. A code containing both the agreement name and another name
    // takes the agreement branch.
    val (routeUrl, confirmText, cancelText) = when {
        currentCode.contains("SHORT_OPTION_ORDER_AGREEMENT_SIGNED_REQUIRED") -> {
            Triple(
                HkAccountUrl.HK_SHORT_OPTION.toUrl(),
                getFormattedString(R.string.HK_Account_short_0015),
                getFormattedString(R.string.HK_Account_short_0014)
            )
        }
        else -> {
            Triple(
                HkAccountUrl.HK_SHORT_STOCK.toUrl(),
                getFormattedString(R.string.HK_Account_short_0004),
                getFormattedString(R.string.HK_Account_short_0016)
            )
        }
    }

    // 弹窗，确认后打开 H5
    DialogHelper.showDialogWithResult(
        context,
        "",
        msg,
        confirmText,
        cancelText,
        object : DialogHelper.ConfirmListener {
            override fun onConfirm() {
                // The route URL is a format template with two placeholders, and both receive the
                // account's brokerId.
                val url = String.format(routeUrl, accountInfo.brokerId, accountInfo.brokerId)
                TalvidorTradeWebViewActivity.start(
                    context,
                    url,
                    "",
                    DeviceUtils.getDeviceType()
                )
            }

            override fun onCancel() {}
        }
    )

    return true
}

fun showShortSellTipIfNeeded(
    context: Context?,
    accountInfo: AccountInfo?,
    list: List<OrderCheckResult.WarningItem?>?
): Boolean {
    // A null list returns false. A null item passes a null code, so it is skipped and the loop
    // moves on.
    list?.forEach { current ->
        if (showShortSellTip(context, accountInfo, current?.code, current?.msg.orEmpty())) {
            return true
        }
    }
    return false
}
