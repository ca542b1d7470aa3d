/*
 * Shows an account's daily and monthly statements as two lists, each with its own adapter and
 * AuStatementViewModel. loadTradeData shows loading placeholders for lists that have not finished
 * loading, then onAccountUpdated asks both view models to load. Each view model's
 * statementsLiveData result either fills its adapter or shows an empty or error state in its own
 * loading layout. Pull-to-refresh and the retry buttons reload both lists together. Tapping a row
 * opens the full list activity for the trailing "more" row, or fetches record files and shows a
 * selection dialog.
 */
package com.talvidor.library.broker.wbau.statement

import android.annotation.SuppressLint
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

class AUStatementPageFragment : BaseTradePageFragment<BaseViewModel>() {
    private lateinit var binding: FragmentSgStatementPageBinding

    /**
     * Each adapter gets the same type string as the view model that feeds it.
     */
    private val dailyAdapter by lazy { StatementListAdapter("DAILY") }
    private val monthlyAdapter by lazy { StatementListAdapter("MONTHLY") }

    /**
     * Lazy, so accountInfo is read only on first access, which happens in onViewCreated.
     */
    private val dailyViewModel by lazy {
        AuStatementViewModel(accountInfo, "DAILY", 3)
    }

    private val monthlyViewModel by lazy {
        AuStatementViewModel(accountInfo, "MONTHLY", 3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSgStatementPageBinding.inflate(inflater, container, false)
        val root = binding.root
        root.removeFromParent()
        return root
    }

    override fun getLayoutId(): Int {
        return 0
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers call finishRefresh, so the refresh indicator ends on whichever list
        // answers first.
        binding.refreshLayout.setOnRefreshListener { -> onAccountUpdated() }
        binding.dayRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.dayRecyclerView.adapter = dailyAdapter
        DensityUtils.setupRecyclerView(binding.dayRecyclerView)
        dailyAdapter.setItemClickListener { _, _, data -> openStatement(dailyViewModel, data) }

        binding.monthRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.monthRecyclerView.adapter = monthlyAdapter
        DensityUtils.setupRecyclerView(binding.monthRecyclerView)
        monthlyAdapter.setItemClickListener { _, _, data -> openStatement(monthlyViewModel, data) }

        // Success replaces the adapter's items. When hasNext is set, a bare Statement with
        // viewType 1 is appended, and openStatement treats it as the "more" row. For example, two
        // statements with hasNext give three rows, and tapping the third opens the list activity.
        // The empty state checks only result.datas, so an empty page with hasNext still shows the
        // empty icon.
        dailyViewModel.statementsLiveData.observeSafe(viewLifecycleOwner) { result ->
            if (result is StatementResult.Success) {
                binding.refreshLayout.finishRefresh(true)
                dailyAdapter.items = result.datas
                if (result.hasNext) {
                    dailyAdapter.addItems(listOf(Statement().apply {
                        this.viewType = 1
                    }))
                }
                dailyAdapter.notifyDataSetChanged()
                if (result.datas.isNullOrEmpty()) {
                    binding.dayLoadingLayout.showEmptyWithIcon(showIcon = true)
                } else {
                    binding.dayLoadingLayout.hideAll()
                }
            } else if (result is StatementResult.Failure) {
                binding.refreshLayout.finishRefresh(false)
                // After one load has finished, a failure only shows a toast and keeps the current
                // rows. Before that, the layout shows an error with retry, and retry reloads both
                // lists, not just this one.
                if (dailyViewModel.loadFinished) {
                    ToastHelper.showToast(result.error.msg)
                } else {
                    binding.dayLoadingLayout.showErrorWithRetry(
                        getString(R.string.Android_failure_retry), true
                    ) {
                        binding.dayLoadingLayout.showLoadingText()
                        onAccountUpdated()
                    }
                }
            }
        }

        // Mirrors the daily observer, using the monthly adapter, layout and view model.
        monthlyViewModel.statementsLiveData.observeSafe(viewLifecycleOwner) { result ->
            if (result is StatementResult.Success) {
                binding.refreshLayout.finishRefresh(true)
                monthlyAdapter.items = result.datas
                if (result.hasNext) {
                    monthlyAdapter.addItems(listOf(Statement().apply {
                        this.viewType = 1
                    }))
                }
                monthlyAdapter.notifyDataSetChanged()
                if (result.datas.isNullOrEmpty()) {
                    binding.monthLoadingLayout.showEmptyWithIcon(showIcon = true)
                } else {
                    binding.monthLoadingLayout.hideAll()
                }
            } else if (result is StatementResult.Failure) {
                binding.refreshLayout.finishRefresh(false)
                if (monthlyViewModel.loadFinished) {
                    ToastHelper.showToast(result.error.msg)
                } else {
                    binding.monthLoadingLayout.showErrorWithRetry(
                        getString(R.string.Android_failure_retry), true
                    ) {
                        binding.monthLoadingLayout.showLoadingText()
                        onAccountUpdated()
                    }
                }
            }
        }
    }

    /**
     * Placeholders appear only for lists that have not finished loading, so a later reload leaves
     * the shown rows in place until new data arrives.
     */
    override fun loadTradeData() {
        super.loadTradeData()
        if (!dailyViewModel.loadFinished) {
            binding.dayLoadingLayout.showLoadingText()
        }
        if (!monthlyViewModel.loadFinished) {
            binding.monthLoadingLayout.showLoadingText()
        }
        onAccountUpdated()
    }

    /**
     * Also called by pull-to-refresh and both retry buttons, so every reload requests both lists.
     */
    override fun onAccountUpdated() {
        dailyViewModel.loadStatements()
        monthlyViewModel.loadStatements()
    }

    /**
     * Uses the view model's type both to pick the list activity and to pick the dialog title.
     */
    private fun openStatement(model: AuStatementViewModel, data: Statement) {
        when (data.viewType) {
            // trailing "more" item opens the full statement list
            1 -> {
                AUStatementListActivityLauncher.startActivity(
                    context,
                    accountInfo,
                    model.type
                )
            }
            else -> {
                // Both callbacks hide the loading dialog. A null id is passed as an empty string.
                // If the fragment has lost its context by the time files arrive, no dialog is
                // shown.
                LoadingDialogManager.showLoading(context, "")
                model.fetchRecordFiles(this, data.id ?: "", onSuccessful = {
                    LoadingDialogManager.hideLoading()
                    val title = context?.getString(
                        if (model.type == "DAILY")
                            R.string.JY_ZHZB_ZH_1235
                        else
                            R.string.JY_ZHZB_ZH_1250
                    )
                    StatementDialogs.showSelectDialog(
                        context ?: return@fetchRecordFiles,
                        accountInfo, title, it
                    )
                }, onError = {
                    LoadingDialogManager.hideLoading()
                    DialogHelper.showSimpleDialog(context, "", it.msg)
                })
            }
        }
    }

    companion object {
        /**
         * Stores accountInfo in the arguments under the key "accountInfo"; it must be
         * Serializable.
         */
        fun newInstance(accountInfo: AccountInfo): AUStatementPageFragment {
            val fragment = AUStatementPageFragment()
            val args = Bundle().apply {
                putSerializable("accountInfo", accountInfo)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
