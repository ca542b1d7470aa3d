/*
 * Lists statements with pull-to-refresh and paging, and opens a file chooser for a tapped
 * statement. The view model, built from `accountInfo` and `statementType`, publishes
 * `StatementResult` values. The observer either replaces the adapter's items after a refresh or
 * appends them after a load-more, then shows the content or the empty state. The hosting activity
 * drives filtering through `applyFilter` and `resetFilter`, each of which clears `loadFinished`,
 * sets the keyword and refreshes.
 */
package com.talvidor.library.broker.wbau.statement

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

class AUStatementListFragment : AppBaseFragment<FragmentSgStatementListBinding, AuStatementViewModel>() {

    var accountInfo: AccountInfo? = null

    var statementType: String = ""

    /**
     * Lazily created, so it receives `statementType` as set before the view is first built.
     */
    val adapter by lazy {
        StatementListAdapter(statementType)
    }

    /**
     * The factory lambda passes the current `accountInfo` and `statementType` into the view model;
     * they must be set before the view model is first requested.
     */
    override fun getCustomViewModel(): AuStatementViewModel {
        return getViewModel(
            AuStatementViewModel::class.java, ""
        ) {
            AuStatementViewModel(accountInfo, statementType)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.refreshLayout.setOnRefreshListener { ->
            viewModel.refresh()
        }

        binding.refreshLayout.setOnLoadmoreListener {
            viewModel.loadMore()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        DensityUtils.setupRecyclerView(binding.recyclerView)

        viewModel.statementsLiveData.observeSafe(this) { result ->
            if (result is StatementResult.Success) {
                if (result.isRefresh) {
                    binding.refreshLayout.finishRefresh(true)
                    // A refresh that reports more pages re-enables load-more, which an earlier
                    // page may have marked as exhausted.
                    if (result.hasNext) {
                        binding.refreshLayout.resetNoMoreData()
                    }
                    adapter.setItems(result.datas)
                    adapter.notifyDataSetChanged()
                } else {
                    binding.refreshLayout.finishLoadmore(true)
                    if (!result.hasNext) {
                        binding.refreshLayout.finishLoadmoreWithNoMoreData()
                    }
                    // The old count marks where new rows start: with 20 items and 10 appended,
                    // rows 20 through 29 are announced as inserted.
                    val pos = adapter.itemCount
                    adapter.addItems(result.datas)
                    adapter.notifyItemRangeInserted(pos, adapter.itemCount - pos)
                }
                // An empty result after either a refresh or a load-more leaves an empty list,
                // which shows the empty state.
                if (adapter.itemCount > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
            } else if (result is StatementResult.Failure) {
                if (result.refresh) {
                    binding.refreshLayout.finishRefresh(false)

                    // Once some load has finished, a failed refresh only shows a toast and keeps
                    // the list visible; otherwise a full error view is shown whose retry restarts
                    // the initial load.
                    if (viewModel.loadFinished) {
                        ToastHelper.showToast(result.error.msg)
                    } else {
                        showError(getString(R.string.Android_failure_retry)) {
                            showLoading()
                            viewModel.loadStatements()
                        }
                    }
                } else {
                    // A failed page load only ends the load-more spinner; the items already in the
                    // list stay as they are.
                    binding.refreshLayout.finishLoadmore(false)
                }
            }
        }
        adapter.setItemClickListener { _, _, statement ->
            loadDetail(statement)
        }
        showLoading()
        viewModel.loadStatements()
    }

    private fun loadDetail(statement: Statement) {
        LoadingDialogManager.showLoading(context, "")
        // A null statement id is sent as an empty string; the loading dialog is hidden on both
        // success and error.
        viewModel.fetchRecordFiles(this, statement.id?:"", onSuccessful={ result ->
            LoadingDialogManager.hideLoading()
            val typeDesc =
                context?.getString(if (viewModel.type == "DAILY") R.string.JY_ZHZB_ZH_1235 else R.string.JY_ZHZB_ZH_1250)
            context?.let {
                StatementDialogs.showSelectDialog(
                    it, accountInfo, typeDesc, result
                )
            }
        }, onError={
            LoadingDialogManager.hideLoading()
            DialogHelper.showSimpleDialog(context, "", it.msg)
        })
    }

    /**
     * Clearing `loadFinished` first makes a failed filtered refresh show the full error view
     * instead of a toast.
     */
    fun applyFilter(keyword: String?) {
        viewModel.loadFinished = false
        viewModel.keyword = keyword
        viewModel.refresh()
        showLoading()
    }

    fun resetFilter() {
        viewModel.loadFinished = false
        viewModel.keyword = null
        viewModel.refresh()
        showLoading()
    }
}
