/*
 * Reports the outcome of a funds-transfer submission inside a bottom-sheet dialog. The arguments
 * bundle supplies the account, the ACH account and the amount, and these are read once in
 * onCreate. When a request fails, the subclass passes the ErrorResponse to handleErrorResponse,
 * which picks a follow-up dialog or navigation step based on the error code. Some dialogs call
 * back into the subclass: submitPreCheck retries after a network error, and submitContinue goes
 * ahead after a duplicate-period warning. The "balance error" and Plaid paths can remove the
 * linked ACH account and reopen method selection.
 */
package com.talvidor.library.trade.funds.talvidor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.agreement.AchAgreement
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.TradeEvent
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.bank.SelectAchLinkTypeActivity
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity
import com.talvidor.library.trade.funds.talvidor.bank.ach.AchBankAccountApi
import com.talvidor.library.trade.funds.talvidor.bank.ach.plaid.PlaidWebViewActivity
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter
import com.talvidor.library.trade.funds.talvidor.deposit.AchAgreementDialogLauncher
import com.talvidor.library.trade.funds.talvidor.deposit.WireDepositLoader
import com.talvidor.library.trade.funds.talvidor.deposit.ira.wire.WireDepositLauncher
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.ui.dialog.WireDialogHelper
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call

/**
 * Subclasses supply the binding type, the two submit steps, the funds type used when method
 * selection is reopened, and the action label shown in the period dialog.
 */
