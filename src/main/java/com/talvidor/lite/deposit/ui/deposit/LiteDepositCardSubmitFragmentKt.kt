/*
 * Shows the dialogs around submitting a card deposit and reacts to deposit error codes from the
 * server. liteDepositDealError sorts an ErrorResponse code into a dialog. Some codes lead to
 * showUpdateAchDialog, which either opens the relink web page or calls bindAchAccount. Others lead
 * to showRecordExistDialog, which can pass through showSavingConfirmDialog before reaching
 * showDepositSubmitDialog. bindAchAccount deletes the current bank card on the server and in
 * AccountStore, then returns to method selection. All functions read the fragment's accountInfo
 * and bankCardInfo, and most dialogs are skipped when the fragment has no context.
 */
package com.talvidor.lite.deposit.ui.deposit

import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.alibaba.fastjson.JSON
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.permission.isAlive
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.AchBankAccountApi
import com.talvidor.library.trade.funds.talvidor.bank.ach.plaid.PlaidWebViewActivity
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter
import com.talvidor.library.trade.funds.talvidor.deposit.DepositSubmitDialog
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AchTransferInfo
import com.talvidor.lite.deposit.ui.dialog.LiteDepositBindCardDialogLauncher
import retrofit2.Call

fun LiteDepositCardSubmitFragment.showDepositSubmitDialog(
    riskTip: AchTransferInfo?
) {
    // Strips grouping commas so "1,250.00" becomes "1250.00"; null input text yields an empty
    // amount.
    val amountLocal = submitContentBinding.inputMoneyEt.text?.toString()?.replace(",", "") ?: ""
    // For IRA broker ids nothing is shown, so the whole call is a no-op for those accounts.
    if (TradeHelper.isIraBrokerId(accountInfo.brokerId).not()) {
        DepositSubmitDialog.create(accountInfo, bankCardInfo, amountLocal, riskTip)
            .apply {
                // Set before showing so back and outside taps cannot dismiss the submit dialog.
                isCancelable = false
            }
            .show(childFragmentManager)
    }
}

/**
 * The ok button leaves for the funds record list and finishes the page. Cancel continues the
 * deposit, going through the saving confirmation only when riskTip.savingConfirm is exactly true.
 */
fun LiteDepositCardSubmitFragment.showRecordExistDialog(msg: String, riskTip: AchTransferInfo?) {
    context?.run {
        showAlertDialogWithDefaults(
            title = "",
            message = msg,
            okTxt = getFormattedString(R.string.JY_Deposit_Link_1069),
            cancelTxt = getFormattedString(R.string.JY_Deposit_Link_1070),
            cancelable = false,
            outsideCancelable = false,
            cancelBack = { _ ->
                if (riskTip?.savingConfirm == true) {
                    showSavingConfirmDialog(riskTip)
                } else {
                    showDepositSubmitDialog(riskTip)
                }
            },
            okBack = { _ ->
                Intent(context, TalvidorFundsRecordActivity::class.java).apply {
                    putExtra("account", accountInfo)
                    // Qualified receiver is needed because inside apply `this` is the Intent; it
                    // starts the activity from the fragment itself.
                    this@showRecordExistDialog.startActivity(this)
                }
                finishActivityIfAttached()
            }
        )
    }
}

