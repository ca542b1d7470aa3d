/*
 * Lets the user enter an ACH deposit amount for one broker account and one bank card, checks it
 * against a fixed limit, and asks the server to check the transfer before showing a follow-up
 * dialog. Every display and request reads the accountInfo and bankCardInfo properties, which
 * LiteDepositCardSubmitFragmentLauncher.bind fills again when an intent carrying "account"
 * arrives. onViewCreated builds the title bar, the amount watcher and the account display.
 * initViews wires the submit, payment-type and card-detail clicks, and observePageState listens
 * for card removal and restriction changes. The activity is closed when the card is incomplete or
 * gets removed.
 */
package com.talvidor.lite.deposit.ui.deposit

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.input.PriceInputDialog
import com.talvidor.commonmodule.views.input.bindPriceInputEdit
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.isAlive
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.core.ktx.ui.view.formatDecimalInput
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.StringFormatter
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentLiteDepositSubmitLayoutBinding
import com.talvidor.library.trade.databinding.IncludeSubmitContentLayoutBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.account.TransferCallback
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.AchTransferInfo
import com.talvidor.library.tradenetwork.bean.account.CreditBpAndLimitBean
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.lite.deposit.ui.bank.LiteBankAchCardDetailFragmentLauncher
import com.talvidor.lite.deposit.ui.deposit.viewmodel.LiteDepositCardSubmitViewModel
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher
import com.talvidor.lite.deposit.ui.showDepositHelp
import retrofit2.Call
import java.io.Serializable

class LiteDepositCardSubmitFragment : TradeTokenBaseFragment<FragmentLiteDepositSubmitLayoutBinding, LiteDepositCardSubmitViewModel>() {

    /**
     * Broker account for the deposit; it chooses the title, whether help and history appear, the
     * credit rows, and the ids sent with each request.
     */
    var accountInfo = AccountInfo()

    /**
     * Bank card funding the deposit; an empty type or id makes updateAccountDisplay close the
     * activity.
     */
    var bankCardInfo = AchAccount()

    /**
     * Amount text written back into the input by updateAccountDisplay; interceptIntent clears it
     * before rebinding, so a new account starts with an empty field.
     */
    var inputAmount = ""

    /**
     * Shared by the live warning and the submit check; only amounts strictly above it fail, so
     * 50000.00 passes and 50000.01 is rejected.
     */
    private val depositLimit = 50000.0  // 入金限额 50,000

    /**
     * Chooses which warning and notice logic the amount watcher runs; it is read on every text
     * change.
     */
    private var abTestEnabled = false

    /**
     * Binds the included content layout from containerView on first access, so it needs the main
     * binding to exist already.
     */
    private val contentBindingLazy = lazy {
        IncludeSubmitContentLayoutBinding.bind(binding.containerView)
    }

    val submitContentBinding: IncludeSubmitContentLayoutBinding
        get() = contentBindingLazy.value

    /**
     * The subtitle is added to the action bar once; later updateAccountDisplay calls only change
     * its text.
     */
    private val brokerNameViewLazy = lazy {
        appActionBar.addSubtitle()
    }

    private val brokerNameView: TextView
        get() = brokerNameViewLazy.value

    private val priceInputDialogLazy = lazy {
        PriceInputDialog()
    }

    private val priceInputDialog: PriceInputDialog
        get() = priceInputDialogLazy.value

    /**
     * Compares against the card id at event time, so after a rebind only removal of the current
     * card closes the page.
     */
    private val fundsListener = object : TransferCallback {
        override fun onCardRemoved(cardId: String?) {
            super.onCardRemoved(cardId)
            if (cardId == bankCardInfo.id) {
                finishActivityIfAttached()
            }
        }
    }

    /**
     * The stub is inflated only when a restriction first has to be shown.
     */
    private val restrictionViewLazy = lazy {
        binding.restrictionViewStub.inflate()
    }

    private val restrictionView: View
        get() = restrictionViewLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取 ABTest 配置
        abTestEnabled = ABTestManager.getInstance().isAchinReduceRecallTipsEnabled

