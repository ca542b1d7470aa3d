/*
 * Shows an account's daily and monthly statements as two lists on one pull-to-refresh page. Each
 * list has its own adapter and view model, created lazily with the same account. Loads start in
 * onAccountUpdated, which asks both view models to fetch. Results return through observers set up
 * in onViewCreated, which fill the matching adapter, add a "view more" row when more pages exist,
 * and switch that list's loading layout. Tapping a row either opens the full list screen or
 * downloads the statement and shows a selection dialog. binding is only set in onCreateView, so
 * any code that touches it must run after that.
 */
package com.talvidor.library.broker.wbjp.statement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentJpStatementPageBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class JPStatementPageFragment : BaseTradePageFragment<BaseViewModel>() {

    /**
     * lateinit, so reading it before onCreateView has run throws.
     */
    private lateinit var binding: FragmentJpStatementPageBinding
    private val dayAdapter by lazy { JPStatementAdapter("DAILY") }
    private val monthAdapter by lazy { JPStatementAdapter("MONTHLY") }
    /**
     * Created on first access, so accountInfo is read at that moment, not when the fragment is
     * built.
     */
    private val dayViewModel by lazy { JPStatementViewModel(accountInfo, "DAILY", 3) }
    private val monthViewModel by lazy { JPStatementViewModel(accountInfo, "MONTHLY", 3) }

    /**
     * onCreateView inflates the view through binding itself, so no layout id is returned here.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentJpStatementPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One pull reloads both lists. Both observers call finishRefresh, so whichever result
        // arrives first ends the refresh animation.
        binding.refreshLayout.setOnRefreshListener { -> onAccountUpdated() }

        // setup day list
        binding.dayRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.dayRecyclerView.adapter = dayAdapter
        DensityUtils.setupRecyclerView(binding.dayRecyclerView)
        // The click handler passes this list's view model, so openStatementDetail knows which type
        // and download source to use.
        dayAdapter.setItemClickListener { _, _, statement ->
            openStatementDetail(dayViewModel, statement)
        }

        // setup month list
        binding.monthRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.monthRecyclerView.adapter = monthAdapter
        DensityUtils.setupRecyclerView(binding.monthRecyclerView)
        monthAdapter.setItemClickListener { _, _, statement ->
            openStatementDetail(monthViewModel, statement)
        }

        // setup data observers
        dayViewModel.results.observeSafe(viewLifecycleOwner) { state ->
            when (state) {
                is JPStatementState.Success -> {
                    binding.refreshLayout.finishRefresh(true)
                    // setItems replaces the rows, then an empty JPStatement with viewType 1 is
                    // added as the "view more" row. For example, 5 items with hasNext give 6 rows.
                    // The empty check below reads state.items, not the adapter, so an empty result
                    // with hasNext still shows the empty state.
                    dayAdapter.setItems(state.items)
                    if (state.hasNext) {
                        dayAdapter.addItems(mutableListOf(JPStatement().apply {
                            viewType = 1
                        }))
                    }
                    // Called once, after the adapter has both the replaced rows and any extra row.
                    dayAdapter.notifyDataSetChanged()
                    if (state.items.isNullOrEmpty()) {
                        binding.dayLoadingLayout.showEmptyWithIcon()
                    } else {
                        binding.dayLoadingLayout.hideAll()
                    }
                }
                is JPStatementState.Failure -> {
                    binding.refreshLayout.finishRefresh(false)
                    // After a load has succeeded, a failure only shows a toast and keeps the rows
                    // already shown. Before that it replaces the list with a retry state.
                    if (dayViewModel.hasLoaded) {
                        ToastHelper.showToast(state.error.msg)
                    } else {
                        binding.dayLoadingLayout.showErrorWithRetry(
                            getString(R.string.Android_failure_retry)
                        ) {
                            // Retry reloads both lists, not only the daily one.
                            binding.dayLoadingLayout.showLoadingText()
                            onAccountUpdated()
                        }
                    }
                }
            }
        }
        // Same flow as the daily observer, applied to the monthly adapter and layout.
        monthViewModel.results.observeSafe(viewLifecycleOwner) { state ->
            when (state) {
                is JPStatementState.Success -> {
                    binding.refreshLayout.finishRefresh(true)
                    monthAdapter.setItems(state.items)
                    if (state.hasNext) {
                        monthAdapter.addItems(mutableListOf(JPStatement().apply {
                            viewType = 1
                        }))
                    }
                    monthAdapter.notifyDataSetChanged()
                    if (state.items.isNullOrEmpty()) {
                        binding.monthLoadingLayout.showEmptyWithIcon()
                    } else {
                        binding.monthLoadingLayout.hideAll()
                    }
                }
                is JPStatementState.Failure -> {
                    binding.refreshLayout.finishRefresh(false)
                    // After a success, a failed load only shows a toast and keeps the monthly rows
                    // on screen.
                    if (monthViewModel.hasLoaded) {
                        ToastHelper.showToast(state.error.msg)
                    } else {
                        binding.monthLoadingLayout.showErrorWithRetry(
                            getString(R.string.Android_failure_retry)
                        ) {
                            binding.monthLoadingLayout.showLoadingText()
                            onAccountUpdated()
                        }
                    }
                }
            }
        }
    }

    override fun loadTradeData() {
        super.loadTradeData()
        // The loading placeholder is skipped once a load has succeeded, so a reload does not
        // hide the current rows.
        if (!dayViewModel.hasLoaded) {
            binding.dayLoadingLayout.showLoadingText()
        }
        if (!monthViewModel.hasLoaded) {
            binding.monthLoadingLayout.showLoadingText()
        }
        onAccountUpdated()
    }

    override fun onAccountUpdated() {
        // Both loads always run together, whichever list or action triggered them.
        dayViewModel.loadStatements()
        monthViewModel.loadStatements()
    }

    private fun openStatementDetail(model: JPStatementViewModel, statement: JPStatement) {
        // viewType 1 is the "view more" entry appended after the list
        if (statement.viewType == 1) {
            // Opens the full list screen for the same account and statement type.
            JPStatementListActivityLauncher.startActivity(context, accountInfo, model.type)
        } else {
            // The loading dialog is hidden in both the success and failure callbacks, so neither
            // path leaves it showing.
            LoadingDialogManager.showLoading(context, "")
            // A null id is passed as an empty string through orEmpty.
            model.downloadStatement(this, statement.id.orEmpty(), success@{ items ->
                LoadingDialogManager.hideLoading()
                val title = context?.getString(
                    if (model.type == "DAILY") {
                        R.string.JY_ZHZB_ZH_1235
                    } else {
                        R.string.JY_ZHZB_ZH_1250
                    }
                )
                // If the fragment has lost its context by the time the download finishes, no
                // dialog is shown. The loading dialog has already been hidden.
                val ctx = context ?: return@success
                StatementSelectDialog.showStatementSelect(ctx, accountInfo, title, items)
            }, failure@{ error ->
                LoadingDialogManager.hideLoading()
                DialogHelper.showSimpleDialog(context, "", error.msg)
            })
        }
    }

    companion object {
        fun newInstance(accountInfo: AccountInfo): JPStatementPageFragment {
            val fragment = JPStatementPageFragment()
            val args = Bundle()
            // putSerializable needs AccountInfo to be Serializable. The value is stored under the
            // "accountInfo" key.
            args.putSerializable("accountInfo", accountInfo)
            fragment.arguments = args
            return fragment
        }
    }
}
