/*
 * Hosts a multi-step crypto transfer. The view model switches steps through a StepCallback that
 * swaps fragments in fragmentContainer. The activity loads the transfer config and, on success,
 * asks the view model to go to the amount-entry step. The holding and account fields must be set
 * through onPageStateChanged and setAccount before createViewModel and onCreate read them. Back
 * goes to the previous step or closes. Success posts an event, opens the success screen and
 * finishes.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.select.CoinSelectActivity
import com.talvidor.broker.wallet.crypto.us.ui.transfer.success.TransferSuccessActivity
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.CoinTransferModel
import com.talvidor.commonmodule.comment.event.TransferSuccessEvent
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.cast.className
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityCoinTransferBinding
import com.talvidor.library.trade.framework.ktx.TradeTokenListener
import com.talvidor.library.tradenetwork.bean.AccountInfo
import org.greenrobot.eventbus.EventBus

class CoinTransferActivity : TradeBaseActivityV2<ActivityCoinTransferBinding, CoinTransferModel>(), TradeTokenListener {

    /**
     * createViewModel reads this field; if it is still null, onCreate finishes the activity.
     */
    private var coinInfo: HoldingItem? = null
    private var account: AccountInfo? = null

    override fun createViewModel(): CoinTransferModel {
        // Takes coinInfo as it is at creation time, so later onPageStateChanged calls do not reach
        // the view model.
        return CoinTransferModel(tickerData = coinInfo)
    }

    fun onPageStateChanged(coinInfo: HoldingItem?) {
        this.coinInfo = coinInfo
    }

    fun setAccount(account: AccountInfo?) {
        this.account = account
    }


    override fun afterContentSet() {
        (viewModel as CoinTransferModel).bindStepCallback(navigator)
        addActivityResultListener(activityResultListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not return from onCreate, so the account is still copied and
        // observeTransferState still runs.
        if ((viewModel as CoinTransferModel).tickerData == null && !this.isFinishing) {
            finish()
        }
        (viewModel as CoinTransferModel).accountInfo = account
        // Hides the base class title bar.
        titleBarBinding.root.visibility = View.GONE
        observeTransferState()
    }

    override fun onDestroy() {
        removeActivityResultListener(activityResultListener)
        super.onDestroy()
    }

    private fun observeTransferState() {
        // The loading state stays until the config succeeds. On failure, the retry action calls
        // this method again, which shows loading and observes the config anew.
        showLoading()
        val data = (viewModel as CoinTransferModel).getTransferConfig()
        data.observe(selfActivity) { onNext ->
            if (onNext.isSuccess) {
                onNext.onSuccess {
                    (viewModel as CoinTransferModel).goToInputCount()
                    hideLoading()
                }
            } else {
                showError(onNext.message) { observeTransferState() }
            }
        }

    }

    private val navigator = object : CoinTransferModel.StepCallback {
        override fun onStepNeedSwitch(fragment: Fragment, enterAnim: Int, exitAnim: Int) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.setCustomAnimations(enterAnim, exitAnim)
            // Replace keeps a single step fragment in the container, tagged by class name.
            // commitAllowingStateLoss lets the commit run even after the state is saved, but that
            // change can be lost if the activity is restored.
            transaction.replace(R.id.fragmentContainer, fragment, fragment.className())
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // When goBack returns false, there is no earlier step to show, so the activity closes.
        if (!(viewModel as CoinTransferModel).goBack()) {
            finishAfterTransition()
        }
    }

    override fun onTradeTokenExpire(code: Int) {

    }

    override fun onTradeLoginSuccess(code: Int) {
        // visible is true when the root view is GONE. The config is reloaded only in that case,
        // and only while the flow is still at InitialStep.
        val visible = binding.root.visibility == View.GONE
        // The infix and always evaluates both sides; it is not short-circuit.
        if (visible and ((viewModel as CoinTransferModel).currentStep == CoinTransferModel.InitialStep)) {
            observeTransferState()
        }

    }

    /**
     * Exposes the code that activityResultListener matches against.
     */
    fun getRequestCode(): Int {
        return requestCode
    }

    private val requestCode = 100

    /**
     * Only OK results carrying code 100 are handled. They go to the current step only when that
     * step is TransferStep4TradePwdFragment; other fragments are ignored.
     */
    private val activityResultListener = ActivityResultListener { requestCode, resultCode, data ->
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ((fragment as? TransferStep4TradePwdFragment))?.onLoginSuccess()
        }
    }

    fun onTransferSuccess(detail: CryptoTransferEstimate) {
        // The event is posted before the success screen opens. The screen opens only when
        // tickerBase is non-null, and the activity finishes in both cases.
        EventBus.getDefault().post(TransferSuccessEvent())
        val tickerBase = (viewModel as CoinTransferModel).tickerBase
        tickerBase?.run {
            TransferSuccessActivity.launch(
                selfActivity,
                detail,
                tickerBase,
                (viewModel as CoinTransferModel).addressText,
                account
            )
        }
        finishAfterTransition()
    }

    companion object {
        fun start(ctx: Context, coinInfo: HoldingItem, account: AccountInfo?) {
            CoinTransferActivityLauncher.startActivity(ctx, coinInfo, account)
        }

        @JvmStatic
        fun startWithTicker(ctx: Context, ticker: TickerBase, account: AccountInfo?) {
            // Wraps a bare ticker in a HoldingItem so it follows the same launch path as start.
            start(ctx, HoldingItem(ticker), account)
        }

        fun startForSelection(ctx: Context, account: AccountInfo?) {
            // Opens the coin picker in the Out direction instead of this activity, so the picker
            // shows its header and balances.
            CoinSelectActivity.start(ctx, TransferDirection.Out, account)
        }

    }
}
