/*
 * Shows confirmation alerts before wire deposit or withdrawal and, on confirm, routes to an
 * IRA-specific or a standard flow using TradeHelper checks. The withdraw path first asks the
 * broker's AccountStore to load ACH accounts when none are cached. On confirm, it looks for an
 * account of type "WIRE": if one is found it opens a withdraw screen, otherwise it shows the wire
 * bind-guide dialog.
 */
package com.talvidor.lite.deposit.ui.dialog

import android.content.Context
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.library.trade.R
import com.talvidor.library.trade.funds.talvidor.bank.dialog.WireCardBindGuideDialogLauncher
import com.talvidor.library.trade.funds.talvidor.deposit.WireDepositLoader
import com.talvidor.library.trade.funds.talvidor.deposit.ira.wire.WireDepositLauncher
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.wire.IRAWireWithdrawActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage

object WireDialogHelper {

fun showDepositDialog(
    context: Context,
    accountInfo: AccountInfo
) {
    // Empty title, notice message, then two button labels; okBack runs only on confirm.
    context.showAlertDialogWithDefaults(
        "",
        context.getString(R.string.States_DepositWithdraw_Notice_0005),
        context.resources.getString(R.string.Operate_Button_Prs_1007),
        context.resources.getString(R.string.Withdepo_Amt_Fnd_1008),
        false,
        false,
        okBack = {
            if (TradeHelper.isIraCustomer(accountInfo)) {
                // If no activity can be found from the context, confirming does nothing.
                context.findActivity()?.let {
                    WireDepositLauncher.launch(it, accountInfo)
                }
            } else {
                WireDepositLoader.load(context, accountInfo)
            }
        }
    )
}

fun showWithdrawDialog(
    context: Context,
    accountInfo: AccountInfo,
    amount: String
) {
    val accountStore = AccountStore.forBroker(accountInfo.brokerId)
    // A null or empty list triggers loading; a non-empty cache is reused as is.
    if (accountStore.getAchAccounts().isNullOrEmpty()) {
        accountStore.loadAchAccounts(context, null)
    }
    context.showAlertDialogWithDefaults(
        "",
        context.getString(R.string.States_DepositWithdraw_Notice_0004),
        context.resources.getString(R.string.Operate_Button_Prs_1007),
        context.resources.getString(R.string.Withdepo_Amt_Fnd_1008),
        false,
        false,
        okBack = {
            AccountStore.forBroker(accountInfo.brokerId).getAchAccounts()?.find { it.type == "WIRE" }.run {
                if (this != null) {
                    if (TradeHelper.isIraBroker(accountInfo)) {
                        // The IRA screen receives only accountInfo, not the found wire account.
                        IRAWireWithdrawActivity.start(context, accountInfo)
                    } else {
                        // Opens on the card page with the amount passed in; the last argument is
                        // null.
                        WithdrawSubmitActivity.startWithAmount(context, this, accountInfo, amount, WithdrawPage.Card, null)
                    }
                } else {
                    // Needs a FragmentActivity to show the guide; otherwise nothing is shown.
                    context.findFragmentActivity()?.supportFragmentManager?.let {
                        WireCardBindGuideDialogLauncher.newInstance(accountInfo).show(it)
                    }
                }
            }
        }
    )
}
}
