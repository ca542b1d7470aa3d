package com.talvidor.marketmodule.list.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeItemBean
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.callback.FundOptionClickListener

/**
 * Lists the fund-filter groups, each with a title and a nested grid of option cells. Each bind
 * builds a fresh FundQueryTypeAdapter for the group's options and registers this adapter as its
 * click handler. A tapped option is forwarded to the listener set through
 * setOnQueryTypeItemClickListener.
 */
class FundQueryTypeItemAdapter(private val items: MutableList<FundTypeItemBean>,
                               private val viewType: Int) :
    BaseQuickAdapter<FundTypeItemBean, BaseViewHolder>(R.layout.item_market_fund_query_type_item, items),
    OnItemClickListener {
    private var clickListener: FundOptionClickListener? = null
    /**
     * One decoration instance is shared by every nested grid.
     */
    private val itemDecoration = GridSpacingDecoration(12.0f.dpToPx(), 8.dpToPx(), 0)

    override fun convert(holder: BaseViewHolder, item: FundTypeItemBean) {
        holder.getView<TalvidorTextView>(R.id.tv_fund_query_type_item_name).text = item.name
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view_fund_query_type_item)
        // Recycled holders keep their decoration, so it is added only to a grid that has none yet.
        // Adding it again would double the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(itemDecoration)
        }
        // "companyCode" options use two columns and all other groups use three, matching the
        // taller cells FundQueryTypeAdapter gives that group.
        if (item.id == "companyCode") {
            recyclerView.layoutManager = GridLayoutManager(context, 2)
        } else {
            recyclerView.layoutManager = GridLayoutManager(context, 3)
        }
        val queryTypeItemAdapter = FundQueryTypeAdapter(item.id, item.options, viewType)
        queryTypeItemAdapter.setOnItemClickListener(this)
        recyclerView.adapter = queryTypeItemAdapter
        val position = getItemPosition(item)
        val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the last group gets a 20dp bottom margin. Others are reset to 0 because a recycled
        // view may carry the margin from an earlier bind.
        if (position == items.size - 1) layoutParams.bottomMargin = 20.0f.dpToPx() else layoutParams.bottomMargin =
            0
    }

    fun setOnQueryTypeItemClickListener(onQueryTypeItemClickListener: FundOptionClickListener) {
        clickListener = onQueryTypeItemClickListener
    }

    /**
     * Clicks come from the nested option adapters, not this one. So `adapter` is the inner
     * FundQueryTypeAdapter and its item is a FundTypeBean. Nothing happens when no listener is
     * set.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (clickListener != null) {
            clickListener!!.onOptionClick(view, adapter.getItem(position) as FundTypeBean)
        }
    }
}
