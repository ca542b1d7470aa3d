/*
 * Shows the withdrawal form for one bank card (ACH or wire), checks the typed amount against the
 * available balance minus the card's fee, and opens the submit dialog. interceptIntent binds
 * accountInfo, bankCardInfo and inputAmount through the launcher, and refreshAccountUi then fills
 * the labels from them and closes the page if the card lacks a type or id. The available balance
 * is loaded lazily, from onResume or the amount watcher, while availableBalance is null. It comes
 * either from the advisor view model's maximum, which also locks the amount field, or from a
 * remote query. Submitting runs the amount checks in order, then the agreement check, then
 * WithdrawSubmitDialog. An AccountStore listener closes the page when the bound card is removed.
 */
package com.talvidor.lite.deposit.ui.withdraw

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View

import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.input.PriceInputDialog
import com.talvidor.commonmodule.views.input.bindPriceInputEdit
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.core.ktx.ui.view.formatDecimalInput
import com.talvidor.core.utils.StringFormatter
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.broker.common.agreement.AgreementBizType
import com.talvidor.library.broker.common.agreement.AgreementManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentLiteWithdrawSubmitLayoutBinding
import com.talvidor.library.trade.databinding.IncludeSubmitContentLayoutBinding
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.account.TransferCallback
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.WithdrawSubmitDialog
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.lite.deposit.ui.showDepositHelp
import com.talvidor.lite.deposit.ui.bank.LiteBankAchCardDetailFragmentLauncher
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher
import com.talvidor.lite.deposit.ui.dialog.LiteWireChangeDialogLauncher
import com.talvidor.lite.deposit.ui.dialog.WireDialogHelper
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel
import com.talvidor.lite.deposit.ui.format.prefixIfDifferent

import java.io.Serializable
import java.math.BigDecimal

class LiteWithdrawSubmitFragment : TradeTokenBaseFragment<FragmentLiteWithdrawSubmitLayoutBinding, EmptyViewModel>() {

    /**
     * Used by every label, request and dialog on the page; interceptIntent calls
     * LiteWithdrawSubmitFragmentLauncher.bind before refreshAccountUi reads it again.
     */
    var accountInfo = AccountInfo()

    /**
     * The card being withdrawn to; its type ("ACH" or "WIRE") chooses labels, click behaviour and
     * limit checks, and an empty type or id makes refreshAccountUi close the page.
     */
    var bankCardInfo = AchAccount()

    /**
     * Written into the amount field on each refreshAccountUi; interceptIntent resets it to ""
     * before rebinding.
     */
    var inputAmount = ""

    /**
     * Registered with the broker's AccountStore in observePageState. Removing the card this
     * page withdraws to closes the page, because every remaining field and the submit flow refer
     * to that card.
     */
    private val withdrawCallback = object : TransferCallback {
        override fun onBankCardRemoved(cardId: String?) {
            super.onBankCardRemoved(cardId)
            if (cardId == bankCardInfo.id) {
                finishActivityIfAttached()
            }
        }
    }

    /**
     * Binds the included form layout onto binding.containerView on first use, so it must not be
     * touched before the main binding exists.
     */
    private val submitContentBinding: IncludeSubmitContentLayoutBinding by lazy {
        IncludeSubmitContentLayoutBinding.bind(
            binding.containerView
        )
    }

    /**
     * The subtitle view is added to the action bar only once, on first access, so repeated
     * refreshAccountUi calls reuse it.
     */
    private val accountNameView by lazy {
        appActionBar.addSubtitle()
    }

    private val priceInputDialog: PriceInputDialog by lazy {
        PriceInputDialog()
    }

    /**
     * Created on first access with the accountInfo object held at that moment; a later
     * reassignment of accountInfo does not recreate it.
     */
    private val advisorViewModel by lazy {
        RobotAdvisorWithdrawViewModel.create(
            binding.root, accountInfo
        )
    }
    /**
     * Null means not loaded yet, and both onResume and the amount watcher retry the load while it
     * stays null.
     */
    private var availableBalance: BigDecimal? = null


