/*
 * Shows a bottom confirmation dialog for an ACH deposit, filled with the estimated arrival date,
 * the formatted amount and the masked bank account. Confirm only submits when the risk checkbox is
 * ticked. On submit, the button switches to a loading, non-cancelable state and a
 * create-ACH-incoming request tagged with requestId is sent. On success it reports statistics,
 * refreshes the broker's account store, opens either the lite success screen or the deposit record
 * detail, and then finishes the activity. On error it restores the button and passes the response
 * to handleErrorResponse, while a token-expiry listener stays registered on TradeTokenStore for
 * the life of the view.
 */
package com.talvidor.library.trade.funds.talvidor.deposit

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.StatisticsTypes
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutDepositSubmitBottomDialogBinding
import com.talvidor.library.trade.funds.talvidor.BaseFundsTransferSubmitDialog
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2Launcher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.AchTransferInfo
import com.talvidor.library.tradenetwork.bean.TransferResult
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.deposit.LiteDepositSuccessFragmentLauncher
import com.talvidor.networkapi.logging.SerialIdGenerator
import retrofit2.Call
import kotlin.jvm.JvmStatic

/**
 * Built through create, which packs the account, bank account, amount and risk tips into the
 * fragment arguments.
 */
class DepositSubmitDialog : BaseFundsTransferSubmitDialog<LayoutDepositSubmitBottomDialogBinding>() {

    /**
     * Risk and arrival-time details from the risk_tips argument; when null or without an
     * arrivalTime, the estimated date shows --.
     */
    private var riskTips: AchTransferInfo? = null
    // 请求唯一标识
    private var requestId = SerialIdGenerator().toHexString()

    /**
     * Acts only while the dialog has a context and its activity is not finishing; it resets the
     * button before handing the lock info to TradeHelper, so the dialog is not left stuck in its
     * loading state.
     */
    private val errorListener = object : TradeStatusListener {
        override fun onTokenExpire(errorResponse: TradeLockInfo) {
            if(context != null && (activity == null || !activity!!.isFinishing) ) {
                endSubmitting()
                TradeHelper.handleTokenExpire(context, errorResponse)
            }
        }
    }

    override fun loadArguments() {
        super.loadArguments()
        arguments?.let {
            // Only the risk_tips key is read here; the nullable cast yields null when the key is
            // absent.
            riskTips = it.getSerializable("risk_tips") as AchTransferInfo?
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a bank account there is nothing to show or submit, so the dialog closes before
        // any binding.
        if(achAcct == null) {
            dismiss()
            return
        }
        binding?.let { bindView(it) }
        // Closed in onPause with endPerformanceTrace.
        beginPerformanceTrace()
    }

    fun bindView(viewBinding: LayoutDepositSubmitBottomDialogBinding) {
        viewBinding.btnConfirm.setOnClickListener {
            TalvidorReportManager.reportPageClick(getPageName(), "confirm", null)
            // With the risk box unchecked, the click only reports the page click and does nothing
            // else.
            if (viewBinding.riskView.isChecked) {
                submitPreCheck()
            }
        }
        // Starts the button in its idle, cancelable state.
        endSubmitting()
        if (riskTips != null && riskTips!!.arrivalTime.isNullOrEmpty().not()) {
            // Any exception from the formatter falls back to --; the broker id defaults to -1 when
            // accountInfo is null.
            viewBinding.tvEstDate.text = kotlin.runCatching {
                DepositRiskFormatter.formatArrivalTime(riskTips!!.arrivalTime, accountInfo?.brokerId.orElse(-1))
            }.getOrElse { "--" }
        } else {
            viewBinding.tvEstDate.text = "--"
        }
        viewBinding.tvAmount.text = String.format("$%s", NumberUtils.formatDecimal(amount, 2))
        // ACH-type accounts are labelled with achTypeName and all others with name.
        val text = if (TextUtils.equals(
                achAcct?.type,
                "ACH"
            )
        ) achAcct?.achTypeName else achAcct?.name
        // If the chosen label is null or empty, only BankCardUtils' masked number is shown;
        // otherwise the line reads label(masked number).
        if (TextUtils.isEmpty(text)) {
            viewBinding.tvAccountNumber.text = BankCardUtils.getMaskedAccountNumber(achAcct)
        } else {
            viewBinding.tvAccountNumber.text = String.format(
                "%s(%s)",
                text,
                maskAccountNumber(achAcct)
            )
        }
        // The note under the risk checkbox is hidden for accounts that TradeHelper.isBroker88
        // accepts.
        if (viewBinding.riskView.noteView != null && TradeHelper.isBroker88(accountInfo)) {
            viewBinding.riskView.noteView.visibility = View.GONE
        }
        viewBinding.riskView.bindRisk(false, riskTips, this::onRiskCheckChanged)
        // Registered here and removed in dismiss or when the view is destroyed.
        TradeTokenStore.getInstance().addListener(errorListener)
    }

    // The checkbox state is read when confirming.
    private fun onRiskCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }

    /**
     * Keeps only the last four characters behind a fixed mask, so accountNum 123456789 gives ****
     * ****  6789. A number of four or fewer characters is shown whole, and a null account or
     * number gives an empty string.
     */
    fun maskAccountNumber(achAccount: AchAccount?): String {
        val text = achAccount?.accountNum ?: return ""
        val length = text.length
        return String.format(
            "****  ****  %s",
            if (length > 4) text.substring(length - 4) else text
        )
    }

