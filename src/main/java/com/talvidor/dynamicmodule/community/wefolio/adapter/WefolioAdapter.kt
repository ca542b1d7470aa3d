/*
 * Shows a list of wefolio items, all inflated from one layout, with a select mode that toggles
 * part of each row. Every bind funnels through bindHolderWithPayloads, whose super call falls back
 * to the plain bind path, bindHolder, and only then checks for the "updateReport" payload to call
 * reportRead. Switching select mode rebinds every row, with that payload only when entering the
 * mode. Each holder shares one ChangeColorizer built from the constructor context.
 */
package com.talvidor.dynamicmodule.community.wefolio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.viewdata.UserWefolioItemViewData
import com.talvidor.dynamicmodule.community.wefolio.viewholder.WefolioItemViewHolder
import com.talvidor.ticker.chart.ChangeColorizer

class WefolioAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val helper = ChangeColorizer(context)
    val dataList = mutableListOf<ListItem>()
    private var layoutManager: LinearLayoutManager? = null
    private var selectMode = false

    private val updatePayload = "updateReport"

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        if (selectMode) {
            // Repaints every row with the "updateReport" payload, so each row's reportRead runs
            // after its bind.
            notifyItemRangeChanged(0, itemCount, updatePayload)
        } else {
            // Leaving select mode rebinds rows without the payload, so reportRead is not called.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Stays null when the RecyclerView uses a layout manager that is not a
        // LinearLayoutManager.
        this.layoutManager = layoutManager as? LinearLayoutManager
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        layoutManager = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder(holder as WefolioItemViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindHolderWithPayloads(holder as WefolioItemViewHolder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * The view type is not consulted; every row uses the same layout.
     */
    fun createHolder(parent: ViewGroup, i: Int): WefolioItemViewHolder {
        return WefolioItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_wefolio, parent, false)
        ).apply {
            // New holders start in the current mode; bindHolder reapplies it so recycled holders
            // follow later mode changes.
            this.setVisible(selectMode)
            this.setColorProvider(helper)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun bindHolder(holder: WefolioItemViewHolder, position: Int) {
        // Positions outside dataList are ignored instead of throwing.
        if (position < 0 || position >= dataList.size) return
        holder.setVisible(selectMode)
        holder.bind(position,dataList[position])
    }

    fun bindHolderWithPayloads(holder: WefolioItemViewHolder, position: Int,payloads: MutableList<Any>){
        // The base adapter's payload bind delegates to onBindViewHolder(holder, position), so a
        // full bind always runs first.
        super.onBindViewHolder(holder, position, payloads)
        // Only the first payload is checked; an empty list means an ordinary bind with no report.
        if (payloads.isNullOrEmpty() || payloads[0] != updatePayload) return
        val viewData = dataList[position]
        if (viewData is UserWefolioItemViewData) {
            holder.reportRead(viewData)
        }
    }
}
