/*
 * Shows screener results in a sortable, pageable table and lets the user select rows to add to a
 * portfolio. The view model is scoped to the activity and created with currentPage as its screener
 * type. Observers on its UI state drive the screen: the total count becomes a highlighted tip, a
 * column change either rebuilds or updates the table adapter, and each new row list resets
 * selection before the rows are set. Pull-to-refresh and load-more go to the view model. Table
 * clicks either toggle selection or open the row, while the bottom bar's callbacks enter and leave
 * selection mode.
 */
package com.talvidor.pad.market.screener.result

import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.observeSafe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.table.OnSortChangeListener
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.collection.anyPairMatches
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.result.ScreenerResultTableAdapter
import com.talvidor.marketmodule.screener.stocks.result.BottomAddPortfolioLayout
import com.talvidor.marketmodule.utils.observeDistinct
import com.talvidor.pad.market.databinding.FragmentPadOptionScreenerResultBinding
import com.talvidor.views.table.adapter.TableAdapter

class PadScreenerResultFragment :
    AppBaseFragment<FragmentPadOptionScreenerResultBinding, PadScreenerResultViewModel>(), OnRefreshLoadmoreListener,
    OnSortChangeListener, BottomAddPortfolioLayout.Listener, TableAdapter.OnItemClickListener {

    /**
     * Passed to every adapter instance through setPageSource, including adapters rebuilt when the
     * columns change.
     */
    var sourceType = "source_normal"

    /**
     * Fixed at 1 and used only as the screener type given to a newly created view model.
     */
    val currentPage: Int = 1
    /**
     * The same listener and page-source setup is repeated where a column change rebuilds the
     * adapter, so the two must be kept alike.
     */
    var resultAdapter = ScreenerResultTableAdapter(context, ArrayList()).apply {
        setPageSource(sourceType)
        setOnItemClickListener(this@PadScreenerResultFragment)
        setSortListener(this@PadScreenerResultFragment)
    }

    override fun getCustomViewModel(): PadScreenerResultViewModel {
        // Keyed on the activity, so the view model is shared with anything else that asks the
        // activity for it. The lambda supplies the instance to create and sets its screener type.
        return requireActivity().getViewModel(PadScreenerResultViewModel::class.java, "") {
            PadScreenerResultViewModel().apply { setScreenerType(currentPage) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before loading starts, so incoming rows and columns have a table
        // to land in.
        bindTableAdapter()

        requestData()
    }

    private fun bindTableAdapter() {
        updateTableHeight()
        binding.talvidorTableView.setAdapter(resultAdapter)
    }

    private fun updateTableHeight() {
        binding.talvidorTableView.updateLayoutParams {
            // Table height is the screen height minus a fixed 110 dp. For example, if 110.dpToPx()
            // gives 330 on a screen 2400 px tall, the height is 2070 px.
            height = BaseApplication.instance.getResources().displayMetrics.heightPixels - 110.dpToPx()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputed here because heightPixels changes when the device rotates.
        updateTableHeight()
    }

    private fun requestData() {
        // Only shows the loading state; the results themselves arrive through the observers in
        // observePageState.
        showLoadingDefault()
    }

    override fun initViews() {
        super.initViews()
        binding.swipeRefresh.setOnRefreshLoadmoreListener(this)
        // Load-more being enabled is what routes bottom swipes to onLoadmore.
        binding.swipeRefresh.setEnableLoadmore(true)
        binding.swipeRefresh.setEnableOverScrollBounce(false)
        binding.swipeRefresh.setEnableOverScrollDrag(false)


        binding.mBottomAddPortfolio.showEnterEdit()
        binding.mBottomAddPortfolio.setListener(this)
    }

    override val swipeRefreshLayout: WbSwipeRefreshLayout? get() = binding.swipeRefresh

    override fun observePageState() {
        super.observePageState()
        viewModel.getUiState().observeDistinct(this, ResultViewStates::totalNumber) {
            // 总个数
            val tipResultCount = NumberUtils.formatNumber(it)
            val tipSourceText =
                getFormattedString(R.string.Screener_Result_Element_1004, tipResultCount)
            // The span is placed at the first occurrence of the formatted count in the localized
            // string and covers exactly its characters, so only the number is colored.
            val resultCountIndex = tipSourceText.indexOf(tipResultCount)
            val tipMutableText = SpannableStringBuilder(tipSourceText)
            tipMutableText.setSpan(
                ForegroundColorSpan(com.talvidor.resource.R.attr.cg006.resolveColor()),
                resultCountIndex,
                resultCountIndex + tipResultCount.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.tvResultCount.text = tipMutableText

        }
        viewModel.getUiState().observeDistinct(this, ResultViewStates::columnHeadList) { columns ->
            // table的列表header展示
            if (!columns.isNullOrEmpty()) {
                // When the check reports differing ids between the new and current columns, a
                // fresh adapter is built and attached. Otherwise the existing adapter takes the
                // new columns and only the header is redrawn.
                if (columns.anyPairMatches(resultAdapter.columns) { a, b -> a.id != b.id }) {
                    //重新生成Adapter
                    resultAdapter = ScreenerResultTableAdapter(context, ArrayList()).apply {
                        setPageSource(sourceType)
                        setOnItemClickListener(this@PadScreenerResultFragment)
                        setSortListener(this@PadScreenerResultFragment)
                    }
                    resultAdapter.setColumns(columns)
                    binding.talvidorTableView.setAdapter(resultAdapter)
                } else {
                    resultAdapter.setColumns(columns)
                    binding.talvidorTableView.refreshHeader()
                }
            }
        }
        viewModel.data.observeSafe(this) { rowsList ->
            binding.mBottomAddPortfolio.showEnterEdit()
            resultAdapter.exitSelectionMode()
            binding.mBottomAddPortfolio.setCurListSize(NumberUtils.formatNumber(rowsList.size))
            binding.mBottomAddPortfolio.setEnableEnterEdit(rowsList.isNotEmpty())
            resultAdapter.setRows(rowsList)
        }
    }

    override fun showContent() {
        super.showContent()
        binding.tvResultCount.visibility = View.VISIBLE
        binding.tvResultCountDiv.visibility = View.VISIBLE
        binding.llEmptyLayout.visibility = View.GONE
        binding.talvidorTableView.visibility = View.VISIBLE
    }

    override fun showEmpty(msg: CharSequence) {
        super.showContent()
        // The empty layout is shown while the count and table become INVISIBLE rather than GONE,
        // so they keep their layout space.
        binding.llEmptyLayout.visibility = View.VISIBLE
        if (msg.isNotEmpty()) {
            binding.tvEmptyText.text = msg
        } else {
            // Falls back to a fixed string when no message is supplied.
            binding.tvEmptyText.text = getFormattedString(R.string.GGXQ_SY_PK_221_1041)
        }
        binding.tvResultCount.visibility = View.INVISIBLE
        binding.tvResultCountDiv.visibility = View.INVISIBLE
        binding.talvidorTableView.visibility = View.INVISIBLE
    }

    override fun showError(msg: String, retry: () -> Unit) {
        super.showError(msg, retry)
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        viewModel.refreshData()
    }

    override fun onItemClick(view: View?, position: Int) {
        // When toggleSelection reports true, the tap changed the selection and the bar's count is
        // refreshed. Otherwise the tap goes to the row's normal click handling.
        if (resultAdapter.toggleSelection(position)) {
            updateAddPortfolioBar(resultAdapter.getSelectedCount())
        } else {
            resultAdapter.onItemClicked(view, context, position, "")
        }
    }

    private fun updateAddPortfolioBar(count: Int) {
        // The count is inserted as text into the string, and the add button is enabled only when
        // at least one row is selected.
        val selectText = String.format(
            getString(R.string.Android_stock_screener_add_stocks_to_portfolio), "" + count
        )
        binding.mBottomAddPortfolio.setSelectText(selectText)
        binding.mBottomAddPortfolio.setAddBtnEnable(count != 0)
    }

    override fun onSortChanged(key: String?, sortDirection: SortDirection?) {
        // A sort request reaches the view model only when both the key and the direction are
        // non-null.
        ifBothNotNull(key, sortDirection) { (key, sortDirection) -> viewModel.sortBy(key, sortDirection) }
    }

    /**
     * Sort changes that carry no key are ignored.
     */
    override fun onSortChanged(sortDirection: SortDirection?) {

    }

    override fun onSubmit(itemCount: Int) {
        ToastHelper.showToast(R.string.Portfolio_Holding_Scl_1030)
        // After a submit, the toast confirms it and the screen goes back to the non-selection
        // state.
        onCancel()
    }

    override fun onSelectAll(selected: Boolean) {
        resultAdapter.selectAll(selected)
        updateAddPortfolioBar(resultAdapter.getSelectedCount())
    }

    override fun onEnterEdit() {
        resultAdapter.enterSelectionMode()
    }

    override fun getSelectPositionList(): List<PortfolioTicker> {
        // The bottom bar reads the current selection straight from the adapter.
        return resultAdapter.selectedPositions
    }

    override fun onCancel() {
        resultAdapter.exitSelectionMode()
        binding.mBottomAddPortfolio.showEnterEdit()
    }

}
