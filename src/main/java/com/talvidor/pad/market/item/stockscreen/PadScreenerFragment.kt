/*
 * Hosts a stock screener page with a saved-screener list and filter builder on one side and a
 * result list on the other, connecting the child layouts to three fragment-scoped ViewModels. User
 * events from the child layouts and their adapter go to the ViewModels, and the LiveData observers
 * registered in initObserver push each new state back into the layouts. Rule changes are
 * serialized, normalized and parsed into a map before the result ViewModel restarts its query. The
 * first visible pass loads the saved list and resets the selection, and account changes reload
 * that list. The lateinit views are bound in initView, so initListener and initObserver must run
 * after it.
 */
package com.talvidor.pad.market.item.stockscreen

import android.app.Application
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.utils.CommonDialogBuilder
import com.talvidor.commonmodule.utils.HkSubscriptionHelper
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.list.fragment.MarketChildListener
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.pad.core.fragment.PadBaseNoMVPFragment
import com.talvidor.pad.market.R
import com.talvidor.pad.market.item.stockscreen.adapter.FilterItem
import com.talvidor.pad.market.item.stockscreen.adapter2.ScreenerFilterDialog
import com.talvidor.pad.market.item.stockscreen.view.ChildFilterAction
import com.talvidor.pad.market.item.stockscreen.view.MyScreenerEvent
import com.talvidor.pad.market.item.stockscreen.view.PadScreenerFiltersLayout
import com.talvidor.pad.market.item.stockscreen.view.PadScreenerResultLayout
import com.talvidor.pad.market.item.stockscreen.view.ResultEvent
import com.talvidor.pad.market.item.stockscreen.viewmodel.BuilderState
import com.talvidor.pad.market.item.stockscreen.viewmodel.PadFilterScreenerViewModel
import com.talvidor.pad.market.item.stockscreen.viewmodel.PadMyScreenerViewModel
import com.talvidor.pad.market.item.stockscreen.viewmodel.PadScreenerResultViewModel
import com.talvidor.pad.market.item.stockscreen.viewmodel.ResultState
import com.talvidor.pad.market.item.stockscreen.viewmodel.ScreenerListState

/**
 * Pad 选股器 Fragment。
 *
 * 布局：screenFilters（筛选器+规则）+ screenResult（结果）。
 */
class PadScreenerFragment : PadBaseNoMVPFragment(), MarketChildListener {

    /**
     * These are bound in initView; listener and observer setup and all later calls read them, so
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var filtersLayout: PadScreenerFiltersLayout
    private lateinit var resultLayout: PadScreenerResultLayout
    private lateinit var refreshLayout: WbSwipeRefreshLayout

    // ViewModel 声明

    private val resultViewModel by lazy {
        // Created on first access and scoped to this fragment; the AndroidViewModelFactory is
        // built from the application instance so the result ViewModel gets an Application.
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(BaseApplication.instance as Application),
        )[PadScreenerResultViewModel::class.java]
    }

    /**
     * Holds the saved-screener list and its add, update and delete operations.
     */
    private val myScreenerViewModel by lazy {
        ViewModelProvider(this)[PadMyScreenerViewModel::class.java]
    }

    /**
     * Holds the filter rules, their selection state and the region check that gates fetching and
     * saving.
     */
    private val filterScreenerViewModel by lazy {
        ViewModelProvider(this)[PadFilterScreenerViewModel::class.java]
    }