        // The flag is read first because updateAccountDisplay calls setText, which runs the
        // watcher that reads abTestEnabled.
        initDepositView()
        updateAccountDisplay()
        showSavingsTipsDialog()
    }

    private fun initDepositView() {
        val actionBar = appActionBar
        // IRA accounts get their own title; all others share the general deposit title.
        actionBar.appTitleTv.setText(
            if (TradeHelper.isIraBroker(accountInfo)) {
                R.string.IRA_Deposit_1001
            } else {
                R.string.States_Account_Deposit_0020
            }
        )

        // Help entry and history icon are added only for accounts that are not Broker88; the
        // history icon opens the funds record screen with the account under the "account" extra.
        if (!TradeHelper.isBroker88(accountInfo)) {
            actionBar.showDepositHelp("RJ-105")
            actionBar.addRightIcon(com.talvidor.core.R.string.icon_history) {
                actionBar.context?.let { context ->
                    val intent = Intent(context, TalvidorFundsRecordActivity::class.java)
                    intent.putExtra("account", accountInfo as Serializable)
                    startActivity(intent)
                }
            }
        }

        // Connects the amount field to the price input dialog, shown through childFragmentManager.
        priceInputDialog.bindPriceInputEdit(
            childFragmentManager,
            submitContentBinding.inputMoneyEt,
            binding.root
        )

        submitContentBinding.inputMoneyEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 动态调整字体大小：空内容时24dp，有输入时33dp
                submitContentBinding.inputMoneyEt.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    if (s.isNullOrEmpty()) 24f else 33f
                )
                // The text is read again after formatDecimalInput, so the parsed amount comes from
                // the field as it stands after formatting.
                submitContentBinding.inputMoneyEt.formatDecimalInput()

                // Text that is empty or does not parse becomes 0.0.
                val amountStr = StringFormatter.cleanNumber(submitContentBinding.inputMoneyEt.text?.toString()) ?: ""
                val currentAmount = amountStr.toDoubleOrNull() ?: 0.0

                // Above the limit shows only the warning; empty text or a negative value hides
                // both; anything else, including 0, shows only the ACH notice. Example: 60000
                // gives the warning, 100 gives the notice, an empty field gives neither.
                if (abTestEnabled) {
                    // ABTest 版本：显示警告或提示
                    when {
                        currentAmount > depositLimit -> {
                            binding.waringTv.visibility = View.VISIBLE
                            binding.achNoticeView.visibility = View.GONE
                        }
                        currentAmount < 0 || submitContentBinding.inputMoneyEt.text.isNullOrEmpty() -> {
                            binding.waringTv.visibility = View.GONE
                            binding.achNoticeView.visibility = View.GONE
                        }
                        else -> {
                            binding.waringTv.visibility = View.GONE
                            binding.achNoticeView.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // 原版本：显示警告
                    binding.waringTv.visibility = if (currentAmount > 0 && currentAmount > depositLimit) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        })

        // 设置限额提示文本
        binding.rowValueTv1.text = getFormattedString(R.string.States_Account_Deposit_0019, "\$50,000.00")
    }

    override fun initViews() {
        super.initViews()

        // Double taps are filtered here, and submitDeposit also returns early while a request is
        // loading.
        binding.submitTv.setOnClickNotDoubleListener { submitDeposit() }

        submitContentBinding.selectPayLayout.setOnClickNotDoubleListener {
            // Passes the account, the number 1 and the current card id, or an empty string when
            // the card has no id.
            LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo, 1, bankCardInfo.id ?: "")
                .show(childFragmentManager)
        }

        // The card detail page opens only when the card has an id.
        submitContentBinding.cardInfoLayout.setOnClickNotDoubleListener { layout ->
            if (!bankCardInfo.id.isNullOrEmpty()) {
                context?.let {
                    it.jumpToFragment(
                        layout,
                        LiteBankAchCardDetailFragmentLauncher.newInstance(
                            accountInfo,
                            bankCardInfo.id
                        )
                    )
                }
            }
        }
    }

    override fun createViewModel(): LiteDepositCardSubmitViewModel {
        return LiteDepositCardSubmitViewModel(accountInfo)
    }

    override fun observePageState() {
        super.observePageState()
        // The store is picked by the account's brokerId at this call; removal of the listener is
        // tied to the activity through observeOnEvent.
        val fundsStore = AccountStore.forBroker(accountInfo.brokerId)
        fundsStore.addListener(fundsListener)
        activity?.observeOnEvent {
            fundsStore.removeListener(fundsListener)
        }

        // 监听限制状态变化
        viewModel.restrictionData.observe(viewLifecycleOwner) { restriction ->
            if (restriction.hasRestriction == true) {
                showRestrictionView()
            } else {
                hideRestrictionView()
            }
        }
    }

    /**
     * On a new intent carrying "account" the amount is cleared, the fields are rebound from the
     * intent, and the display is refreshed; true is returned whether or not the extra is present.
     */
    override fun interceptIntent(intent: Intent): Boolean {
        intent?.let {
            if (it.hasExtra("account")) {
                inputAmount = ""
                LiteDepositCardSubmitFragmentLauncher.bind(this)
                updateAccountDisplay()
                showSavingsTipsDialog()
            }
        }
        return true
    }

    private fun updateAccountDisplay() {
        // Returns right after closing, so no field is filled from an incomplete card.
        if (bankCardInfo.type.isNullOrEmpty() || bankCardInfo.id.isNullOrEmpty()) {
            finishActivityIfAttached()
            return
        }

        binding.lastDepositView.accountInfo = accountInfo
        // Runs on every display update, so each call sends a new credit request for accounts that
        // are not Broker88.
        updateCreditLimits()

        // Example: broker name "Alpha" with account id "123" shows "Alpha (123)"; with no id it
        // shows "Alpha".
        brokerNameView.text =
            if (accountInfo.brokerAccountId.isNullOrEmpty()) {
                accountInfo.brokerName
            } else {
                "${accountInfo.brokerName} (${accountInfo.brokerAccountId})"
            }

        // setText runs the amount watcher, so font size and warnings follow the restored amount.
        submitContentBinding.inputMoneyEt.setText(inputAmount)
        // An empty URL is passed when there is no image, and the icon is hidden in that case.
        submitContentBinding.dbIcon.loadImage(bankCardInfo.talvidorBank?.img ?: "")
        submitContentBinding.dbIcon.visibility = if (bankCardInfo.talvidorBank?.img.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Example: type name "Checking" and account number "987654321" show "Checking(4321)"; a
        // null part becomes empty, giving "(4321)".
        submitContentBinding.dbAccountTv.text =
            "${bankCardInfo.achTypeName ?: ""}(${bankCardInfo.accountNum?.takeLast(4) ?: ""})"
    }

    private fun submitDeposit() {
        // A second tap while the button is loading is ignored, so only one check request runs at a
        // time.
        if (binding.submitTv.isLoading()) {
            return
        }
        TalvidorReportManager.reportPageClick(getPageName(), "transfer", null)

        val amountStr = StringFormatter.cleanNumber(submitContentBinding.inputMoneyEt.text?.toString()) ?: ""
        // Empty text after cleaning shakes the field and stops before any request.
        if (amountStr.isEmpty()) {
            submitContentBinding.inputMoneyEt.shake()
            return
        }

        val currentAmount = amountStr.toDoubleOrNull()
        // A string that does not parse gives null, which orElse turns into false, so it is
        // rejected like an out-of-range amount.
        if (!(currentAmount?.let { isAmountValid(it) }).orElse(false)) {
            submitContentBinding.inputMoneyEt.shake()
            return
        }

        // The non-cancelable loading dialog and the button's loading state stay on until a
        // callback resets them.
        LoadingDialogManager.showLoadingNotCancelable(activity, "")
        binding.submitTv.startLoading()
        // Sends the account, card type, direction "IN", the cleaned amount string, card id and ACH
        // id, then null and 1 as they are.
        UsTradeRequests.checkTalvidorTransfer(
            accountInfo.secAccountId,
            bankCardInfo.type, "IN", amountStr, bankCardInfo.id, bankCardInfo.achId,
            null, 1,
            object : ApiCallback<AchTransferInfo> {
                override fun onSuccess(call: Call<AchTransferInfo>?, response: AchTransferInfo?) {
                    val ctx = activity
                    // The callback touches the binding only if the activity is still alive;
                    // otherwise loading is not reset.
                    if (ctx != null && ctx.isAlive()) {
                        LoadingDialogManager.hideLoading()
                        binding.submitTv.resetLoading()
                        // An existing duplicate record wins over the savings confirmation; when
                        // neither applies, including a null response, the submit dialog gets the
                        // response as is.
                        if (response?.duplicateInfo?.isRecordExist.orElse(false)) {
                            showRecordExistDialog(response?.duplicateInfo?.message ?: "", response)
                            return
                        } else if ((response?.savingConfirm.orElse(false))) {
                            showSavingConfirmDialog(response)
                        } else {
                            showDepositSubmitDialog(response)
                        }
                    }
                }

                override fun onError(errorCode: ErrorResponse) {
                    val ctx = activity
                    if (ctx != null && ctx.isAlive()) {
                        LoadingDialogManager.hideLoading()
                        binding.submitTv.resetLoading()
                        liteDepositDealError(errorCode)
                    }
                }
            }
        )
    }

    /**
     * Zero and negative amounts fail, as do amounts over the limit. Example: 0 fails, 50000
     * passes, 50000.5 fails. The field shakes on failure.
     */
    private fun isAmountValid(currentAmount: Double): Boolean {
        val errorStrRes = when {
            currentAmount <= 0 -> R.string.Android_talvidor_funds_deposit_submit_amount_error_tips
            currentAmount > depositLimit -> R.string.JY_Deposit_Link_1019
            else -> 0
        }
        if (errorStrRes != 0) {
            submitContentBinding.inputMoneyEt.shake()
            return false
        }
        return true
    }

    private fun updateCreditLimits() {
        // Broker88 accounts hide both credit rows and send no request.
        if (TradeHelper.isBroker88(accountInfo)) {
            binding.rowValueTv2.visibility = View.GONE
            binding.rowValueTv3.visibility = View.GONE
        } else {
            // Rows are shown before the response arrives, then creditShow decides whether they
            // stay.
            binding.rowValueTv2.visibility = View.VISIBLE
            binding.rowValueTv3.visibility = View.VISIBLE
            UsTradeRequests.queryCreditBpAndLimit(
                accountInfo.secAccountId,
                object : ApiCallback<CreditBpAndLimitBean> {
                    override fun onSuccess(
                        call: Call<CreditBpAndLimitBean?>?,
                        bean: CreditBpAndLimitBean?
                    ) {
                        try {
                            // Texts are set only while the binding exists; exceptions anywhere in
                            // this block are caught and printed.
                            if (isBindingInitialized()) {
                                binding.rowValueTv2.text = getFormattedString(
                                    R.string.States_Account_Deposit_0005,
                                    "$" + NumberUtils.formatAmount(bean?.creditBp ?: "")
                                )
                                binding.rowValueTv3.text =
                                    getFormattedString(R.string.States_Account_Deposit_0006) + ": $" +
                                        NumberUtils.formatAmount(bean?.creditBpUplimit ?: "")
                            }
                            // Only creditShow equal to true keeps the rows; false or null hides
                            // them.
                            binding.rowValueTv2.visibility = if (bean?.creditShow == true)
                                View.VISIBLE
                            else
                                View.GONE
                            binding.rowValueTv3.visibility = if (bean?.creditShow == true)
                                View.VISIBLE
                            else
                                View.GONE

                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(errorCode: ErrorResponse) {
                    }
                })
        }
    }

    override fun isTitleBarVisible(): Boolean = true

    /**
     * Sent with the "transfer" click report in submitDeposit.
     */
    override fun getPageName(): String = "Transfer_ACHDeposit_amount"

    // 显示限制提示
    private fun showRestrictionView() {
        restrictionView.visibility = View.VISIBLE
        // The listener is set again each time the view is shown.
        restrictionView.findViewById<View>(R.id.learnMoreLayout).setOnClickListener {
            openAccountStatusPage()
        }
    }

    // 打开账户状态页面
    private fun openAccountStatusPage() {
        // The URL template is filled with brokerId first and secAccountId second.
        val url = String.format(
            HelpFaqUrl.ACCOUNT_STATUS_URL.toUrl(),
            accountInfo.brokerId,
            accountInfo.secAccountId
        )
        // Opens the web page with an empty string and the device language.
        TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getLanguage())
    }

    // 隐藏限制提示
    private fun hideRestrictionView() {
        // Hiding never inflates the stub; before the first restriction there is nothing to hide.
        if (restrictionViewLazy.isInitialized()) {
            restrictionView.visibility = View.GONE
        }
    }
}
