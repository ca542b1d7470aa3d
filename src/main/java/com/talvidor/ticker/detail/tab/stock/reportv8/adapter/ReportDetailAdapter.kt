/*
 * Renders a financial detail table as a list of FinanceDetailPageRowData rows, where each row's
 * span picks its layout: header, data, footer, header spacer or placeholder. Header and data rows
 * share one horizontal scroll position. The adapter stores that position and pushes it to holders
 * in posted tasks when they are bound, when data rows attach to the window, and when
 * setScrollPosition is called. The ScrollListener callback is handed to those holders so they can
 * report their own scrolling outward.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.ticker.databinding.ItemFinanceDetailFootRowBinding
import com.talvidor.ticker.databinding.ItemFinanceDetailHeadRowBinding
import com.talvidor.ticker.databinding.ItemFinanceDetailRowBinding
import com.talvidor.ticker.databinding.ItemFinanceDetailRowHeadSpaceBinding
import com.talvidor.ticker.databinding.ItemFinanceDetailRowSpaceBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageRowData
import com.talvidor.ticker.detail.tab.stock.reportv8.view.ScrollListener
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceDetailFootViewHolder
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceDetailHeadViewHolder
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceDetailViewHolder
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceSimpleViewHolder
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.PlaceholderViewHolder
import com.talvidor.views.table.TableHeaderHost

/**
 * @Desc 财务数据详情
 */
class ReportDetailAdapter(private val context: Context, private val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TableHeaderHost {

    private var callback: ScrollListener? = null
    /**
     * Last offset given to setScrollPosition; rows bound later read it, so newly shown rows line
     * up with rows already on screen.
     */
    private var scrollPosition: Int = 0

    fun setCallback(callback: ScrollListener?) {
        this.callback = callback
    }

    private fun applyPositionToHead(holder: FinanceDetailHeadViewHolder) {
        holder.setScrollPosition(scrollPosition)
    }

    private fun applyPositionToDetail(holder: FinanceDetailViewHolder) {
        holder.setScrollPosition(scrollPosition)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // viewType is the row's span from getItemViewType; 3 and any value other than 0, 1, 2 and
        // 4 fall through to the placeholder.
        when(viewType) {
            // 标题
            0 -> {
                val binding = ItemFinanceDetailHeadRowBinding.inflate(LayoutInflater.from(context), parent, false)
                return FinanceDetailHeadViewHolder(binding.root).apply { setScrollListener(callback) }
            }
            // 内容
            1 -> {
                val binding = ItemFinanceDetailRowBinding.inflate(LayoutInflater.from(context), parent, false)
                return FinanceDetailViewHolder(binding.root).apply { setScrollListener(callback) }
            }
            // 底部
            2 -> {
                val binding = ItemFinanceDetailFootRowBinding.inflate(LayoutInflater.from(context), parent, false)
                return FinanceDetailFootViewHolder(binding.root)
            }
            // 头部挤压
            4 -> {
                val binding = ItemFinanceDetailRowHeadSpaceBinding.inflate(LayoutInflater.from(context), parent, false)
                return FinanceSimpleViewHolder(binding.root)
            }
            // 占位
            else -> {
                val binding = ItemFinanceDetailRowSpaceBinding.inflate(LayoutInflater.from(context), parent, false)
                return PlaceholderViewHolder(binding.root)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val data = getOrNull(position)
        when(holder) {
            is FinanceDetailViewHolder -> {
                holder.setScrollListener(callback)
                // Runs in a posted task rather than directly, so it runs after this bind returns
                // and reads scrollPosition at that moment, not now.
                holder.itemView.post {
                    applyPositionToDetail(holder)
                }
                holder.bind(data)
            }
            is FinanceDetailHeadViewHolder -> {
                holder.setScrollListener(callback)
                holder.itemView.post {
                    applyPositionToHead(holder)
                }
                holder.bindDetail(data)
            }
        }
    }

    override fun shouldInterceptScroll(x: Int) : Boolean{
        return false
    }

    override fun getItemViewType(position: Int): Int {
        val data = getOrNull(position)
        // A position outside the list, or a row with no span, is typed 1, a data row.
        return data?.span ?: 1

    }

    private fun getOrNull(index: Int): FinanceDetailPageRowData? {
        return items.getOrNull(index)
    }

    override fun getItemCount(): Int = items.size

    private val items = arrayListOf<FinanceDetailPageRowData>()
    /**
     * Always redraws everything; a null list empties the table.
     */
    fun setItems(items: List<FinanceDetailPageRowData>?){
        this@ReportDetailAdapter.items.clear()
        items?.let { this@ReportDetailAdapter.items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Only rows currently attached as layout children are updated here; rows off screen pick up
     * the new offset when they are bound or attached again.
     */
    fun setScrollPosition(position: Int) {
        scrollPosition = position
        val lm = recyclerView.layoutManager
        val targets = lm?.let { layoutManager ->
            val count = layoutManager.childCount
            if (count <= 0) return@let emptyList()
            val result = mutableListOf<RecyclerView.ViewHolder>()
            for (index in 0 until count) {
                val child = layoutManager.getChildAt(index) ?: continue
                // runCatching skips a child that getChildViewHolder rejects instead of failing the
                // whole update.
                val holder = runCatching { recyclerView.getChildViewHolder(child) }.getOrNull()
                if (holder != null) {
                    result.add(holder)
                }
            }
            result
        } ?: emptyList()

        // Only data rows are refreshed here; header rows receive the offset on their next bind.
        targets.forEach { holder ->
            if (holder is FinanceDetailViewHolder) {
                holder.itemView.post {
                    applyPositionToDetail(holder)
                }
            }
        }
    }

    /**
     * A recycled row can reattach without a new bind, so the stored offset is applied again here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FinanceDetailViewHolder) {
            holder.itemView.post {
                applyPositionToDetail(holder)
            }
        }
    }
}
