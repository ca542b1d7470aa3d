/*
 * Shows one linked bank card for an account and lets the user deposit to it, change it, delete it,
 * or see its full account number after a security check. The fields account and cardId are read
 * when the view model is created and when the card is loaded, so they must hold their values by
 * then. onViewCreated requests the card, and the selectedBankCard observer then fills the rows and
 * sets the frozen or normal button states. The click handlers act on the latest card from that
 * same LiveData. For the "ACH" type, a shared TransferCallback registered in AccountStore reloads
 * the card after a rebind and closes the page when a transfer flow finishes.
 */
package com.talvidor.lite.deposit.ui.bank

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.copyToClipboard
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.broker.common.verify.TradeVerifyPhoneActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentLiteDepositAchCardDetailLayoutBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.account.TransferCallback
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter
import com.talvidor.library.trade.funds.talvidor.deposit.DepositSubmitActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.TransferRequest
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.lite.deposit.ui.bank.viewmodel.LiteBankCardViewModel
import com.talvidor.lite.deposit.ui.dialog.LiteDepositBindCardDialogLauncher
import com.talvidor.lite.deposit.ui.showConfirmDialog
import com.talvidor.lite.deposit.ui.showDepositHelp
import com.talvidor.networkapi.logging.Logger2

/**
 * 银行卡管理-ACH 卡详情
 */
open class LiteBankAchCardDetailFragment : TradeTokenBaseFragment<FragmentLiteDepositAchCardDetailLayoutBinding, LiteBankCardViewModel>() {

    /**
     * Passed to the view model at creation and to every deposit, bind, delete and verify call; the
     * default is an empty AccountInfo.
     */
    var account: AccountInfo = AccountInfo()

    /**
     * Identifies the card to load and delete; an empty value makes onViewCreated close the page.
     */
    var cardId: String = ""

    /**
     * Passed to loadBankAccountInfo; only an exact "ACH" registers the transfer listener, so a
     * subclass that overrides this with another type gets no rebind refresh and no automatic
     * close.
     */
    open val bankType: String = "ACH"

    /**
     * The view model keeps the AccountInfo instance held at this moment, so a later reassignment
     * of account does not reach it.
     */
    override fun createViewModel(): LiteBankCardViewModel {
        return LiteBankCardViewModel(account)
    }


    override fun getPageName(): String {
        return "transfer_bankAccountDetails"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before super.onCreateView, so whatever the launcher binds into this fragment is in
        // place before the base class builds the view.
        LiteBankAchCardDetailFragmentLauncher.bind(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the title and deposit label are set first, then the observer is attached,
        // and only then is the load requested so that its result reaches the observer.
        initViews8()
        observeViewModel()
        viewModel.loadBankAccountInfo(bankType, cardId)
        
        // The load has already been requested by this point; with an empty cardId the activity is
        // just finished.
        if (cardId.isEmpty()) {
            finishActivityIfAttached()
        }
    }

    override fun initViews() {
        super.initViews()

        val binding = (binding as FragmentLiteDepositAchCardDetailLayoutBinding)
        binding.deleteCardTv.setOnClickListener {
            showDeleteConfirm()
        }
        binding.depositTv.setOnClickListener {
            // Does nothing until a card has loaded; a frozen card goes to the self-help route
            // instead of the deposit page.
            viewModel.selectedBankCard.value?.let { selectedBankCard ->
                TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("click_type", "deposit"))
                if (selectedBankCard.isFrozen) {
                    BankSelfHelpRouter.routeAchFrozen(context, account, selectedBankCard)
                } else {
                    DepositSubmitActivity.start(context, selectedBankCard, account)
                }
            }
        }
        
        binding.changeCardTv.setOnClickNotDoubleListener {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("click_type", "change"))
            // Asks for confirmation before opening the bind card dialog in childFragmentManager; a
            // successful bind comes back through callback.onBindSuccess.
            context?.showAlertDialogWithDefaults(
                title = getFormattedString(R.string.JY_Deposit_Notice_1020),
                message = getFormattedString(R.string.JY_Deposit_Notice_1021),
                okBack = {
                    LiteDepositBindCardDialogLauncher.newInstance(account, 0, true).show(childFragmentManager)
                }
            )
        }

