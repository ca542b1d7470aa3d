/*
 * Hosts the option order entry screen, switching one fragment container among four order-entry
 * fragments: normal, big-button, simple and stop-loss/profit. A strategy view model is built from
 * the intent extras, wrapped in the activity view model, and shared with a leg-in view model.
 * Whenever the legs change, the strategy name and leg list are written back into the intent.
 * Fragments are created from those extras, so a fragment made later starts from the current legs.
 * The strategy field is assigned only in createActivityViewModel and setAccountInfo, so one of
 * them must run before anything reads it. Switching account clears and recreates the strategy view
 * model, then force-replaces the visible fragment.
 */
package com.talvidor.library.broker.talvidor.option.v2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.clearViewModel
import androidx.lifecycle.defaultKey
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.Tracer
import com.talvidor.core.statistics.performance.PageKind
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ActivityUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.broker.common.home.view.pop.BrokerSelectAdapter
import com.talvidor.library.broker.common.order.v2.setting.showPlaceOptionOrderSettingDialog
import com.talvidor.library.broker.common.order.view.title.OptionOrderPageType
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderBigButtonFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderSimpleFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionStpLossProfitOrderFragment
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderActivityViewModel
import com.talvidor.library.trade.databinding.ActivityPlaceOptionOrderV2Binding
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger

/**
 * Subclasses adjust the page through the open members createActivityViewModel, configureActionBar,
 * showPage, createFragment, allowTitleRightImage and isLegInMode.
 */
@ScopedTypeAnnotation(TradePage.OptionOrderV2)
open class PlaceOptionOrderActivityV2 : TradeBaseActivityV2<ActivityPlaceOptionOrderV2Binding, PlaceOptionOrderActivityViewModel>() {

    /**
     * Target of the refresh item and the settings item; while null, refresh does nothing and
     * settings only shows its dialog.
     */
    private var actionBarCallback: TradeActionBar.ActionCallback? = null
    /**
     * Reading this before createActivityViewModel has run throws
     * UninitializedPropertyAccessException; setAccountInfo later swaps in a fresh instance.
     */
    private lateinit var optionStrategyAsyncViewModel: OptionStrategyAsyncViewModel
    /**
     * Lazy, so the account is loaded from the extras once, on first use; later changes go through
     * setAccountInfo.
     */
    private val accountViewModel by lazy {
        val viewModel = getViewModel(PlaceOptionOrderAccountViewModel::class.java)
        viewModel.loadAccountFromArguments(intent.extras)
        viewModel
    }
    private val nbboViewModel: OptionNbboViewModel by viewModels()
    /**
     * Tag of the fragment last shown, which lets showFragment skip repeat transactions and lets
     * setAccountInfo rebuild the same page.
     */
    private var currentTag: String? = null

    override fun getInitialViewModel(): PlaceOptionOrderActivityViewModel {
        return createActivityViewModel()
    }

    fun getActionBarCallback(): TradeActionBar.ActionCallback? {
        return actionBarCallback
    }

    fun setActionBarCallback(actionBarCallback: TradeActionBar.ActionCallback?) {
        this.actionBarCallback = actionBarCallback
    }

    override fun getPageName(): String {
        val viewModel = viewModel
        // Leg-in mode is marked only by a non-blank legInStrategy; null or whitespace gives
        // "Option_trade".
        return if (viewModel.legInStrategy.isNullOrBlank()) "Option_trade" else "Option_legIn_trade"
    }

