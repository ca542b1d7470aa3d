/*
 * Runs the Google authenticator step of a coin transfer and submits the transfer with the entered
 * code. When the code input completes, verifyGoogleCode calls viewModel.coinTransfer and branches
 * on the observed response. A successful response with Rejected status opens the fees-changed
 * dialog, which can resubmit the same code or return to InfoConfirmStep; any other success is
 * passed to the activity's onTransferSuccess. Failures are sorted by code2 into an inline code
 * error, a repeat-transfer alert that closes the flow, a blacklist alert with an account action,
 * or a plain alert. The fragment also reports page entry and the residence time from each onResume
 * to the next onPause.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.talvidor.broker.wallet.crypto.us.fees.CoinUnitUtils
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.model.TransferBlacklistType
import com.talvidor.broker.wallet.crypto.us.model.TransferRestriction
import com.talvidor.broker.wallet.crypto.us.model.TransferResult
import com.talvidor.broker.wallet.crypto.us.model.TransferVerifyError
import com.talvidor.broker.wallet.crypto.us.ui.dialog.TransferFeesChangedConfirmDialog
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.CoinTransferModel
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTransferGoogleCodeBinding
import com.talvidor.library.trade.setting.tfa.bind.GoogleAuthCodeBindActivity
import com.talvidor.views.panelswitcher.PanelSwitcher
import com.talvidor.views.panelswitcher.util.InputMethodHelper

class TransferStep5GoogleCodeFragment : AppBaseFragment<FragmentTransferGoogleCodeBinding, CoinTransferModel>() {

    override fun getCustomViewModel(): CoinTransferModel? {
        return coinTransferActivity?.viewModel
    }

    /**
     * Passed as the owner to PanelSwitcher.Builder when the panel helper is built in
     * onViewCreated.
     */
    private val fragmentSelf: TransferStep5GoogleCodeFragment by lazy { this }

    /**
     * Holds the System.nanoTime value from the last onResume; 0 means no residence report is
     * pending, so each resume produces at most one report.
     */
    private var resumeNanos: Long = 0L

    override fun initViews() {
        super.initViews()
        binding.helpBtn.setOnClickNotDoubleListener {
            // Ignores the click if the fragment is already detached.
            val context = context ?: return@setOnClickNotDoubleListener
            GoogleAuthCodeBindActivity.start(context, true, true)
        }

        binding.googleAuthCodeView.apply {
            onCompletedListener = {
                if (binding.googleAuthCodeView.getVerifyCode() != null) {
                    verifyGoogleCode()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 没有划转报价时关闭页面
        if (viewModel.transferQuote == null) {
            // The activity is closed when there is no quote, but the rest of the setup below still
            // runs.
            if (activity != null && !requireActivity().isFinishing) {
                activity?.finish()
            }
        }

        // 此页面隐藏状态栏，并设置标题
        titleBinding.appStatusBar.visibility = View.GONE
        appActionBar.appTitleTv.setText(R.string.Coin_Out_Field_1101)

        appActionBar.setPadding(12.dpToPx(), appActionBar.paddingTop,
            appActionBar.paddingRight,
            appActionBar.paddingBottom)

        // Reports entry to this page with the previous page name as the source.
        TalvidorReportManager.reportPageEnter(
            getPageName(),
            SuperBaseActivity.lastPageName,
            getReportExtra()
        )
        // The panel is built non-cancelable; hidePanel does nothing until this assignment has run.
        panelHelper = PanelSwitcher.Builder(fragmentSelf)
            .apply { setCancelable(false) }
            .build()
    }

    private var panelHelper: PanelSwitcher? = null

    override fun onResume() {
        super.onResume()
        resumeNanos = System.nanoTime()
        // Posting waits until the code view has been handled on the UI queue, so
        // getCurrentInputView can find an input.
        binding.googleAuthCodeView.post {
            showKeyboard()
        }
    }

    override fun onPause() {
        // For example, a resume stores a time, the next pause reports that time and resets it to
        // 0, and a second pause without a resume sends nothing.
        if (resumeNanos != 0L) {
            TalvidorReportManager.reportPageResidence(
                getPageName(),
                resumeNanos
            )
            resumeNanos = 0
        }
        hidePanel()
        super.onPause()
    }

    private fun verifyGoogleCode() {
        // Needed because the fees dialog can call this after the view has been torn down.
        if (!isBindingInitialized()) {
            return
        }

        val verifyCode = binding.googleAuthCodeView.getVerifyCode()
        if (verifyCode != null) {
            // The code view stays in loading until the observer below receives a response.
            binding.googleAuthCodeView.setLoading(true)
            // Each call observes a new result tied to the view lifecycle, so a resubmission from
            // the fees dialog adds its own observer.
            viewModel.coinTransfer(verifyCode).observe(viewLifecycleOwner) { b ->
                binding.googleAuthCodeView.setLoading(false)
                // Input is cleared on every response except a Rejected status, whose code is
                // resubmitted once the user confirms the changed fees.
                if (!b.isSuccess) {
                    binding.googleAuthCodeView.clearInput()
                }

                if (b.isSuccess) {
                    b.onSuccess { data ->
                        hidePanel()
                        // A success can still carry Rejected status, and that case goes to the
                        // fees dialog instead of completing the transfer.
                        if (data.status == TransferResult.Rejected.value) {
                            showFeesChangedDialog(data)
                        } else {
                            binding.googleAuthCodeView.clearInput()
                            coinTransferActivity?.onTransferSuccess(data)
                        }
                    }
                } else {
                    // The checks run in a fixed order: verify-code errors first, then repeated
                    // transfer, then blacklist types, and anything else gets the generic alert.
                    if (TransferVerifyError.hasValue(b.code2)) {
                        // 验证码错误
                        binding.googleAuthCodeView.clearInput()
                        binding.googleAuthCodeView.setError(b.message)
                    } else if (b.code2 == TransferRestriction.TransferRepeat.value) {
                        // 重复划转, 确认后关闭页面
                        hidePanel()
                        context?.let { c ->
                            c.showAlertDialogWithDefaults("", b.message, okBack = {
                                coinTransferActivity?.finishAfterTransition()
                            })
                        }
                    } else if (TransferBlacklistType.hasValue(b.code2)) {
                        hidePanel()
                        context?.let { c ->
                            c.showAlertDialogWithDefaults("", b.message, getFormattedString(R.string.Coin_In_Trade_1026),
                                okBack = {
                                    val loginService = getService(LoginService::class.java)
                                    if (loginService != null && loginService.isLoggedIn) {
                                        // A logged-in user is routed to the URL stored under this
                                        // key, but only when that URL is non-empty; otherwise the
                                        // account is refreshed.
                                        val url = JumpUrlUtils.getUrlByKey("SET-101")
                                        if (!TextUtils.isEmpty(url)) {
                                            JumpRouter.jump(context, url)
                                        }
                                    } else {
                                        loginService?.refreshAccount()
                                    }
                                })
                        }
                    } else {
                        // 隐藏底部面板后展示错误弹框
                        hidePanel()
                        context?.let { c ->
                            c.showAlertDialogWithDefaults("", b.message, cancelTxt = "")
                        }
                    }
                }
            }
        }
    }

    private fun showFeesChangedDialog(transfer: CryptoTransferEstimate) {
        // Without tickerBase no dialog is shown and the entered code is left as it is.
        val tickerBase = viewModel.tickerBase ?: return

        val dialog = TransferFeesChangedConfirmDialog.create(CoinUnitUtils.getCoinUnit(tickerBase), transfer, tickerBase.currencyId)
        // When submit is true, the code still in the input (it is not cleared on Rejected) is sent
        // again. When goFeeChange is true, the flow returns to InfoConfirmStep wrapping the
        // current step. Both actions can happen in one callback.
        dialog.resultCallback = { submit, goFeeChange ->
            if (submit) {
                verifyGoogleCode()
            }
            if (goFeeChange) {
                viewModel.currentStep = CoinTransferModel.InfoConfirmStep(viewModel.currentStep)
            }
        }
        dialog.show(childFragmentManager, "TransferFeesChangedConfirmDialog")
    }

    private fun showKeyboard() {
        val activity = context ?: return
        // No keyboard is shown when the code view has no current input.
        val view = binding.googleAuthCodeView.getCurrentInputView() ?: return
        InputMethodHelper.showSoftInput(activity, view)
    }

    private fun hidePanel() {
        panelHelper?.hide()
    }

    private val coinTransferActivity: CoinTransferActivity? by lazy { activity as? CoinTransferActivity }

    override fun getPageName(): String {
        // The same name is used for both the page-enter report and the residence report.
        return "Account_transfers_crypto_out_2FA"
    }
}
