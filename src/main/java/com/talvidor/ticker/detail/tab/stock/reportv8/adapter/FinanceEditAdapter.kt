/*
 * Shows a list of FinanceSubjectItem rows, each bound by a FinanceCustomEditHolder inflated from
 * the edit-item layout. The adapter keeps its own copy of the list, so callers replace the whole
 * content through setItems and the rows are drawn from that copy.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.ticker.databinding.ItemFinanceEditBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceCustomEditHolder

class FinanceEditAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FinanceCustomEditHolder(ItemFinanceEditBinding.inflate(LayoutInflater.from(context), parent, false).root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is FinanceCustomEditHolder) {
            // getOrNull keeps a stale position from throwing; in that case the holder is handed
            // null.
            holder.bindData(items.getOrNull(position))
        }
    }

    override fun getItemCount(): Int = items.size

    private val items = arrayListOf<FinanceSubjectItem>()
    /**
     * Clears before copying, so a null list leaves the adapter empty; with notify = false the rows
     * are not redrawn until some later notify call.
     */
    fun setItems(items: List<FinanceSubjectItem>?, notify: Boolean = true) {
        this@FinanceEditAdapter.items.clear()
        items?.let { this@FinanceEditAdapter.items.addAll(items) }
        if(notify) notifyDataSetChanged()
    }
}
