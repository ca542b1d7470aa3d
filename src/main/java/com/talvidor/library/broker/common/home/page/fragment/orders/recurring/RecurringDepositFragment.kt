/*
 * Shows a paged list of recurring deposit records in a RecyclerView, with an optional header row
 * for the order date and a footer that is either a loading, error or empty layout or a closing
 * "created" row. The view model is built from recurringOrder and depositDay, and orderDate and
 * createTime feed the header and footer, so the host must set all four before the view model and
 * the views are created. Each data emission replaces the adapter's list, while request states swap
 * the footer. Whether more pages exist is passed to the activity-scoped detailViewModel on resume
 * and after successful loads while resumed.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter.RecurringDepositAdapter
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.RecurringDepositViewModel
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.RecurringInvestmentDetailViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringDepositFragmentBinding
import com.talvidor.library.trade.databinding.RecurringOrderDetailHistoryItemBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class RecurringDepositFragment : AppBaseFragment<RecurringDepositFragmentBinding, RecurringDepositViewModel>() {

    /**
     * Inputs assigned by the host before the view model and views are created.
     */
    var recurringOrder = AccountInfo()
    var depositDay = ""
    var orderDate = ""
    var createTime = ""

    private val adapter by lazy { RecurringDepositAdapter() }

    private val detailViewModel : RecurringInvestmentDetailViewModel by activityViewModels()

    /**
     * Built on first access, so the order date text is read only once; changing orderDate
     * afterwards does not update the header.
     */
    private val headerBinding by lazy {
        RecurringOrderDetailHistoryItemBinding.inflate(LayoutInflater.from(context), binding.recyclerView, false).apply {
            descView.isVisible = false
            tagView.text = getFormattedString(com.talvidor.core.R.string.icon_day_bill)
            tagView.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx004))
            titleView.text = getFormattedString(R.string.Recurring_Act_Status_1020)
            titleView.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx001))
            timeView.text = DateUtils2.formatDate(orderDate)
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            root.updatePadding(top = 17.dpToPx())
        }
    }

    /**
     * The end-of-list row hides its connecting line because nothing follows it, and adds 88dp of
     * bottom padding below the last row.
     */
    private val footerBinding by lazy {
        RecurringOrderDetailHistoryItemBinding.inflate(LayoutInflater.from(context), binding.recyclerView, false).apply {
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            titleView.text = getFormattedString(R.string.Recurring_Invst_Crt_1046)
            descView.isVisible = false
            vLine.isVisible = false
            valueLayout.updatePadding(bottom = 88.dpToPx())
        }
    }

    /**
     * One view is reused for the loading, error and empty footers, with a fixed height of 300dp.
     * If there is no context on first access, lazy caches null and those footers are never shown.
     */
    private val listLoadingLayout: LoadingLayoutV2? by lazy {
        context?.let {
            LoadingLayoutV2(it).apply {
                layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 300.dpToPx())
                showEmpty()
                clearBackgrounds()
            }
        }
    }

    /**
     * The factory captures recurringOrder and depositDay at the moment the view model is created.
     */
    override fun getCustomViewModel(): RecurringDepositViewModel {
        return getViewModel(RecurringDepositViewModel::class.java, "") {
            RecurringDepositViewModel(recurringOrder, depositDay)
        }
    }

    /**
     * handleRequestState reports hasMore only while the fragment is resumed, so the value is sent
     * again here to cover loads that finished in the background.
     */
    override fun onResume() {
        super.onResume()
        detailViewModel.onHasMoreChanged(viewModel.hasMore())
    }

    /**
     * Removes the header when there is no next deposit day. Otherwise it adds the header once, and
     * only if orderDate is set, and hides the guide icon when the record list is null or empty.
     */
    fun updateHeader(recurringDetailInfo : RecurringDetailInfo) {
        if (recurringDetailInfo.nextDepositDay.isNullOrEmpty())
            adapter.removeAllHeaderView()
        else {
            if (orderDate.isNotEmpty() && !adapter.hasHeaderLayout()) {
                adapter.addHeaderView(headerBinding.root)
                headerBinding.iconLeftGuide.isInvisible = recurringDetailInfo.recordVOList.isNullOrEmpty()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            DensityUtils.setupRecyclerView(this)
            layoutManager = LinearLayoutManager(context)
        }
        if (orderDate.isNotEmpty()) {
            if (!adapter.hasHeaderLayout()) adapter.addHeaderView(headerBinding.root)
            // The guide icon here depends on the adapter's current rows rather than on a record
            // list.
            headerBinding.iconLeftGuide.isInvisible = adapter.data.isNullOrEmpty()
        }
        footerBinding.timeView.text = DateUtils2.formatDate(createTime)
        binding.recyclerView.adapter = adapter
        // Each emission is treated as the full list: the rows are cleared and redrawn first, so a
        // null emission leaves the list empty.
        viewModel.data.observe(this) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            it?.let { adapter.addData(it) }
        }
        viewModel.loadDeposits(refresh = true)
    }

    fun refreshData() {
        viewModel.loadDeposits(refresh = true)
    }

    fun cancelRefresh() {
        // Passes refresh = false, and the view model decides what that load does.
        viewModel.loadDeposits(refresh = false)
    }

    /**
     * A LoadingState adds the spinner footer only if no footer exists yet.
     */
    override fun handleRequestState(requestState: PageRequestState) {
        if (requestState is PageRequestState.LoadingState) {
            listLoadingLayout?.apply {
                showLoading()
                if (!adapter.hasFooterLayout())
                    adapter.addFooterView(this)
            }
        } else if (requestState is PageRequestState.SuccessState) {
            if (isResumed) {
                detailViewModel.onHasMoreChanged(requestState.hasMore)
            }
        }

        // ErrorState shows a retry that reloads from the first page. SuccessState shows the end
        // row only when no more pages remain.
        when (requestState) {
            is PageRequestState.ErrorState -> {
                listLoadingLayout?.apply {
                    showErrorWithRetry { viewModel.loadDeposits(refresh = true) }
                    adapter.removeAllFooterView()
                    adapter.addFooterView(this)
                }
            }
            is PageRequestState.SuccessState -> {
                adapter.removeAllFooterView()
                if (!viewModel.hasMore()) {
                    adapter.addFooterView(footerBinding.root)
                }
            }
            is PageRequestState.MessageState -> {
                // Without a header the empty layout becomes the footer; with a header the same
                // end-row rule as for success applies.
                if (!adapter.hasHeaderLayout()) {
                    listLoadingLayout?.apply {
                        showEmpty()
                        adapter.removeAllFooterView()
                        adapter.addFooterView(this)
                    }
                } else {
                    adapter.removeAllFooterView()
                    if (!viewModel.hasMore()) {
                        adapter.addFooterView(footerBinding.root)
                    }
                }
            }
            else -> {
                //Ignore other request state
            }
        }
    }

    /**
     * Always returns false.
     */
    override val isLayoutEnabled: Boolean get() {
        return false
    }

}