        // Both eye icons start the same verification flow, which ends in queryBankCard.
        binding.eyeIcon0.setOnClickListener {
            doSecurityVerify()
        }
        binding.eyeIcon.setOnClickListener {
            doSecurityVerify()
        }
    }

    open fun observeViewModel() {
        // Runs on every emission, so values that one branch turns off are set back first:
        // depositTv clickability and descTv visibility return to true before the frozen branches
        // run.
        viewModel.selectedBankCard.observe(viewLifecycleOwner) { achAccount ->
            with(binding as FragmentLiteDepositAchCardDetailLayoutBinding) {
                rowValue1.text = achAccount.name ?: ""
                rowValue2.text = achAccount.achTypeName ?: ""
                rowValue3.text = achAccount.accountCode ?: ""
                rowValue4.text = achAccount.accountNum ?: ""

                frozenReasonTv.isVisible = achAccount.isFrozen
                depositTv.isClickable = true

                descTv.isVisible = true

                // Example: frozen and unfreezing gives an inactive, non-clickable deposit button
                // and the unfreeze notice. Frozen alone hides descTv and keeps the button
                // clickable, and the click handler routes it to self-help. Not frozen gives the
                // neutral style with the IRA or standard label.
                if (achAccount.isFrozen) {
                    changeCardTv.isSelected = true
                    depositTv.applyInactiveStyle()
                    if (achAccount.isUnFreezing) {
                        descTv.setText(R.string.States_Account_Unfreeze_0011)
                        depositTv.isClickable = false
                        depositTv.setText(R.string.States_Account_Unfreeze_0010)
                        frozenReasonTv.apply {
                            setText(R.string.States_Account_Unfreeze_0009)
                            setTextColor(com.talvidor.resource.R.attr.zx002.resolveColor())
                            updatePadding(top = 6.dpToPx())
                        }
                    } else {
                        descTv.isVisible = false
                        depositTv.setText(R.string.States_Account_Unfreeze_0001)
                        frozenReasonTv.setText(R.string.States_Account_Unfreezepaypal_0002)
                    }
                    stateImgView.setImageResourceOrFallback(
                        R.drawable.lite_card_detail_limit_light,
                        R.drawable.lite_card_detail_limit_dark,
                        R.drawable.lite_card_detail_limit_black
                    )

                } else {
                    descTv.setText(R.string.Withdraw_Dpst_Dtls_1006)
                    depositTv.applyNeutralStyle()
                    depositTv.setText(if (TradeHelper.isIraBroker(account)) R.string.IRA_Open_Account_1030 else R.string.PayPal_1014)
                    stateImgView.setImageResourceOrFallback(
                        R.drawable.lite_card_ach_light,
                        R.drawable.lite_card_ach_dark,
                        R.drawable.lite_card_ach_black
                    )
                    // Fires on each emission for a pending card, so every reload of a pending card
                    // starts the second step again.
                    if(achAccount.status == "PENDING"){
                        // 待验证的卡，进入绑卡第二步
                        CreateACHBankSecondStepActivity.start(context, account, achAccount)
                    }
                }
            }
        }

        // 注册转账回调，并随 activity 生命周期注销
        if (bankType == "ACH") {
            AccountStore.forBroker(account.brokerId).addListener(callback)
            activity?.observeOnEvent {
                AccountStore.forBroker(account.brokerId).removeListener(callback)
            }
        }
    }
    
    /**
     * Deletion has two confirmation steps: showConfirmDialog first, then an alert where only the
     * ok button calls deleteCard, so cancelling either one leaves the card in place.
     */
    private fun showDeleteConfirm() {
        TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("click_type", "delete"))
        context?.let {
            it.showConfirmDialog {
                activity?.showAlertDialogWithDefaults(
                    title = getFormattedString(R.string.JY_Deposit_Notice_1020),
                    message = getFormattedString(R.string.JY_Deposit_Notice_1021),
                    cancelTxt = getFormattedString(R.string.JY_Deposit_Notice_1023),
                    okTxt = getFormattedString(R.string.JY_Deposit_Notice_1022),
                    okBack = {
                        deleteCard()
                    }
                )
            }
        }
    }
    
    /**
     * Deletes the card on the server while a loading dialog is shown; the dialog is hidden on both
     * success and error.
     */
    open fun deleteCard() {
        LoadingDialogManager.showLoading(context, "")
        UsTradeRequests.deleteAchAccount(account.secAccountId, cardId, object : ApiCallback<Void> {
            override fun onSuccess(request: retrofit2.Call<Void>, response: Void?) {
                LoadingDialogManager.hideLoading()
                // The store entry is removed only after the server confirms the delete, and then
                // the page closes.
                AccountStore.forBroker(account.brokerId).removeAccount(cardId)
                finishActivityIfAttached()
            }

            override fun onError(error: ErrorResponse) {
                LoadingDialogManager.hideLoading()
                // The error code and message are turned into user text; the page stays open, so
                // the delete can be tried again.
                ToastHelper.showToast(ErrorMessageMapper.getErrorMessage(context, error.code, error.msg))
            }
        })
    }

    /**
     * A single instance is kept so that the same object is added to AccountStore and later removed
     * from it.
     */
    private val callback = object : TransferCallback {
        override fun onBindSuccess(achAccount: AchAccount?) {
            super.onBindSuccess(achAccount)
            // After a rebind the current card is reloaded, and the observer redraws the rows and
            // buttons.
            viewModel.loadBankAccountInfo(bankType, cardId)
        }

        override fun onFinish() {
            super.onFinish()
            // Both finish variants close the page; the message from onFinishWithMessage is only
            // passed on to the super implementation.
            finishActivityIfAttached()
        }

        override fun onFinishWithMessage(msg: String?) {
            super.onFinishWithMessage(msg)
            finishActivityIfAttached()
        }
    }

    override fun isContentRequired(): Boolean = false

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    /**
     * Sets the title and the help entry and gives depositTv its first label before any card has
     * loaded; the observer overwrites that label later.
     */
    open fun initViews8() {
        with(appActionBar) {
            appTitleTv.setText(R.string.Account_Bnk_Dtls_1002)
            showDepositHelp("RJ-108")
        }
        (binding as FragmentLiteDepositAchCardDetailLayoutBinding).depositTv.setText(
            if (TradeHelper.isIraBroker(account)) R.string.IRA_Open_Account_1030 else R.string.PayPal_1014
        )
    }

    private fun doSecurityVerify() {
        Logger2.log("doSecurityVerify start")
        val context = context
        // Holds null when the fragment has no context or no FragmentActivity can be found from it,
        // which leads to the error branch below.
        val activity = context?.findFragmentActivity()
        val loginService = getService(LoginService::class.java)
        // Without the login service or a FragmentActivity no verification can start, so an alert
        // shows the network error text and the flow stops.
        if (loginService == null || activity == null) {
            Logger2.log("loginService is null:" + (loginService == null))
            Logger2.log("activity is null:" + (activity == null))
            context?.showAlertDialogWithDefaults(
                title = "",
                message = getString(R.string.Android_network_error)
            )
            return
        }
        // 已绑定手机号时走手机验证，否则验证登录密码
        if (loginService.session?.phoneNumber.isNullOrEmpty()) {
            // Password path: the result key passed here is the same extra that is read back below,
            // and the password is sent with method "login".
            loginService.startLoginForResult(
                activity,
                "result_key_pass_word",
                0,
                1,
                getString(R.string.States_DepositWithdraw_Notice_0007),
                "",
                "DepositWithdrawVerification"
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val verification = TransferRequest.SecurityVerification()
                    verification.method = "login"
                    verification.pwd = result.data?.getStringExtra("result_key_pass_word")
                    queryBankCard(verification)
                }
            }
        } else {
            // Phone path: a result launcher is registered first, then phone verification is
            // launched with result keys that match the extras read in this callback.
            val launcher = activity.registerActivityResultAnywhere(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val verification = TransferRequest.SecurityVerification()
                    verification.method = result.data?.getStringExtra("RESULT_KEY_VERIFY_TYPE")
                    // Only "captcha" and "question" fill a value; any other method is sent with
                    // the method name alone.
                    if ("captcha" == verification.method) {
                        verification.captcha = result.data?.getStringExtra("RESULT_KEY_VERIFY_VALUE")
                    } else if ("question" == verification.method) {
                        verification.questionAnswer = result.data?.getStringExtra("RESULT_KEY_VERIFY_VALUE")
                    }
                    queryBankCard(verification)
                }
            }
            val intent = TradeVerifyPhoneActivityLauncher.getIntentFrom(
                context,
                account.brokerId,
                "QUERY_BANKCARD",
                "RESULT_KEY_VERIFY_TYPE",
                "RESULT_KEY_VERIFY_VALUE",
                ""
            )
            // If registration returned null, no verification screen opens and the user sees
            // nothing.
            launcher?.launch(intent)
        }
    }

    private fun queryBankCard(verification: TransferRequest.SecurityVerification) {
        // Each call adds a new observer to the returned LiveData, tied to the view lifecycle. In
        // the result, first is the success flag, second is the data, and third is the error
        // message.
        viewModel.loadBankAccountNum(verification).observe(viewLifecycleOwner) { it ->
            if (it.first && it.second != null) {
                // A null bankAccount is shown as an empty number after the label, and an empty
                // string is what gets copied.
                val bankAcctNum: String = it.second?.bankAccount ?: ""
                context?.let { ctx ->
                    ctx.showAlertDialogWithDefaults(
                        title = "",
                        message = "${getString(R.string.States_WireWithdrawal_Number_0000)}$bankAcctNum",
                        cancelTxt = getString(R.string.IPO_Amount_Avlb_1010),
                        okTxt = getString(R.string.States_WireWithdrawal_Copy_0000),
                        okBack = {
                            copyToClipboard(bankAcctNum)
                            ToastHelper.showToast(R.string.States_DepositWithdraw_Notice_0008)
                        })
                }
            } else if (!it.first) {
                // A failure with no message shows the default notice.
                context?.showAlertDialogWithDefaults(
                    title = "",
                    message = it.third?.ifEmpty { null }.orElse(context?.getString(R.string.States_DepositWithdraw_Notice_0003)) ?: "",
                    okTxt = "",
                )
            }
        }
    }
}
