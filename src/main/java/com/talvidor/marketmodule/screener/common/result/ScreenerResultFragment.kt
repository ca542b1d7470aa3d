/*
 * Shows the results of a stock or option screener as a sortable, paged table, with the active
 * rules displayed as collapsible labels above it. Two view models feed the screen. The
 * ScreenerResultViewModel state supplies the counts, columns, rows and page status, and its events
 * end refresh and load-more. The OptionScreenerBuilderViewModel supplies the rule map for the
 * labels and the save-flow messages. After onViewCreated sets up the title and views, it refreshes
 * the rules and loads the first page. Observers then push each state change into the table
 * adapter, the header layouts and the refresh layout.
 */
package com.talvidor.marketmodule.screener.common.result

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.observeSafe
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.commonmodule.widget.table.OnSortChangeListener
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.ViewModelSingletonB
import com.talvidor.core.framework.model.ViewModelSingletonA
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.TextMessage
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.collection.anyEntryMatches
import com.talvidor.core.ktx.collection.anyPairMatches
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentOptionScreenerResultBinding
import com.talvidor.marketmodule.screener.common.builder.OptionScreenerBuilderViewModel
import com.talvidor.marketmodule.screener.common.builder.ScreenerBuilderActivityLauncher
import com.talvidor.marketmodule.screener.common.builder.ScreenerBuilderStore
import com.talvidor.marketmodule.screener.common.builder.showAddNameOrChangeName
import com.talvidor.marketmodule.screener.common.builder.showHkSubscription
import com.talvidor.marketmodule.screener.common.builder.showOptionSubscription
import com.talvidor.marketmodule.screener.common.selector.ScreenerSelectorActivityLauncher
import com.talvidor.marketmodule.screener.common.selector.SelectorStore
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.utils.PageStatus
import com.talvidor.marketmodule.utils.UiEvent
import com.talvidor.marketmodule.utils.observeDistinct
import com.talvidor.marketmodule.utils.observeDistinctPair
import com.talvidor.marketmodule.utils.observeEach
import com.talvidor.marketmodule.utils.observeMapped
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.views.table.adapter.TableAdapter

