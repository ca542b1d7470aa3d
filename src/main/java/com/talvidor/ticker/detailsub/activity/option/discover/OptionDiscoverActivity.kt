/*
 * Runs a step-by-step option discovery flow for one ticker, or a single contract-picking step when
 * the intent carries a non-negative "step" extra. Intent extras are read before the view model is
 * built. The view model's step LiveData then drives which of three tagged fragments is shown, and
 * step index 5 hands the chosen strategy and legs to the trade service's option chain. Quote,
 * account, tip and subscription LiveData update the header, broker title, alerts and the
 * quote-level icon. Back navigation, the broker dropdown and the settings button behave
 * differently in the two modes, and a matching OK result from the option chain closes the page.
 */
package com.talvidor.ticker.detailsub.activity.option.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.option.viewmodel.OptionPermissionViewModel
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.model.BrokerAccount
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ActivityOptionDiscoverBinding
import com.talvidor.ticker.detailsub.activity.option.discover.contract.OptionDelayHintPopup
import com.talvidor.ticker.detailsub.activity.option.discover.contract.OptionDiscoverContractFragment
import com.talvidor.ticker.detailsub.activity.option.discover.contract.OptionDiscoverContractFragmentLauncher
import com.talvidor.ticker.detailsub.activity.option.discover.contractv2.OptionDiscoverContractFragmentV2Launcher
import com.talvidor.ticker.detailsub.activity.option.discover.date.OptionDiscoverDateFragmentLauncher
import com.talvidor.ticker.detailsub.activity.option.discover.setting.OptionDiscoverSettingActivityLauncher
import com.talvidor.ticker.detailsub.activity.option.discover.strategy.OptionDiscoverStrategyFragmentLauncher
import com.talvidor.ticker.detailsub.activity.option.view.BrokerListAdapter
import com.talvidor.ticker.detailsub.activity.option.view.StrategyItemData
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverViewModel

/**
 * Hosts the discovery fragments in one container and listens for activity results so that a
 * completed order from the option chain closes this page.
 */
