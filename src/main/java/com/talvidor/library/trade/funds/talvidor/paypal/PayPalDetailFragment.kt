/*
 * Shows one linked PayPal account's details and lets the user delete it, deposit through it, or
 * start an unfreeze request when it is frozen. The view model is built from the fragment's
 * `account` and loads the account state in `onViewCreated`. Each change to that state redraws the
 * page through `refreshViewData`. Clicks are routed through one debounced listener into the delete
 * dialog, the deposit routes or the unfreeze flow. A true unbind result, or an OK result from the
 * unfreeze screen, finishes the host activity.
 */
package com.talvidor.library.trade.funds.talvidor.paypal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentPaypalDetailBinding
import com.talvidor.library.trade.framework.ktx.ensureTradeLogin
import com.talvidor.library.trade.funds.talvidor.BaseFundTransferFragment
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalDetailViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivity
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivityLauncher
import com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage
import com.talvidor.lite.deposit.ui.paypal.LiteBasePayPalTransferFragmentLauncher

class PayPalDetailFragment : BaseFundTransferFragment<FragmentPaypalDetailBinding, PayPalDetailViewModel>() {
    /**
     * Starts as an empty `AccountInfo`, so it must be assigned before `getCustomViewModel` runs,
     * because the view model is constructed with whatever value it holds at that moment.
     */
    var account: AccountInfo = AccountInfo()

    override fun getCustomViewModel(): PayPalDetailViewModel {
        return getViewModel(PayPalDetailViewModel::class.java, "") {
            PayPalDetailViewModel(account)
        }
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        // 设置标题
        actionBar.appTitleTv.text = getFormattedString(R.string.PayPal_1109)
    }

    /**
     * 刷新页面
     */
    private fun refreshViewData() {
        binding.apply {
            // Does nothing until the view model has published an account state, so a null state
            // leaves the layout untouched.
            viewModel.accountState.value?.let { state ->
                //冻结状态和充值状态联动
                if (state.isFrozen()) {
                    tvDeposit.applyDisabledStyle()
                } else {
                    tvDeposit.resetStyle()
                }

                // The icon depends on two things, the theme and the frozen flag, giving six
                // drawables; for example, the black theme with a frozen account shows
                // `lite_card_paypal_lock_black`.
                ivBindStatus.setImageResource(
                    if (ThemeUtils.isBlackThemeActive()) {
                        if (state.isFrozen()) {
                            R.drawable.lite_card_paypal_lock_black
                        } else {
                            R.drawable.lite_card_paypal_black
                        }
                    } else if (ThemeUtils.isDefaultThemeActive()) {
                        if (state.isFrozen()) {
                            R.drawable.lite_card_paypal_lock_dark
                        } else {
                            R.drawable.lite_card_paypal_dark
                        }
                    } else {
                        if (state.isFrozen()) {
                            R.drawable.lite_card_paypal_lock_light
                        } else {
                            R.drawable.lite_card_paypal_light
                        }
                    }
                )
                // Starts with the normal deposit label and is replaced only for frozen accounts:
                // the unfreeze-applied wording with the button made unclickable, or the
                // unfreeze-request wording with `tvDesc` hidden.
                var depositBtnText = R.string.PayPal_1014
                if (state.isFrozen()) {
                    if (state.isUnfrozenApply()) {
                        depositBtnText = R.string.States_Account_Unfreeze_0010
                        tvDeposit.setClickable(false)
                        tvDesc.setText(R.string.States_Account_Unfreeze_0011)
                        tvSubDesc.setText(R.string.States_Account_Unfreeze_0009)
                    } else {
                        depositBtnText = R.string.States_Account_Unfreeze_0001
                        tvDesc.visibility = View.GONE
                        tvSubDesc.setText(R.string.States_Account_Unfreezepaypal_0001)
                    }
                    tvSubDesc.visibility = View.VISIBLE
                }
                tvDeposit.setText(depositBtnText)
                // These groups are only ever made visible here; when a field is null, its group
                // keeps whatever visibility the layout or an earlier refresh gave it.
                state.fullName()?.let {
                    ownerGroup.visibility = View.VISIBLE
                    tvOwner.setText(it)
                }
                state.email?.let {
                    accountGroup.visibility = View.VISIBLE
                    tvAccount.setText(it)
                }
                state.approvalTime?.let {
                    bindDateGroup.visibility = View.VISIBLE
                    tvBindDate.setText(DateUtils2.formatDateTime(it))
                }
            }
        }
    }