class ScreenerResultFragment : AppBaseFragment<FragmentOptionScreenerResultBinding, ScreenerResultViewModel>(),
    View.OnClickListener, OnRefreshLoadmoreListener,
    ScrollableViews.Scrollable, OnSortChangeListener, TableAdapter.OnItemClickListener {

    var mode: Int = 2
    var readOnly = false
    var name: String = ""
    /**
     * Parses the JSON into selectedRules before storing it, but only when it is non-empty, so an
     * empty string leaves the previous rules in place. A parse failure or a null result yields an
     * empty map instead of throwing.
     */
    var ruleJson: String = ""
        set(value) {
            if (value.isNotEmpty()) {
                selectedRules = runCatching {
                    gsonFor(true).fromJson<LinkedHashMap<String, ScreenerCondition>>(
                        value,
                        object : TypeToken<LinkedHashMap<String, ScreenerCondition>>() {}.type
                    )
                }.getOrNull().orElse(LinkedHashMap())
            }
            field = value
        }
    var title = ""
    var source = "source_normal"

    private val collapsedLines = 3
    /**
     * Kept in sync only through the ruleJson setter, so assign ruleJson before the result view
     * model is first created, because that view model is built from this map.
     */
    var selectedRules: LinkedHashMap<String, ScreenerCondition> = linkedMapOf()
        private set

    /**
     * Built while the fragment is constructed, so setPageSource sees the default source value.
     * Later changes to source reach only the adapters rebuilt by the items observer.
     */
    var tableAdapter = ScreenerResultTableAdapter(context, arrayListOf()).apply {
        setPageSource(source)
        setOnItemClickListener(this@ScreenerResultFragment)
        setSortListener(this@ScreenerResultFragment)
    }

    /**
     * The mode, name and ruleJson are read when this is first accessed, so later changes to them
     * do not reach the builder view model made here.
     */
    val optionViewModel by lazy {
        getViewModel(OptionScreenerBuilderViewModel::class.java, "") { OptionScreenerBuilderViewModel(mode, name, ruleJson, false) }
    }
    /**
     * Uses requireContext, so the first access must happen while the fragment is attached.
     */
    internal val flowAdapter by lazy { RuleLabelAdapter(requireContext(), mode, optionViewModel) }

    override fun getCustomViewModel(): ScreenerResultViewModel {
        return getViewModel(ScreenerResultViewModel::class.java, "") { ScreenerResultViewModel(mode, name, selectedRules) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()
        setupViews()
        setupFlowLayout()
    }

    private fun updateTitle() {
        // An empty title falls back to a mode-specific string: mode 2 gets one resource and every
        // other mode gets the other. A non-empty title is shown as is.
        titleBinding.appActionBar.appTitleTv.text = if (CollectionUtils.isEmpty(this.title)) if (mode == 2) getString(R.string.Screener_Condition_Set_1025) else getString(R.string.JY_ZHZB_SY_1094) else this.title
    }

    private fun setupViews() {
        binding.run {
            talvidorTableView.setAdapter(tableAdapter)
            addToWatchBtn.setBold(false)
            addToWatchBtn.resetStyle()
            saveScreenBtn.applyEmptyStyle()
            // In read-only mode the save button is not clickable. When the screen is editable, the
            // modify link is hidden; otherwise it keeps its layout visibility.
            saveScreenBtn.setClickable(!readOnly)
            if (!readOnly) modifyScreenerTv.visibility = View.GONE
        }
    }

    private fun setupFlowLayout() {
        binding.run {
            // The labels start collapsed to collapsedLines. The data loads come after this, so the
            // first layout already uses the limit.
            flowLayout.setMaxLines(collapsedLines)
        }
        optionViewModel.refresh()
        viewModel.loadData()
    }

    override fun initViews() {
        super.initViews()
        binding.run {
            // The layout reports its full line count, which decides whether the expand toggle is
            // needed at all.
            flowLayout.setOnLinesChangedListener { updateShowButtonVisibility(it) }
            tvShow.setOnClickListener { toggleFlowLayout(it) }
            addToWatchBtn.setOnClickListener { onAddToWatchClick(it) }
            modifyScreenerTv.setOnClickListener { onModifyScreenerClick(it) }
            saveScreenBtn.setOnClickListener { onSaveScreenClick(it) }
            // Mirrors the horizontal scroll of the table rows onto the scrollable header, so
            // column titles stay aligned with their cells.
            talvidorTableView.setTableItemScrollViewListener { _, l, _, _, _ -> syncScrollX(l) }
            tableScrolledLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // Runs once: after the first layout pass it resets the header's horizontal scroll
                // to zero, then removes itself so later layouts keep the user's scroll.
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    tableScrolledLayout.scrollX = 0
                    tableScrolledLayout.removeOnLayoutChangeListener(this)
                }
            })
            swipeRefresh.setOnRefreshLoadmoreListener(this@ScreenerResultFragment)
            swipeRefresh.setEnableLoadmore(true)
            swipeRefresh.setEnableOverScrollBounce(false)
            swipeRefresh.setEnableOverScrollDrag(false)
            scrollableLayout.helper.setScrollableContainer(this@ScreenerResultFragment)
            // Pull-to-refresh is enabled only while the outer layout is scrolled to the top.
            scrollableLayout.setOnScrollListener { scrollY, _ -> updateSwipeRefreshState(scrollY) }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Non-empty rule maps only are handled. An empty map keeps the current labels.
        optionViewModel.stateData.observeMapped(this, ScreenerBuilderStore::ruleMap) { ruleMap ->
            if (ruleMap.isNotEmpty()) {
                var shouldExecute = false
                // The comparison runs against flowAdapter's map from the previous emission, before
                // it is replaced. On the first emission that map is null, so nothing is re-applied
                // and the save button keeps its setup state.
                if (flowAdapter.ruleMap != null && selectedRules.anyEntryMatches(flowAdapter.ruleMap) { a, b -> a != b }) {
                    binding.run { saveScreenBtn.setClickable(true) }
                    shouldExecute = true
                }
                // The new map must be assigned before setAdapter, so the labels render the latest
                // rules.
                flowAdapter.ruleMap = ruleMap
                binding.run { flowLayout.setAdapter(flowAdapter) }
                if (shouldExecute) {
                    // Re-runs the screen with the new rules only after the labels are updated, and
                    // only when a difference was found above.
                    viewModel.applyRules(ruleMap)
                }
            }
        }
        // These are save-flow messages from the builder view model: a toast for text, a loading
        // dialog while the request runs, and dismissal when it ends. On success the activity
        // finishes, and it reports RESULT_OK only when the screen is editable.
        optionViewModel.listData.observeEach(this) {
            when (it) {
                is TextMessage -> ToastHelper.showToast(it.message)
                is MessageWrapper -> LoadingDialogManager.showLoading(activity, "")
                is ViewModelSingletonB -> {
                    LoadingDialogManager.dismissLoading()
                }
                is ViewModelSingletonA -> {
                    if (!readOnly) {
                        activity?.setResult(Activity.RESULT_OK)
                    }
                    activity?.finish()
                }
            }
        }
        // These events only end the refresh or load-more animations. EnableLoadMore either resets
        // the no-more-data state or marks the list exhausted.
        viewModel.events.observeEach(this) {
            when (it) {
                is UiEvent.HideLoadingDialog -> binding.run { swipeRefresh.finishRefresh() }
                is UiEvent.FinishLoadMore -> binding.run { swipeRefresh.finishLoadmore() }
                is UiEvent.EnableLoadMore -> binding
                    .run { if (it.enableLoadMore) swipeRefresh.resetNoMoreData() else swipeRefresh.finishLoadmoreWithNoMoreData() }
            }
        }
        // Fires only when pageNumber or itemCount changes. The first value fills the total line
        // and the second fills the add-to-watchlist button label.
        viewModel.state.observeDistinctPair(this, ScreenerResultState::pageNumber, ScreenerResultState::itemCount) { totalNumber, fetchNumber ->
            val number = NumberUtils.format(totalNumber)
            val spannableString = SpannableStringBuilder(getFormattedString(R.string.Screener_Result_Element_1004, number))
            // Colours the first occurrence of the formatted number inside the localized sentence.
            // For example, "1,234" gets a span from its index to index plus 5.
            spannableString.setSpan(
                ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.cg006)),
                spannableString.indexOf(number),
                spannableString.indexOf(number) + number.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.run {
                totalCountTv.text = spannableString
                addToWatchBtn.text = getFormattedString(R.string.Screener_Result_Element_1005, NumberUtils.format(fetchNumber))
            }
        }
        // A null limit flag counts as not reached. Once the limit is reached, the adapter shows
        // the max-size tip and load-more is switched off.
        viewModel.state.observeDistinctPair(this, ScreenerResultState::isLimitReached, ScreenerResultState::loadedCount) { isReached, maxSize ->
            tableAdapter.setMaxSizeTip(isReached.orElse(false), maxSize)
            binding.run { swipeRefresh.setEnableLoadmore(!isReached.orElse(false)) }
        }
        viewModel.state.observeMapped(this, ScreenerResultState::items) { columns ->
            if (columns.anyPairMatches(tableAdapter.columns) { a, b -> a.id != b.id }) {
                tableAdapter = ScreenerResultTableAdapter(context, arrayListOf()).apply {
                    setPageSource(source)
                    setOnItemClickListener(this@ScreenerResultFragment)
                    setSortListener(this@ScreenerResultFragment)
                }
                tableAdapter.setColumns(columns)
                reloadTableViews()
                binding.talvidorTableView.setAdapter(tableAdapter)
            } else {
                // If the ids match, the existing adapter is kept, so its state survives and only
                // its columns and headers are refreshed.
                tableAdapter.setColumns(columns)
                reloadTableViews()
            }
        }
        viewModel.data.observeSafe(this) { rows -> tableAdapter.setRows(rows) }
        viewModel.state.observeDistinct(this, ScreenerResultState::pageStatus) {
            when (it) {
                is PageStatus.Idle -> {
                    showContent()
                    // Show the guide bubble just below the rule labels once they are laid out
                    binding.flowLayout.postDelayed({
                        // The fragment may have detached during the delay, in which case no bubble
                        // is shown.
                        val ctx = context ?: return@postDelayed
                        val flowLayout = binding.flowLayout
                        val point = flowLayout.getScreenLocation()
                        // Moves the anchor point from the top of the labels to their bottom edge,
                        // so the bubble sits just below them.
                        point.set(point.x, point.y + binding.flowLayout.height)
                        val bubble: GuideBubblePopup = TextBubblePopup(ctx).setTextResource(R.string.User_Guide_Notes_1009)
                            .setText("ScreenerBuilderResult")
                            .setArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                        bubble.setArrowPosition(dpToPx(6).toFloat())
                        bubble.showAt(binding.flowLayout, point)
                    }, 50)
                }
                is PageStatus.Loading -> showLoading()
                is PageStatus.Empty -> showEmpty()
                is PageStatus.Error -> showError(it.msg) {
                    // The retry action reloads the first page the same way the initial load does.
                    viewModel.loadData()
                }
            }
        }
    }

    override fun showContent() {
        super.showContent()
        binding.llEmptyLayout.visibility = View.GONE
        binding.talvidorTableView.visibility = View.VISIBLE
    }

    override fun showEmpty(msg: CharSequence) {
        // Keeps the base class in its content state and shows this layout's own empty view
        // instead, hiding the table.
        super.showContent()
        binding.llEmptyLayout.visibility = View.VISIBLE

        if (msg.isNotEmpty()) {
            binding.tvEmptyText.text = msg
        } else {
            // An empty message falls back to the default localized empty text.
            binding.tvEmptyText.text = getFormattedString(R.string.GGXQ_SY_PK_221_1041)
        }
        binding.talvidorTableView.visibility = View.GONE
    }

    private fun updateShowButtonVisibility(linesCount: Int) {
        // For example, with collapsedLines at 3, four or more reported lines show the toggle, and
        // three or fewer hide it.
        binding.tvShow.visibility =
            if (linesCount > collapsedLines) View.VISIBLE else View.GONE
    }

    private fun toggleFlowLayout(view: View) {
        binding.run {
            // A maxLines of -1 means the labels are expanded without limit. This toggles between
            // that and collapsedLines, turning the arrow 180 degrees while expanded.
            if (flowLayout.maxLines == -1) {
                flowLayout.setMaxLines(collapsedLines)
                tvShow.rotation = 0f
            } else {
                flowLayout.setMaxLines(-1)
                tvShow.rotation = 180f
            }
        }
    }

    private fun onAddToWatchClick(view: View) {
        // Records the click for statistics before navigating, so it is counted even when no data
        // is available yet.
        TalvidorReportManager.reportPageClick(
            "screener_fliter_details", SuperBaseActivity.lastPageName, "click", ReportParams
                .from("content_type", "addToWatchlist_btn").create()
        )
        // Navigation happens only when both the columns and the rows are loaded. The selector
        // screen reads them from SelectorStore, so they are stored before it starts.
        ifBothNotNull(viewModel.state.value?.items, viewModel.data.value) { (columns, rows) ->
            SelectorStore.setLists(columns, rows)
            ScreenerSelectorActivityLauncher.startActivity(context, source)
        }
    }

    private fun onModifyScreenerClick(view: View) {
        // Opens the builder with the current rules, name, title and source, passing true and the
        // mode as a string.
        ScreenerBuilderActivityLauncher.startActivity(context, ruleJson, name, title, source, true, mode.toString())
    }

    private fun onSaveScreenClick(view: View) {
        // Mode 2 goes through the option subscription check. Other modes go through the HK check,
        // given whether the user is in the HK region. Both continue to the name dialog with the
        // current title.
        if (mode == 2) {
            activity?.apply {
                showOptionSubscription { optionViewModel.showAddNameOrChangeName(childFragmentManager, this@ScreenerResultFragment.title) }
            }
        } else {
            activity?.apply {
                showHkSubscription(!optionViewModel.isNotHkRegion()) {
                    optionViewModel.showAddNameOrChangeName(childFragmentManager, this@ScreenerResultFragment.title)
                }
            }
        }
    }

    /**
     * Paging and refresh are delegated to the view model. Their completion comes back through the
     * events observer above.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        viewModel.refreshData()
    }

    override fun onItemClick(view: View?, position: Int) {
        // Passes the page title so the adapter can use it when handling the row click.
        tableAdapter.onItemClicked(view, context, position, title)
    }

    private fun syncScrollX(l: Int) {
        binding.tableScrolledLayout.scrollX = l
    }

    private fun updateSwipeRefreshState(scrollY: Int) {
        binding.run {
            // Refresh is turned on only at scrollY 0 with the helper also at the top. For example,
            // scrolling to 120 turns it off, and returning to 0 turns it back on.
            if (scrollY == 0 && scrollableLayout.helper.isTop()) {
                if (!swipeRefresh.isEnableRefresh()) {
                    swipeRefresh.setEnableRefresh(true)
                    // Right after re-enabling, this clears any refresh state left over, marking it
                    // as not successful.
                    swipeRefresh.finishRefresh(false)
                }
            } else if (swipeRefresh.isEnableRefresh()) {
                swipeRefresh.setEnableRefresh(false)
            }
        }
    }

    override fun onSortChanged(key: String?, direction: SortDirection?) {
        // Sorting is applied only when both the column key and the direction are present. A null
        // in either is ignored.
        ifBothNotNull(key, direction) { (sortKey, sortDirection) -> viewModel.applySort(sortKey, sortDirection) }
    }

    // Fixed-column header sort (no column key); this page sorts only by scrollable columns.
    override fun onSortChanged(sortDirection: SortDirection?) {
    }

    /**
     * The old headers are cleared first so that rebuilt columns do not stack duplicate headers. A
     * header the adapter returns as null is simply left out.
     */
    private fun reloadTableViews() {
        binding.run {
            tableFixedLayout.removeAllViews()
            tableScrolledLayout.removeAllViews()
            tableAdapter.createFixedHeaderView(context)?.let { tableFixedLayout.addView(it) }
            tableAdapter.createScrollHeaderView(context)?.let { tableScrolledLayout.addView(it) }
        }
    }

    /**
     * This tells the outer scrollable layout which inner list to coordinate with, as set up in
     * initViews.
     */
    override fun getScrollableView(): View {
        return binding.talvidorTableView.recyclerView
    }

    /**
     * Clicks are wired to individual listeners in initViews, so this shared handler does nothing.
     */
    override fun onClick(v: View?) {
    }
}