abstract class BaseFundsTransferSubmitDialog<VB : ViewBinding> : AppBottomDialogFragment<VB>() {
    /**
     * Filled from the "accountInfo" argument; it is null until loadArguments runs or when the key
     * is missing.
     */
    protected var accountInfo: AccountInfo? = null
    /**
     * The ACH account the transfer uses. submitAchAccount removes this account by its id, so that
     * path requires it to be non-null.
     */
    protected var achAcct: AchAccount? = null
    /**
     * Amount string from the "amount" argument. The withdraw-limit dialog is skipped when it is
     * null or empty.
     */
    protected var amount: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are loaded here, after the super call, so the fields are set before any view
        // or error handling reads them.
        loadArguments()
    }

    /**
     * Open so subclasses can read extra keys, but an override that skips the super call leaves the
     * three shared fields null.
     */
    protected open fun loadArguments() {
        arguments?.apply {
            accountInfo = this.getSerializable("accountInfo") as AccountInfo?
            achAcct = this.getSerializable("achAcct") as AchAccount?
            amount = this.getString("amount")
        }
    }

    /**
     * isConfirmSubmit only changes the network-error dialog: its button label, and whether
     * cancelling opens the funds record list.
     */
    protected fun handleErrorResponse(context: Context?, errorResponse: ErrorResponse?, isConfirmSubmit: Boolean) {
        // With no context no dialog can be built, so the error is dropped without any feedback.
        context ?: return
        // A missing response falls back to the mapper's generic text, which it produces from an
        // empty code and message.
        errorResponse ?: run {
            showErrorDialog(context, ErrorMessageMapper.getErrorMessage(context, "", ""))
            return
        }

        // An empty code gets the same generic fallback instead of reaching the when branch, so the
        // else branch never sees an empty code.
        if (TextUtils.isEmpty(errorResponse.code)) {
            showErrorDialog(context, ErrorMessageMapper.getErrorMessage(context, "", ""))
            return
        }

        // Codes are matched as exact strings. Most branches show the server's msg as is, while the
        // else branch and the limit branches pass both code and msg through ErrorMessageMapper.
        when (errorResponse.code) {
            "trade.talvidor.transfer.exsit.period", "trade.talvidor.ira.transfer.possible.duplicate" -> {
                showTransferPeriodDialog(errorResponse.msg)
            }
            "trade.talvidor.ERROR_ACH_TRANSFER_AML_REQUIREMENTS",
            "trade.talvidor.ERROR_DONT_SUPPORT_BANK" -> {
                // Both codes open the same link-ACH dialog, and only the second button label
                // differs between them.
                val buttonText = if (errorResponse.code == "trade.talvidor.ERROR_ACH_TRANSFER_AML_REQUIREMENTS")
                    context.getString(com.talvidor.library.trade.R.string.Operate_Button_Prs_1004)
                else
                    context.getString(com.talvidor.library.trade.R.string.Operate_Button_Prs_1003)
                showLinkAchDialog(context, errorResponse.msg, buttonText)
            }

            "network_error_code" -> showNetworkErrorDialog(isConfirmSubmit)

            "trade.talvidor.ACH_FROZEN_MULTI_REVERSAL" -> {
                BankSelfHelpRouter.showAchFrozenDialog(context, accountInfo, achAcct, errorResponse.msg)
            }
            "trade.talvidor.ERROR_UNEXPECTED_OCCURRED" -> {
                showBalanceErrorDialog(context, errorResponse.msg)
            }
            "trade.talvidor.ACH_FROZEN_DUPLICATE_CARD", "trade.talvidor.ACH_FROZEN_MANUAL" -> {
                BankSelfHelpRouter.showAchFrozenDialog(context, accountInfo, achAcct, errorResponse.msg)
            }
            "trade.talvidor.AGREEMENT_REQUIRED" -> {
                showAchAgreementDialog(context, errorResponse)
            }
            "trade.talvidor.ACH_INCOMING_DAY_INCOMING_TIMES_MORE_THAN_LIMIT" -> {
                showErrorDialog(context, errorResponse.msg)
            }
            "trade.talvidor.ACCOUNT_DEPOSIT_BALANCE_INSUFFICIENT" -> {
                showErrorDialog(context, errorResponse.msg)
            }
            "trade.talvidor.ACCOUNT_BALANCE_INSUFFICIENT" -> {
                showErrorDialog(context, errorResponse.msg)
            }
            "trade.talvidor.ACH_OUTGOING_DAY_OUTGOING_TIMES_MORE_THAN_LIMIT" -> {
                showErrorDialog(context, errorResponse.msg)
            }
            "trade.talvidor.ACH_INCOMING_LIMIT" -> {
                showWireConfirmDialog(context, ErrorMessageMapper.getErrorMessage(context, errorResponse.code, errorResponse.msg))
            }
            "trade.talvidor.ERROR_ACH_PLAID_LOGIN_DETAILS_CHANGED", "trade.talvidor.ACH_YODLEE_CHANGE_DETAIL" -> {
                // The channel is written into pwdResult before it is serialized, so the Plaid
                // screen gets the channel inside extInfo. If pwdResult is null, the assignment is
                // skipped.
                errorResponse.pwdResult?.iavChannel = if (errorResponse.code == "trade.talvidor.ERROR_ACH_PLAID_LOGIN_DETAILS_CHANGED") "PLAID" else "YODLEE"
                showPlaidLoginDialog(context, errorResponse.msg, JSON.toJSONString(errorResponse.pwdResult))
            }
            "trade.talvidor.ACH_MFA" -> {
                // For MFA, extInfo is only the "mfaMessage" field taken from the response data
                // after parsing it as JSON. If the parse fails, the exception is not caught here.
                showPlaidLoginDialog(context, errorResponse.msg, JSON.parseObject(errorResponse.data.toString()).getString("mfaMessage"))
            }

            "trade.talvidor.ACH_INCOMING_DAY_INCOMING_CAN_NOT_EXCEEL_50K" -> {
                // Without accountInfo this branch shows nothing.
                accountInfo?.apply {
                    WireDialogHelper.showDepositDialog(context, this)
                }
            }
            "trade.talvidor.ACH_OUTGOING_DAY_OUTGOING_CAN_NOT_EXCEEL_50K" -> {
                showDepositAmountDialog(context, ErrorMessageMapper.getErrorMessage(context, errorResponse.code, errorResponse.msg))
            }
            "trade.talvidor.ACH_RELATIONSHIP_IS_FROZEN" -> {
                showFeedbackDialog(context, errorResponse.msg)
            }
            "trade.talvidor.ERROR_INVALID_ACCOUNT_ID" -> {
                showBalanceErrorDialog(context, errorResponse.msg)
            }
            else -> {
                // Codes not listed above fall through to a plain error dialog that uses the mapped
                // message.
                showErrorDialog(context, ErrorMessageMapper.getErrorMessage(context, errorResponse.code, errorResponse.msg))
            }
        }
    }

    /**
     * Offers wire deposit after the ACH incoming limit is hit. The confirm path routes IRA
     * customers to WireDepositLauncher and everyone else to WireDepositLoader.
     */
    private fun showWireConfirmDialog(context: Context, message: String) {
        DialogHelper.showButtonsDialog(context, "", message,
                context.resources.getString(R.string.JY_Deposit_Wire_1115),
                context.resources.getString(R.string.Operate_Button_Prs_1006),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        if (TradeHelper.isIraCustomer(accountInfo)) {
                            WireDepositLauncher.launch(ContextUtils.getActivity(context), accountInfo)
                        } else {
                            WireDepositLoader.load(context, accountInfo)
                        }
                        // The fragment is dismissed only after the wire flow starts, so
                        // accountInfo is still available when the launcher reads it.
                        dismiss()
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                })?.apply {
            // Every dialog here turns off back-press and outside-touch cancel, so the user can
            // leave only through one of its buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The message parameter is not passed on. WireDialogHelper builds its own dialog from the
     * account and the amount.
     */
    private fun showDepositAmountDialog(context: Context, message: String) {
        // Both values are required, because the call below unwraps them with !!.
        if (accountInfo == null || amount.isNullOrEmpty()) {
            return
        }
        WireDialogHelper.showWithdrawDialog(context, accountInfo!!, amount!!)
    }

    /**
     * Uses the fragment's own context and getString, so it must run while the fragment is
     * attached.
     */
    private fun showNetworkErrorDialog(isConfirmSubmit: Boolean) {
        // The second button label depends on isConfirmSubmit.
        val buttonText = getString(if (isConfirmSubmit) com.talvidor.library.trade.R.string.Operate_Button_Prs_1026 else com.talvidor.library.trade.R.string.Operate_Button_Prs_1003)
        DialogHelper.showButtonsDialog(context, "", getString(com.talvidor.library.trade.R.string.Withdraw_Dpst_Dtls_1013),
                getString(com.talvidor.library.trade.R.string.Account_Security_Rmd_1030),
                buttonText,
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        TradeEventTracker.track(this, EventType.Event, TradeEvent.OutInFunds.desc + "checkTalvidorTransfer网络问题-重试")
                        // Retrying runs the subclass's pre-check again, and this dialog stays
                        // open.
                        submitPreCheck()
                    }

                    override fun onCancel() {
                        TradeEventTracker.track(this, EventType.Event, TradeEvent.OutInFunds.desc + "checkTalvidorTransfer网络问题-查看资金列表")
                        dismiss()
                        // The funds record list opens only on the confirm-submit path. In the
                        // other case, cancelling just closes the fragment.
                        if (isConfirmSubmit) {
                            val fundIntent = Intent(context, TalvidorFundsRecordActivity::class.java)
                            fundIntent.putExtra("account", accountInfo)
                            startActivity(fundIntent)
                        }
                    }
                })?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }


    /**
     * Called again when the user retries from the network-error dialog.
     */
    protected abstract fun submitPreCheck()

    /**
     * Called when the user chooses to continue despite an existing transfer in the same period.
     */
    protected abstract fun submitContinue()


    /**
     * Shown when the ACH relationship is frozen. The confirm path closes this fragment, then asks
     * the app callback to open feedback.
     */
    private fun showFeedbackDialog(context: Context, message: String) {
        DialogHelper.showButtonsDialog(context, context.getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069), message,
                context.getString(com.talvidor.library.trade.R.string.GRZX_Help_63_1002),
                context.getString(com.talvidor.library.trade.R.string.Operate_Button_Prs_1003),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        dismiss()
                        // getContext() is read after dismiss(), so it can be null here. What
                        // happens then depends on requestFeedBack.
                        TalvidorTradeApi.getTalvidorTradeAppCallback().requestFeedBack(getContext())
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                })?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The confirm path starts SelectAchLinkTypeActivity for the current account, passing true as
     * its third argument.
     */
    private fun showLinkAchDialog(context: Context, message: String, confirmText: String) {
        DialogHelper.showButtonsDialog(context, context.getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069), message,
                context.getString(com.talvidor.library.trade.R.string.JY_Deposit_Link_1041),
                confirmText,
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        dismiss()
                        SelectAchLinkTypeActivity.start(getContext(), accountInfo, true)
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                })?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The confirm path here does not just close the dialog. It removes the linked ACH account
     * through submitAchAccount.
     */
    private fun showBalanceErrorDialog(context: Context, message: String) {
        DialogHelper.showButtonsDialog(context, context.getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069), message,
                context.getString(com.talvidor.library.trade.R.string.Deposit_Balance_Error_1011), context.getString(com.talvidor.library.trade.R.string.Operate_Button_Prs_1003),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        // This dialog is not dismissed here. submitAchAccount dismisses the
                        // fragment when the removal call finishes.
                        submitAchAccount()
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                })?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Three buttons: positive goes to PlaidWebViewActivity with extInfo, negative removes the ACH
     * account, and neutral only closes the dialog.
     */
    private fun showPlaidLoginDialog(context: Context, message: String, extInfo: String) {
        val dialog = DialogHelper.createBuilder(context)
                .setTitle(context.getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069))
                .setMessage(message)
                .setPositiveButton(com.talvidor.library.trade.R.string.Deposit_Balance_Error_1010) { dialog, which ->
                    dialog.dismiss()
                    dismiss()
                    // Started after both the alert and the fragment are dismissed, so getContext()
                    // may already be null here.
                    PlaidWebViewActivity.start(getContext(), accountInfo, extInfo)
                }
                .setNegativeButton(com.talvidor.library.trade.R.string.Deposit_Balance_Error_1011) { dialog, _ ->
                    dialog.dismiss()
                    // Same removal path as the balance-error dialog.
                    submitAchAccount()
                }
                .setNeutralButton(com.talvidor.library.trade.R.string.Operate_Button_Prs_1003) { dialog, _ ->
                    dialog.dismiss()
                    dismiss()
                }
                .setCancelable(false).show()
        // Styling is best effort. Failures are only printed, so the dialog stays on screen
        // unstyled.
        try {
            DialogHelper.adjustTextSizes(dialog)
            DialogHelper.limitDialogHeight(dialog, context)
            DialogHelper.tintTitle(context, dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Applied after show(), which adds outside-touch protection to setCancelable(false).
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Removes the current ACH account, then reopens the transfer method selection.
     */
    private fun submitAchAccount() {
        LoadingDialogManager.showLoadingNotCancelable(activity, "")
        // Both accountInfo and achAcct are unwrapped with !!, so this path needs both to be
        // non-null.
        AchBankAccountApi.removeAccount(activity, accountInfo!!.secAccountId, achAcct!!.id, object : ApiCallback<Void> {
            override fun onSuccess(call: Call<Void>, data: Void?) {
                dismiss()
                LoadingDialogManager.hideLoading()
                // The account is also removed from the broker's local AccountStore, so cached
                // lists stop showing it.
                AccountStore.forBroker(accountInfo!!.brokerId).removeAccount(achAcct!!.id)
                SelectMethodActivity.open(activity, accountInfo, getFundsType())
                // The host activity is finished after method selection opens, so going back skips
                // this transfer screen.
                activity!!.finish()
            }

            // On failure the fragment is closed and the mapped error is shown as a toast. The
            // account stays in AccountStore.
            override fun onError(errorCode: ErrorResponse) {
                dismiss()
                LoadingDialogManager.hideLoading()
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(activity, errorCode.code, errorCode.msg))
            }
        })
    }

    /**
     * Passed to SelectMethodActivity.open when the account is removed.
     */
    protected abstract fun getFundsType(): Int

    /**
     * Used as a button label in the transfer-period dialog.
     */
    abstract fun getActionText(): String?

    private fun showTransferPeriodDialog(message: String) {
        // The two buttons lead to either the funds record list, which also finishes the activity,
        // or submitContinue.
        DialogHelper.showButtonsDialog(context, "", message, getString(com.talvidor.library.trade.R.string.JY_Deposit_Link_1069),
                getActionText(),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        TradeEventTracker.track(this, EventType.Event, TradeEvent.OutInFunds.desc + "有入金记录-查看资金列表")
                        val intentRecords = Intent(context, TalvidorFundsRecordActivity::class.java)
                        intentRecords.putExtra("account", accountInfo)
                        startActivity(intentRecords)
                        dismiss()
                        // The host activity is finished after the records screen starts, so this
                        // flow leaves the transfer screen.
                        activity!!.finish()
                    }

                    override fun onCancel() {
                        TradeEventTracker.track(this, EventType.Event, TradeEvent.OutInFunds.desc + "有入金记录-继续入金")
                        // The dialog is not dismissed here, so the subclass's continue step
                        // decides what happens to it.
                        submitContinue()
                    }
                })?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Builds an AchAgreement from the response data and shows the agreement launcher as a child
     * fragment.
     */
    private fun showAchAgreementDialog(context: Context, errorResponse: ErrorResponse) {
        ifBothNotNull(context, errorResponse) {
            kotlin.runCatching {
                // The data is turned into a Gson tree and then bound to AchAgreement, so data of
                // any shape can be mapped. A mismatch throws inside runCatching.
                val jsonObject = Gson().toJsonTree(it.second.data)
                AchAgreementDialogLauncher.newInstance(Gson().fromJson(jsonObject, AchAgreement::class.java), accountInfo)
                        .showByClassName(childFragmentManager)
            }.onFailure {
                Logger2.e("Deposit", "ach agreement error: ${it.message}")
            }
        }
    }

    /**
     * Both buttons only dismiss this fragment. It is protected so subclasses can reuse it for
     * their own messages.
     */
    protected fun showErrorDialog(context: Context, message: String?) {
        DialogHelper.showButtonsDialog(context, "", message, getString(com.talvidor.library.trade.R.string.Operate_Button_Prs_1006), "",
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        dismiss()
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                })?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    companion object
}
