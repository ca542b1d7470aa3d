/*
 * Opens the option order page in leg-in mode for a single account. Before the base setup runs, it
 * checks the "account_info" intent extra. A BrokerAccount is swapped for the account that
 * TradeAccountDataManager resolves by broker id, and a missing, unknown or unresolvable value
 * finishes the page. After that it hides the title drop-down icon and sends every page request to
 * "full". Fragments are built by tag from the intent extras, so each one receives the account
 * value as it stands after that swap.
 */
package com.talvidor.library.broker.talvidor.option.v2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.trade.model.BrokerAccount
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionDiscoverOrderFragment
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderBigButtonFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionStpLossProfitOrderFragment
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2
import java.io.Serializable

@ScopedTypeAnnotation(TradePage.OptionOrderV2)
class PlaceOptionDiscoverOrderActivity : PlaceOptionOrderActivityV2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the "account_info" extra has already been rewritten when
        // the base setup runs.
        getAccountViewModel()
        super.onCreate(savedInstanceState)
    }

    override fun configureActionBar() {
        super.configureActionBar()
        // The icon is hidden after reset(), so it stays hidden whatever reset() sets on the bar.
        binding.tradeActionBar.reset()
        binding.tradeActionBar.viewBinding.titleDropDownIcon.visibility = View.GONE
    }

    override fun allowTitleRightImage() = true

    override fun isLegInMode(): Boolean {
        return true
    }

    // Replaces a broker account extra with its account info; closes the page when none can be resolved
    private fun getAccountViewModel() {
        val serializable = intent.extras?.getSerializable("account_info")
        if (serializable == null) {
            finish()
        } else {
            // The resolved account goes back under the same "account_info" key, so later reads of
            // the extras get the account manager's object instead of the BrokerAccount.
            if (serializable is BrokerAccount) {
                val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(serializable.brokerId)
                if (account != null) {
                    // The cast selects the Serializable overload of putExtra.
                    intent.putExtra("account_info", account as Serializable)
                } else {
                    finish()
                }
            } else if (serializable is AccountInfo) {
                Logger2.log("only for test")
            } else {
                finish()
            }
        }
    }

    override fun showPage(page: String) {
        // The requested page is ignored, so "full" is shown every time.
        super.showPage("full")
    }

    override fun createFragment(tag: String): Fragment? {
        // Any tag other than the three listed gives null. Each fragment gets intent.extras as they
        // are when it is created.
        return when (tag) {
            "tag_normal_trade_fragment" -> {
                PlaceOptionDiscoverOrderFragment.newInstance(intent.extras)
            }
            "tag_big_button_trade_fragment" -> {
                PlaceOptionOrderBigButtonFragmentV2.newInstance(intent.extras)
            }
            "tag_stp_loss_profit_fragment" -> {
                PlaceOptionStpLossProfitOrderFragment.newInstance(intent.extras)
            }
            else -> null
        }
    }
}
