/*
 * Shows two statement lists, daily and monthly, each driven by its own SgStatementViewModel and
 * StatementAdapter. A refresh, a retry or an account change asks both view models for a page. Each
 * view model's result observer fills its adapter, switches its own loading layout between loading,
 * empty, error and content, and ends the pull-to-refresh that both lists share. Tapping a row
 * either opens the full list screen for that type or loads the row's detail behind a loading
 * dialog and shows it in a picker. binding is only assigned in onCreateView, so loadTradeData and
 * the observers depend on the view already existing.
 */
package com.talvidor.library.broker.wbsg.statement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentSgStatementPageBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class SGStatementPageFragment : BaseTradePageFragment<BaseViewModel>() {

    private lateinit var binding: FragmentSgStatementPageBinding
    private val dailyAdapter: StatementAdapter by lazy { StatementAdapter("DAILY") }
    private val monthlyAdapter: StatementAdapter by lazy { StatementAdapter("MONTHLY") }

    /**
     * Lazy, so accountInfo is read when the view model is first used rather than while the
     * fragment is being constructed.
     */
    private val dailyViewModel: SgStatementViewModel by lazy {
        SgStatementViewModel(
            accountInfo,
            "DAILY",
            3
        )
    }

    private val monthlyViewModel: SgStatementViewModel by lazy {
        SgStatementViewModel(
            accountInfo,
            "MONTHLY",
            3
        )
    }

    /**
     * Returns 0 because onCreateView inflates the layout through view binding instead.
     */
    override fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSgStatementPageBinding.inflate(inflater, container, false)
        return binding.root.apply { removeFromParent() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh re-requests both lists; each observer calls finishRefresh, so the first
        // result to arrive ends the shared spinner.
        binding.refreshLayout.setOnRefreshListener { ->
            onAccountUpdated()
        }

        binding.dayRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.dayRecyclerView.adapter = dailyAdapter
        DensityUtils.disableOverScroll(binding.dayRecyclerView)
        // Passing the daily view model makes the detail request and the opened list use the same
        // type as the tapped list.
        dailyAdapter.setItemClickListener { v, position, item ->
            loadStatement(dailyViewModel, item)
        }

        binding.monthRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.monthRecyclerView.adapter = monthlyAdapter
        DensityUtils.disableOverScroll(binding.monthRecyclerView)
        monthlyAdapter.setItemClickListener { v, position, item ->
            loadStatement(monthlyViewModel, item)
        }

        // Bound to viewLifecycleOwner, so results only reach this binding while the fragment's
        // view exists.
        dailyViewModel.resultLiveData.observeSafe(viewLifecycleOwner) {
            if (it is StatementResult.Success) {
                binding.refreshLayout.finishRefresh(true)
                // The list is replaced, the optional "more" row is appended, and then one
                // notifyDataSetChanged covers both changes; for example, 5 statements with hasNext
                // give 6 rows, the last with viewType 1.
                dailyAdapter.setItems(it.datas)
                if (it.hasNext) {
                    // Trailing entry that opens the full statement list
                    dailyAdapter.addItems(mutableListOf(Statement().apply { viewType = 1 }))
                }
                dailyAdapter.notifyDataSetChanged()
                // Checks the returned data rather than the adapter count, so an empty result with
                // hasNext still shows the empty state.
                if (it.datas.isNullOrEmpty()) {
                    binding.dayLoadingLayout.showEmptyWithIcon(showIcon = true)
                } else {
                    binding.dayLoadingLayout.hideAll()
                }
            } else if (it is StatementResult.Failure) {
                binding.refreshLayout.finishRefresh(false)
                // After a successful load the existing rows stay visible and only a toast is
                // shown; before that, the whole area shows an error with retry.
                if (dailyViewModel.isLoaded) {
                    ToastHelper.showToast(it.error.msg)
                } else {
                    // Retry refreshes both lists through onAccountUpdated, not only the daily one.
                    binding.dayLoadingLayout.showErrorWithRetry(getString(R.string.Android_failure_retry), true) {
                        binding.dayLoadingLayout.showLoadingText()
                        onAccountUpdated()
                    }
                }
            }
        }

        // Same handling as the daily observer, applied to the monthly adapter and layout.
        monthlyViewModel.resultLiveData.observeSafe(viewLifecycleOwner) {
            if (it is StatementResult.Success) {
                binding.refreshLayout.finishRefresh(true)
                monthlyAdapter.setItems(it.datas)
                if (it.hasNext) {
                    // Trailing entry that opens the full statement list
                    monthlyAdapter.addItems(mutableListOf(Statement().apply { viewType = 1 }))
                }
                monthlyAdapter.notifyDataSetChanged()
                if (it.datas.isNullOrEmpty()) {
                    binding.monthLoadingLayout.showEmptyWithIcon(showIcon = true)
                } else {
                    binding.monthLoadingLayout.hideAll()
                }
            } else if (it is StatementResult.Failure) {
                binding.refreshLayout.finishRefresh(false)
                if (monthlyViewModel.isLoaded) {
                    ToastHelper.showToast(it.error.msg)
                } else {
                    binding.monthLoadingLayout.showErrorWithRetry(getString(R.string.Android_failure_retry), true) {
                        binding.monthLoadingLayout.showLoadingText()
                        onAccountUpdated()
                    }
                }
            }
        }
    }

    override fun loadTradeData() {
        super.loadTradeData()
        // The loading placeholder is only shown for a list that has never loaded, so a reload does
        // not blank rows that are already shown.
        if (!dailyViewModel.isLoaded) {
            binding.dayLoadingLayout.showLoadingText()
        }
        if (!monthlyViewModel.isLoaded) {
            binding.monthLoadingLayout.showLoadingText()
        }
        onAccountUpdated()
    }

    /**
     * Both lists are requested on every call; there is no per-list refresh path.
     */
    override fun onAccountUpdated() {
        dailyViewModel.requestPage()
        monthlyViewModel.requestPage()
    }

    private fun loadStatement(viewModel: SgStatementViewModel, item: Statement) {
        // viewType 1 marks the trailing "more" row added when hasNext is true; it opens the full
        // list for this view model's type instead of loading a detail.
        if (item.viewType == 1) {
            SGStatementListActivityLauncher.startActivity(context, accountInfo, viewModel.type)
            return
        }
        LoadingDialogManager.showLoading(context, "")
        // A missing id is sent as an empty string.
        viewModel.loadRecordDetail(this, item.id ?: "",
            {
                // The loading dialog is hidden first in both callbacks, so it closes whether the
                // request succeeds or fails.
                LoadingDialogManager.hideLoading()
                val title = context?.getString(
                    if (viewModel.type == "DAILY")
                        R.string.JY_ZHZB_ZH_1235
                    else
                        R.string.JY_ZHZB_ZH_1250
                )
                // If the fragment has lost its context by the time the detail arrives, no picker
                // is shown.
                context?.let { ctx ->
                    StatementDialogHelper.showStatementPicker(ctx, accountInfo, title, it)
                }
            },
            {
                LoadingDialogManager.hideLoading()
                DialogHelper.showSimpleDialog(context, "", it.msg)
            })
    }

    companion object {
        /**
         * accountInfo is stored under the "accountInfo" key in the fragment arguments.
         */
        fun newInstance(accountInfo: AccountInfo): SGStatementPageFragment {
            val fragment = SGStatementPageFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("accountInfo", accountInfo)
            }
            return fragment
        }
    }
}
