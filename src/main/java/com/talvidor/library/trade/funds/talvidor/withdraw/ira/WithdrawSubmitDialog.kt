/*
 * Shows a summary of a bank withdrawal and then submits it. The flow runs in this order: a confirm
 * tap sends a pre-check request. The response either opens an AML risk dialog or moves on to phone
 * or login-password verification, and only a successful verification result triggers the
 * withdrawal request. Verification results come back through onResult, matched by request codes
 * 12628 and 12629, and fill verifyInfo before submitWithdraw runs. serialId is shared by the AML
 * check and the submission; a caller-supplied one stays fixed, while a generated one may be
 * swapped for the server's lastSerialId after a failed submit. Token and login listeners are
 * registered in submitAchAccount and removed in onDismiss.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.ira

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.UserInfo
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.library.broker.common.verify.TradeVerifyPhoneActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityWithdrawSubmitBinding
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.TradeEvent
import com.talvidor.library.trade.funds.talvidor.BaseFundsTransferSubmitDialog
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsWithdrawRecordDetailActivity
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.trade.funds.talvidor.withdraw.aml.AmlRiskDialogLauncher
import com.talvidor.library.trade.funds.talvidor.withdraw.aml.AmlRiskHelper
import com.talvidor.library.trade.funds.talvidor.withdraw.aml.SingleCardAmlRiskDialog
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.AchTransferInfo
import com.talvidor.library.tradenetwork.bean.TransferRequest
import com.talvidor.library.tradenetwork.bean.TransferResult
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.dialog.LiteDepositBindCardDialogLauncher
import com.talvidor.lite.deposit.ui.withdraw.LiteWithdrawSuccessFragmentLauncher
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.logging.SerialIdGenerator

/**
 * Also acts as the confirm button's click listener and as an activity result listener on a
 * SuperBaseActivity host, so verification screens started on the activity report back here.
 */
