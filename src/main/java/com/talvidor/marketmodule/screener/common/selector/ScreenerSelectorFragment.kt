/*
 * Lets the user pick rows from screener results and add them to a portfolio. onCreate copies the
 * columns and rows held by SelectorStore into headList and valueList, and the lazily built table
 * adapter shows them in selection mode. Row taps and the bottom bar's select-all both change the
 * adapter's selection. Each change refreshes the bar's checkbox, count text and enabled state. The
 * bar asks this fragment for the selected tickers, and once they are added the fragment shows a
 * toast and closes the activity.
 */
package com.talvidor.marketmodule.screener.common.selector

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentOptionSeletorLayoutBinding
import com.talvidor.marketmodule.screener.common.result.ScreenerResultTableAdapter
import com.talvidor.views.table.adapter.TableAdapter

/**
 *  选股器功能hold住上一个页面的数据 使选股器 可以选择
 */
class ScreenerSelectorFragment:AppBaseFragment<FragmentOptionSeletorLayoutBinding,ScreenerSelectorViewModel>(),BottomAddPortfolioV8Layout.SelectionListener,TableAdapter.OnItemClickListener {

    val headList = mutableListOf<ScreenerColumn>()
    val valueList = mutableListOf<ColumnBase>()

    var source = "source_normal"

    /**
     * Built on first access from headList, valueList and source as they stand then, so onCreate
     * must already have filled the lists and source must be set beforehand.
     */
    val tableAdapter by lazy {
        ScreenerResultTableAdapter(context, mutableListOf<ScreenerColumn>())
            .apply {
                setColumns(headList)
                setRows(valueList)
                setPageSource(source)
                enterSelectionMode()
            }
    }

    override fun getCustomViewModel(): ScreenerSelectorViewModel {
        return provideViewModel()
    }

    fun provideViewModel(): ScreenerSelectorViewModel {
        return getViewModel(ScreenerSelectorViewModel::class.java, "") {
            ScreenerSelectorViewModel(headList, valueList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each column is copied with its fourth argument false, so the table here cannot sort;
        // rows are added as the same objects.
        SelectorStore.useLists { list, maps ->
            list.forEach {
                //去除排序 (a copy with sorting off; ScreenerColumn has no clone())
                headList.add(ScreenerColumn(it.id, it.text, it.width, false))
            }
            valueList.addAll(maps)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        initTable()
    }

    private fun initActionBar() {
        titleBinding.appActionBar.appTitleTv.text =
            getFormattedString(R.string.Screener_Result_Element_1007)
    }


    private fun initTable() {
        binding.talvidorTableView.setAdapter(tableAdapter)
        refreshTableViews()
        updateAddButton()
    }

    override fun initViews() {
        super.initViews()
        //设置两个表格同步滚动
        binding.talvidorTableView.setTableItemScrollViewListener { v, l, t, oldl, oldt ->
            binding.tableScrolledLayout.scrollX = l
        }
        // The row area's scroll listener above copies its x offset to the header container, which
        // keeps both aligned horizontally.
        binding.tableScrolledLayout.addOnLayoutChangeListener(object :View.OnLayoutChangeListener{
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
                //首次布局后重置横向滚动位置，只执行一次
                binding.tableScrolledLayout.scrollX = 0
                binding.tableScrolledLayout.removeOnLayoutChangeListener(this)
            }

        })

        // Both listeners point to this fragment, so table taps and bottom bar actions come back to
        // onItemClick and the SelectionListener methods.
        tableAdapter.setOnItemClickListener(this)
        binding.bottomAddPortfolioLayout.setListener(this)
    }


    private fun refreshTableViews() {
        // Both header containers are emptied first so repeated calls do not stack headers; a null
        // header view leaves its container empty.
        binding.tableFixedLayout.removeAllViews()
        binding.tableScrolledLayout.removeAllViews()
        tableAdapter.createFixedHeaderView(context)?.let {
            binding.tableFixedLayout.addView(it)
        }
        tableAdapter.createScrollHeaderView(context)?.let {
            binding.tableScrolledLayout.addView(it)
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        tableAdapter.toggleSelection(position)
        // Recomputed after every toggle, so the bar's checkbox always follows the adapter's own
        // isAllSelected result.
        val isSelectAll = tableAdapter.isAllSelected()
        binding.bottomAddPortfolioLayout.setIsSelect(isSelectAll)
        updateAddButton()
    }

    override fun onAddComplete(numberOfAddedItems: Int) {
        ToastHelper.showToast(R.string.Portfolio_Holding_Scl_1030)
        // The added count is not used; success always shows the same toast and finishes the host
        // activity.
        activity?.finish()
    }

    override fun onSelectAllChanged(isAllSelected: Boolean) {
        tableAdapter.selectAll(isAllSelected)
        updateAddButton()
    }

    override fun getSelectedItems(): List<PortfolioTicker>? {
        return tableAdapter.getSelectedPositions()
    }

    private fun updateAddButton() {
        val selectedCount = tableAdapter.getSelectedCount()
        binding.bottomAddPortfolioLayout.setSelectText(
            String.format(getString(R.string.Android_stock_screener_add_stocks_to_portfolio), "$selectedCount")
        )
        // For example, 3 selected rows put "3" into the formatted label and keep the button
        // clickable, while 0 makes it unclickable.
        binding.bottomAddPortfolioLayout.setAddBtnEnable(selectedCount != 0)
    }



}
