/*
 * A bottom-sheet dialog for picking a ticker to share a trade for. When it opens, it loads the
 * user's positions that belong to supported broker accounts on a background thread and lists them.
 * Typing switches the list to debounced keyword results from a SimpleSearchModel, and an empty
 * keyword brings the position list back. Tapping a row reports the click, loads broker permissions
 * for that ticker and passes the ticker and its usable accounts to the SelectionListener. It sets
 * tradeAdded before dismissing, so the value onDismiss reports to the listener reflects the
 * choice.
 */
package com.talvidor.library.broker.common.tradeshare.search

import android.content.DialogInterface
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.globalsearch.common.SearchViewModelAutoWatch
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.LayoutTradeShareTickerSearchBinding
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TickerSearchDialogFragment : BaseBottomV7Dialog() {
    /**
     * Receives the chosen ticker and, on every dismissal, the tradeAdded flag; nothing is reported
     * while it is null.
     */
    var listener: SelectionListener? = null
    /**
     * Set to true only by a successful selectTicker, just before dismiss, so onDismiss reports
     * true only in that case.
     */
    var tradeAdded = false

    private lateinit var viewBinding: LayoutTradeShareTickerSearchBinding

    /**
     * Trimmed input text, written on every edit before the debounced search runs; null or empty
     * means the position list is shown.
     */
    private var searchKeyword: String? = null

    /**
     * Handler bound to the constructing thread's looper; it holds only the pending debounced
     * search, so clearing all its callbacks cancels that search.
     */
    private val handler = Handler()

    // 按名称搜索ticker的model
    private var searchModel: SimpleSearchModel? = null

    /**
     * Kept as a single instance so the exact object registered on a search model can later be
     * unregistered from it; arguments are passed to onSearchResult by position.
     */
    private val modelListener = BaseModel.ModelListener { model, errorCode, msg, isCache, hasData, isLast ->
        onSearchResult(model, errorCode, msg, isCache, hasData, isLast)
    }

    /**
     * One adapter serves both the position list and search results; each setItems call replaces
     * its whole content.
     */
    private val adapter = SearchAdapter()

    // 默认持仓的列表
    private var defaultList: List<SearchViewModel>? = null

    override fun getLayoutId() = R.layout.layout_trade_share_ticker_search

    override fun initViews(v: View) {
        viewBinding = LayoutTradeShareTickerSearchBinding.bind(v.findViewById(R.id.cus_content_layout))
        // Background colour comes from a theme attribute, with the dialog's top radius used for
        // the first two entries and its bottom radius for the last two.
        viewBinding.realContent.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
            floatArrayOf(
                getTopCornerRadius().toFloat(),
                getTopCornerRadius().toFloat(),
                getBottomCornerRadius().toFloat(),
                getBottomCornerRadius().toFloat()
            )
        )

        viewBinding.topIcon.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005),
            floatArrayOf(2f)
        )

        viewBinding.realContent.setDragListener(this)

        FontUtils.applyFontSize(viewBinding.searchInput)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.adapter = adapter
        DensityUtils.setupRecyclerView(viewBinding.recyclerView)

        setupListeners()

        viewBinding.searchInput.hint = " " + getString(R.string.Android_search_info)

        SearchViewModelAutoWatch(viewBinding.searchInput)

        viewBinding.searchInput.requestFocus()
        // Focus is taken at once, but the keyboard is requested 100 ms later from the view's
        // queue; focusSearchInput skips it if the fragment has been detached by then.
        viewBinding.searchInput.postDelayed({ focusSearchInput() }, 100)

        loadDefaultDataList()
    }

    private fun focusSearchInput() {
        if (activity == null) {
            return
        }

        KeyboardUtils.showKeyboard(viewBinding.searchInput)
    }

    // 加载默认持仓列表
    private fun loadDefaultDataList() {
        // Runs in lifecycleScope so the job ends with the fragment's lifecycle. The result is
        // applied only if the keyword is still empty, so late data never overwrites search
        // results; any exception leaves defaultList and the list unchanged.
        lifecycleScope.launch {
            try {
                defaultList = withContext(Dispatchers.IO) {
                    loadDefaultTickers()
                }

                if (TextUtils.isEmpty(searchKeyword)) {
                    adapter.setItems(defaultList)
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Keeps positions for which TradeHelper.isOrderResultNotEmpty holds against at least one
     * supported active account, skipping null entries. It then drops repeated tickerIds, keeping
     * the first: two positions both with tickerId 913 give one row.
     */
    private suspend fun loadDefaultTickers(): List<SearchViewModel>? {
        // 支持交易分享的券商账户
        val accounts = TradeAccountDataManager.getInstance()
            .activeBrokerList.filter { TradeShareUtils.isSupportedBroker(it.brokerId) }
        if (accounts.isEmpty()) {
            return null
        }

        val positions =
            TalvidorTradeApi.getTalvidorTradeAppCallback().portfolioList ?: return null

        // 通过positions和accounts求交集
        return positions.filter { item ->
            accounts.any { item2 ->
                item != null && TradeHelper.isOrderResultNotEmpty(
                    item,
                    item2
                )
            }
        }
            .distinctBy { it.tickerId }
            .map { SearchViewModel(it) }
            .toMutableList()
    }

    private fun setupListeners() {
        viewBinding.topSapce.setOnClickListener { onTopSpaceClick(it) }
        viewBinding.tvCancel.setOnClickListener { onCancelClick(it) }
        viewBinding.clear.setOnClickListener { onClearClick(it) }
        viewBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes whitespace-only input count as empty. Every keystroke cancels the
                // pending search and schedules a new one 200 ms out, so typing "AAP" in three
                // quick keystrokes runs a single search for "AAP".
                val searchKeyword = viewBinding.searchInput.text.toString().trim()

                viewBinding.clear.visibility = if (!TextUtils.isEmpty(searchKeyword)) View.VISIBLE else View.GONE
                this@TickerSearchDialogFragment.searchKeyword = searchKeyword
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(Runnable { refreshSearch() }, 200L)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun onTopSpaceClick(view: View) {
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onClearClick(view: View) {
        // Setting empty text fires afterTextChanged, which hides the clear button and, after the
        // debounce, restores the position list.
        viewBinding.searchInput.setText("")
    }

    // 刷新搜索数据
    private fun refreshSearch() {
        // Skips the search when the debounce fires after the fragment has been detached.
        if (activity == null) {
            return
        }

        // An empty keyword shows defaultList directly, without a model, even while it is still
        // null.
        if (TextUtils.isEmpty(searchKeyword)) {
            adapter.setItems(defaultList)
            adapter.notifyDataSetChanged()
            return
        }

        // The previous model is cancelled and unregistered so its late callback cannot land; a new
        // model is created for every keyword.
        val model = searchModel
        if (searchModel != null) {
            model?.cancel()
            model?.unRegister(modelListener)
            searchModel = null
        }

        searchModel = SimpleSearchModel()
        val newModel = searchModel!!
        newModel.register(modelListener)
        newModel.setSearchText(searchKeyword ?: "")
        newModel.load()
    }

    // 搜索结果
    private fun onSearchResult(
        model: BaseModel<*>,
        errorCode: Int,
        msg: String?,
        force: Boolean,
        cache: Boolean,
        hasData: Boolean
    ) {
        // Drops callbacks from any model other than the current one and any errorCode other than
        // 1; in those cases the rows already shown stay.
        if (searchModel !== model || errorCode != 1) {
            return
        }
        adapter.setItems(searchModel?.getTickers())
        adapter.notifyDataSetChanged()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every way out (cancel, top space, selection), so the listener always gets a
        // final tradeAdded value, false unless a ticker was accepted.
        super.onDismiss(dialog)
        val listener = this.listener
        listener?.onTradeAdded(tradeAdded)
    }

    /**
     * Shows a loading dialog until permissions arrive for the ticker. Accounts must pass three
     * checks: a supported broker with non-empty trade types, a local account that supports the
     * ticker, and a local account that exists at all. Failing at the first stage or the later ones
     * shows the same message.
     */
    private fun selectTicker(bean: TickerBase) {
        LoadingDialogManager.showLoading(context, "")
        BrokerPermissionManager.getInstance()
            .loadPermissions(
                context,
                bean.tickerId, false,
                object : BrokerPermissionManager.PermissionCallback {
                    override fun onPermissionsLoaded(cache: TickerTradeCache?) {
                        LoadingDialogManager.hideLoading()
                        val accounts = cache?.brokerEnableTrades?.filter {
                            TradeShareUtils.isSupportedBroker(it.brokerId) && !CollectionUtils.isEmpty(
                                it.types
                            )
                        }

                        if (accounts.isNullOrEmpty()) {
                            DialogHelper.showSimpleDialog(
                                context,
                                "",
                                getString(R.string.SQ_NRCJ_YKFX_041)
                            )
                            return
                        } else {
                            val resultAccounts = accounts
                                .filter {
                                    TradeShareUtils.isTickerSupported(
                                        bean, TradeAccountDataManager.getInstance()
                                            .getAccountByBrokerId(it.brokerId)
                                    )
                                }
                                .mapNotNull {
                                    TradeAccountDataManager.getInstance()
                                        .getAccountByBrokerId(it.brokerId)
                                }

                            if (resultAccounts.isNotEmpty()) {
                                // The listener gets only a non-empty account list; tradeAdded is
                                // set before dismiss so onDismiss sees true.
                                listener?.onTickerSelected(bean, resultAccounts)

                                tradeAdded = true
                                dismiss()
                            } else {
                                DialogHelper.showSimpleDialog(
                                    context,
                                    "",
                                    getString(R.string.SQ_NRCJ_YKFX_041)
                                )
                            }

                            return
                        }
                    }

                    override fun onLoadFailed(msg: String?) {
                        // The loading dialog is hidden on both paths before any message dialog is
                        // shown.
                        LoadingDialogManager.hideLoading()
                        DialogHelper.showSimpleDialog(context, "", msg)
                    }
                }
            )
    }

    override fun getMaxHeight(): Int {
        // Lets the sheet grow up to the full screen height, with no extra top offset when
        // dragging.
        return ScreenUtils.getScreenHeight(context)
    }

    override fun getDragTopOffset(): Int {
        return 0
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    companion object

    /**
     * Wraps a TickerBase as a list row; being a data class, rows compare equal when their
     * TickerBase values are equal.
     */
    data class SearchViewModel(val tickerBase: TickerBase) : ListItem()

    inner class SearchAdapter : SelectableItemAdapter<SearchViewModel>() {
        override fun createItemViewHolder(
            parent: ViewGroup,
            type: Int
        ): BaseItemViewHolder<SearchViewModel> {
            return SearchViewHolder(parent, R.layout.item_trade_share_search_ticker_view)
        }

        inner class SearchViewHolder(private val parent: ViewGroup, layout: Int) :
            BaseItemViewHolder<SearchViewModel>(parent, layout) {
            /**
             * Each bind installs a fresh adapter-wide click listener, so the most recently bound
             * holder's lambda handles clicks for every row.
             */
            override fun bind(list: SearchViewModel?) {
                setText(R.id.tv_title, list?.tickerBase?.disSymbol)
                setText(R.id.tv_sub_title, list?.tickerBase?.name)
                this@SearchAdapter.setItemClickListener { view, i, c -> onItemClick(parent, view, i, c) }
            }

            /**
             * Before selecting, the current keyword is pushed to the SearchViewModel found from
             * the parent view, if there is one. The click is reported with a 1-based position, so
             * i = 0 is sent as "1".
             */
            private fun onItemClick(parent: ViewGroup, view: View, i: Int, c: SearchViewModel) {
                val bean = c.tickerBase
                // 上报埋点
                val searchModel = com.talvidor.commonmodule.globalsearch.common.SearchViewModel.getViewModelFromView(parent)
                searchModel?.keywordLiveData?.setValue(searchKeyword)
                TalvidorReportManager.reportSearchResultClick(
                    bean.tickerId, bean.disSymbol,
                    searchKeyword, bean.name, (i + 1).toString()
                )

                selectTicker(c.tickerBase)
            }
        }
    }

    /**
     * onTickerSelected is called only with a non-empty account list; onTradeAdded is called once
     * per dismissal.
     */
    interface SelectionListener {
        fun onTickerSelected(ticker: TickerBase, accounts: List<AccountInfo>)

        fun onTradeAdded(tradeAdded: Boolean)
    }
}