    /**
     * Stores the value and shows it with two decimals through NumberUtils.formatDecimal, with "--"
     * when it is null, behind a "$" sign.
     */
    private fun showAvailableBalance(withdrawable: BigDecimal?) {
        val withdrawableStr = NumberUtils.formatDecimal(withdrawable, "--", 2)
        availableBalance = withdrawable
        binding.rowValueTv1.text =
            getFormattedString(R.string.States_Account_Reg_0018, "$${withdrawableStr}")
    }

    /**
     * Balance minus the card's transfer fee, with a missing or unparseable value counted as zero.
     * Example: balance 1000 and fee "25" give 975, while an unloaded balance with fee "25" gives
     * -25.
     */
    private val withdrawableAmount: BigDecimal
        get() {
            val availableBalance = availableBalance.orElse(BigDecimal.ZERO)
            val transferFees = bankCardInfo.transferFees?.toBigDecimalOrNull().orElse(BigDecimal.ZERO)
            return availableBalance - transferFees
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        refreshAccountUi()
    }

    /**
     * Loads only while the balance is unknown, so a successful load is not repeated on later
     * resumes; a failed query leaves it null and the next resume tries again.
     */
    override fun onResume() {
        super.onResume()
        if (availableBalance == null) {
            loadAvailableAmount()
        }
    }