class OptionDiscoverActivity : AppBaseActivity<ActivityOptionDiscoverBinding, OptionDiscoverViewModel>(),
    ActivityResultListener {
    companion object {
        /**
         * Goal value that selects the income title for step 1; any other or missing goal gets the
         * other title.
         */
        const val DISCOVER_GOAL_INCOME = "Income"
        /**
         * Fragment tags double as keys for createFragment and as the values stored in
         * currentFragmentTag.
         */
        private const val FRAGMENT_DISCOVER_STRATEGY = "OptionDiscoverStrategy"
        private const val FRAGMENT_DISCOVER_DATE = "OptionDiscoverDate"
        private const val FRAGMENT_DISCOVER_CONTRACT = "OptionDiscoverContract"
    }

    override fun shouldBindActivityLauncher(): Boolean {
        return false
    }

    /**
     * Read from the "discoverGoal" extra and passed to the view model and the strategy fragment.
     */
    var discoverGoal: String? = null

    override fun getInitialViewModel(): OptionDiscoverViewModel {
        return createViewModel()
    }

    /**
     * Header text falls back to "--" for every part while this is null.
     */
    var ticker: TickerKey? = null

    private var title: String = ""

    /**
     * Stays -1 when the extra is absent, which selects the multi-step mode; see isChooserMode.
     */
    var step: Int = -1

    /**
     * Initial strategy from the intent, applied once in observePageState after the observers are
     * registered.
     */
    var strategy: String? = null

    var strategyTitle: String? = null


    /**
     * parseIntent runs before super.onCreate so that discoverGoal and ticker are already set if
     * the base class builds the view model through createViewModel during its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        parseIntent()
        super.onCreate(savedInstanceState)
        bindHeader()
        viewModel.loadAccounts(this, this.ticker)
        // The multi-step mode shows the step header and starts from the goal title, while chooser
        // mode jumps straight to the requested step and hides the header.
        if (!isChooserMode()) {
            viewModel.showStepTitle(title)
            binding.stepView.visibility = View.VISIBLE
        } else {
            viewModel.showStep(step, title)
            // In chooser mode the view model is also given the underlying symbol, when the ticker
            // has one.
            ticker?.symbol?.let {
                viewModel.applyUnSymbol(it)
            }
            binding.stepView.visibility = View.GONE
        }
        // Paired with the removal in onDestroy so that a destroyed activity is not left registered
        // as a result listener.
        addActivityResultListener(this)
    }

    /**
     * Quote subscription is active only while the page is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.subscribeQuote()
    }

    override fun onPause() {
        super.onPause()
        viewModel.unsubscribeQuote()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeActivityResultListener(this)
    }

    /**
     * Ignores the caller's cancelAble flag, so every loading indicator on this page is
     * non-cancellable.
     */
    override fun showLoading(tip: CharSequence, cancelAble: Boolean) {
        super.showLoading(tip, false)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // this.requestCode is the private field (1) that placeOrder passes to openOptionChain. The
        // parameter of the same name shadows it, hence the explicit this.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private fun parseIntent() {
        discoverGoal = intent.extras?.getString("discoverGoal")
        // The ticker may arrive either as a Serializable or as a JSON string.
        ticker = (intent.extras?.getSerializable("ticker") as? TickerKey)
            ?: JsonUtils.fromJson(intent.extras?.getString("ticker"), TickerKey::class.java)
        // orElse covers a missing extras bundle; getInt's default covers a missing key. Both give
        // -1, so the page opens in multi-step mode.
        step = intent.extras?.getInt("step", -1).orElse(-1)
        strategy = intent.extras?.getString("strategy")
        strategyTitle = intent.extras?.getString("strategy_title")
        // The step-1 title depends only on whether the goal equals DISCOVER_GOAL_INCOME.
        title = if (discoverGoal == DISCOVER_GOAL_INCOME) {
            resources.getString(R.string.Option_Discover_2003)
        } else {
            resources.getString(R.string.Option_Discover_2004)
        }
    }

    /**
     * Hides the default action bar, builds the four-entry step indicator (indices 1 to 4) and
     * fills the header from the intent ticker until live quotes arrive.
     */
    private fun bindHeader() {
        actionBar.visibility = View.GONE
        val steps: MutableList<StrategyItemData> = ArrayList()
        steps.add(StrategyItemData(1, title, 2))
        steps.add(
            StrategyItemData(
                2,
                resources.getString(R.string.Option_Discover_1097),
                3
            )
        )
        steps.add(
            StrategyItemData(
                3,
                resources.getString(R.string.Option_Discover_1098),
                3
            )
        )
        steps.add(
            StrategyItemData(
                4,
                resources.getString(R.string.Option_Discover_1099),
                3
            )
        )
        binding.stepView.setSteps(steps)
        binding.tvDescription.text = "${ticker?.disSymbol ?: "--"} "
        // Example: a ticker with no close, change or ratio renders "-- -- --" under the symbol.
        binding.tvSubDescription.text =
            NumberUtils.formatPrice(ticker?.close,"--") +" "+
                    NumberUtils.formatChange(ticker?.change,"--") +" "+
                    NumberUtils.formatRatio(ticker?.changeRatio,"--")
        // The colour comes from the sign of the raw change value, so it is set even before any
        // quote arrives.
        val color = ColorUtils.getChangeColor(
            this,
            StringUtils.parseSign(ticker?.change),
            false
        )
        binding.tvSubDescription.setTextColor(color)
    }

    /**
     * The factory closure captures discoverGoal and ticker, so both must be parsed first; see
     * onCreate.
     */
    override fun createViewModel(): OptionDiscoverViewModel {
        return this.getViewModel(OptionDiscoverViewModel::class.java, "") {
            OptionDiscoverViewModel(discoverGoal, ticker)
        }
    }

    override fun afterContentSet() {
        super.afterContentSet()
        binding.ivBack.setOnClickListener { onBackPressed() }
        // The close button appears only in multi-step mode, where back moves one step instead of
        // leaving the page.
        if (!isChooserMode()) {
            binding.ivClose.visibility = View.VISIBLE
            binding.ivClose.setOnClickListener { finish() }
        } else {
            binding.ivClose.visibility = View.GONE
        }
        binding.tvTitle.setOnClickListener { showBrokerMenu() }
        // In multi-step mode the settings button opens the strikes dialog on the current fragment,
        // but only if that fragment is the first contract fragment type. In chooser mode it opens
        // the settings screen for the current strategy.
        binding.menuSetting.setOnClickListener {
            if (!isChooserMode()) {
                (supportFragmentManager.findFragmentByTag(
                    currentFragmentTag
                ) as? OptionDiscoverContractFragment)?.showStrikesDialog()
            } else {
                OptionDiscoverSettingActivityLauncher.startActivity(this, viewModel.getCurrentStrategy())
            }
        }
        binding.menuUserLevel.setOnClickListener {
            // A null subscription status counts as delayed quotes.
            val canRealtimeQuote = permissionViewModel.subscriptionStatus.value.orElse(false)
            // Subscribers are sent to the product details for "opra-derivative". Others get a
            // popup explaining delayed quotes, anchored below the icon.
            if (canRealtimeQuote) {
                getService(ISubscriptionService::class.java)?.showProductDetails(
                    this@OptionDiscoverActivity, "opra-derivative"
                )
            } else {
                val popupDelay =
                    OptionDelayHintPopup(this)
                popupDelay.showAsDropDown(
                    it,
                    resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06),
                    0
                )
            }
        }
    }

    override fun getPageName(): String {
        // Chooser mode reports its own fixed page name for tracking, and the other mode uses the
        // base class name.
        if (isChooserMode()) {
            return "optionDiscover_new_chooserContrat"
        }
        return super.getPageName()
    }

    override fun observePageState() {
        super.observePageState()
        // Index 5 is not a screen step: it means the selection is complete and the order flow
        // should open. Indices 2 to 4 swap fragments and move the step indicator.
        viewModel.stepLiveData.observeSafe(this) { item ->
            if (item.index == 5) {
                placeOrder()
            } else {
                onStepChanged(
                    item
                )
                binding.stepView.setCurrentStep(item)
            }
        }
        // Uses plain observe rather than observeSafe, so null quotes can arrive and are skipped
        // here.
        viewModel.quoteLiveData.observe(this) { quote ->
            quote ?: return@observe
            binding.tvDescription.text = "${quote.disSymbol} :"
            binding.tvSubDescription.text =
                NumberUtils.priceText(quote.close) + " " +
                        NumberUtils.changeText(quote.change) + " " +
                        NumberUtils.ratioText(quote.changeRatio)
            val color = ColorUtils.getChangeColor(
                this,
                StringUtils.parseSign(NumberUtils.changeText(quote.change)),
                false
            )
            binding.tvSubDescription.setTextColor(color)
        }
        // In multi-step mode the broker dropdown and its arrow are enabled only when there are two
        // or more accounts. Chooser mode leaves brokerMenuEnabled to updateMoreBrokerVisibility.
        viewModel.accountsLiveData.observeSafe(this) { item ->
            if (!isChooserMode()) {
                binding.ivMoreBroker.visibility =
                    if (item.isNotEmpty() && item.size > 1) View.VISIBLE else View.GONE
                brokerMenuEnabled = item.isNotEmpty() && item.size > 1
            }
            if (item.isNotEmpty()) {
                refreshBrokerTitle()
            }
            // In chooser mode the current strategy is selected again after accounts load,
            // presumably so that account-dependent step data is rebuilt.
            if (isChooserMode()) {
                viewModel.selectStrategy(viewModel.getCurrentStrategy(), strategyTitle)
            }
        }
        // Tips are shown as a one-button alert only in multi-step mode. Confirming it asks the
        // view model to refresh the covered call step.
        viewModel.tipsData.observeSafe(this) { msg ->
            if (!isChooserMode()) {
                if (!TextUtils.isEmpty(msg)) {
                    this@OptionDiscoverActivity.showAlertDialogWithDefaults(
                        "",
                        msg,
                        cancelTxt = "",
                        okBack = {
                            viewModel.refreshCoveredCallStep()
                        }
                    )
                }
            }
        }
        // Registered after the observers so that the resulting step change is delivered to them.
        // "CoveredBuyAll" is mapped to the "CoveredCall" strategy, and any other value is passed
        // through unchanged.
        if (strategy != null) {
            if (strategy == "CoveredBuyAll") {
                viewModel.selectStrategy("CoveredCall", strategyTitle)
            } else {
                viewModel.selectStrategy(strategy ?: "", strategyTitle)
            }
        }
    }

    /**
     * Observed only while the contract step is shown. The icon is visible only without a real-time
     * subscription, and its drawable follows the light or dark theme family.
     */
    private fun observePermission() {
        permissionViewModel.subscriptionStatus.observeSafe(this) { canRealtimeQuote ->
            binding.menuUserLevel.visibility =
                if (!canRealtimeQuote) View.VISIBLE else View.GONE
            if (ThemeUtils.isLightFamilyThemeActive()) {
                binding.menuUserLevel.setImageResource(
                    if (canRealtimeQuote) com.talvidor.resource.R.drawable.ic_option_realtime_light
                    else com.talvidor.resource.R.drawable.ic_option_delay_light
                )
            } else {
                binding.menuUserLevel.setImageResource(
                    if (canRealtimeQuote) com.talvidor.resource.R.drawable.ic_option_realtime_dark
                    else com.talvidor.resource.R.drawable.ic_option_delay_dark
                )
            }
        }
    }

    private fun stopPermissionObserving() {
        permissionViewModel.subscriptionStatus.removeObservers(this)
    }

    /**
     * Removes any permission observer first, so repeated visits to step 4 never stack observers
     * and other steps never show the quote-level icon. The new fragment is shown and the others
     * are hidden.
     */
    private fun onStepChanged(item: StrategyItemData) {
        stopPermissionObserving()
        binding.menuUserLevel.visibility = View.GONE
        // Only step 2 allows broker switching. Steps 3 and 4 lock the broker, presumably because
        // later selections depend on it.
        when (item.index) {
            2 -> {
                updateMoreBrokerVisibility(true)
                hideFragment(FRAGMENT_DISCOVER_CONTRACT)
                hideFragment(FRAGMENT_DISCOVER_DATE)
                showFragment(FRAGMENT_DISCOVER_STRATEGY, false)
            }

            3 -> {
                updateMoreBrokerVisibility(false)
                hideFragment(FRAGMENT_DISCOVER_CONTRACT)
                hideFragment(FRAGMENT_DISCOVER_STRATEGY)
                showFragment(FRAGMENT_DISCOVER_DATE, false)
            }

            4 -> {
                updateMoreBrokerVisibility(false)
                hideFragment(FRAGMENT_DISCOVER_DATE)
                hideFragment(FRAGMENT_DISCOVER_STRATEGY)
                showFragment(FRAGMENT_DISCOVER_CONTRACT, false)
                observePermission()
            }
        }
        // The settings button is tied to the contract step only.
        binding.menuSetting.visibility = if (item.index == 4) View.VISIBLE else View.GONE
    }

    /**
     * The arrow is visible only when switching is enabled and more than one account is loaded.
     * Example: enabled with one account keeps the arrow hidden, but a tap on the title still opens
     * the menu.
     */
    private fun updateMoreBrokerVisibility(enabled: Boolean) {
        brokerMenuEnabled = enabled
        binding.ivMoreBroker.visibility =
            if (enabled && (viewModel.accountsLiveData.value?.size ?: 0) > 1) View.VISIBLE else View.GONE
    }

    /**
     * Walks the multi-step flow backwards by clearing the current step's data and requesting the
     * previous index. Step 2 leaves the page, and 5 is treated like 4. The step 1 or an unset step
     * does nothing.
     */
    private fun handleBack() {
        val currentStep = viewModel.currentStep
        when (currentStep?.index) {
            2 -> finish()
            3 -> {
                viewModel.clearStepData(3)
                viewModel.setNextStep(
                    StrategyItemData(
                        2,
                        title = resources.getString(R.string.Option_Discover_1097)
                    )
                )
            }

            4, 5 -> {
                viewModel.clearStepData(4)
                viewModel.setNextStep(
                    StrategyItemData(
                        3,
                        title = resources.getString(R.string.Option_Discover_1097)
                    )
                )
            }

            else -> Unit
        }
    }

    override fun onBackPressed() {
        // Chooser mode has a single step, so back uses the default behaviour.
        if (!isChooserMode()) {
            handleBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Hands everything chosen so far to the option service for this ticker, with requestCode so
     * that onResult can close this page on success. Nothing happens if either service lookup
     * returns null.
     */
    private fun placeOrder() {
        getService(TradeService::class.java)?.getOptionServiceFor(ticker?.tickerId)?.openOptionChain(
            this,
            ticker?.tickerId,
            ticker?.tickerType,
            viewModel.quoteLiveData.value?.close,
            viewModel.brokerAccount,
            viewModel.getCurrentStrategy(),
            viewModel.strategyDisplayName(this),
            viewModel.strategyTag(),
            viewModel.orderSide(),
            viewModel.stockPositionJson(),
            viewModel.isCoveredCall(),
            viewModel.coveredCallLegs(),
            viewModel.getOptionLegs(),
            requestCode
        )
    }

    private fun showBrokerMenu() {
        // Rotating the arrow to 180 is undone by the menu's dismiss listener.
        if (!brokerMenuEnabled) return
        binding.ivMoreBroker.rotation = 180f
        brokerMenu.showAsDropDown(binding.tvTitle, -ScreenUtils.dpToPx(this, 18f), 0)
    }

    private fun refreshBrokerTitle() {
        // Example: name "Broker" with account id "123" shows "Broker (123)", while a blank id
        // shows the name alone.
        if (viewModel.brokerAccount?.brokerAccountId.isNullOrBlank()) {
            binding.tvTitle.text = viewModel.brokerAccount?.brokerName
        } else {
            binding.tvTitle.text = String.format(
                "%s (%s)",
                viewModel.brokerAccount?.brokerName,
                viewModel.brokerAccount?.brokerAccountId
            )
        }
    }

    /**
     * Hidden rather than removed, so a fragment keeps its state and is shown again on a later
     * visit to its step.
     */
    private fun hideFragment(tag: String) {
        supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                hide(fragment)
                // Committed immediately so that later lookups by tag in the same step change see
                // the result, and allowed after state saving.
                commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * With replace false, an existing fragment for the tag is shown again and a new one is created
     * only the first time. Replace true always builds a fresh fragment in place of the container's
     * content. The early return skips work when the tag is already current.
     */
    private fun showFragment(tag: String, replace: Boolean) {
        if (!replace && TextUtils.equals(currentFragmentTag, tag)) {
            return
        }
        val containerId = binding.fragmentContainer.id
        // The tag is recorded before creation, so it is set even if createFragment returns null
        // and the method returns early.
        currentFragmentTag = tag
        val transaction = supportFragmentManager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null && !replace) {
            transaction.show(fragment)
        } else {
            fragment = createFragment(tag) ?: return
            if (replace) {
                transaction.replace(containerId, fragment, tag)
            } else {
                transaction.add(containerId, fragment, tag)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Returns null for unknown tags. The contract step uses the first or second fragment type
     * depending on the mode, and gets the order date as it stands when the fragment is first
     * created.
     */
    fun createFragment(tag: String): Fragment? {
        return when (tag) {
            FRAGMENT_DISCOVER_STRATEGY -> OptionDiscoverStrategyFragmentLauncher.newInstance(
                discoverGoal, ticker?.disSymbol
            )

            FRAGMENT_DISCOVER_DATE -> OptionDiscoverDateFragmentLauncher.newInstance(ticker?.tickerId)
            FRAGMENT_DISCOVER_CONTRACT -> {
                if (!isChooserMode()) {
                    OptionDiscoverContractFragmentLauncher.newInstance(
                        ticker?.tickerId,
                        viewModel.orderParams.date
                    )
                } else {
                    OptionDiscoverContractFragmentV2Launcher.newInstance(
                        ticker?.tickerId,
                        viewModel.orderParams.date
                    )
                }

            }

            else -> null
        }
    }

    // A non-negative step means the page was opened to pick a contract directly.
    private fun isChooserMode(): Boolean {
        return step >= 0
    }

    /**
     * Built on first use with the account list and selected account at that moment.
     */
    private val brokerMenu: BrokerListAdapter by lazy {
        val adapter = BrokerListAdapter(
            this,
            viewModel.accountList,
            false,
            viewModel.brokerAccount,
            true
        )
        adapter.setListener(object : BrokerListAdapter.OnBrokerSelectListener {
            override fun onBrokerSelected(accountInfo: BrokerAccount) {
                val current = viewModel.brokerAccount
                // Choosing an account with the same broker id as the current one is ignored.
                // Otherwise the view model, title and menu selection are updated together.
                if (current != null && accountInfo.brokerId == current.brokerId) {
                    return
                }
                viewModel.brokerAccount = accountInfo
                refreshBrokerTitle()
                brokerMenu.setSelectedAccount(accountInfo)
            }

            override fun onSelectionCleared() {}
        })
        adapter.setOnDismissListener {
            binding.ivMoreBroker.rotation = 0f
        }
        adapter
    }
    /**
     * The subscription check runs inside the factory, so it runs when this provider builds the
     * view model rather than on every access.
     */
    private val permissionViewModel by lazy {
        this.getViewModel(OptionPermissionViewModel::class.java, "") {
            OptionPermissionViewModel().apply {
                this.checkSubscription()
            }
        }
    }

    /**
     * Starts true and is changed by the account observer and by step changes; showBrokerMenu
     * returns early while it is false.
     */
    private var brokerMenuEnabled = true
    private var currentFragmentTag: String? = null
    private val requestCode = 1
}
