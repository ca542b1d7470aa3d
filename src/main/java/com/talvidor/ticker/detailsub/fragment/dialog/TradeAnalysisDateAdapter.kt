/*
 * A RecyclerView adapter that lists date strings, highlights one of them and reports taps by
 * position. The selected index is fixed at construction and a tap does not change it; the caller
 * gets the tapped position through onDateSelected and decides what follows.
 */
package com.talvidor.ticker.detailsub.fragment.dialog

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemTradeAnalysisDateLayoutBinding

class TradeAnalysisDateAdapter(selectPosition:Int,list:MutableList<String>,private val onDateSelected:(position:Int)->Unit)
    : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_trade_analysis_date_layout, list){
    private var selectedPosition = selectPosition

    override fun convert(holder: BaseViewHolder, item: String) {
        // reuse the binding cached on the item view, creating it on first bind
        val cachedBinding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        val binding = (cachedBinding ?: ItemTradeAnalysisDateLayoutBinding.bind(holder.itemView).also {
            holder.itemView.setTag(Int.MIN_VALUE, it)
        }) as ItemTradeAnalysisDateLayoutBinding
        binding.root.isSelected = selectedPosition == holder.bindingAdapterPosition
        binding.dateTv.text = item

        binding.root.setOnClickListener {
            onDateClicked(holder,it)
        }
        //处理分割线
        binding.divider.visibility = if(binding.root.isSelected || selectedPosition == holder.bindingAdapterPosition+1) {
            View.GONE
        }else{
            View.VISIBLE
        }
    }

    private fun onDateClicked(holder: BaseViewHolder, v: View) {
        onDateSelected(holder.bindingAdapterPosition)
    }
}
