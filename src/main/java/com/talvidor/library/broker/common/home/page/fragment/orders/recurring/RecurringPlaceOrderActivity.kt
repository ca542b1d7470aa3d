/*
 * Hosts the recurring-investment flow in an activity with its title bar hidden, and shows either
 * an intro fragment or the place-order fragment. onCreate first makes sure a broker id is known.
 * If none was set, resolveBrokerId looks one up from the ticker's trade permissions or, for a
 * wefolio account whose ticker has no id, from the active brokers. If no broker is found, the
 * activity finishes. Once an id exists, observeState subscribes to the view model and starts the
 * intro check whose result picks the fragment.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.PlaceOrderStateViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.wefolio.model.WefolioInfo

class RecurringPlaceOrderActivity : TradeBaseActivityV2<AppFragmentEmptyLayoutBinding,PlaceOrderStateViewModel>() {

    var ticker: TickerBase? = null
    var brokerId: Int? = null
    var pageState: RecurringDetailInfo? = null
    var wefolioAccount: WefolioInfo?= null

    /**
     * Built once on first access with the field values of that moment, so later changes to ticker,
     * brokerId, pageState or wefolioAccount never reach it.
     */
    private val placeOrderFragment by lazy {
        RecurringPlaceOrderFragmentLauncher.newInstance(ticker, brokerId, pageState, wefolioAccount)
    }
    private val introFragment by lazy {
        RecurringInvestmentIntroFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = View.GONE
        // A broker id supplied in advance skips the lookup entirely.
        if (brokerId == null) {
            resolveBrokerId()
        } else {
            observeState()
        }
    }

    private fun resolveBrokerId() {
        // Runs only when the ticker has an id.
        ticker?.tickerId?.let { ticker ->
            BrokerPermissionManager.getInstance().loadPermissions(
                BaseApplication.instance,
                ticker,
                false,
                object : BrokerPermissionManager.PermissionCallback {
                    override fun onPermissionsLoaded(cache: TickerTradeCache?) {
                        hideLoading()
                        // A null cache or a null result from findFirstPermittedBroker leaves
                        // brokerId null, which ends the activity below.
                        brokerId = cache?.let {
                            findFirstPermittedBroker(
                                it.brokerEnableTrades,
                                ColorUtils.isCrypto(this@RecurringPlaceOrderActivity.ticker)
                            )
                        }?.brokerId
                        if (brokerId != null) {
                            observeState()
                        } else {
                            finish()
                        }
                    }

                    override fun onLoadFailed(msg: String) {
                        // retry after a short delay
                        showError(msg) {
                            // The action handed to showError posts a fresh lookup 1000 ms later,
                            // so each failure can lead to another attempt.
                            binding.root.postDelayed({
                                resolveBrokerId()
                            }, 1000)
                        }
                    }
                })
        }

        // Runs only when a wefolio account is set and the ticker has no id, so it never runs
        // alongside the permission lookup above.
        wefolioAccount?.takeIf { ticker?.tickerId == null }?.let {
            hideLoading()
            val accounts = TradeAccountDataManager.getInstance().activeBrokerList
                .filter { BrokerABTestManager.getInstance().supportsExtendedOrder(it) }
            // Takes the first broker that supports extended orders; an empty list gives null, and
            // the activity finishes.
            val account = accounts.getOrNull(0)
            brokerId = account?.brokerId
            if (brokerId != null) {
                observeState()
            } else {
                finish()
            }
        }
    }

    private fun observeState() {
        viewModel.stateLiveData.observe(this) {
            // The flag marks a state value as used, so that value opens the FAQ page once even if
            // LiveData delivers it again.
            if (!it.hasHandle) {
                it.hasHandle = true
                val url = if (DeviceUtils.isCnRegion()) {
                    WebUrlBuilder(AccountWebUrl.RECURRING_INVESTMENT_FAQ_CV2.toUrl())
                } else {
                    WebUrlBuilder(AccountWebUrl.RECURRING_INVESTMENT_FAQ_EN2.toUrl())
                }.build()
                JumpRouter.jump(this@RecurringPlaceOrderActivity, ActionCollection.webUrl(url, ""))
            }
        }

        viewModel.data.observe(this) {
            val transaction = supportFragmentManager.beginTransaction()
            // Only a value of exactly 0 shows the place-order fragment; null or any other number,
            // such as 1, shows the intro.
            if (it == null || it != 0) {
                transaction.replace(R.id.fragmentContainer, introFragment)
            } else {
                transaction.replace(R.id.fragmentContainer, placeOrderFragment)
            }
            // Allowing state loss lets the replace go through even after the activity has saved
            // its state, though it may then be lost on restore.
            transaction.commitAllowingStateLoss()
        }
        viewModel.checkRecurringIntro()
    }

    companion object {

    }
}