    override fun getReportTag(): String? {
        val viewModel = viewModel
        // Leg-in pages report no tag; other pages add a strategy param when a strategy name is
        // set, else fall back to the base tag.
        if (!viewModel.legInStrategy.isNullOrBlank()) return null
        return if (TextUtils.isEmpty(optionStrategyAsyncViewModel.strategyName)) {
            super.getReportTag()
        } else {
            ReportParams.from("strategy", optionStrategyAsyncViewModel.strategyName).create()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The boot trace opened here is stopped when the option body finishes drawing, or in
        // onDestroy if that comes first.
        Tracer.finishTalvidorTrace(PageKind.OptionPlaceOrderV2.name, Tracer.startTrace("place_option_order_v2_boot"))
        try {
            // A layout fix failure is only printed and does not stop creation.
            ActivityUtils.fixActivityLayout(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs before super.onCreate, so anything reading the leg extras later in creation sees
        // the cleared market data.
        cleanTrackData()
        super.onCreate(savedInstanceState)
        nbboViewModel.showPlaceOrder.value = true
        binding.optionBodyView.setDrawFinishListener {
            Tracer.stopTraces("place_option_order_v2_boot")
        }
        Logger.d("PlaceOptionOrderActivityV2", "onCreate savedInstanceState")
        // The default title bar is hidden because this page draws its own tradeActionBar.
        titleBarBinding.appActionBar.visibility = View.GONE

        // Observers and action bar are set up before updateTitle picks and shows the first
        // fragment.
        setupActionBar()
        updateTitle()
        initOptionLegViewModel()
    }

    // Without an OPRA subscription, market data carried over in the leg extras is cleared
    private fun cleanTrackData() {
        // With no subscription service registered, or for a subscribed user, the extras are left
        // untouched.
        val subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)
            ?: return
        if (subscriptionService.isUserSubscribed("OPRA")) {
            return
        }
        // filterIsInstance drops entries that are not OptionLeg, so the list written back holds
        // only OptionLeg items.
        val optionLegInfos = (intent.getSerializableExtra("option_leg_info_list") as? MutableList<*>)
            ?.filterIsInstance<OptionLeg>()
        optionLegInfos?.forEach {
            if (it.isOption()) {
                // Legs with no ticker option bean are kept unchanged; non-option legs are skipped
                // entirely.
                val optionBean = it.tickerOptionBean ?: return@forEach
                optionBean.openInterest = ""
                optionBean.volume = ""
                optionBean.close = ""
                optionBean.change = ""
                optionBean.changeRatio = ""
                optionBean.bidList = null
                optionBean.askList = null
                optionBean.bboBidList = null
                optionBean.bboAskList = null
            }
        }
        // Writes the cleared list back under the same key, so fragments built from the extras get
        // the stripped data.
        intent.putExtra("option_leg_info_list", optionLegInfos.toArrayList())
    }

    fun initOptionLegViewModel() {
        // The factory builds from the extras only when the store has no instance yet.
        val optionLegInViewModel =
            getViewModel(OptionLegInViewModel::class.java, function = { OptionLegInViewModel(intent.extras) })
        // The leg-in view model holds the strategy model through a weak reference rather than a
        // strong one.
        optionLegInViewModel.setStrategyRef(optionStrategyAsyncViewModel.toWeakReference())
        optionLegInViewModel.observeRealTimeUpdates(this)

        optionStrategyAsyncViewModel.syncArchives()
        optionStrategyAsyncViewModel.attachRealtime(this)
        // On each leg update the account list is recomputed for the single-leg and covered-stock
        // cases. The current strategy name and legs are then saved into the intent for fragments
        // created later.
        optionStrategyAsyncViewModel.legsUpdated.observe(this) {
            val legInStrategy = optionStrategyAsyncViewModel.strategyName
            viewModel.updateAccountList(
                OptionStrategyManager.isSingleLeg(legInStrategy),
                OptionStrategyManager.isCoveredStock(legInStrategy)
            )
            optionStrategyAsyncViewModel.getOptionLegList()
            intent?.let {
                it.putExtra("strategy_name", optionStrategyAsyncViewModel.strategyName)
                it.putExtra(
                    "option_leg_info_list",
                    optionStrategyAsyncViewModel.getOptionLegList().toArrayList()
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Flushes the page trace and ends the boot trace in case drawing never finished.
        Tracer.flushTrace(PageKind.OptionPlaceOrderV2.name)
        Tracer.stopTraces("place_option_order_v2_boot")
    }

    override fun initViewModel() {
        super.initViewModel()
        ActivityUtils.fixActivityLayout(this)
        // Passes the current account, which can be null, plus single-leg and covered-stock flags
        // from the strategy name.
        viewModel.loadFromBundle(
            accountViewModel.data.value,
            intent.extras,
            OptionStrategyManager.isSingleLeg(optionStrategyAsyncViewModel.strategyName),
            OptionStrategyManager.isCoveredStock(optionStrategyAsyncViewModel.strategyName)
        )
    }

    open fun createActivityViewModel(): PlaceOptionOrderActivityViewModel {
        // Keyed by the empty string; the factory, which builds the strategy model from the extras,
        // runs only when no instance is stored.
        return getViewModel(PlaceOptionOrderActivityViewModel::class.java, "") {
            val strategyViewModel = OptionStrategyAsyncViewModel.create(
                this,
                "optionStrategyAsyncViewModel create from PlaceOptionOrderActivityV2",
                false
            ).apply {
                Logger.d("option_PlaceOptionOrderActivityV2", "create optionStrategyAsyncViewModel")
                loadFromBundle(intent.extras)
            }
            PlaceOptionOrderActivityViewModel(strategyViewModel)
        }.apply {
            // Taking the strategy model from the returned instance keeps both fields pointing at
            // the same object, including when a stored view model is reused.
            optionStrategyAsyncViewModel = this.strategyViewModel
            // Leg-in subclasses turn account filtering on by overriding isLegInMode.
            accountFilterOn = isLegInMode()
        }
    }

    fun setupActionBar() {
        observeViewModel()
        configureActionBar()
        binding.tradeActionBar.setLeftItem(TradeActionBar.ClickItem { finish() })
    }

    fun observeViewModel() {
        viewModel.title.observeSafe(this) {
            binding.tradeActionBar.setTitle(it)
        }
        viewModel.icon.observeSafe(this) {
            // An icon value of 0 means no image is set.
            if (it != 0 && allowTitleRightImage()) {
                binding.tradeActionBar.setTitleRightImage(it)
            }
        }
        viewModel.accountList.observeSafe(this) { accountList ->
            if (accountList.isNotEmpty() && accountList.size > 1 && allowTitleRightImage()) {
                binding.tradeActionBar.setTitleClickListener {
                    showAccountPopup(accountList)
                }
            } else {
                binding.tradeActionBar.setTitleClickListener(null)
            }
        }
    }

    open fun configureActionBar() {
        with(viewModel) {
            // New orders showing the account list get refresh plus the settings menu; modify
            // orders or pages without the list get refresh only.
            if (!isModify && isShowAccountList) {

                optionStrategyAsyncViewModel.topMargin = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44)
                binding.tradeActionBar
                    .setRightItem(TradeActionBar.ClickItem(com.talvidor.resource.R.drawable.ic_refresh2_24_24) {
                        getActionBarCallback()?.onFirstAction()
                    })

                binding.tradeActionBar.setSecondRightItem(object : TradeActionBar.MenuItem2() {
                    override val menuTextRes: Int get() {
                        return com.talvidor.core.R.string.icon_liebiaoyangshi_16
                    }

                    override fun onItemClick(view: View?) {
                        val accountInfo = accountViewModel.data.value ?: return
                        // A null leg list counts as 0 legs, so only exactly one leg passes true as
                        // the single-leg flag.
                        val legsSize = optionStrategyAsyncViewModel.getOptionLegList(false)?.size ?: 0
                        this@PlaceOptionOrderActivityV2.showPlaceOptionOrderSettingDialog(
                            accountInfo.brokerId,
                            legsSize == 1
                        ) {
                            // After the settings change, updateTitle reapplies the stored page
                            // type and can swap the visible fragment.
                            updateTitle()
                        }
                        getActionBarCallback()?.onSecondAction()
                    }
                })
                // If a layout params cast fails, the error is printed and the spacing stays at its
                // defaults.
                try {
                    val viewBinding = binding.tradeActionBar.viewBinding
                    viewBinding.r1Iv.setPadding(12.dpToPx(), 0, 0, 0)
                    (viewBinding.r2MenuIcon.layoutParams as LinearLayout.LayoutParams).leftMargin = 12.dpToPx()
                    (viewBinding.r1Iv.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                    (viewBinding.titleDropDownIcon.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                } catch (exception: Throwable) {
                    exception.printStackTrace()
                }
            } else {
                optionStrategyAsyncViewModel.topMargin = 12.dpToPx()
                binding.tradeActionBar.hideSecondRightViews()
                binding.tradeActionBar
                    .setRightItem(TradeActionBar.ClickItem(com.talvidor.resource.R.drawable.ic_refresh2_24_24) {
                        getActionBarCallback()?.onFirstAction()
                    })
            }
        }
    }

    private fun updateTitle() {
        // Starts from the stored page type. Precedence is simple, then stop-loss/profit, then full
        // for modify or hidden account list, then the stored type. More than one leg forces full:
        // stored "button" with 2 legs gives "full", with 1 leg it stays "button".
        var type = OptionOrderPageType.getPageType()
        viewModel.apply {
            type = if (isSimpleMode) {
                "optionSimple"
            } else if (isStopLossProfit) {
                "stp_loss_profit"
            } else if (isModify || !isShowAccountList) {
                "full"
            } else {
                val legsSize = optionStrategyAsyncViewModel.getOptionLegList(false)?.size ?: 0
                if ("full" != type && legsSize > 1) {
                    "full"
                } else type
            }
        }
        showPage(type)
    }

    /**
     * Every type other than "button", "optionSimple" and "stp_loss_profit" shows the normal page.
     */
    open fun showPage(pageType: String) {
        // Each page choice is tracked, even when showFragment later finds the same page already
        // shown.
        TradeEventTracker.track(this, EventType.Event, "onPageSelect:$pageType")
        if (pageType == "button") {
            showBigButtonPage(false)
        } else if (pageType == "optionSimple") {
            hideFragment(TAG_BIG_BUTTON_TRADE_FRAGMENT)
            hideFragment(TAG_NORMAL_TRADE_FRAGMENT)
            hideFragment(TAG_STP_LOSS_PROFIT_FRAGMENT)
            showFragment(TAG_SIMPLE_TRADE_FRAGMENT, false)
        } else if (pageType == "stp_loss_profit") {
            showStpLossProfitPage()
        } else {
            showNormalPage(false)
        }
    }

    private fun showStpLossProfitPage() {
        hideFragment(TAG_BIG_BUTTON_TRADE_FRAGMENT)
        hideFragment(TAG_SIMPLE_TRADE_FRAGMENT)
        hideFragment(TAG_NORMAL_TRADE_FRAGMENT)
        showFragment(TAG_STP_LOSS_PROFIT_FRAGMENT, false)
    }

    private fun showNormalPage(forceRefresh: Boolean) {
        viewModel.apply {
            if (!isModify && isShowAccountList) {
                // Only new orders with the account list store the full choice; modify pages leave
                // the stored type as it was.
                OptionOrderPageType.setFullPageType()
            }
        }
        hideFragment(TAG_BIG_BUTTON_TRADE_FRAGMENT)
        hideFragment(TAG_SIMPLE_TRADE_FRAGMENT)
        hideFragment(TAG_STP_LOSS_PROFIT_FRAGMENT)
        showFragment(TAG_NORMAL_TRADE_FRAGMENT, forceRefresh)
    }

    private fun showBigButtonPage(forceRefresh: Boolean) {
        viewModel.apply {
            if (!isModify && isShowAccountList) {
                // Same rule as the normal page: the button choice is stored only for new orders
                // with the account list.
                OptionOrderPageType.setButtonPageType()
            }
        }
        hideFragment(TAG_NORMAL_TRADE_FRAGMENT)
        hideFragment(TAG_SIMPLE_TRADE_FRAGMENT)
        hideFragment(TAG_STP_LOSS_PROFIT_FRAGMENT)
        showFragment(TAG_BIG_BUTTON_TRADE_FRAGMENT, forceRefresh)
    }

    private fun hideFragment(tag: String?) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            // Hidden fragments are capped at STARTED so they leave the resumed state while another
            // page is shown; commitAllowingStateLoss lets hiding run even after state is saved.
            transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            transaction.hide(fragment).commitAllowingStateLoss()
        }
    }

    private fun showFragment(tag: String, forceRefresh: Boolean) {
        // Showing the tag already current is a no-op unless forced. For example, calling
        // showPage("full") twice adds the normal fragment once.
        if (!forceRefresh && TextUtils.equals(currentTag, tag)) {
            return
        }
        val containerId = binding.fragmentContainer.id
        currentTag = tag
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        val transaction = supportFragmentManager.beginTransaction()
        // An existing fragment is just shown. A forced refresh uses replace with a new instance
        // built from the current extras, which removes every fragment in the container, hidden
        // ones included.
        if (fragment != null && !forceRefresh) {
            transaction.show(fragment)
        } else {
            fragment = createFragment(tag) ?: return
            if (forceRefresh) {
                transaction.replace(containerId, fragment, tag)
            } else {
                transaction.add(containerId, fragment, tag)
            }
        }
        // Raising the visible fragment to RESUMED undoes the STARTED cap that hideFragment set.
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        transaction.commit()
    }

    /**
     * Unknown tags return null, and showFragment then commits nothing.
     */
    open fun createFragment(tag: String): Fragment? {
        return when (tag) {
            TAG_STP_LOSS_PROFIT_FRAGMENT -> PlaceOptionStpLossProfitOrderFragment.newInstance(intent.extras)
            TAG_NORMAL_TRADE_FRAGMENT -> PlaceOptionOrderFragmentV2.newInstance(intent.extras)
            TAG_BIG_BUTTON_TRADE_FRAGMENT -> PlaceOptionOrderBigButtonFragmentV2.newInstance(intent.extras)
            TAG_SIMPLE_TRADE_FRAGMENT -> PlaceOptionOrderSimpleFragmentV2.newInstance(intent.extras)
            else -> null
        }
    }

    private fun showAccountPopup(accountList: List<AccountInfo>) {
        val currentAccountInfo = accountViewModel.data.value ?: return
        val brokerSelectAdapter = BrokerSelectAdapter(this, accountList, false, currentAccountInfo, true)
        brokerSelectAdapter.setOnBrokerSelectListener(object : BrokerSelectAdapter.OnBrokerSelectListener {
            override fun onBrokerSelected(accountInfo: AccountInfo) {
                // Picking the account already in use changes nothing.
                if (accountInfo.brokerId == currentAccountInfo.brokerId) {
                    return
                }
                binding.tradeActionBar.setTitle(accountInfo.formatNameString)
                setAccountInfo(accountInfo)
                // The account list is refreshed with the same single-leg and covered-stock flags
                // used after leg updates.
                viewModel.updateAccountList(
                    OptionStrategyManager.isSingleLeg(optionStrategyAsyncViewModel.strategyName),
                    OptionStrategyManager.isCoveredStock(optionStrategyAsyncViewModel.strategyName)
                )
            }

            override fun onAddBrokerClick() {}
        })
        brokerSelectAdapter.setOnDismissListener {
            binding.tradeActionBar.viewBinding.titleDropDownIcon.rotation = 0f
        }
        // The drop-down arrow points up while the popup is open and is reset to 0 degrees on
        // dismiss.
        binding.tradeActionBar.viewBinding.titleDropDownIcon.rotation = 180f
        brokerSelectAdapter.showAsDropDown(
            binding.tradeActionBar.viewBinding.flipTitleLayout,
            18.dpToPx(),
            0
        )
    }

    /**
     * Order matters here. The account goes into the view model and the intent first, so the
     * recreated strategy model and the replacement fragment both read it from the extras. The old
     * strategy model is then cleared from the store under its default key.
     */
    fun setAccountInfo(accountInfo: AccountInfo) {
        accountViewModel.setAccountInfo(accountInfo)
        val intent = intent
        intent?.putExtra("account_info", accountInfo)
        viewModelStore.clearViewModel(defaultKey(OptionStrategyAsyncViewModel::class.java))
        optionStrategyAsyncViewModel = OptionStrategyAsyncViewModel.create(
            this,
            "optionStrategyAsyncViewModel create from PlaceOptionOrderActivityV2",
            false
        ).apply {
            Logger.d("option_PlaceOptionOrderActivityV2", "create optionStrategyAsyncViewModel")
            loadFromBundle(getIntent().extras)
        }
        // Rebuilds whatever page was current, or the normal page if none was shown yet, forcing a
        // fresh instance.
        showFragment(currentTag.orElse(TAG_NORMAL_TRADE_FRAGMENT), true)
        // Re-registers the leg-in link and the leg observers on the new strategy model.
        initOptionLegViewModel()
    }

    /**
     * Subclasses return false to suppress the title icon and the account popup.
     */
    open fun allowTitleRightImage(): Boolean {
        return true
    }

    open fun isLegInMode(): Boolean {
        return false
    }

    companion object {
        /**
         * These tags double as FragmentManager tags for finding, hiding and showing each page.
         */
        private const val TAG_NORMAL_TRADE_FRAGMENT = "tag_normal_trade_fragment"
        private const val TAG_BIG_BUTTON_TRADE_FRAGMENT = "tag_big_button_trade_fragment"
        private const val TAG_SIMPLE_TRADE_FRAGMENT = "tag_simple_trade_fragment"
        private const val TAG_STP_LOSS_PROFIT_FRAGMENT = "tag_stp_loss_profit_fragment"
    }
}