    /**
     * Titles differ for IRA brokers, and the help and history icons are added only when
     * TradeHelper.isBroker88 is false; the history screen receives accountInfo under the "account"
     * extra.
     */
    private fun initView() {
        appActionBar.appTitleTv.text =
            getString(if (TradeHelper.isIraBroker(accountInfo)) R.string.States_Account_Reg_0005 else R.string.States_Account_Withdrawal_0006)
        if (!TradeHelper.isBroker88(accountInfo)) {
            appActionBar.showDepositHelp("CJ-102")
            appActionBar.addRightIcon(com.talvidor.core.R.string.icon_history) {
                appActionBar.context?.let {
                    val intent = Intent(it, TalvidorFundsRecordActivity::class.java)
                    intent.putExtra("account", accountInfo as Serializable)
                    startActivity(intent)
                }
            }
        }
// 金额编辑框
        priceInputDialog.bindPriceInputEdit(
            childFragmentManager, submitContentBinding.inputMoneyEt, binding.root
        )
        submitContentBinding.inputMoneyEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Also acts as a lazy trigger: any edit made before the balance has loaded starts
            // loadAvailableAmount.
            override fun afterTextChanged(s: Editable?) {
                // 修改编辑框的字体大小
                submitContentBinding.inputMoneyEt.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    if (s.isNullOrEmpty()) 24f else 33f
                )
                if (availableBalance == null) {
                    loadAvailableAmount()
                }
                submitContentBinding.inputMoneyEt.formatDecimalInput()
                // 余额校验
                val numberValue =
                    submitContentBinding.inputMoneyEt.text?.toString().orEmpty().replace(",", "")
                // Commas are stripped before parsing. Example: withdrawableAmount 975 and input
                // "980" show the warning, "975" hides it, and empty or unparseable text also hides
                // it.
                binding.waringTv.visibility = if (numberValue.isEmpty()
                    || numberValue.toBigDecimalOrNull().orElse(BigDecimal.ZERO) <= withdrawableAmount
                ) View.GONE else View.VISIBLE
            }

        })
        submitContentBinding.dmTitleTv.setText(R.string.States_Account_Reg_0014)
        submitContentBinding.inputTitleTv.setText(R.string.States_Account_Reg_0006)
    }

    /**
     * Clicks go through setOnClickNotDoubleListener, so double taps do not open two dialogs or
     * start two submissions.
     */
    override fun initViews() {
        super.initViews()
        binding.submitTv.setOnClickNotDoubleListener { submitWithdraw() }
        binding.helpIv.setOnClickNotDoubleListener {
            TalvidorTradeWebViewActivity.start(
                it.context, TradeHelper.getAvailableFundsHelpUrl(), "", AccountMaskSwitch.current()
            )
        }
        // 切换出金方式
        submitContentBinding.selectPayLayout.setOnClickNotDoubleListener {
            LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo, 2, bankCardInfo.id.orEmpty())
                .showByClassName(childFragmentManager)
        }
        submitContentBinding.cardInfoLayout.setOnClickNotDoubleListener {
            // A wire card opens the wire change dialog and an ACH card opens its detail page. Any
            // other type does nothing.
            if (bankCardInfo.type == "WIRE") {
                // 出金方式为电汇，点击银行卡信息层时打开出金方式切换弹框
                LiteWireChangeDialogLauncher.newInstance(accountInfo, bankCardInfo.id.orEmpty())
                    .showByClassName(childFragmentManager)
            } else if (bankCardInfo.type == "ACH") {
                // 出金方式为ACH，点击银行卡信息层时跳转到转出设置页面
                val id = bankCardInfo.id.orEmpty()
                // Without a card id the ACH detail page is not opened.
                if (id.isNotEmpty()) {
                    context?.jumpToFragment(
                        it, LiteBankAchCardDetailFragmentLauncher.newInstance(accountInfo, bankCardInfo.id)
                    )
                }
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // The listener is added for the current broker and removed in the block passed to
        // activity?.observeOnEvent, against the same brokerId.
        AccountStore.forBroker(accountInfo.brokerId).addListener(withdrawCallback)
        activity?.observeOnEvent {
            AccountStore.forBroker(accountInfo.brokerId).removeListener(withdrawCallback)
        }

    }

    /**
     * Always reports the intent as handled. Only an intent with an "account" extra clears the
     * typed amount, rebinds the fields and redraws the page.
     */
    override fun interceptIntent(intent: Intent): Boolean {
        if (intent != null && intent.hasExtra("account")) {
            inputAmount = ""
            LiteWithdrawSubmitFragmentLauncher.bind(this)
            refreshAccountUi()
        }
        return true
    }

    private fun refreshAccountUi() {
        // Both the card type and the id are required, because the labels, click handlers and
        // submit checks all depend on them.
        if (bankCardInfo.type.orEmpty().isEmpty() || bankCardInfo.id.orEmpty().isEmpty()) {
            finishActivityIfAttached()
            return
        }
        // Example: brokerName "B" with brokerAccountId "123" gives "B (123)", and an empty id
        // gives just "B".
        val accountName = if (accountInfo.brokerAccountId.isNullOrEmpty()) {
            accountInfo.brokerName
        } else "${accountInfo.brokerName} (${accountInfo.brokerAccountId})"
        accountNameView.text = accountName
        submitContentBinding.inputMoneyEt.setText(inputAmount)
        submitContentBinding.dbIcon.loadImage(bankCardInfo.talvidorBank?.img.orEmpty())
        submitContentBinding.dbIcon.visibility =
            if ((bankCardInfo.talvidorBank?.img.orEmpty()).isEmpty()) View.GONE else View.VISIBLE
        // Example for an ACH card with achTypeName "T" and accountNum "123456789": the label reads
        // "T(6789)", while a wire card shows only "6789".
        if (bankCardInfo.type == "ACH") {
            submitContentBinding.dmValueTv.setText(R.string.Withdepo_Amt_Fnd_1007)
            submitContentBinding.dbAccountTv.text = StringBuilder()
                .append(bankCardInfo.achTypeName.orEmpty())
                .append("(")
                .append((bankCardInfo.accountNum.orEmpty().takeLast(4)))
                .append(")").toString()
        } else {
            submitContentBinding.dmValueTv.setText(R.string.Withdepo_Amt_Fnd_1008)
            submitContentBinding.dbAccountTv.text = (bankCardInfo.accountNum.orEmpty().takeLast(4))
        }
        // The card tag is shown as selected only for wire cards.
        submitContentBinding.dbCardTagView.setSelected(bankCardInfo.type == "WIRE")
        binding.rowValueTv1.text = getFormattedString(
            R.string.States_Account_Reg_0018,
            (NumberUtils.formatDecimal(availableBalance, "--", 2).prefixIfDifferent())
        )
        val transferFees = NumberUtils.formatNumber(bankCardInfo.transferFees)
        binding.rowValueTv2.text = if (bankCardInfo.type == "ACH") {
            getFormattedString(
                R.string.States_Account_Reg_0008, transferFees.prefixIfDifferent()
            )
        } else {
            getFormattedString(
                R.string.States_Account_Wirefees_0000, (transferFees.prefixIfDifferent())
            )
        }
        // The estimated settlement date comes from the card and is formatted by DateUtils2.
        binding.rowValueTv3.text =
            getFormattedString(R.string.Withdraw_AML_Wire_1008) + ":" + DateUtils2.formatDate(bankCardInfo.estimatedSettlementDate)
        // Only ACH shows the extra warning and the fourth row; that row's 50000 is the same
        // single-withdrawal cap that checkWithdrawLimit enforces.
        if (bankCardInfo.type == "ACH") {
            binding.wireWaringTv.visibility = View.VISIBLE
            binding.wireWaringTv.setText(R.string.Withdraw_AML_Wire_1010)
            binding.wireWaringTv.setTextColor(com.talvidor.resource.R.attr.zx003.resolveColor())
            binding.rowValueTv4.visibility = View.VISIBLE
            binding.rowValueTv4.text =
                getString(R.string.States_Account_Deposit_0019, NumberUtils.formatNumber("50000"))
        } else {
            binding.wireWaringTv.visibility = View.GONE
            binding.rowValueTv4.visibility = View.GONE
        }
        // With an advisor maximum the amount is fixed. Example: a maximum of 500 and a fee of 10
        // put "490" in the field, which can then be neither edited nor focused. setText also runs
        // the amount watcher.
        val advisorWithdrawMaxAmount = advisorViewModel.advisorMaxValue()
        if (advisorWithdrawMaxAmount > BigDecimal.ZERO) {
            showAvailableBalance(advisorWithdrawMaxAmount)
            submitContentBinding.inputMoneyEt.setText(withdrawableAmount.toString())
            submitContentBinding.inputMoneyEt.isEnabled = false
            submitContentBinding.inputMoneyEt.isCursorVisible = false
            submitContentBinding.inputMoneyEt.isFocusable = false
            submitContentBinding.inputMoneyEt.isFocusableInTouchMode = false
        }
    }

    /**
     * Checks run in this order: empty text shakes the field, a missing context or a non-positive
     * balance returns silently, and then validateAmount may show its own dialogs. Only after that
     * is the WB_WITHDRAW agreement checked.
     */
    private fun submitWithdraw() {
        val withdrawMax = availableBalance.orElse(BigDecimal.ZERO)
        val inputText = StringFormatter.cleanNumber(submitContentBinding.inputMoneyEt.text?.toString()).orEmpty()
        if (inputText.isEmpty()) {
            submitContentBinding.inputMoneyEt.shake()
            return
        }
        if (context == null) return
        if (withdrawMax <= BigDecimal.ZERO) return
        if (!inputText.toBigDecimalOrNull()?.validateAmount(this).orElse(false)) return
        AgreementManager.getInstance().checkAgreement(
            requireContext(), accountInfo.brokerId, mutableListOf(AgreementBizType.WB_WITHDRAW),
            object : AgreementManager.AgreementCallback {
                override fun onConfirm() {
                    // The agreement callback can arrive after the fragment is detached, and
                    // childFragmentManager is unusable then.
                    if (!isAdded) {
                        return
                    }
                    // For IRA broker ids the confirmation opens nothing.
                    if (!TradeHelper.isIraBrokerId(accountInfo.brokerId)) {
                        WithdrawSubmitDialog.newInstance(
                            accountInfo, bankCardInfo, inputText,
                            advisorViewModel.serialId
                        ).showByClassName(childFragmentManager)
                    }
                }

                override fun onReject() {}
            }
        )
    }

    /**
     * An advisor maximum above zero replaces the server query and disables the field. Otherwise
     * the field is enabled and the available-to-withdraw amount is requested for secAccountId.
     */
    private fun loadAvailableAmount() {
        val advisorWithdrawMaxAmount = advisorViewModel.advisorMaxValue()
        if (advisorWithdrawMaxAmount > BigDecimal.ZERO) {
            showAvailableBalance(advisorWithdrawMaxAmount)
            submitContentBinding.inputMoneyEt.setText(withdrawableAmount.toString())
            submitContentBinding.inputMoneyEt.isEnabled = false
        } else {
            submitContentBinding.inputMoneyEt.isEnabled = true
            UsTradeRequests.queryAvailableToWithdraw(
                accountInfo.secAccountId,
                object : ApiCallback<AvailableFundsInfo> {
                    override fun onSuccess(call: retrofit2.Call<AvailableFundsInfo>?, data: AvailableFundsInfo?) {
                        // Drops a result that arrives after the view binding is gone.
                        if (data != null && isBindingInitialized()) {
                            // An unparseable amount leaves the balance null, so the next resume or
                            // edit queries again.
                            availableBalance = data.availableToWithdraw?.toBigDecimalOrNull()
                            showAvailableBalance(availableBalance)
                        }
                    }

                    // Errors are ignored; the balance stays null, which allows a retry on the next
                    // trigger.
                    override fun onError(errorCode: ErrorResponse) {}
                }
            )
        }
    }

    /**
     * Returns false for a non-positive amount or balance. Wire cards compare against the fee and
     * show an alert naming domestic or international. ACH cards enforce the 50000 cap and then
     * balance minus fee. Any other type, or an unmatched transfer method, passes.
     */
    private fun BigDecimal.checkWithdrawLimit(): Boolean {
        val withdrawMax = availableBalance.orElse(BigDecimal.ZERO)
        val fee = bankCardInfo.transferFees?.toBigDecimalOrNull().orElse(BigDecimal.ZERO)
        var tips = -1
        if (this > BigDecimal.ZERO && withdrawMax > BigDecimal.ZERO) {
            if (bankCardInfo.type == "WIRE") {
                // 出金方式为电汇
                if (bankCardInfo.transferMethod == "Domestic Wire") {
                    // 美元串汇
                    tips = when {
                        // 小于手续费时，提示金额不能小于手续费
                        withdrawMax < fee -> R.string.JY_Wire_Withdraw_Notice_1006
                        // 超过可用余额，提示金额不能大于可用余额
                        withdrawMax < this@checkWithdrawLimit + fee -> R.string.JY_Wire_Withdraw_Notice_1008
                        else -> {
                            // 通过校验
                            -1
                        }
                    }
                } else if (bankCardInfo.transferMethod == "International Wire") {
                    // 跨境电汇
                    tips = when {
                        // 小于手续费时，提示金额不能小于手续费
                        withdrawMax < fee -> R.string.JY_Wire_Withdraw_Notice_1007
                        // 超过可用余额，提示金额不能大于可用余额
                        withdrawMax < this@checkWithdrawLimit + fee -> R.string.JY_Wire_Withdraw_Notice_1009
                        else -> {
                            // 通过校验
                            -1
                        }
                    }
                }
                // -1 means passed; any other value is a string resource shown in a single-button
                // alert.
                if (tips != -1) {
                    activity?.showAlertDialogWithDefaults(
                        getFormattedString(R.string.Account_Amt_Chck_1069),
                        getFormattedString(tips),
                        cancelTxt = ""
                    )
                }
                return tips == -1
            } else if (bankCardInfo.type == "ACH") {
                // ach出金额度限制 ACH单次出金不超过五万美元
                if (this > BigDecimal(50000)) {
                    context?.let {
                        // Amounts over 50000 open the wire helper dialog with the plain amount
                        // string instead of failing silently.
                        WireDialogHelper.showWithdrawDialog(
                            it,
                            accountInfo,
                            this.toPlainString()
                        )
                    }
                    return false
                } else if (this@checkWithdrawLimit > withdrawMax - fee) {
                    submitContentBinding.inputMoneyEt.shake()
                    return false
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Non-positive amounts get an alert; anything else goes on to checkWithdrawLimit. The fragment
     * argument is used only for its activity.
     */
    private fun BigDecimal.validateAmount(fragment: LiteWithdrawSubmitFragment): Boolean {
        return when {
            this <= BigDecimal.ZERO -> {
                fragment.activity?.showAlertDialogWithDefaults(
                    getFormattedString(R.string.Account_Amt_Chck_1069),
                    getFormattedString(R.string.Account_Amt_Chck_1073),
                    cancelTxt = ""
                )
                false
            }

            else -> {
                this.checkWithdrawLimit()
            }
        }
    }

    /**
     * Keeps the action bar visible, which the title, subtitle and icons set in initView and
     * refreshAccountUi rely on.
     */
    override fun isTitleBarVisible(): Boolean {
        return true
    }
}
