/*
 * Hosts the Lite deposit flow in one activity and shows one of three deposit fragments, for card,
 * PayPal or Talvidor, in a shared container. The view model is built from depositType and account,
 * and its page LiveData decides which fragment is on screen. A new intent that carries an account
 * rebinds those fields, hands them to the view model and passes the fresh extras to the fragment
 * already shown. Page names for reporting come from that fragment when it provides one.
 */
package com.talvidor.lite.deposit.ui.deposit

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvidor.core.R
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.fragment.IntentInterceptor
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.deposit.viewmodel.DepositPage
import com.talvidor.lite.deposit.ui.deposit.viewmodel.LiteDepositViewModel
import com.talvidor.lite.deposit.ui.paypal.LitePayPalDepositFragment
import com.talvidor.lite.deposit.ui.talvidor.LiteTalvidorDepositSubmitFragment

class LiteDepositContainerActivity : TradeBaseActivityV2<AppFragmentEmptyLayoutBinding, LiteDepositViewModel>() {
    var depositType: DepositPage = DepositPage.Card

    var account: AccountInfo = AccountInfo()

    /**
     * Each fragment is built once per activity instance, on first use, with the extras of the
     * intent current at that moment.
     */
    private val cardFragment by lazy { LiteDepositCardSubmitFragment().apply { arguments = intent?.extras } }
    private val payPalFragment by lazy { LitePayPalDepositFragment().apply { arguments = intent?.extras } }
    private val talvidorFragment by lazy { LiteTalvidorDepositSubmitFragment().apply { arguments = intent?.extras } }

    override fun createViewModel(): LiteDepositViewModel = LiteDepositViewModel(depositType, account)

    override fun observePageState() {
        super.observePageState()
        viewModel.page.observe(this) {
            // A null page falls back to the card fragment.
            val fragment = when (it.orElse(DepositPage.Card)) {
                DepositPage.Card -> cardFragment
                DepositPage.Paypal -> payPalFragment
                DepositPage.Talvidor -> talvidorFragment
            }

            // Skips the transaction when this same instance is already in the container, so
            // repeated page emissions don't replace a fragment with itself.
            if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == fragment) return@observe
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitNowAllowingStateLoss()
        }
    }

    override fun getPageName(): String? {
        // Reports the shown fragment's page name when it is an AppBaseFragment and that name is
        // non-null, otherwise the activity's own.
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { it as? AppBaseFragment<*, *> }?.getPageName().orElse(super.getPageName())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = View.GONE
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without an "account" extra are ignored, and the current page stays as it is.
        if (intent?.hasExtra("account") == true) {
            // The new intent is set before binding, so code that reads intent sees the new extras.
            setIntent(intent)
            LiteDepositContainerActivityLauncher.bind(this)
            viewModel.updatePageAndAccount(depositType, account)

            // The shown fragment gets the new extras as arguments and, if it implements
            // IntentInterceptor, the intent itself.
            supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let {
                it.arguments = intent.extras
                (it as? IntentInterceptor)?.interceptIntent(intent)
            }
        }
    }
}
