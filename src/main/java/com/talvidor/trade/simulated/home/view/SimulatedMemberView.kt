/*
 * Shows a simulated account's summary figures as a grid of member cells, three to a row, inside a
 * LinearLayout. The constructor inflates the layout and wires a 16-span grid to a MemberAdapter.
 * bindOverview then picks a BaseMemberViewHelper for the account type, and that helper supplies
 * the items and handles clicks. setData turns a summary into AccountMember entries, hands them to
 * the helper and reloads the adapter from the helper, so items are only built once bindOverview
 * has run. setDayProfitLoss only stores its value, which shows up on the next setData call.
 */
package com.talvidor.trade.simulated.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.AccountType
import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberAdapter
import com.talvidor.library.broker.common.home.view.state.active.overview.member.help.BaseMemberViewHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.tradenetwork.bean.account.WbAssetsBean
import com.talvidor.library.tradenetwork.bean.account.WbSimulatedAssetsSummaryInfo
import com.talvidor.library.tradenetwork.bean.submit.AccountMember

@ScopedTypeAnnotation(TradePage.AccountHome)
class SimulatedMemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Held separately so that bindOverview can pass the same context to the helper's init.
     */
    private var context: Context = context

    private var recyclerView: RecyclerView? = null
    /**
     * Reused across setData calls: it is cleared rather than reallocated, so its entries are only
     * valid until the next call.
     */
    private var itemList: ArrayList<AccountMember>? = null
    private var adapter: MemberAdapter? = null
    private var memberHelper: BaseMemberViewHelper? = null

    /**
     * Stored on every non-null setData call, even when no helper is bound yet.
     */
    private var summaryInfo: WbSimulatedAssetsSummaryInfo? = null
    /**
     * Only read while the summary list is being built, so a new value has no effect until setData
     * runs again.
     */
    private var dayProfitLoss: String? = null

    // 为 true 时在 bindOverview 后立即刷新
    private var pendingRefresh = false

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        val view = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_member_view, this)
        recyclerView = view.findViewById(R.id.recycler_view)
        // Works with MemberSpanSizeLookup: spans of 6, 5 and 5 add up to 16, so each row holds
        // exactly three cells.
        recyclerView?.layoutManager = GridLayoutManager(context, 16).apply {
            spanSizeLookup = MemberSpanSizeLookup()
        }
        adapter = MemberAdapter(context)
        recyclerView?.adapter = adapter

        DensityUtils.setupRecyclerView(recyclerView)
    }

    /**
     * Replaces any earlier helper and resets the adapter's items and click handling to the new
     * one's.
     */
    fun bindOverview(type: AccountType?, userId: String?) {
        memberHelper = BaseMemberViewHelper.createHelper(type)
        memberHelper?.init(context, this, userId)
        // The adapter is created in init, so the non-null assertion holds for any view built
        // through the constructor.
        adapter!!.setItems(memberHelper?.getItems())
        adapter!!.setClickListener { index, view, member -> memberHelper?.onItemClick(index, view, member) }
        if (pendingRefresh) {
            memberHelper?.refresh()
        }
    }

    fun setData(summary: WbSimulatedAssetsSummaryInfo?) {
        if (summary == null) return
        this.summaryInfo = summary
        if (memberHelper != null) {
            setDataInner(summary)
        }
    }

    /**
     * Builds up to three entries in a fixed order (market value, buying power, day P/L) and skips
     * any whose value is null or blank. For example, a blank buying power gives a two-item list.
     */
    private fun setDataInner(summary: WbSimulatedAssetsSummaryInfo) {
        if (itemList == null) {
            itemList = ArrayList()
        } else {
            itemList?.clear()
        }
        if (!summary.capital?.totalMarketValue.isNullOrBlank()) {
            val item = AccountMember()
            item.key = "totalMarketValue"
            item.value = summary.capital?.totalMarketValue
            itemList?.add(item)
        }
        if (!summary.capital?.buyingPower.isNullOrBlank()) {
            val item = AccountMember()
            item.key = "buyingPowerUSD"
            item.value = summary.capital?.buyingPower
            itemList?.add(item)
        }

        if (!dayProfitLoss.isNullOrBlank()) {
            val item = AccountMember()
            item.key = "dayProfitLoss"
            item.value = dayProfitLoss
            itemList?.add(item)
        }

        // The adapter is refilled from the helper's items rather than from itemList, so the helper
        // decides what is actually shown.
        memberHelper!!.updateItems(itemList, null)
        adapter!!.setItems(memberHelper!!.getItems())
    }

    fun setDayProfitLoss(dayProfitLoss: String) {
        this.dayProfitLoss = dayProfitLoss
    }

    /**
     * Only changes how the adapter shows values; the items are left unchanged.
     */
    fun setEyeStatus(isEyeOpen: Boolean) {
        adapter?.setValueVisible(isEyeOpen)
    }

    companion object

    /**
     * Positions 0, 3, 6… get 6 spans and the rest get 5. Position 0 takes 6, positions 1 and 2
     * take 5 each, which fills 16, so position 3 starts a new row.
     */
    private class MemberSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position % 3 == 0) {
                6
            } else {
                5
            }
        }
    }

}
