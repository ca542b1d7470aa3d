/*
 * Shows one withdraw screen at a time inside fragmentContainer, picked from the view model's page
 * value. The card and PayPal fragments are each built lazily on first use, with the launching
 * intent's extras as their arguments. onCreate hides the title bar and binds a
 * RobotAdvisorWithdrawViewModel to the intent. observePageState swaps the container to the
 * fragment for each page value it receives. onNewIntent stores the new intent, rebinds the
 * launcher, pushes withdrawType as the page and forwards the extras to the fragment already on
 * screen.
 */
package com.talvidor.lite.deposit.ui.withdraw

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvidor.core.R
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.IntentInterceptor
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel
import com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModelLauncher
import com.talvidor.lite.deposit.ui.paypal.LitePayPalWithdrawFragment
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.LiteWithdrawSubmitContainerViewModel
import com.talvidor.lite.deposit.ui.withdraw.viewmodel.WithdrawPage

class LiteWithdrawContainerActivity :
    TradeBaseActivityV2<AppFragmentEmptyLayoutBinding, LiteWithdrawSubmitContainerViewModel>() {

    /**
     * Read once by createViewModel and again on every onNewIntent. If nothing assigns it first,
     * the page starts as Card.
     */
    var withdrawType: WithdrawPage = WithdrawPage.Card

    var account: AccountInfo = AccountInfo()

    /**
     * Reuses one instance per activity. Its arguments come from the intent at first use, and later
     * intents reach it only through onNewIntent.
     */
    private val submitFragment: LiteWithdrawSubmitFragment by lazy {
        LiteWithdrawSubmitFragment().apply {
            arguments = intent?.extras
        }
    }

    private val paypalFragment: LitePayPalWithdrawFragment by lazy {
        LitePayPalWithdrawFragment().apply {
            arguments = intent?.extras
        }
    }

    override fun createViewModel(): LiteWithdrawSubmitContainerViewModel {
        return LiteWithdrawSubmitContainerViewModel(withdrawType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = View.GONE
        RobotAdvisorWithdrawViewModelLauncher.bind(
            RobotAdvisorWithdrawViewModel.create(binding.root, account),
            intent
        )
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.page
            .observe(this) { type ->
                val type = type orElse WithdrawPage.Card
                val fragment = when (type) {
                    WithdrawPage.Card -> submitFragment
                    WithdrawPage.Paypal -> paypalFragment
                }
                // Skips the transaction when the chosen fragment is already shown. For example, a
                // second Paypal emission leaves paypalFragment in place. The synchronous commit
                // does not throw after state has been saved.
                if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) != fragment) {
                    supportFragmentManager
                        .beginTransaction()
                        .also { tx ->
                            tx.replace(R.id.fragmentContainer, fragment)
                        }
                        .commitNowAllowingStateLoss()
                }
            }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        setIntent(intent)
        LiteWithdrawContainerActivityLauncher.bind(this)
        // Runs after the launcher bind, so it uses whatever withdrawType holds once that bind has
        // run.
        viewModel.setPage(withdrawType)
        supportFragmentManager
            .findFragmentById(R.id.fragmentContainer)
            ?.let {
                // Only the fragment currently in the container gets the new extras. An
                // IntentInterceptor also receives the whole intent.
                it.arguments = intent.extras
                (it as? IntentInterceptor)?.interceptIntent(intent)
            }
    }

}