    /**
     * May be null; every use goes through a safe call, so without the service no listener is
     * registered and saving returns early.
     */
    private val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)

    /**
     * Login, register and logout all reload the saved-screener list; cancel leaves it unchanged.
     */
    private val loginListener = object : LoginListener() {
        override fun onLogin() = myScreenerViewModel.refreshList()
        override fun onRegister() = myScreenerViewModel.refreshList()
        override fun onLogout() = myScreenerViewModel.refreshList()
        override fun onCancel() {}
    }

    /**
     * Stays true until the first onUserVisible, so the initial list load and selection reset run
     * once per fragment instance.
     */
    private var needsInit = true
    /**
     * Keeps the last rule dialog so onConfigurationChanged can resize it; it is only acted on
     * while isShowing is true.
     */
    private var filterDialog: ScreenerFilterDialog? = null

    override fun getLayoutId(): Int = R.layout.layout_stock_screen_fragment

    override fun initView() {
        // The casts throw ClassCastException if these ids point to other view types in the layout.
        filtersLayout = findViewById(R.id.screenFilters) as PadScreenerFiltersLayout
        resultLayout = findViewById(R.id.screenResult) as PadScreenerResultLayout
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout) as WbSwipeRefreshLayout
        getActionBarView()?.visibility = View.GONE
        getTopBarView()?.visibility = View.GONE
    }

    override fun initListener() {
        super.initListener()

        // "我的筛选器"回调
        filtersLayout.mChildMyScreenLayout.setListener {
            // Refresh, Cancel, Apply, Edit and Save go to the list ViewModel or to helpers;
            // BeanUpdated is handled here directly.
            when (it) {
                is MyScreenerEvent.Refresh -> myScreenerViewModel.refreshList()
                is MyScreenerEvent.Cancel -> myScreenerViewModel.cancelLoad()
                is MyScreenerEvent.Apply -> applyScreenerBean(it.bean)
                is MyScreenerEvent.Edit -> showEditDialog(it.bean)
                is MyScreenerEvent.Save -> showSaveDialog(it.bean)
                is MyScreenerEvent.BeanUpdated -> {
                    // The filter layout takes the updated bean first, then the rule selection is
                    // rebuilt from that bean's strategy string.
                    filtersLayout.onBeanUpdated(it.bean)
                    filterScreenerViewModel.restoreSelection(it.bean.strategyStr)
                }
            }
        }

        // 结果区回调
        resultLayout.listener = {
            when (it) {
                is ResultEvent.Refresh -> resultViewModel.restart()
                is ResultEvent.LoadMore -> resultViewModel.loadMore()
                is ResultEvent.SortChange -> resultViewModel.sortResults(it.sortKeyId, it.sortType)
            }
        }

        // 筛选器操作回调
        filtersLayout.mChildFilterLayout.listener = {
            when (it) {
                is ChildFilterAction.ResetAction -> filterScreenerViewModel.restoreSelection()
                is ChildFilterAction.SaveAction -> saveOrUpdateScreener()
                is ChildFilterAction.FilterAction -> showRuleSelectDialog()
                is ChildFilterAction.ShowAction -> {
                    // The loading state is shown first; when the fetch would post no result
                    // state, the failed state replaces it.
                    resultLayout.showLoading()
                    if (!fetchFilterResults()) {
                        resultLayout.showLoadFailed()
                    }
                }
            }
        }

        // 筛选器 adapter 回调
        filtersLayout.mChildFilterLayout.adapter.setItemListener {
            // Each adapter change updates the filter ViewModel before fetching so the fetch
            // serializes the new selection; the fetch result is ignored here, so no failed state
            // is shown on these paths.
            when (it) {
                is FilterItem.Toggle -> {
                    filterScreenerViewModel.setNormalRuleChecked(it.viewModel, it.flag)
                    fetchFilterResults()
                }
                is FilterItem.MultiValue -> {
                    filterScreenerViewModel.applyValueItems(it.rule, it.viewModel, it.valueItems)
                    fetchFilterResults()
                }
                is FilterItem.SingleValue -> {
                    filterScreenerViewModel.selectListRuleValue(it.rule, it.viewModel, it.valueItem)
                    fetchFilterResults()
                    // The fetch above already returns early when the region is unsupported; this
                    // check then offers the subscription dialog instead.
                    if (!filterScreenerViewModel.isRegionSupported()) {
                        showSubscriptionDialog()
                    }
                }
                is FilterItem.Placeholder -> {
                    fetchFilterResults()
                }
            }
        }

        loginService?.addLoginListener(loginListener)
        // Pull-to-refresh goes through onBeforeLoad, which also schedules the spinner to stop.
        refreshLayout.setOnRefreshListener { ->
            onBeforeLoad()
        }
    }

    override fun initObserver() {
        super.initObserver()

        // 观察列表状态
        myScreenerViewModel.state.observe(this) { state ->
            when (state) {
                is ScreenerListState.ListLoaded -> {
                    filtersLayout.mChildMyScreenLayout.setData(state.items)
                }
                is ScreenerListState.AddSucceeded -> {
                    filtersLayout.mChildMyScreenLayout.onAddSucceeded()
                }
                is ScreenerListState.BeanUpdated -> {
                    filtersLayout.mChildMyScreenLayout.updateItem(state.bean)
                }
                is ScreenerListState.NoMorePages -> {
                    filtersLayout.mChildMyScreenLayout.onNoMorePages()
                }
                is ScreenerListState.HasMorePages -> {
                    filtersLayout.mChildMyScreenLayout.onHasMorePages()
                }
            }
        }

        // 观察结果状态
        resultViewModel.state.observe(this) { state ->
            applyResultState(state)
        }

        // 观察筛选器列表状态
        filterScreenerViewModel.itemsLiveData.observe(this) { state ->
            when (state) {
                is BuilderState.BuilderItems -> {
                    filtersLayout.mChildFilterLayout.setRecyclerViewData(state.items)
                }
                is BuilderState.BuilderItem -> {
                    filtersLayout.mChildFilterLayout.updateItem(state.item)
                }
            }
        }
    }

    /**
     * Runs on every visible pass; only the first loads data, but the result adapter is notified
     * each time.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (needsInit) {
            myScreenerViewModel.loadList()
            filterScreenerViewModel.restoreSelection()
            needsInit = false
        }
        resultLayout.notifyAdapterChanged()
    }

    /**
     * Each result state maps to exactly one result layout call; EmptyResult shows the same failed
     * view used when a fetch cannot start.
     */
    private fun applyResultState(state: ResultState) {
        when (state) {
            is ResultState.EmptyResult -> resultLayout.showLoadFailed()
            is ResultState.ResultTickers -> resultLayout.setTickerEntryList(state.tickers)
            is ResultState.ResultLoaded -> resultLayout.disableLoadMore()
            is ResultState.ResultFlag -> resultLayout.finishRefresh(state.flag)
            is ResultState.ResultFilters -> resultLayout.setHeadListData(state.filters)
            is ResultState.ResultItems -> resultLayout.showTickerList(state.items)
            is ResultState.ResultLimit -> resultLayout.updateMaxSize(state.isReached, state.maxCount)
            is ResultState.ResultCount -> resultLayout.updateSelectionSummary(state.total, state.fetchNumber)
        }
    }

    /**
     * Returns whether a fetch was started.
     */
    private fun fetchFilterResults(): Boolean {
        // Returns false without a request when the region is unsupported or normalization yields
        // an empty string; for example, ShowAction then replaces its loading view with the failed
        // view.
        if (!filterScreenerViewModel.isRegionSupported()) return false
        // The selected rules go to JSON, then through the config manager's normalizer, and only
        // the normalized text is sent.
        val rawJson = JsonUtils.toJson(filterScreenerViewModel.getSelectedRules())
        val normalized = StockScreenerConfManager.getInstance().normalizeSelectionJson(rawJson)
        if (!android.text.TextUtils.isEmpty(normalized)) {
            // The TypeToken keeps the generic map type through erasure; the parsed map becomes the
            // new filter set and restart reruns the query from the start.
            val rulesMap = Gson().fromJson(normalized, object : TypeToken<Map<String, Any>>() {}.type) as Map<String, Any>?
            resultViewModel.applyFilters(rulesMap)
            resultViewModel.restart()
            return true
        }
        return false
    }

    /**
     * Loading is shown first. A bean with an empty id has its strategy string normalized and
     * parsed like fetchFilterResults, and an empty result shows the failed view. Otherwise the id
     * is passed as the strategy and the query restarts.
     */
    private fun applyScreenerBean(bean: StockScreenerListBean) {
        resultLayout.showLoading()
        if (CollectionUtils.isEmpty(bean.id)) {
            val normalized = StockScreenerConfManager.getInstance().normalizeSelectionJson(bean.strategyStr)
            if (!android.text.TextUtils.isEmpty(normalized)) {
                val rulesMap = Gson().fromJson(normalized, object : TypeToken<Map<String, Any>>() {}.type) as Map<String, Any>?
                resultViewModel.applyFilters(rulesMap)
                resultViewModel.restart()
            } else {
                resultLayout.showLoadFailed()
            }
        } else {
            resultViewModel.setStrategy(bean.id)
            resultViewModel.restart()
        }
    }

    /**
     * The dialog receives the current selected rules and expanded flag when it opens; each toggle
     * inside it updates the ViewModel and refetches immediately, not on close.
     */
    private fun showRuleSelectDialog() {
        val themeContext = BaseApplication.instance.themeContext
        val selectedRules = filterScreenerViewModel.getSelectedRules()
        val isExpanded = filterScreenerViewModel.isExpanded()
        val listener: (String, Boolean) -> Unit = { ruleId, selected ->
            filterScreenerViewModel.setRuleSelected(ruleId, selected)
            fetchFilterResults()
        }
        val dialog = ScreenerFilterDialog(themeContext, selectedRules, isExpanded, listener)
        filterDialog = dialog
        dialog.show()
    }

    /**
     * Only an open rule dialog is resized, with true passed when the new orientation is landscape.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        filterDialog?.let {
            if (it.isShowing) {
                it.applyLayoutSize(newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
            }
        }
    }

    /**
     * Returns silently when the account flag check fails. With a supported region, a pending bean
     * with a name is saved directly, passing its id so a non-empty id becomes an update. Without a
     * name, the naming dialog opens for a new screener. An unsupported region shows the
     * subscription dialog.
     */
    private fun saveOrUpdateScreener() {
        if (loginService?.hasAccountFlag(true) != true) return
        if (filterScreenerViewModel.isRegionSupported()) {
            val bean = filtersLayout.mChildFilterLayout.updateListBean
            val name = bean?.name
            val id = bean?.id
            if (name.isNullOrEmpty()) {
                showSaveDialog(null)
            } else {
                saveNewScreener(name, id)
            }
            // Cleared on both branches, so the next save without a selected bean asks for a name
            // again.
            filtersLayout.mChildFilterLayout.updateListBean = null
        } else {
            showSubscriptionDialog()
        }
    }

    /**
     * With a null bean the entered name creates a new screener from the current rules; otherwise
     * the existing bean is only renamed.
     */
    private fun showSaveDialog(bean: StockScreenerListBean?) {
        val builder = CommonDialogBuilder(context)
        val contentView = layoutInflater.inflate(
            com.talvidor.marketmodule.R.layout.dialog_save_rules, null, false
        )
        val editText: EditText = contentView.findViewById(com.talvidor.marketmodule.R.id.et_dialog_input)
        val textView: TextView = contentView.findViewById(com.talvidor.marketmodule.R.id.tv_count)
        // The counter starts at 0/24 and is rewritten by CountTextWatcher on every edit; the
        // prefill below triggers the watcher too.
        textView.text = "0/24"
        val countTextWatcher = CountTextWatcher(textView)
        editText.addTextChangedListener(countTextWatcher)

        builder.setTitle(getString(com.talvidor.marketmodule.R.string.Notice_Information_Rmd_1018))
        if (!TextUtils.isEmpty(bean?.name)) {
            editText.setText(bean?.name)
            editText.setSelection(editText.text.length)
        }
        // A no-op handler is set here and then replaced on the real button after show, so an empty
        // name shows a toast and keeps the dialog open instead of closing it.
        builder.setPositiveButtonRes(com.talvidor.marketmodule.R.string.Operate_Button_Prs_1023) { _, _ -> }
        builder.setNegativeButtonRes(android.R.string.cancel, null)
        builder.setCustomView(contentView)
        builder.show()
        KeyboardUtils.showKeyboard(editText, true)
        // Dialog buttons exist only after show, so this lookup must follow builder.show(); -1 is
        // the positive button constant.
        val button = builder.dialog.getButton(-1)
        button.setOnClickListener {
            if (TextUtils.isEmpty(editText.text.toString())) {
                ToastHelper.showToast(com.talvidor.marketmodule.R.string.Android_name_can_not_be_null)
                return@setOnClickListener
            }
            builder.dialog.dismiss()
            if (bean == null) {
                saveNewScreener(editText.text.toString(), null)
            } else {
                saveExistingScreener(editText.text.toString(), bean)
            }
        }
    }

    /**
     * The current rule selection and result count are copied into a fresh bean; a non-empty id
     * turns it into an update of that saved screener, otherwise it is added.
     */
    private fun saveNewScreener(name: String, id: String?) {
        val screenerBean = StockScreenerListBean()
        screenerBean.name = name
        screenerBean.strategyStr = JsonUtils.toJson(filterScreenerViewModel.getSelectedRules())
        screenerBean.total = resultViewModel.getResultCount()
        if (!id.isNullOrEmpty()) {
            screenerBean.id = id
            myScreenerViewModel.updateScreener(screenerBean)
        } else {
            screenerBean.total = resultViewModel.getResultCount()
            myScreenerViewModel.addScreener(screenerBean)
        }
    }

    /**
     * Only the name changes; the bean keeps its stored strategy and total.
     */
    private fun saveExistingScreener(name: String, bean: StockScreenerListBean) {
        bean.name = name
        myScreenerViewModel.updateScreener(bean)
    }

    /**
     * Subscribed users go straight to the subscription page; everyone else gets a prompt whose
     * confirm action is handled by SubscriptionHkListener, which receives the service even when it
     * is null.
     */
    private fun showSubscriptionDialog() {
        val subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)
        if (subscriptionService != null && subscriptionService.userSubscribedHK()) {
            HkSubscriptionHelper.openSubscription(context)
        } else {
            DialogHelper.showDialogWithResult(
                context,
                "", getString(com.talvidor.marketmodule.R.string.GGXQ_SY_212_1070),
                getString(com.talvidor.marketmodule.R.string.Android_upgrade_now),
                getString(com.talvidor.commonmodule.R.string.Operate_Button_Prs_1007),
                SubscriptionHkListener(subscriptionService, this)
            )
        }
    }

    /**
     * On confirm the item is removed from the list layout before the delete request is sent to the
     * ViewModel.
     */
    private fun showEditDialog(bean: StockScreenerListBean) {
        val title: CharSequence? = context?.getString(com.talvidor.marketmodule.R.string.Screener_Edit_1056)
        val positive: String? = context?.getString(com.talvidor.marketmodule.R.string.Screener_Edit_1058)
        val negative: String? = context?.getString(com.talvidor.marketmodule.R.string.Screener_Edit_1057)
        DialogHelper.showDialogWithResult(
            context, "", title, positive, negative,
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    filtersLayout.mChildMyScreenLayout.removeItem(bean)
                    myScreenerViewModel.deleteScreener(bean)
                }

                override fun onCancel() {}
            }
        )
    }

    /**
     * The saved list is reloaded, and the spinner is stopped after a fixed 1000 ms delay whether
     * or not the reload has finished.
     */
    override fun onBeforeLoad() {
        super.onBeforeLoad()
        myScreenerViewModel.refreshList()
        filtersLayout.postDelayed({ this.finishRefresh() }, 1000)
    }

    fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    override fun onDestroy() {
        // Unregisters the listener added in initListener, so account events no longer reach this
        // fragment's ViewModels.
        loginService?.removeLoginListener(loginListener)
        super.onDestroy()
    }

    override fun scrollToTop() {}

    override fun getMarketId(): Int = 1005

    // 输入框字数计数
    private class CountTextWatcher(
        private val countView: TextView,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Shows the current length over 24, with null counted as 0; for example, typing "abc"
         * gives 3/24.
         */
        override fun afterTextChanged(s: Editable?) {
            countView.text = "${s?.length ?: 0}/24"
        }
    }

    /**
     * Holds the fragment only to reach its activity when the detail dialog opens.
     */
    private class SubscriptionHkListener(
        private val service: ISubscriptionService?,
        private val fragment: PadScreenerFragment,
    ) : DialogHelper.ConfirmListener {
        override fun onConfirm() {
            // The detail dialog opens only when the service exists and hasHKGroupBean returns
            // true; otherwise confirming does nothing.
            if (service != null && service.hasHKGroupBean()) {
                service.showSubscriptionHKDetailDialog(fragment.activity)
            }
        }

        override fun onCancel() {}
    }
}
