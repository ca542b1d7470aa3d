/*
 * Shows an alert about an account's status whose confirm button opens that account's status help
 * page in the trade web view. @file:JvmName exposes the top-level function to Java as a static
 * member of AccountDialogHelper.
 */
@file:JvmName("AccountDialogHelper")

package com.talvidor.library.trade.dialog

import android.content.Context
import android.content.DialogInterface
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Confirm callback. It fills the status URL template with the broker id and then the securities
 * account id through String.format, and opens the result with an empty title and the device type.
 */
private class AccountStatusAction(private val accountInfo: AccountInfo, private val context: Context) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        var url = HelpFaqUrl.ACCOUNT_STATUS_URL.toUrl()
        url = String.format(url, accountInfo.brokerId, accountInfo.secAccountId)
        TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType())
    }
}

fun showAccountStatusDialog(context: Context, accountInfo: AccountInfo, msg: String) {
    // The title is empty. Only the confirm button gets an action, while cancel gets just a label.
    context.showAlertDialogWithDefaults(title = "", message = msg, okTxt = context.getString(R.string.JY_Withdraw_Available_1005),
        cancelTxt = context.getString(R.string.Operate_Button_Prs_1003), okBack = AccountStatusAction(accountInfo, context)
    )
}
