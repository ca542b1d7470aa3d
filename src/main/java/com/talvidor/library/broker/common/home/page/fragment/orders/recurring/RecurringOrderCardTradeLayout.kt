/*
 * A card that shows how many recurring investment plans are active and lists them in a
 * RecyclerView whose empty view is a loading layout. setData fills the title count and the list.
 * onResult then lifts the header views above the list into an enclosing ConsecutiveScrollerLayout,
 * and setVisibility keeps those moved views in step with the card. A tap on a row's cancel icon
 * sends a cancel request for that plan, and any other child click opens the plan's detail. All of
 * these clicks need mAccountInfo to be set first.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.baseui.views.loading.applyHeightToViews
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersCallback
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter.RecurringOrderAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringOrderCardTradeLayoutBinding
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.views.consecutivescroller.ConsecutiveScrollable
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout
import retrofit2.Call

class RecurringOrderCardTradeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), OnItemChildClickListener, ScrollableViews.Scrollable, OrdersCallback,
    ConsecutiveScrollable {

    /**
     * Inflated with this view as parent. init touches it before mAdapter, so findViewById for
     * placeEmpty can find the inflated views.
     */
    val binding: RecurringOrderCardTradeLayoutBinding by lazy {
        RecurringOrderCardTradeLayoutBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * While null, the title click and every item child click do nothing.
     */
    var mAccountInfo: AccountInfo? = null
    private val mLoadingView by lazy {
        LoadingLayoutV2(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(160))
        }
    }
    private val mAdapter by lazy {
        // Takes the placeEmpty view from this card's own inflated layout, which only works once
        // binding has been inflated.
        RecurringOrderAdapter(false, findViewById<View>(R.id.placeEmpty)).apply {
            setEmptyView(mLoadingView)
            setOnItemChildClickListener(this@RecurringOrderCardTradeLayout)
        }
    }
    /**
     * Notified only after a cancel request succeeds. The list itself is not reloaded here.
     */
    var mCanceledListener: OnCompleteListener2? = null
    /**
     * Header views that onResult moved out of this layout. They are no longer children, so
     * visibility changes must be copied to them by hand.
     */
    private val stickyViews: MutableList<View> = mutableListOf()

    init {
        orientation = VERTICAL
        binding.recyclerView.apply {
            DensityUtils.setupRecyclerView(this)
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        binding.titleLayout.setOnClickListener {
            mAccountInfo?.let {
                RecurringInvestmentSummaryActivityLauncher.startActivity(context, it)
            }
        }
    }

    /**
     * The title shows total minus terminated plans, so total 5 and terminated 2 gives "(3)". If
     * either count is null, it shows "(--)" instead.
     */
    fun setData(summary: RecurringPlanSummary?) {
        val totalCount = summary?.totalCount
        val terminatedCount = summary?.terminatedCount
        if (totalCount == null || terminatedCount == null) {
            binding.tvOrdersTitle.text =
                "${context.getString(R.string.Recurring_Invst_Crt_1031)}(--)"
        } else {
            val count = totalCount - terminatedCount
            binding.tvOrdersTitle.text =
                "${context.getString(R.string.Recurring_Invst_Crt_1031)}($count)"
        }

        // Clears the backing list in place. The empty branch has no setList call, so it must call
        // notifyDataSetChanged itself.
        mAdapter.data.clear()
        if (summary?.planVOList.isNullOrEmpty()) {
            mAdapter.notifyDataSetChanged()
            // Styles the loading view as an empty state with an icon and strips its backgrounds.
            // The tail view is also hidden, because nothing precedes it.
            mLoadingView.applyHeightToViews()
            mLoadingView.showEmptyWithIcon(mLoadingView.context.getString(R.string.Recurring_DPS_Pln_1051))
            clearLoadingBackgrounds()
            binding.emptyTail.visibility = GONE
        } else {
            mAdapter.setList(summary?.planVOList ?: emptyList())
            binding.emptyTail.visibility = VISIBLE
        }
        // Runs on both branches, after the list has been replaced.
        mAdapter.updateCancelAllVisibility()
    }

    /**
     * Clears backgrounds on the loading view and its direct children only; deeper descendants keep
     * theirs.
     */
    private fun clearLoadingBackgrounds() {
        mLoadingView.background = null
        (mLoadingView as ViewGroup).apply {
            for (i in 0 until childCount) {
                getChildAt(i).background = null
            }
        }
    }


    override fun getCurrentScrollerView(): View = binding.recyclerView

    override fun getScrolledViews(): List<View> = mutableListOf(binding.recyclerView)

    override fun getScrollableView(): View = binding.recyclerView

    /**
     * Applies the same visibility to the moved header views as well.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        stickyViews.forEach { it.visibility = visibility }
    }

    // Moves the header views above the list into the parent scroller; views tagged "sticky" stay pinned.
    override fun onResult() {
        val moved = mutableListOf<View>()
        val parent = parent
        if (parent is ConsecutiveScrollerLayout) {
            // Collects every child before the first RecyclerView. The views are removed in the
            // second loop, so indices stay valid while this loop iterates.
            for (n in 0 until childCount) {
                val child = getChildAt(n)
                if (child is RecyclerView) break
                // Moved views start with the card's current visibility.
                child.visibility = visibility
                stickyViews.add(child)
                moved.add(child)
            }
            // Inserts at index + i so the headers keep their order directly above the card. For
            // example, at index 3 two headers go to positions 3 and 4.
            val index = parent.indexOfChild(this)
            moved.forEachIndexed { i, v ->
                removeView(v)
                val sticky = v.tag == "sticky"
                parent.addView(
                    v, index + i, ConsecutiveScrollerLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { lp -> lp.isSticky = sticky }
                )
                if (sticky) {
                    // Only views tagged "sticky" get this theme-resolved background.
                    v.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Without an account, both cancel and detail clicks are ignored.
        if (mAccountInfo == null) return
        if (view.id == R.id.iv_cancel) {
            // position indexes straight into the adapter's current data list.
            val item = mAdapter.data[position]
            UsTradeRequests.cancelRecurringInvestmentOrder(mAccountInfo!!.secAccountId,
                item.planId, SerialIdGenerator().toHexString(),
                object : ApiCallback<BooleanResult> {
                    override fun onSuccess(call: Call<BooleanResult>?, p1: BooleanResult?) {
                        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                        mCanceledListener?.onComplete()
                    }

                    override fun onError(errorCode: ErrorResponse) {
                        // Shows the message carried by the error response.
                        ToastHelper.showToast(errorCode.msg)
                    }
                })
        } else {
            // Any child view other than the cancel icon opens the plan detail for that row.
            RecurringInvestmentOrderDetailActivityLauncher.startActivity(
                context,
                mAccountInfo,
                mAdapter.getItem(position).planId
            )
        }
    }
}