class WithdrawSubmitDialog : BaseFundsTransferSubmitDialog<ActivityWithdrawSubmitBinding>(),
    View.OnClickListener, ActivityResultListener {

    companion object {
        /**
         * Packs the arguments into a Bundle. "CUSTOM_SERIAL_ID" is read back in loadArguments, and
         * an empty value there means the generated serial id is kept.
         */
        @JvmStatic
        fun newInstance(
            accountInfo: AccountInfo?,
            achAcct: AchAccount?,
            amount: String?,
            customSerialId: String? = ""
        ): WithdrawSubmitDialog {
            val dialog = WithdrawSubmitDialog()
            val args = Bundle()
            args.putSerializable("accountInfo", accountInfo)
            args.putSerializable("achAcct", achAcct)
            args.putString("amount", amount)
            args.putString("CUSTOM_SERIAL_ID", customSerialId)
            dialog.arguments = args
            return dialog
        }

        @JvmStatic
        fun newInstance(
            accountInfo: AccountInfo?,
            achAcct: AchAccount?,
            amount: String?
        ): WithdrawSubmitDialog {
            return newInstance(accountInfo, achAcct, amount, "")
        }
    }

    /**
     * Generated once per dialog instance. It is replaced by a non-empty custom id in
     * loadArguments, or by the server's lastSerialId after a failed submit when no custom id was
     * given.
     */
    private var serialId: String = SerialIdGenerator().toHexString()
    /**
     * Stays null until a verification screen returns OK. withdrawListener uses it to choose
     * between resubmitting directly and rerunning the pre-check, and submitWithdraw's error path
     * clears it.
     */
    private var verifyInfo: TransferRequest.SecurityVerification? = null
    /**
     * When true, serialId is pinned: submit errors cannot overwrite it, and the flag is passed on
     * to the AML check.
     */
    private var customSerialIdSet = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every later step dereferences achAcct, so without a destination the dialog closes at
        // once instead of binding.
        if (achAcct == null) {
            dismiss()
        } else {
            submitAchAccount()
        }
    }

    override fun loadArguments() {
        super.loadArguments()
        // A null or empty argument leaves the generated serialId and the flag false.
        val customSerialId = arguments?.getString("CUSTOM_SERIAL_ID").orEmpty()
        if (customSerialId.isNotEmpty()) {
            serialId = customSerialId
            customSerialIdSet = true
        }
    }

    /**
     * Wires the confirm button, registers the token and login listeners, and fills the destination
     * rows and summary. It also registers for activity results so the verification screens can
     * answer.
     */
    fun submitAchAccount() {
        binding?.btnConfirmOut?.setOnClickNotDoubleListener(this)
        binding?.btnConfirmOut?.applyEmptyStyle()
        TradeTokenStore.getInstance().addListener(tradeNetworkListener)
        TradeLoginManager.getInstance().addListener(withdrawListener)
        binding?.btnConfirmOut?.text = context?.getString(R.string.Android_gold_out_contrim)
        // Both wire types show the account code, each under its own title; every other transfer
        // method hides the ABA row entirely.
        if ("Domestic Wire" == achAcct?.transferMethod) {
            binding?.tvABA?.text = achAcct?.accountCode ?: ""
            binding?.abaTitleView?.text = context?.getString(R.string.States_Account_Link_0017) ?: ""
        } else if ("International Wire" == achAcct?.transferMethod) {
            binding?.tvABA?.text = achAcct?.accountCode ?: ""
            binding?.abaTitleView?.text = context?.getString(R.string.Banking_Field_Display_1002) ?: ""
        } else {
            binding?.abaLayout?.visibility = View.GONE
        }
        // Starts the dialog cancelable with a non-loading button before any request is made.
        resetSubmitButton()
        binding?.let { bindSummary(it) }
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)
    }

    private fun bindSummary(binding: ActivityWithdrawSubmitBinding) {
        // 金额
        binding.tvAmount.text =
            String.format("$%s", NumberUtils.formatOrDefault(amount, "--", 2))
        // 账户
        val achType = achAcct!!
        val transferDesc = if (TextUtils.equals(achType.type, "ACH")) {
            achType.achTypeName
        } else {
            achType.name
        };
        binding.tvAccountNumber.text = if (TextUtils.isEmpty(transferDesc)) "--" else transferDesc
        // Replaces the text set just above with the description plus a masked tail, as built in
        // fillAccountNumber.
        fillAccountNumber(binding.tvAccountNumber, achType)
        // 手续费
        binding.tvTransferFeesKey.text = AmlRiskHelper.getFeesKeyText(context, achAcct)
        binding.tvTransferFees.text =
            String.format("$%s", NumberUtils.formatAny(achType.transferFees))
        // 到账时间
        binding.tvEstimatedDate.text = DateUtils2.formatDate(achType.estimatedSettlementDate)
        // 收款银行
        binding.bankNameTv.text = achAcct?.bankName.orEmpty().let { if (it.isEmpty()) "--" else it }

        // Only type "WIRE" picks the first label; any other type, including null, shows the
        // second.
        binding.transferTypeTv.setText(
            if ( achAcct?.type == "WIRE") R.string.Withdepo_Amt_Fnd_1008 else
                R.string.Withdepo_Amt_Fnd_1007
        )
    }

    private fun fillAccountNumber(view: TextView, acct: AchAccount) {
        val text = if (TextUtils.equals(acct.type, "ACH")) {
            acct.achTypeName
        } else {
            acct.name
        }
        // Keeps the last four characters, e.g. accountNum "123456789" gives "(**** **** ****
        // 6789)". A number shorter than four characters is shown whole, and null shows an empty
        // tail.
        view.text = "$text(**** **** **** ${acct.accountNum.orEmpty().takeLast(4)})"
    }

    /**
     * Locks the dialog in loading state, then asks the server whether this outgoing transfer needs
     * an AML review before any verification is started.
     */
    override fun submitPreCheck() {
        setSubmitLoading()
        // Every type other than "ACH" is sent as "WIRE".
        val method =
            if (TextUtils.equals(achAcct!!.type, "ACH")) "ACH" else "WIRE"
        UsTradeRequests.checkTalvidorTransfer(
            accountInfo!!.secAccountId,
            method,
            "OUT",
            amount,
            achAcct!!.id.toString() + "",
            achAcct!!.achId,
            null,
            0,
            object : ApiCallback<AchTransferInfo> {
                override fun onSuccess(call: retrofit2.Call<AchTransferInfo>?, result: AchTransferInfo?) {
                    //ignore call back
                    if (!dialog?.isShowing.orFalse()) {
                        return
                    }

                    // An AML hit splits two ways: bizType "GIACT" goes to the single-card risk
                    // dialog, whose confirm runs the AML check with that dialog's own context. Any
                    // other AML hit goes to showAmlRiskDialog. No hit moves on to verification.
                    if (null != result && result.aml) {
                        if ("GIACT" == result.amlBizType) {
                            dismissWithCancelable(false)
                            val riskDialog = SingleCardAmlRiskDialog()
                            riskDialog.setConfirmCallback {
                                submitAmlCheck(
                                    riskDialog.context,
                                    result,
                                    "GIACT"
                                )
                            }
                            riskDialog.showByClassName(parentFragmentManager)
                        } else {
                            showAmlRiskDialog(result)
                        }
                    } else {
                        submitContinue()
                    }
                }

                // Re-enables the button so the user can retry after the error is shown.
                override fun onError(errorCode: ErrorResponse) {
                    resetSubmitButton()
                    handleErrorResponse(context, errorCode, false)
                }
            }
        )
    }

    private fun showAmlRiskDialog(result: AchTransferInfo) {
        val changeAccountAct = activity
        // Both risk-dialog callbacks need a live activity to start screens, so nothing is shown
        // when the host is gone or finishing.
        if (null == changeAccountAct || changeAccountAct.isDestroyed || changeAccountAct.isFinishing) {
            return
        }
        resetSubmitButton()
        dismissWithCancelable(false)
        val dialog = AmlRiskDialogLauncher.newInstance(result, achAcct)
        // Keeping the current bank runs the AML check with login type "SB_ORIGIN".
        dialog.setCurrentBankCallback {
            submitAmlCheck(
                changeAccountAct,
                result,
                "SB_ORIGIN"
            )
        }
        // With lite deposit available, this searches the broker's stored accounts for a
        // card-available account with the AML result's achId. With no match, it offers a bind-card
        // dialog on the risk dialog's fragment manager. With a match, it reopens the withdraw
        // screen for that account with the same amount. Otherwise it opens the bank account list
        // for a result.
        dialog.setOriginalBankCallback {
            if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                // -1 stands in as the broker id when accountInfo is null.
                val brokerId = accountInfo?.brokerId.orElse(-1)
                val acctList = AccountStore.forBroker(brokerId).getAccounts()
                val foundAcct = acctList?.firstOrNull {
                    val isCardAva = it.isCardAvailable()
                    it.achId == result.achId && isCardAva
                }
                if (foundAcct == null) {
                    val jumpDialog = LiteDepositBindCardDialogLauncher.newInstance(accountInfo)
                    jumpDialog.showByClassName(dialog.parentFragmentManager)
                } else {
                    accountInfo?.let {
                        WithdrawSubmitActivity.startWithAmount(changeAccountAct, foundAcct, it, amount.orEmpty(), WithdrawPage.Card, null)
                    }
                }
            } else {
                //and then go to choose account
                BankAccountListActivity.openBankAccountListForResult(
                    changeAccountAct,
                    accountInfo,
                    2,
                    4097
                )
            }
        }
        dialog.showByClassName(parentFragmentManager)
    }

    private fun submitAmlCheck(
        context: Context?,
        info: AchTransferInfo,
        loginType: String?
    ) {
        // Returns silently on a null context; the elvis returns below also skip the check when
        // accountInfo or achAcct is null.
        if (null == context) {
            return
        }
        AmlRiskHelper.startAmlCheck(
            context,
            accountInfo ?: return,
            achAcct ?: return,
            amount,
            serialId,
            null,
            verifyInfo,
            info,
            loginType,
            customSerialIdSet
        )
    }

    /**
     * A clean pre-check does not submit; the withdrawal is sent only after verification returns in
     * onResult or after a trade login succeeds.
     */
    override fun submitContinue() {
        startVerification()
    }

    /**
     * Sends the withdrawal with the current serialId and verifyInfo, after verification has filled
     * verifyInfo.
     */
    private fun submitWithdraw() {
        UsTradeRequests.submitBankWithdrawal(
            accountInfo,
            achAcct,
            amount,
            serialId,
            null,
            verifyInfo,
            object : ApiCallback<TransferResult> {
                override fun onSuccess(call: retrofit2.Call<TransferResult>?, result: TransferResult?) {
                    // Reporting and the account refresh run before the activity check, so they
                    // happen even if the dialog is already detached.
                    StatisticsManager.reportActionState("withdrawal", "success")
                    AccountStore.forBroker(accountInfo!!.brokerId).refresh()
                    if (activity == null) {
                        return
                    }
                    TradeEventTracker.track(
                        this,
                        EventType.Open,
                        TradeEvent.OutInFundsRecoderDetails.desc
                    )
                    // Lite deposit shows its success fragment with the result and serialId;
                    // otherwise the record detail screen opens for the new transfer id.
                    if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                        context?.let {
                            val frag = LiteWithdrawSuccessFragmentLauncher.newInstance(result, accountInfo, serialId)
                            FragmentJump.jumpToFragment(it, null, frag)
                        }
                    } else {
                        TalvidorFundsWithdrawRecordDetailActivity.start(
                            activity,
                            accountInfo,
                            result?.id,
                            -1
                        )
                    }
                    // After a success both this dialog and the hosting activity close.
                    dismiss()
                    activity!!.finish()
                }

                override fun onError(errorCode: ErrorResponse) {
                    // Adopts the server's lastSerialId only when no custom id was supplied, so the
                    // next attempt reuses the id the server reported.
                    if (errorCode.pwdResult != null && !TextUtils.isEmpty(errorCode.pwdResult.lastSerialId) && !customSerialIdSet) {
                        serialId = errorCode.pwdResult.lastSerialId
                    }
                    resetSubmitButton()
                    handleErrorResponse(context, errorCode, true)
                    // Clearing this makes a later login success rerun the pre-check instead of
                    // resubmitting with a used verification.
                    verifyInfo = null
                }
            }
        )
    }

    /**
     * 按钮action文案
     */
    override fun getActionText(): String {
        // Resolves to an empty string once the dialog is detached from its context.
        return context?.getString(R.string.JY_Deposit_Link_1071).orEmpty()
    }

    /**
     * 取消按钮状态
     */
    private fun resetSubmitButton() {
        // Makes the dialog dismissable again, together with the idle button.
        setCancelable(true)
        binding?.btnConfirmOut?.resetLoading()
    }

    /**
     * 提交按钮状态
     */
    private fun setSubmitLoading() {
        // Blocks dismissal while a request is in flight.
        setCancelable(false)
        binding?.btnConfirmOut?.startLoading()
    }

    /**
     * 提交
     */
    override fun onClick(v: View) {
        // Only the confirm button is wired to this listener, through setOnClickNotDoubleListener.
        if (v.id == R.id.btnConfirmOut) {
            submitPreCheck()
        }
    }

    /**
     * Handles results that SuperBaseActivity passes to this listener; any other request code is
     * ignored here.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 12628 is the request code of the phone verification screen started in startVerification.
        if (12628 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                verifyInfo = TransferRequest.SecurityVerification()
                // The type and value extras use the keys passed to
                // TradeVerifyPhoneActivityLauncher. "captcha" and "question" fill their own field,
                // while any other type sends only the method.
                verifyInfo!!.method = data!!.getStringExtra("RESULT_KEY_VERIFY_TYPE")
                if (TextUtils.equals(verifyInfo!!.method, "captcha")) {
                    verifyInfo!!.captcha = data.getStringExtra("RESULT_KEY_VERIFY_VALUE")
                } else if (TextUtils.equals(verifyInfo!!.method, "question")) {
                    verifyInfo!!.questionAnswer = data.getStringExtra("RESULT_KEY_VERIFY_VALUE")
                }
                submitWithdraw()
            } else {
                resetSubmitButton()
            }
        } else if (12629 == requestCode) {
            // 12629 is the request code given to loginService.startLogin. The password comes back
            // under the result key passed there, and a missing intent counts as a cancel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                verifyInfo = TransferRequest.SecurityVerification()
                verifyInfo!!.method = "login"
                verifyInfo!!.pwd = data.getStringExtra("result_key_pass_word")
                submitWithdraw()
            } else {
                resetSubmitButton()
            }
        }
    }

    /**
     * Follows trade login, e.g. after an expired session. With verification already done, the
     * withdrawal is resubmitted directly; otherwise the flow restarts at the pre-check. Cancelling
     * the login closes the dialog.
     */
    private val withdrawListener: TradeLoginListener = object : TradeLoginListener {
        override fun onLoginSuccess() {
            if (verifyInfo != null) {
                submitWithdraw()
            } else {
                submitPreCheck()
            }
        }

        override fun onLoginCancel() {
            dismiss()
        }
    }
    private val tradeNetworkListener: TradeStatusListener = object : TradeStatusListener {
        override fun onTokenExpire(errorResponse: TradeLockInfo) {
            // Skips handling once the dialog is detached or the host is finishing; otherwise it
            // re-enables the button and hands the lock info to TradeHelper.
            if (context == null || activity == null || activity!!.isFinishing) return
            resetSubmitButton()
            TradeHelper.handleTokenExpire(context, errorResponse)
        }
    }

    /**
     * 开始验证
     */
    private fun startVerification() {
        val loginService =
            ServiceRegistry.getInstance().getService(LoginService::class.java)
        // Without a login service, only an error dialog is shown, and only if a context is still
        // attached.
        if (loginService == null) {
            Logger2.warn("WithdrawSubmitDialog", "loginService is null")
            if (context == null) return
            DialogHelper.showSimpleDialog(context!!, "", context?.getString(R.string.Android_network_error))
            return
        }
        val session: UserInfo? = loginService.getSession()
        // A missing session or empty phone number falls back to login-password verification;
        // otherwise phone verification with brokerId "WITHDRAW" scope is started.
        if (session == null || TextUtils.isEmpty(session.phoneNumber)) {
            loginService.startLogin(
                activity,
                "result_key_pass_word",
                0,
                1,
                context?.getString(
                    R.string.Account_Withdraw_Verify_1003,
                    InputPasswordView.getDesensitizedAccount()
                ),
                12629, context?.getString(R.string.Assets_Order_Trd_1022), "DepositWithdrawVerification"
            )
        } else {
            val brokerId = accountInfo!!.brokerId
            val intent = TradeVerifyPhoneActivityLauncher.getIntentFrom(
                activity,
                brokerId,
                "WITHDRAW",
                "RESULT_KEY_VERIFY_TYPE",
                "RESULT_KEY_VERIFY_VALUE",
                context?.getString(R.string.Assets_Order_Trd_1022)
            )
            // Started on the activity rather than the fragment, so the result reaches onResult
            // through the activity result listener.
            activity?.startActivityForResult(intent, 12628)
        }
    }

    /**
     * Pairs with the registrations in submitAchAccount, so closing the dialog stops token-expiry
     * and login callbacks.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        TradeTokenStore.getInstance().removeListener(tradeNetworkListener)
        TradeLoginManager.getInstance().removeListener(withdrawListener)
    }

    /**
     * Removing the activity result listener here means results arriving after the view is gone are
     * not delivered to this dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? SuperBaseActivity)?.removeActivityResultListener(this)
    }

    /**
     * Performance tracing brackets the time the dialog is resumed, ending in onPause.
     */
    override fun onResume() {
        super.onResume()
        beginPerformanceTrace()
    }

    override fun onPause() {
        super.onPause()
        endPerformanceTrace()
    }

    override fun getPageName() = "withdraw_step2"
    override fun getFundsType() = 2
}
