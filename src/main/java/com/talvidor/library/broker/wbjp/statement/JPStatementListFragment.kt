/*
 * Shows a paged statement list with pull-to-refresh and load-more, driven by one observed results
 * stream from JPStatementViewModel. A refresh result replaces the adapter's items, and a load-more
 * result appends to them. Failures are toasted, shown as a retry page or simply end the loader.
 * Tapping a row fetches the statement's files and offers them in a selection dialog. The activity
 * calls applyDateFilter and clearFilter, which change the view model's filter and start a reload.
 */
package com.talvidor.library.broker.wbjp.statement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentJpStatementListBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Description: Fragment of JP statement history list
 */
class JPStatementListFragment : AppBaseFragment<FragmentJpStatementListBinding, JPStatementViewModel>() {
    var accountInfo: AccountInfo? = null
    var filterType: String = ""

    override fun getCustomViewModel(): JPStatementViewModel {
        // The factory lambda reads accountInfo and filterType when it runs, so both must be set
        // before the view model is first requested.
        return viewModel8
    }

    /**
     * Created on first access using the filterType value at that moment.
     */
    val adapter by lazy { JPStatementAdapter(filterType) }

    val viewModel8: JPStatementViewModel
        get() = getViewModel(
            JPStatementViewModel::class.java,
            ""
        ) { JPStatementViewModel(accountInfo, filterType) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = binding as FragmentJpStatementListBinding
        vb.refreshLayout.setOnRefreshListener(this::onRefresh)
        vb.refreshLayout.setOnLoadmoreListener(this::onLoadMore)
        vb.recyclerView.setLayoutManager(LinearLayoutManager(context))
        vb.recyclerView.setAdapter(adapter)
        DensityUtils.setupRecyclerView(vb.recyclerView)
        (viewModel as JPStatementViewModel).results.observeSafe(this) { state ->
            if (state is JPStatementState.Success) {
                // A refresh replaces the whole list. The no-more-data marker is cleared only when
                // the view model reports another page.
                if (state.refresh) {
                    vb.refreshLayout.finishRefresh(true)
                    if (state.hasNext) {
                        vb.refreshLayout.resetNoMoreData()
                    }
                    adapter.setItems(state.items)
                    adapter.notifyDataSetChanged()
                } else {
                    vb.refreshLayout.finishLoadmore(true)
                    if (!state.hasNext) {
                        vb.refreshLayout.finishLoadmoreWithNoMoreData()
                    }
                    // The count is read before appending so the inserted range starts at the old
                    // end. For example, 20 existing rows plus 10 new ones notify positions 20
                    // through 29. Null items count as zero.
                    var begin = adapter.getItemCount()
                    adapter.addItems(state.items)
                    adapter.notifyItemRangeInserted(begin, state.items?.size ?: 0)
                }
                // The empty view is chosen from the total row count after every success, not from
                // the size of the latest page.
                if (adapter.getItemCount() > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
            } else if (state is JPStatementState.Failure) {
                if (state.refresh) {
                    vb.refreshLayout.finishRefresh(false)
                    // With hasLoaded set, the failure is only toasted. When it is false, as
                    // after a filter change, the page shows an error whose retry calls
                    // loadStatements again.
                    if ((viewModel as JPStatementViewModel).hasLoaded) {
                        ToastHelper.showToast(state.error.msg)
                    } else {
                        showError(getString(R.string.Android_failure_retry)) {
                            showLoading()
                            (viewModel as JPStatementViewModel).loadStatements()
                        }
                    }
                } else {
                    // A failed page load only stops the loader, and the rows already loaded stay
                    // in place.
                    vb.refreshLayout.finishLoadmore(false)
                }
            }
        }
        adapter.setItemClickListener(this::onItemClick)
        // The observer is registered before the first load so its first result is not missed.
        showLoading()
        (viewModel as JPStatementViewModel).loadStatements()
    }

    /**
     * Pull-to-refresh uses the same reset() call as the filter methods below.
     */
    private fun onRefresh() {
        (viewModel as JPStatementViewModel).reset()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        (viewModel as JPStatementViewModel).loadNextPage()
    }

    private fun onItemClick(view: View, position: Int, item: JPStatement) {
        downloadStatement(item)
    }

    private fun downloadStatement(statement: JPStatement) {
        // The loading dialog is hidden in both the success callback and the error callback.
        LoadingDialogManager.showLoading(context, "")
        val viewModel = viewModel as JPStatementViewModel
        // A statement with a null id is requested with an empty string.
        viewModel.downloadStatement(this,
            statement.id ?: "",
            { statements ->
                LoadingDialogManager.hideLoading()
                // The title uses the same daily and non-daily string pair as the activity title.
                val title = context?.getString(if (viewModel.type == "DAILY") R.string.JY_ZHZB_ZH_1235 else R.string.JY_ZHZB_ZH_1250)
                // If the fragment has lost its context, the function returns without a dialog; the
                // loader was already hidden.
                StatementSelectDialog.showStatementSelect(
                    context ?: return@downloadStatement,
                    accountInfo,
                    title,
                    statements
                )
            }) { errorResponse ->
            LoadingDialogManager.hideLoading()
            // The error message is shown in a dialog with an empty title.
            DialogHelper.showSimpleDialog(context, "", errorResponse.msg)
        }
    }

    /**
     * Clearing hasLoaded makes a failure of this reload show the retry page. The filter is set
     * before reset() so the reload uses it.
     */
    fun applyDateFilter(dateStr: String) {
        (viewModel as JPStatementViewModel).hasLoaded = false
        (viewModel as JPStatementViewModel).filter = dateStr
        (viewModel as JPStatementViewModel).reset()
        showLoading()
    }

    /**
     * Setting filter to null removes the date restriction. The reload then follows the same path
     * as applyDateFilter.
     */
    fun clearFilter() {
        (viewModel as JPStatementViewModel).hasLoaded = false
        (viewModel as JPStatementViewModel).filter = null
        (viewModel as JPStatementViewModel).reset()
        showLoading()
    }
}
