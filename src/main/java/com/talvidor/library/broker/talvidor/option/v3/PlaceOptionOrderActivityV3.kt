/*
 * Hosts the option order entry screen. It builds a strategy view model from the launch intent and
 * wraps it in the activity view model, then shows a single order fragment in the container. Lazily
 * created account and NBBO view models sit beside them. The intent acts as shared state: the leg
 * list, strategy name and account written back into its extras are what later-created fragments
 * and view models read. Switching accounts discards the strategy view model, creates a new one and
 * replaces the visible fragment, so both follow the new account.
 */
package com.talvidor.library.broker.talvidor.option.v3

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
import com.talvidor.core.R
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.Tracer
import com.talvidor.core.statistics.performance.PageKind
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ActivityUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.databinding.ActivityPlaceOptionOrderV3Binding
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.broker.common.home.view.pop.BrokerSelectAdapter
import com.talvidor.library.broker.common.order.v2.setting.showPlaceOptionOrderSettingDialog
import com.talvidor.library.broker.common.order.view.title.OptionOrderPageType
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderBigButtonFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderSimpleFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionStpLossProfitOrderFragment
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger
import com.talvidor.resource.R as ResR

/**
 * The activity view model supplies the title, account list and mode flags such as modify,
 * simpleMode and stopLossProfit. The strategy view model owns the legs. Open members let
 * subclasses change the title behaviour, the page choice and the fragment mapping.
 */
@ScopedTypeAnnotation(
    value = TradePage.OptionOrderV3,
)
open class PlaceOptionOrderActivityV3 : TradeBaseActivityV2<ActivityPlaceOptionOrderV3Binding, PlaceOptionOrderActivityViewModelV3>() {

    /**
     * Tag of the fragment last requested through showFragment; it lets repeated requests for the
     * same page be skipped and lets an account switch rebuild whichever page is current.
     */
    private var currentTag: String? = null
    /**
     * Set from outside; both refresh buttons and the settings menu item call into it, and a null
     * value makes those clicks do nothing beyond their own work.
     */
    var actionBarCallback: TradeActionBar.ActionCallback? = null

    /**
     * Assigned in createActivityViewModel and reassigned in setAccountInfo. Members that read it,
     * such as getReportTag and initViewModel, rely on createActivityViewModel having run first.
     */
    private lateinit var optionStrategyAsyncViewModel: OptionStrategyAsyncViewModelV3

    /**
     * The first access loads the account from the launch extras, so the account is read once per
     * view model instance, not on every call.
     */
    private val accountViewModelLazy: Lazy<PlaceOptionOrderAccountViewModelV3> = lazy {
        getViewModel(PlaceOptionOrderAccountViewModelV3::class.java).apply {
            loadAccountFromBundle(intent.extras)
        }
    }
    private val nbboViewModelLazy: Lazy<OptionNbboViewModel> = viewModels<OptionNbboViewModel>()

    override fun getInitialViewModel(): PlaceOptionOrderActivityViewModelV3 {
        return createActivityViewModel()
    }

    /**
     * A non-blank leg-in strategy marks the page as a leg-in trade; any other case reports the
     * plain option trade name.
     */
    override fun getPageName(): String {
        val strategy = (viewModel as PlaceOptionOrderActivityViewModelV3).legInStrategy//获取策略名称
        if (!strategy.isNullOrBlank()) {
            return "Option_legIn_trade"
        }
        return "Option_trade"
    }

    /**
     * Leg-in pages send no report tag. Otherwise a non-empty strategy name becomes a "strategy"
     * report parameter, and with no strategy the base tag is used.
     */
    override fun getReportTag(): String? {
        val strategy = (viewModel as PlaceOptionOrderActivityViewModelV3).legInStrategy//获取策略名称
        if (!strategy.isNullOrBlank()) {
            return null
        }
        if (!TextUtils.isEmpty(optionStrategyAsyncViewModel.getStrategy())) {
            return ReportParams.from("strategy", optionStrategyAsyncViewModel.getStrategy()).create()
        }
        return super.getReportTag()
    }

    private fun getAccountViewModel(): PlaceOptionOrderAccountViewModelV3 {
        return accountViewModelLazy.value
    }

    private fun getNbboViewModel(): OptionNbboViewModel {
        return nbboViewModelLazy.value
    }

