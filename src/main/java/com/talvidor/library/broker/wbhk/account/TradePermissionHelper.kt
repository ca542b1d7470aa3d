/*
 * Turns order-check warning codes into trade-permission dialogs for accounts that pass
 * TradeHelper.isBroker9. checkPermissionList walks the warnings in order and passes each code and
 * message to showPermissionDialog, stopping at the first one that shows a dialog.
 * showPermissionDialog matches codes by substring against two code groups in turn. The first group
 * shows a confirm dialog that opens a risk page, or a plain message. The second shows an alert
 * that opens a virtual-asset ETF page. A true result means a dialog was shown.
 */
package com.talvidor.library.broker.wbhk.account

import android.content.Context
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult

object TradePermissionHelper {

/**
 * 香港交易权限的判断
 * @return 显示确认弹窗 返回 true 否则返回 false
 */
@JvmStatic
fun showPermissionDialog(
    context: Context?,
    accountInfo: AccountInfo?,
    code: String?,
    msg: String?
): Boolean {
    if (context == null || accountInfo == null) return false
    if (!TradeHelper.isBroker9(accountInfo)) return false
    val kylinList = arrayListOf(
        "TRADE_PERMISSION_NOT_OPEN",
        "TRADE_PERMISSION_LIQUIDATE_ONLY",
        "TRADE_PERMISSION_TRADE_UNAVAILABLE",
        "TRADE_PERMISSION_RPQ_EXPIRED"
    )
    // The V1 virtual-asset code also contains TRADE_PERMISSION_NOT_OPEN, so it is excluded here
    // and left to the second group below.
    if (kylinList.any { code?.contains(it) == true } &&
        code?.contains("HKListedETFVirtualAsset_TRADE_PERMISSION_NOT_OPEN_V1") != true) {
        if (code?.contains("TRADE_PERMISSION_NOT_OPEN") == true || code?.contains("TRADE_PERMISSION_RPQ_EXPIRED") == true) {
            // If a code contains both substrings, the NOT_OPEN text wins.
            val confirmText = if (code?.contains("TRADE_PERMISSION_NOT_OPEN") == true)
                getFormattedString(R.string.HK_test_trade_0002)
            else
                getFormattedString(R.string.HK_test_trade_0001)
            DialogHelper.showDialogWithResult(
                context,
                "",
                msg,
                confirmText,
                "",
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        // The risk URL is a format template whose placeholder is filled with the
                        // account's secAccountId.
                        val link = String.format(HkAccountUrl.TALVIDOR_HK_RISK_URL.toUrl(), accountInfo.secAccountId)
                        TalvidorTradeWebViewActivity.start(context, link, "", DeviceUtils.getDeviceType())
                    }

                    override fun onCancel() = Unit
                })
        } else {
            // LIQUIDATE_ONLY and TRADE_UNAVAILABLE codes only show the message, with no follow-up
            // action.
            DialogHelper.showSimpleDialog(context, "", msg)
        }
        return true
    }
    // The list is reused for the second group; a null code matches neither group and ends with
    // false.
    kylinList.clear()
    kylinList.add("HK_VIRTUAL_ASSETS_ETF_GROUP_PERMISSION_NOT_OPEN")
    kylinList.add("HKListedETFVirtualAsset_TRADE_PERMISSION_NOT_OPEN_V1")
    if (kylinList.any { code?.contains(it) == true }) {
        context.showAlertDialogWithDefaults(
            title = "",
            message = msg,
            okTxt = getFormattedString(R.string.HK_test_trade_0002),
            cancelTxt = getFormattedString(R.string.JY_XD_12_1091),
            okBack = {
                val link =
                    String.format(HkAccountUrl.HK_LISTED_ETF_VIRTUAL_ASSET.toUrl(), accountInfo.secAccountId)
                TalvidorTradeWebViewActivity.start(context, link, "", "", "", false)
            })
        return true
    }
    return false
}

/**
 * 校验列表
 */
@JvmStatic
fun checkPermissionList(
    context: Context?,
    accountInfo: AccountInfo?,
    list: List<OrderCheckResult.WarningItem?>?
): Boolean {
    // Null items pass a null code and an empty message, so they never show a dialog.
    if (list == null) return false
    list.forEach {
        val code = it?.code
        val msg = it?.msg ?: ""
        // Only the first warning that produces a dialog is shown; later items are not examined.
        if (showPermissionDialog(context, accountInfo, code, msg)) {
            return true
        }
    }
    return false
}
}