    /**
     * 删除dialog
     */
    private fun showDeleteDialog() {
        context?.showAlertDialogWithDefaults(
            title = getFormattedString(R.string.PayPal_1110),
            message = getFormattedString(R.string.PayPal_1111),
            okTxt = getFormattedString(R.string.PayPal_1113),
            cancelTxt = getFormattedString(R.string.PayPal_1112),
            okBack = {
                sendEventReport(
                    "click",
                    ReportParams.from("click_tab", "not_now"),
                    "paypalAccounts_delete_pop")
            },
            cancelBack = {
                sendEventReport(
                    "click",
                    ReportParams.from("click_tab", "confirm"),
                    "paypalAccounts_delete_pop"
                )
                runAfterTradeCheck {
                    // Unbinding needs both the security account id and the PayPal state id; if
                    // either is null, nothing is sent, and the page stays open because no unbind
                    // result arrives.
                    ifBothNotNull(account.secAccountId, viewModel.accountState.value?.id) {
                        viewModel.unbind(it.first, it.second)
                    }
                }
            })
        // Sent with no event type once the dialog has been shown, separately from the per-button
        // click reports.
        sendEventReport(
            null,
            null,
            "paypalAccounts_delete_pop"
        )
    }



    /**
     * 解除冻结流程
     */
    private fun showUnfreezeFlow() {
        val context = context ?: return
        val accountInfo = viewModel.accountInfo
        // Both the context and a loaded state are required; without either, the unfreeze screen is
        // never opened.
        val paypalState = viewModel.accountState.value ?: return
        BankSelfHelpRouter.handleBankAccount(context, accountInfo, paypalState, getString(R.string.States_Account_Unfreezepaypal_0001), false) {
            // Only an OK result from the unfreeze screen closes the page; any other result leaves
            // the details showing.
            if (it.resultCode == Activity.RESULT_OK) {
                activity?.finish()
            }
        }
    }

    /**
     * 跳转入金页
     */
    private fun navigateToDeposit() {
        reportClickTab("deposit")
        // Uses the lite deposit container when it is available for this account, and otherwise
        // pushes `PayPalDepositFragment` onto the current stack.
        if (LiteDepositHelper.isLiteDepositAvailable(account)) {
            val intent = Intent(context, LiteDepositContainerActivity::class.java).apply {
                // `replaceExtras` clears all extras already on the intent, so it has to come
                // before `addIntentParams`; swapping the two would erase the page and account
                // parameters.
                replaceExtras(LiteBasePayPalTransferFragmentLauncher.getBundleFrom(account.secAccountId, 1))
                LiteDepositContainerActivityLauncher.addIntentParams(this, DepositPage.Paypal, account)
            }
            context?.startActivity(intent)
        } else {
            context?.let {
                FragmentJump.jumpToFragment(it, binding.tvDeposit, PayPalDepositFragment.newInstance(account.secAccountId), PayPalDepositFragment.className())
            }
        }
    }

    /**
     * 跳转PayPal验证
     */
    private fun openPayPalVerify() {
        val context = context ?: return
        // Fills the verify URL template with `secAccountId`, then opens it through the generic web
        // view action.
        val url = String.format(
            HelpFaqUrl.PAYPAL_VERIFY.toUrl(),
            account.secAccountId
        )
        JumpRouter.jump(context, ActionCollection.getWebViewAction(url, ""))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The change-account entry is hidden before the first refresh, even though `initViews`
        // still gives it a listener.
        binding.tvChangeAccount.visibility = View.GONE
        viewModel.refresh()
    }

    override fun initViews() {
        super.initViews()
        // One debounced listener serves all three buttons and picks the action by comparing the
        // clicked view with each binding view.
        val listener = object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                when (v) {
                    binding.tvDelete -> {
                        showDeleteDialog()
                    }
                    binding.tvDeposit -> {
                        // The frozen check runs only after trade login succeeds; `orFalse` treats
                        // a missing state as not frozen, so a click before loading finishes goes
                        // straight to the deposit route.
                        ensureTradeLogin {
                            val isFrozen = viewModel.accountState.value?.isFrozen().orFalse()
                            if (isFrozen) {
                                showUnfreezeFlow()
                            } else {
                                navigateToDeposit()
                            }
                        }
                    }
                    binding.tvChangeAccount -> {
                        openPayPalVerify()
                    }
                }
            }
        }

        binding.apply {
            tvDelete.setOnClickListener(listener)
            tvChangeAccount.setOnClickListener(listener)
            tvDeposit.setOnClickListener(listener)
        }
    }
    override fun observePageState() {
        super.observePageState()
        // A true unbind result closes the whole activity; a false result leaves the page open.
        viewModel.getUnbindResultState.observeSafe(this) {
            if (it) {
                requireActivity().finish()
            }
        }
        // Every state emission redraws the page, so `refreshViewData` must be able to run more
        // than once on the same views.
        viewModel.accountState.observeSafe(this) {
            refreshViewData()
        }
    }

    override fun showLoading(txt: CharSequence?, show: Boolean) {
        // Whether the loading indicator shows follows `viewModel.enabled`, not the `show` argument
        // passed in by the caller.
        super.showLoading(txt, viewModel.enabled)
    }

    override fun getPageName(): String {
        return "Account_paypalAccounts_detail"
    }
}