    /**
     * The boot trace started here is stopped by reportBootEvent once the option body view first
     * finishes drawing, or by onDestroy if that never happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val endTag = Tracer.startTrace("place_option_order_v2_boot")
        Tracer.finishTalvidorTrace(PageKind.OptionPlaceOrderV2.name, endTag)
        try {
            ActivityUtils.fixActivityLayout(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs before super.onCreate on the same intent object, so anything that reads the leg
        // extras during super.onCreate already sees the cleared quote fields.
        prepareLegsIntent()
        super.onCreate(savedInstanceState)
        // Marks the NBBO view model as used by the order page.
        getNbboViewModel().showPlaceOrder.value = true

        binding.optionBodyView.setDrawFinishListener {
            reportBootEvent()
        }
        Logger.d("PlaceOptionOrderActivityV2", "onCreate savedInstanceState")
        titleBarBinding.appActionBar.visibility = View.GONE
        initViews()
        // choosePage comes after initViews, so the action bar and observers exist before the first
        // fragment is attached. initLegViewModel comes after that and needs the strategy view
        // model set during view model creation.
        choosePage()
        initLegViewModel()
    }

    /**
     * Users without the "OPRA" subscription get copies of the legs with open interest, volume,
     * close, change and all quote lists emptied. Those blank values are written back into the
     * intent, so no page built from these extras shows that market data. The method returns at
     * once when the subscription service is not registered or when the user is subscribed.
     */
    private fun prepareLegsIntent() {
        val service: ISubscriptionService? =
            ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)
        if (service == null || service.isUserSubscribed("OPRA")) return
        //如果没有订阅
        val intent = intent
        // Entries in the serialized list that are not OptionLeg are dropped by mapNotNull, so the
        // list written back holds only legs.
        val originList =
            (getIntent().getSerializableExtra("option_leg_info_list") as? MutableList<*>?)?.mapNotNull {
                it as? OptionLeg
            }
        originList?.forEach {
            // Only legs that are options carry a ticker option bean to clear; other legs pass
            // through unchanged.
            if (it.isOption()) {
                it.tickerOptionBean?.apply {

                    openInterest = ""
                    volume = ""
                    close = ""
                    change = ""
                    changeRatio = ""
                    this.bidList = null
                    this.askList = null
                    this.bboBidList = null
                    this.bboAskList = null
                }
            }
        }
        intent.putExtra("option_leg_info_list", originList.toArrayList())
    }

    /**
     * Links the leg-in view model to the current strategy view model through a weak reference. The
     * strategy view model then starts streaming. setAccountInfo calls this again after swapping
     * the strategy view model, so each swap registers a fresh leg-list observer on the new
     * instance.
     */
    fun initLegViewModel() {
        val legInViewModel =
            getViewModel(OptionLegInViewModelV3::class.java) {
                OptionLegInViewModelV3(intent.extras)
            }
        legInViewModel.setStrategyViewModelRef(optionStrategyAsyncViewModel.toWeakReference())
        legInViewModel.observeSubscriber(this)

        optionStrategyAsyncViewModel.updateArchives()
        optionStrategyAsyncViewModel.observeRealTimeData(this)
        // Whenever the leg list changes, the account choice is reloaded for single versus
        // multi-leg, the strategy is rebuilt and the new state is saved into the intent. Fragments
        // created later from the extras start from the edited legs, not the original ones.
        optionStrategyAsyncViewModel.optionLegListUpdateFlag.observe(this) {
            val activityViewModel = viewModel as PlaceOptionOrderActivityViewModelV3
            activityViewModel.loadAccountSelection(
                OptionStrategyManager.isSingleLeg(
                    optionStrategyAsyncViewModel.getStrategy()
                )
            )
            optionStrategyAsyncViewModel.buildOptionStrategy()
            //更新到Intent中
            val intent = getIntent()
            intent?.let {
                val strategy = optionStrategyAsyncViewModel.getStrategy()
                it.putExtra("strategy_name", strategy)
                val optionLegList =
                    optionStrategyAsyncViewModel.getOptionLegList().toArrayList()
                it.putExtra("option_leg_info_list", optionLegList)
            }
        }
    }

    /**
     * Flushes the page trace and stops the boot trace, in case the first draw never happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        Tracer.flushTrace(PageKind.OptionPlaceOrderV2.name)
        Tracer.stopTraces("place_option_order_v2_boot")
    }

    /**
     * Applies the account, the launch extras and the single-leg flag of the current strategy to
     * the activity view model. The account view model is first created here if nothing has touched
     * it yet.
     */
    override fun initViewModel() {
        super.initViewModel()
        ActivityUtils.fixActivityLayout(this)
        val activityViewModel = viewModel as PlaceOptionOrderActivityViewModelV3
        activityViewModel.applyBundle(
            getAccountViewModel().data.value,
            intent.extras,
            OptionStrategyManager.isSingleLeg(optionStrategyAsyncViewModel.getStrategy())
        )
    }

    /**
     * The factory runs only when no activity view model is stored under the empty key. When one is
     * retained, its existing strategy view model is reused through strategyViewModel, which keeps
     * the field and the stored view model pointing at the same instance. A non-blank
     * "rolling_position_id" extra makes the new strategy view model aware of a rolling position.
     */
    open fun createActivityViewModel(): PlaceOptionOrderActivityViewModelV3 {
        val activityViewModel =
            getViewModel(PlaceOptionOrderActivityViewModelV3::class.java, "") {
                val archiveId = intent.extras?.getString("rolling_position_id")
                val hasRollingPosition = !archiveId.isNullOrBlank()
                val strategyViewModel = OptionStrategyAsyncViewModelV3.createViewModel(
                    this,
                    "optionStrategyAsyncViewModel create from PlaceOptionOrderActivityV2",
                    false,
                    hasRollingPosition
                )
                Logger.d("option_PlaceOptionOrderActivityV2", "create optionStrategyAsyncViewModel")
                strategyViewModel.initFromBundle(intent.extras)
                PlaceOptionOrderActivityViewModelV3(strategyViewModel)
            }
        this.optionStrategyAsyncViewModel = activityViewModel.strategyViewModel
        return activityViewModel
    }

    fun initViews() {
        observeViewModel()
        setupActionBar()

        binding.tradeActionBar.setLeftItem(TradeActionBar.ClickItem {
            onBackClick()
        })
    }

    fun observeViewModel() {
        val viewModel = viewModel as PlaceOptionOrderActivityViewModelV3

        viewModel.title.observeSafe(this) { title ->
            binding.tradeActionBar.setTitle(title)
        }
        // A zero icon or a non-clickable title leaves the title image unchanged.
        viewModel.icon.observeSafe(this) { icon ->
            if (icon != 0 && isTitleClickable()) binding.tradeActionBar.setTitleRightImage(icon)
        }


        // The title opens the account picker only when there are at least two accounts and
        // isTitleClickable allows it. For example, a single account clears the listener.
        viewModel.accountList.observeSafe(this) { accountList ->
            if (accountList.isNullOrEmpty() || accountList.size <= 1 || !isTitleClickable()) {
                binding.tradeActionBar.setTitleClickListener(null)
            } else {
                binding.tradeActionBar.setTitleClickListener { showAccountPopup(accountList) }
            }
        }
    }

    /**
     * With the default false, the account picker is never reachable from the title; subclasses
     * override this to enable it.
     */
    open fun isTitleClickable(): Boolean {
        return false
    }

    /**
     * Modify orders, and orders without an account list, get a compact bar with only the refresh
     * item and a 12 dp page-type value. New orders with an account list also get a settings menu
     * and a 44-dimension page-type value. Both refresh items end in
     * actionBarCallback.onFirstAction. With a rolling position the secondary right views are
     * hidden in both branches.
     */
    open fun setupActionBar() {
        val viewModel = viewModel as PlaceOptionOrderActivityViewModelV3
        val needsAccountList = viewModel.needsAccountList
        if (viewModel.modify || !needsAccountList) {
            if (viewModel.hasRollingPosition) {
                binding.tradeActionBar.hideSecondRightViews()
            }
            optionStrategyAsyncViewModel.setPageType(dpToPx(12))
            binding.tradeActionBar.setRightItem(TradeActionBar.ClickItem(ResR.drawable.ic_refresh2_24_24) { onRightMenuClick() })
        } else {
            optionStrategyAsyncViewModel.setPageType(resources.getDimensionPixelSize(ResR.dimen.dd44))

            binding.tradeActionBar.setRightItem(TradeActionBar.ClickItem(ResR.drawable.ic_refresh2_24_24) { onLeftMenuClick() })
            binding.tradeActionBar.setSecondRightItem(object : TradeActionBar.MenuItem2() {
                override val menuTextRes: Int get() {
                    return R.string.icon_liebiaoyangshi_16
                }

                // Needs an account; with none loaded, the click is ignored. The settings dialog is
                // told whether exactly one leg is present, and its result callback re-runs
                // choosePage.
                override fun onItemClick(view: View?) {
                    val account = getAccountViewModel().data.value ?: return
                    val size =
                        optionStrategyAsyncViewModel.getOptionLegList(false)?.size
                            ?: 0
                    this@PlaceOptionOrderActivityV3.showPlaceOptionOrderSettingDialog(
                        account.brokerId,
                        size == 1
                    ) { _ ->
                        choosePage()
                    }
                    actionBarCallback?.onSecondAction()
                }
            })
            if (viewModel.hasRollingPosition) {
                binding.tradeActionBar.hideSecondRightViews()
            }
            // Changes the bar's padding and margins, and assumes each view's layout params are
            // LinearLayout params. Any failure is caught and printed, leaving the default layout.
            try {
                val viewBinding = binding.tradeActionBar.viewBinding
                viewBinding.r1Iv.setPadding(dpToPx(12), 0, 0, 0)
                val lp = viewBinding.r2MenuIcon.layoutParams as LinearLayout.LayoutParams
                lp.leftMargin = dpToPx(12).toInt()
                val r1Iv = viewBinding.r1Iv.layoutParams as LinearLayout.LayoutParams
                r1Iv.leftMargin = 0
                val titleDropIcon = viewBinding.titleDropDownIcon.layoutParams as LinearLayout.LayoutParams
                titleDropIcon.leftMargin = 0
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    private fun onLeftMenuClick() {
        actionBarCallback?.onFirstAction()
    }

    private fun onRightMenuClick() {
        actionBarCallback?.onFirstAction()
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * Simple mode wins over stop-loss/profit. New orders with an account list keep the stored type
     * only when it is "full" or there are fewer than two legs. For example, a stored type of "big"
     * with three legs becomes "full", but with one leg it stays "big". All other cases use "full".
     * The result is only tracked in showPage.
     */
    private fun choosePage() {
        val viewModel = this.viewModel as PlaceOptionOrderActivityViewModelV3
        var pageType = OptionOrderPageType.getPageType()
        if (viewModel.simpleMode) {
            //简单模式
            pageType = "optionSimple"
        } else if (viewModel.stopLossProfit) {
            pageType = "stp_loss_profit"
        } else if (!viewModel.modify && viewModel.needsAccountList) {
            val size =
                optionStrategyAsyncViewModel.getOptionLegList(false)?.size ?: 0
            pageType =
                if ("full" == pageType || size < 2) {
                    pageType
                } else "full"
        } else {
            pageType = "full"
        }
        showPage(pageType)
    }

    /**
     * Records the selected page name, then switches fragments without forcing a rebuild. The
     * fragment that appears is always the normal trade fragment, whatever the page name.
     */
    open fun showPage(page: String) {
        TradeEventTracker.track(
            this,
            EventType.Event,
            "onPageSelect:$page"
        )
        switchFragments(false)
    }

    /**
     * New orders with an account list persist the full page type. Every other known fragment is
     * hidden before the normal one is shown, so only one stays visible.
     */
    private fun switchFragments(forceReplace: Boolean) {
        val viewModel = this.viewModel as PlaceOptionOrderActivityViewModelV3
        if (!viewModel.modify && viewModel.needsAccountList) {
            OptionOrderPageType.setFullPageType()
        }
        hideFragment("tag_big_button_trade_fragment")
        hideFragment("tag_simple_trade_fragment")
        hideFragment("tag_stp_loss_profit_fragment")
        showFragment("tag_normal_trade_fragment", forceReplace)
    }

    /**
     * Capping a hidden fragment at STARTED pauses it while it stays attached; showFragment later
     * raises the cap back to RESUMED. Missing fragments are skipped.
     */
    private fun hideFragment(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) return
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
        beginTransaction.hide(fragment).commitAllowingStateLoss()
    }

    /**
     * Without forcing, a request for the current tag is a no-op and an existing fragment is simply
     * shown again. Forcing builds a new fragment from the current extras and replaces whatever
     * occupies the container, so state from the old account is dropped. If the tag maps to no
     * fragment, nothing is committed.
     */
    private fun showFragment(tag: String, forceReplace: Boolean) {
        if (!forceReplace && TextUtils.equals(currentTag, tag)) return
        val identity = binding.fragmentContainer.id

        currentTag = tag
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)

        val beginTransaction = supportFragmentManager.beginTransaction()
        if (fragment == null || forceReplace) {
            fragment = createFragment(tag)
            fragment ?: return
            if (forceReplace) {
                beginTransaction.replace(identity, fragment, tag)
            } else {
                beginTransaction.add(identity, fragment, tag)
            }
        } else {
            beginTransaction.show(fragment)
        }
        beginTransaction.setMaxLifecycle(fragment!!, Lifecycle.State.RESUMED)
        beginTransaction.commit()
    }

    /**
     * Every fragment receives the current intent extras as arguments, including legs, strategy
     * name and account written back since launch.
     */
    open fun createFragment(tag: String): Fragment? {
        val arguments = intent.extras
        return when (tag) {
            "tag_normal_trade_fragment" -> {
                PlaceOptionOrderFragmentV3.newInstance(arguments)
            }

            "tag_big_button_trade_fragment" -> {
                PlaceOptionOrderBigButtonFragmentV2.newInstance(arguments)
            }

            "tag_simple_trade_fragment" -> {
                PlaceOptionOrderSimpleFragmentV2.newInstance(arguments)
            }
            "tag_stp_loss_profit_fragment" -> {
                PlaceOptionStpLossProfitOrderFragment.newInstance(arguments)
            }
            else -> null
        }
    }

    /**
     * Needs a current account; with none, the popup is not shown. The title drop-down icon turns
     * 180 degrees while the popup is open and is reset when it is dismissed.
     */
    private fun showAccountPopup(accountList: List<AccountInfo>) {
        val current = getAccountViewModel().data.value ?: return
        val brokerSelectAdapter = BrokerSelectAdapter(
            this,
            accountList,
            false,
            current,
            true
        )
        brokerSelectAdapter.setOnBrokerSelectListener(object :
            BrokerSelectAdapter.OnBrokerSelectListener {
            override fun onAddBrokerClick() {

            }

            // Picking the broker already in use changes nothing. Any other choice updates the
            // title at once and then switches the whole page over.
            override fun onBrokerSelected(accountInfo: AccountInfo) {
                if (accountInfo.brokerId == current.brokerId) {
                    return
                }
                binding.tradeActionBar.setTitle(accountInfo.getFormatNameString())
                setAccountInfo(accountInfo)
            }

        })
        brokerSelectAdapter.setOnDismissListener {
            resetDropDownIcon()
        }
        binding.tradeActionBar.viewBinding.titleDropDownIcon.rotation = 180f
        brokerSelectAdapter.showAsDropDown(
            binding.tradeActionBar.viewBinding.flipTitleLayout,
            dpToPx(18),
            0
        )
    }

    private fun resetDropDownIcon() {
        binding.tradeActionBar.viewBinding.titleDropDownIcon.rotation = 0f
    }

    /**
     * The order of steps matters. The account is saved into the intent first, so the new strategy
     * view model and the rebuilt fragment both read it from the extras. The old strategy view
     * model is cleared from the store before the new one is created. The current fragment is
     * force-replaced, falling back to the normal tag when none was shown. Last, the leg-in view
     * model and the observers are wired to the new strategy view model.
     */
    fun setAccountInfo(accountInfo: AccountInfo) {
        val accountViewModel = getAccountViewModel()
        accountViewModel.setAccountInfo(accountInfo)
        val activity = this
        val intent = intent
        intent?.putExtra("account_info", accountInfo)

        viewModelStore.clearViewModel(defaultKey(OptionStrategyAsyncViewModel::class.java))
        val strategyViewModel = OptionStrategyAsyncViewModelV3.createViewModel(
            activity,
            "optionStrategyAsyncViewModel create from PlaceOptionOrderActivityV2",
            false,
            !intent?.extras?.getString("rolling_position_id").isNullOrBlank()
        )
        Logger.d(
            "option_PlaceOptionOrderActivityV2",
            "create optionStrategyAsyncViewModel"
        )
        strategyViewModel.initFromBundle(intent.extras)
        this.optionStrategyAsyncViewModel = strategyViewModel
        showFragment(currentTag.orElse("tag_normal_trade_fragment"), true)
        initLegViewModel()
    }

    companion object {
        /**
         * Called on the first draw of the option body; it ends the boot trace that onCreate
         * started.
         */
        private fun reportBootEvent() {
            Tracer.stopTraces("place_option_order_v2_boot")
        }
    }
}