fun LiteDepositCardSubmitFragment.showSavingConfirmDialog(riskTip: AchTransferInfo?) {
    // Builds body text, a blank line, then a second sentence that alone is tinted with the nc203
    // theme color.
    val message =
        getFormattedString(R.string.States_Deposit_0000).toSpannable().append("\n\n").also {
            val color = resolveColor(com.talvidor.resource.R.attr.nc203)
            val span = ForegroundColorSpan(color)
            // Start is captured before appending, so the span covers only the tip text. For
            // example, with a 40-char prefix and a 12-char tip, the span is 40 to 52.
            val start = it.length
            it.append(getFormattedString(R.string.JY_Deposit_Income_1031))
            it.setSpan(span, start, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    context?.run {
        // Only ok continues to the submit dialog; cancel has no callback and just closes. Unlike
        // the other dialogs, cancelable flags are left at their defaults.
        showAlertDialogWithDefaults(
            title = getFormattedString(R.string.JY_Deposit_Income_1029),
            message = message,
            okTxt = getFormattedString(R.string.JY_Deposit_Income_1032),
            cancelTxt = getFormattedString(R.string.JY_Deposit_Income_1033),
            okBack = { _ ->
                showDepositSubmitDialog(riskTip)
            }
        )
    }
}

fun LiteDepositCardSubmitFragment.showSavingsTipsDialog() {
    // Null or false both suppress the tip; the dialog has a single acknowledge button.
    if (bankCardInfo.showSavingsTips == true) {
        context?.run {
            showAlertDialogWithDefaults(
                title = "",
                message = getFormattedString(R.string.JY_Deposit_Link_1081),
                okTxt = getFormattedString(R.string.JY_Deposit_Link_1083)
            )
        }
    }
}

/**
 * Despite its name this calls removeAccount for the current card. A non-cancelable loading dialog
 * blocks input until the callback arrives.
 */
fun LiteDepositCardSubmitFragment.bindAchAccount() {
    LoadingDialogManager.showLoadingNotCancelable(activity, "")
    AchBankAccountApi.removeAccount(
        context,
        accountInfo.secAccountId,
        bankCardInfo.id,
        object :
            ApiCallback<Void> {
            override fun onSuccess(
                call: Call<Void>?,
                info: Void?
            ) {
                // The response may arrive after the activity is gone, so UI work happens only
                // while it is alive.
                if (this@bindAchAccount.activity.isAlive()) {
                    LoadingDialogManager.hideLoading()

                    // Drops the card from the broker's local store so cached lists match the
                    // server after deletion.
                    AccountStore.forBroker(accountInfo.brokerId).removeAccount(bankCardInfo.id)
                    // 关闭当前页面返回至选择银行卡页
                    SelectMethodActivity.open(this@bindAchAccount.activity, accountInfo, 1)
                    // Runs after SelectMethodActivity is opened, so the user lands on the bank
                    // selection page rather than back here.
                    finishActivityIfAttached()
                }
            }

            override fun onError(errorCode: ErrorResponse) {
                if (this@bindAchAccount.activity.isAlive()) {
                    LoadingDialogManager.hideLoading()
                    // Text comes from ErrorMessageMapper using the application context, with the
                    // response code and message.
                    ToastHelper.showToast(
                        ErrorMessageMapper.getErrorMessage(
                            BaseApplication.instance,
                            errorCode.code,
                            errorCode.msg
                        )
                    )
                }
            }
        }
    )
}


fun LiteDepositCardSubmitFragment.liteDepositDealError(error: ErrorResponse) {
    // A null code becomes "" and falls to the else branch; a null message becomes "".
    val code = error.code ?: ""
    val msg = error.msg.orEmpty()
    when (code) {
        "trade.talvidor.ACCOUNT_DEPOSIT_BALANCE_INSUFFICIENT", "trade.talvidor.ACH_INCOMING_DAY_INCOMING_TIMES_MORE_THAN_LIMIT", "trade.talvidor.ACH_INCOMING_DAY_INCOMING_CAN_NOT_EXCEEL_50K", "trade.talvidor.ACH_OUTGOING_DAY_OUTGOING_TIMES_MORE_THAN_LIMIT", "trade.talvidor.ACCOUNT_BALANCE_INSUFFICIENT" -> {
            // Limit and balance codes get an information dialog with a single ok button and the
            // server message.
            context?.let {
                it.showAlertDialogWithDefaults(
                    title = "",
                    message = msg,
                    okTxt = getFormattedString(R.string.Operate_Button_Prs_1006),
                    cancelable = false,
                    outsideCancelable = false
                )
            }
        }

        "trade.talvidor.ERROR_DONT_SUPPORT_BANK", "trade.talvidor.ERROR_ACH_TRANSFER_AML_REQUIREMENTS" -> {
            // The cancel label differs by code, 1003 for an unsupported bank and 1004 for the AML
            // case. Ok in both cases opens the bind-card dialog.
            val buttonRes = if (code == "trade.talvidor.ERROR_DONT_SUPPORT_BANK") R.string.Operate_Button_Prs_1003 else R.string.Operate_Button_Prs_1004
            context?.let {
                it.showAlertDialogWithDefaults(
                    message = msg,
                    title = getFormattedString(R.string.Account_Amt_Chck_1069),
                    okTxt = getFormattedString(R.string.JY_Deposit_Link_1041),
                    cancelTxt = getFormattedString(buttonRes),
                    cancelable = false,
                    outsideCancelable = false,
                    okBack = { _ ->
                        LiteDepositBindCardDialogLauncher.newInstance(
                            accountInfo,
                            1,
                            true
                        ).show(childFragmentManager)
                    }
                )
            }
        }

        "trade.talvidor.ERROR_INVALID_ACCOUNT_ID", "trade.talvidor.ERROR_UNEXPECTED_OCCURRED" -> {
            // Ok here calls bindAchAccount, which removes the card and sends the user to choose a
            // method again.
            context?.let {
                it.showAlertDialogWithDefaults(
                    message = msg,
                    title = getFormattedString(R.string.Account_Amt_Chck_1069),
                    okTxt = getFormattedString(R.string.Deposit_Balance_Error_1011),
                    cancelTxt = getFormattedString(R.string.Operate_Button_Prs_1003),
                    cancelable = false,
                    outsideCancelable = false,
                    okBack = { _ -> bindAchAccount() }
                )
            }
        }

        "trade.talvidor.ERROR_ACH_PLAID_LOGIN_DETAILS_CHANGED" -> {
            // The channel is set before serializing so the JSON handed to the web page carries
            // "PLAID". A null pwdResult gives an empty extInfo.
            error.pwdResult?.let { pwdResult ->
                pwdResult.iavChannel = "PLAID"
            }
            showUpdateAchDialog(msg, error.pwdResult?.toJson2() ?: "")
        }

        "trade.talvidor.ACH_FROZEN_DUPLICATE_CARD",
        "trade.talvidor.ACH_FROZEN_MANUAL",
        "trade.talvidor.ACH_FROZEN_MULTI_REVERSAL" -> {
            // All three frozen codes share the router's frozen dialog with the raw server message.
            BankSelfHelpRouter.showAchFrozenDialog(
                context,
                accountInfo,
                bankCardInfo,
                msg
            )
        }

        "trade.talvidor.ACH_YODLEE_CHANGE_DETAIL" -> {
            // Same flow as the Plaid case, but tags the serialized result with "YODLEE".
            error.pwdResult?.let { pwdResult ->
                pwdResult.iavChannel = "YODLEE"
            }
            showUpdateAchDialog(msg, error.pwdResult?.toJson2() ?: "")
        }

        "trade.talvidor.ACH_MFA" -> {
            // error.data is stringified and parsed as JSON to read mfaMessage. A parse failure or
            // a missing key yields "", which is still passed on as extInfo.
            kotlin.runCatching {
                JSON.parseObject(error.data.toString()).getString("mfaMessage")
            }.getOrDefault("").orEmpty().run {
                showUpdateAchDialog(msg, this)
            }
        }

        "trade.talvidor.transfer.exsit.period" -> {
            // Null riskTip means cancel always goes straight to the submit dialog, skipping the
            // saving confirmation.
            showRecordExistDialog(msg, null)
        }

        "trade.talvidor.ira.transfer.possible.duplicate" -> {
            // Shares the record-exists flow of the period code above.
            showRecordExistDialog(msg, null)
        }

        "trade.talvidor.ACH_RELATIONSHIP_IS_FROZEN" -> {
            // Ok asks the host app's trade callback to open feedback with the fragment context.
            context?.let {
                it.showAlertDialogWithDefaults(
                    message = msg,
                    title = getFormattedString(R.string.Account_Amt_Chck_1069),
                    okTxt = getFormattedString(R.string.GRZX_Help_63_1002),
                    cancelTxt = getFormattedString(R.string.Operate_Button_Prs_1003),
                    cancelable = false,
                    outsideCancelable = false,
                    okBack = { _ -> TalvidorTradeApi.getTalvidorTradeAppCallback().requestFeedBack(context) }
                )
            }
        }

        else -> {
            // Only this branch routes the message through ErrorMessageMapper; the named codes
            // above show the server message as is. The empty cancel text leaves a single button.
            context?.run {
                showAlertDialogWithDefaults(
                    title = "",
                    message = ErrorMessageMapper.getErrorMessage(
                        BaseApplication.instance,
                        code,
                        msg
                    ),
                    okTxt = getFormattedString(R.string.Operate_Button_Prs_1006),
                    cancelTxt = "",
                    cancelable = false,
                    outsideCancelable = false
                )
            }
        }
    }
}

/**
 * Offers three buttons: ok opens PlaidWebViewActivity with extInfo, cancel removes the card via
 * bindAchAccount, and the neutral button added through customBuilder only dismisses.
 */
fun LiteDepositCardSubmitFragment.showUpdateAchDialog(msg: String, extInfo: String) {
    context?.let {
        it.showAlertDialogWithDefaults(
            title = getFormattedString(R.string.Account_Amt_Chck_1069),
            message = msg,
            okTxt = getFormattedString(R.string.Deposit_Balance_Error_1010),
            cancelTxt = getFormattedString(R.string.Deposit_Balance_Error_1011),
            cancelable = false,
            outsideCancelable = false,
            cancelBack = { _ -> bindAchAccount() },
            okBack = { _ -> PlaidWebViewActivity.start(activity, accountInfo, extInfo) },
            customBuilder = { dialogBuilder ->
                dialogBuilder.setNeutralButton(R.string.Operate_Button_Prs_1003) { dialog, _ ->
                    dialog?.dismiss()
                }
            }
        )
    }
}
