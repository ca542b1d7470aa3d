/*
 * Shows a paged, pull-to-refresh list of statements for the account and type set on the fragment
 * before its view model is built. Refresh and load-more gestures call SgStatementViewModel, whose
 * resultLiveData drives the list: refresh results replace the adapter's rows and load-more results
 * append to them. Failures show a toast or a retry error view, or just end the load-more spinner.
 * Tapping a row fetches that statement's files and opens a picker. The host calls applySearchKey
 * or clearFilter to reload from the start with a new key.
 */
package com.talvidor.library.broker.wbsg.statement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentSgStatementListBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class SGStatementListFragment : AppBaseFragment<FragmentSgStatementListBinding, SgStatementViewModel>() {

    var account: AccountInfo? = null
    var type: String = ""

    val adapter: StatementAdapter by lazy {
        StatementAdapter(type)
    }

    override fun createViewModel(): SgStatementViewModel {
        // The lambda builds the view model from account and type as they stand at that moment.
        return this.getViewModel(SgStatementViewModel::class.java, "") {
            SgStatementViewModel(account, type)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout.setOnRefreshListener { ->
            viewModel.refresh()
        }
        binding.refreshLayout.setOnLoadmoreListener { refreshLayout ->
            viewModel.loadMore()
        }
        binding.refreshLayout.setEnableLoadmore(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        DensityUtils.setupRecyclerView(binding.recyclerView)
        viewModel.resultLiveData.observeSafe(this) { state ->
            if (state is StatementResult.Success) {
                if (state.isRefresh) {
                    binding.refreshLayout.finishRefresh(true)
                    // On refresh the no-more-data state is cleared only when another page exists,
                    // so load-more is re-enabled for a new first page.
                    if (state.hasNext) {
                        binding.refreshLayout.resetNoMoreData()
                    }
                    adapter.setItems(state.datas)
                    adapter.notifyDataSetChanged()
                } else {
                    binding.refreshLayout.finishLoadmore(true)
                    if (!state.hasNext) {
                        binding.refreshLayout.finishLoadmoreWithNoMoreData()
                    }
                    // Read before appending so only the new rows are notified, e.g. 20 existing
                    // rows plus 10 new ones notifies positions 20 to 29; null datas notifies zero
                    // rows.
                    val startIndex = adapter.itemCount
                    adapter.addItems(state.datas)
                    adapter.notifyItemRangeInserted(startIndex, state.datas?.size ?: 0)
                }
                // Checked after every success, so an empty load-more after existing rows keeps the
                // content view.
                if (adapter.itemCount > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
            } else if (state is StatementResult.Failure) {
                if (state.isRefresh) {
                    binding.refreshLayout.finishRefresh(false)
                    // Once data has been shown, a failed refresh only toasts and keeps the list;
                    // before that, a full error view appears whose retry shows loading and
                    // requests again.
                    if (viewModel.isLoaded) {
                        ToastHelper.showToast(state.error.msg)
                    } else {
                        showError(getString(R.string.Android_failure_retry)) {
                            showLoading()
                            viewModel.requestPage()
                        }
                    }
                } else {
                    // A failed load-more only stops its spinner; rows already shown stay.
                    binding.refreshLayout.finishLoadmore(false)
                }

            }
        }
        adapter.setItemClickListener { view, position, data ->
            loadStatementFile(data)
        }
        // The loading view stays until the first result calls showContent, showEmpty or showError.
        showLoading()
        viewModel.requestPage()

    }


    private fun loadStatementFile(statement: Statement) {
        // Blocking dialog; both callbacks hide it before anything else.
        LoadingDialogManager.showLoading(context, "")
        viewModel.loadRecordDetail(
            this, statement.id ?: "",
            { list ->
                LoadingDialogManager.hideLoading()
                val title = context?.getString(if (viewModel.type == "DAILY") R.string.JY_ZHZB_ZH_1235 else R.string.JY_ZHZB_ZH_1250)
                // If the fragment has no context, the callback returns without a picker, after the
                // loading dialog is already hidden.
                StatementDialogHelper.showStatementPicker(context ?: return@loadRecordDetail, account, title, list)
            },
            { error ->
                LoadingDialogManager.hideLoading()
                DialogHelper.showSimpleDialog(context, "", error.msg)
            }
        )
    }

    fun applySearchKey(key: String?) {
        // isLoaded is reset so a failure of this reload shows the full error view instead of a
        // toast.
        viewModel.isLoaded = false
        viewModel.searchKey = key
        viewModel.refresh()
        showLoading()
    }

    /**
     * Same reload as applySearchKey with a null key, which returns the list to its unfiltered
     * state.
     */
    fun clearFilter() {
        viewModel.isLoaded = false
        viewModel.searchKey = null
        viewModel.refresh()
        showLoading()
    }
}