    /**
     * Reverses showSubmittingState: the dialog becomes cancelable and the button stops loading and
     * shows its confirm text. Called at bind time, on token expiry, on a false result and on
     * error.
     */
    private fun endSubmitting() {
        isCancelable = true
        binding?.btnConfirm?.let {
            it.resetLoading()
            it.setText(R.string.JY_Deposit_Link_1056)
        }

    }

    /**
     * Blocks cancelling while the request is in flight.
     */
    private fun showSubmittingState() {
        isCancelable = false
        binding?.btnConfirm?.let {
            it.startLoading()
            it.setText(R.string.Android_loading_str)
        }
    }

    /**
     * No extra checks run here; the loading state is shown and the request is sent immediately.
     */
    override fun submitPreCheck() {
        showSubmittingState()
        submitContinue()
    }

    override fun submitContinue() {
        // Missing values are sent as -1 for the account id and as empty strings for achId and
        // customerType.
        val secAccountId: Long = accountInfo?.secAccountId.orElse(-1L)
        val achId = achAcct?.achId ?: ""
        val customerType = accountInfo?.customerType ?: ""
        // Every confirm from this dialog sends the same requestId, unless an error has replaced it
        // with a newer serial id.
        UsTradeRequests.createAchIncoming(secAccountId, achId, amount, customerType, requestId, null, object :
            ApiCallback<TransferResult> {
            override fun onSuccess(call: Call<TransferResult>, response: TransferResult?) {
                // A response that arrives after the fragment has detached from its activity is
                // ignored.
                if (activity == null) return
                // Both a null response and a false result are treated as failure.
                if (response?.result != true) {
                    endSubmitting()
                    showErrorDialog(requireContext(), "create onSuccess but result is false")
                    return
                }
                StatisticsManager.reportActionState("deposit", "success")
                StatisticsManager.reportEventToFirebase(StatisticsTypes.StatisticsKey.DEPOSIT_SUBMIT_SUCCESS.toString(), null)
                // Refreshes the account store for this broker id, using -1 when accountInfo is
                // null.
                AccountStore.forBroker(accountInfo?.brokerId.orElse(-1)).refresh()
                if (!TextUtils.isEmpty(response.tips)) {
                    response.tips
                } else {
                    getString(R.string.Withdraw_Dpst_Dtls_1016)
                }
                // Exceptions from reporting are caught and printed, so they cannot stop the
                // navigation below.
                try {
                    val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
                    val data = HashMap<String, String?>()
                    data["WBParameterUserId"] = loginService?.username
                    data["WBParameterTrader"] = accountInfo?.secAccountId.toString()
                    data["WBParameterRegion"] = accountInfo?.registerRegionId.toString()
                    StatisticsManager.reportEventWithMap("SPEND_CREDITS", data)
                    StatisticsManager.reportEventToFirebase(StatisticsTypes.StatisticsKey.SPEND_CREDITS.toString(), null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Navigation is skipped when the dialog has lost its context or the activity is
                // already finishing.
                if(context == null || (activity != null && activity!!.isFinishing)) {
                    return
                }
                // Lite-deposit accounts go to the lite success fragment with the whole response;
                // all other accounts open the deposit record detail for response.id.
                if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) {
                    context?.let {
                        FragmentJump.jumpToFragment(it, null, LiteDepositSuccessFragmentLauncher.newInstance(
                            response,
                            accountInfo
                        ))
                    }
                } else {
                    TalvidorFundsDepositRecordDetailActivity2Launcher.startActivity(
                        context,
                        response.id,
                        accountInfo,
                        null,
                        true
                    )
                }
                activity?.finish()
            }

            override fun onError(errorCode: ErrorResponse) {
                if(context != null && (activity == null || !activity!!.isFinishing) ) {
                    endSubmitting()
                    // When the error carries a non-empty lastSerialId, it replaces requestId, so
                    // the next confirm sends that id.
                    if (errorCode.pwdResult != null && !TextUtils.isEmpty(errorCode.pwdResult.lastSerialId)) {
                        requestId = errorCode.pwdResult.lastSerialId
                    }
                    handleErrorResponse(context, errorCode, true)
                }
            }
        })

    }

    override fun getActionText(): String {
        return getString(R.string.JY_Deposit_Link_1070)
    }

    override fun getPageName():String{
        // The chosen name is also used when reporting the confirm click in bindView.
        return if (LiteDepositHelper.isLiteDepositAvailable(accountInfo)) "Transfer_ACHDeposit_confirm" else "Transfer_depositConfirm"
    }

    override fun getFundsType(): Int {
        return 1
    }


    override fun dismiss() {
        super.dismiss()
        TradeTokenStore.getInstance().removeListener(errorListener)
    }

    override fun onPause() {
        super.onPause()
        // Ends the trace begun in onViewCreated.
        endPerformanceTrace()
    }

    override fun onDestroyView() {
        TradeTokenStore.getInstance().removeListener(errorListener)
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun create(
            accountInfo: AccountInfo?,
            achAcct: AchAccount?,
            amount: String?,
            riskTips: AchTransferInfo?
        ): DepositSubmitDialog {
            // All four values go into the arguments Bundle; the risk tips are stored under
            // risk_tips, the key that loadArguments reads.
            val dialog = DepositSubmitDialog()
            return dialog.apply {
                arguments = Bundle().apply {
                    putSerializable("accountInfo", accountInfo)
                    putSerializable("achAcct", achAcct)
                    putString("amount", amount)
                    putSerializable("risk_tips", riskTips)
                }
            }
        }
    }
}
