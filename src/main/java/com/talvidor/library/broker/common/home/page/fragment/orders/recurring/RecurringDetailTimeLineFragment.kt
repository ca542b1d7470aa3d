/*
 * Shows a recurring investment plan's timeline in a RecyclerView. The list has a header row for
 * the plan's current state (terminated, or the next order date), then the plan's order records
 * sorted by date, then, unless compact, a footer row with the creation date. Callers can set
 * detail and compact before the view exists, and onViewCreated binds them. They can also call
 * bindDetail once the binding is available. The adapter, header and footer are created lazily on
 * first use and reused by every later bind.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter.RecurringOrderDetailAdapter
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.RecurringInvestmentDetailViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringDepositFragmentBinding
import com.talvidor.library.trade.databinding.RecurringOrderDetailHistoryItemBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.core.R as CoreR
import com.talvidor.resource.R as ResourceR

class RecurringDetailTimeLineFragment : AppBaseFragment<RecurringDepositFragmentBinding, EmptyViewModel>() {

    private val detailViewModel: RecurringInvestmentDetailViewModel by activityViewModels()

    var detail: RecurringDetailInfo? = null
    var compact = false
    var topPadding = 0
    var requestParams: AccountInfo = AccountInfo()
    var summary: String = ""
    /**
     * Built on first access with whatever detail holds at that moment, and the header view is
     * attached only once, here. bindDetail assigns detail before touching this property, so the
     * first construction gets the current plan.
     */
    private val headerAdapter: RecurringOrderDetailAdapter by lazy {
        val adapter = RecurringOrderDetailAdapter(detail)
        adapter.addHeaderView(headerBinding.root)
        adapter
    }

    override fun onResume() {
        super.onResume()
        // Reports the shared activity view model's own paging state again on every resume, passing
        // null.
        detailViewModel.onHasMoreChanged(null)
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    /**
     * Inflated against the recycler without attaching, so it gets the parent's layout params.
     * topPadding is read only at this first inflation, so it must be set before the first bind for
     * it to take effect.
     */
    private val headerBinding: RecurringOrderDetailHistoryItemBinding by lazy {
        RecurringOrderDetailHistoryItemBinding.inflate(
            LayoutInflater.from(context),
            binding.recyclerView,
            false
        ).apply {
            root.setPadding(root.paddingLeft, topPadding, root.paddingRight, root.paddingBottom)
        }
    }

    /**
     * The footer's title and hidden lines are fixed at inflation, and the extra 88dp bottom
     * padding is applied here once. Only timeView changes per bind.
     */
    private val footerBinding: RecurringOrderDetailHistoryItemBinding by lazy {
        RecurringOrderDetailHistoryItemBinding.inflate(LayoutInflater.from(context), binding.recyclerView, false)
            .apply {
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                titleView.text = getFormattedString(R.string.Recurring_Invst_Crt_1046)
                descView.visibility = View.GONE
                vLine.visibility = View.GONE
                valueLayout.updatePadding(
                    bottom = 88.dpToPx()
                )
            }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            DensityUtils.setupRecyclerView(this)
            layoutManager = LinearLayoutManager(context)
            // Binds only if detail was assigned before the view was created, using the compact
            // field as it stands at that point.
            this@RecurringDetailTimeLineFragment.detail?.let {
                bindDetail(it, compact)
            }
        }
    }

    /**
     * Needs the view binding to exist, so it must not run before onViewCreated. The compact
     * argument is not stored: false adds the creation footer, and true leaves any existing footers
     * as they are.
     */
    fun bindDetail(detail: RecurringDetailInfo, compact: Boolean) {
        this.detail = detail
        binding.recyclerView.run {
            // The first bind on a view installs the adapter; every bind passes the new detail
            // through order.
            if (adapter == null) {
                adapter = headerAdapter
            }
            headerAdapter.order = detail
            footerBinding.timeView.text = DateUtils2.formatDate(detail.createDate)
            // Clearing and notifying before setNewInstance drops the old rows first. The sorted
            // copy is then handed to the adapter, so detail.recordVOList itself is not reordered
            // or shared.
            headerAdapter.data.clear()
            headerAdapter.notifyDataSetChanged()
            // Ascending by orderDate, so records dated the 1st, 15th and 8th appear in the order
            // 1st, 8th, 15th.
            headerAdapter.setNewInstance(detail.recordVOList.sortedBy { it.orderDate }.toMutableList())
            if (!compact) {
                // Removing all footers before adding keeps exactly one footer when bindDetail runs
                // repeatedly on a non-compact view.
                headerAdapter.removeAllFooterView()
                headerAdapter.addFooterView(footerBinding.root)
            }

            headerBinding.apply {
                // Only the exact status "TERMINATED" picks this branch; any other value, including
                // null, shows the next order date. Both branches set the same set of views,
                // because headerBinding is reused and a status change between binds must not leave
                // stale text, colours or visibility.
                if (detail.status == "TERMINATED") {
                    tagView.text = getFormattedString(CoreR.string.icon_ring_step)
                    tagView.setTextColor(ResourceR.attr.fz008.resolveColor())
                    titleView.text = getFormattedString(R.string.Recurring_Invst_Crt_1030)
                    titleView.setTextColor(ResourceR.attr.fz008.resolveColor())
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    timeView.text = DateUtils2.formatDate(detail.endDate)
                    depositView.visibility = View.GONE
                    descView.apply {
                        // The termination reason row appears only when the reason is non-empty,
                        // and null is shown as blank text.
                        visibility = if (detail.terminatedReason.isNullOrEmpty()) View.GONE else View.VISIBLE
                        text = detail.terminatedReason ?: ""
                    }
                } else {
                    tagView.text = getFormattedString(CoreR.string.icon_day_bill)
                    tagView.setTextColor(ResourceR.attr.zx004.resolveColor())
                    titleView.text = getFormattedString(R.string.Recurring_Invst_Crt_1040)
                    titleView.setTextColor(ResourceR.attr.zx001.resolveColor())
                    timeView.text = DateUtils2.formatDate(detail.nextOrderDate)
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    descView.visibility = View.GONE
                    depositView.apply {
                        // The deposit label appears only for plans funded from buying power; every
                        // other payment method hides it.
                        if (FundSource.BuyingPowerSource.value == detail.paymentMethod) {
                            visibility = View.VISIBLE
                            text = context.getString(R.string.Recurring_Invst_Crt_1100)
                        } else {
                            visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
