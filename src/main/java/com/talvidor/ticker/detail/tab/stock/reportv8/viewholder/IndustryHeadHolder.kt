/*
 * Shows a detail page item's subtitle as a section header label, and leaves the label empty when
 * the item or its subtitle is null.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.ticker.databinding.ItemHeadFinanceIndustryDetailBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageItem

class IndustryHeadHolder(itemView: View): RecyclerView.ViewHolder(itemView)  {
    private val binding = ItemHeadFinanceIndustryDetailBinding.bind(itemView)
    fun bindData(data:FinanceDetailPageItem?) {
        binding.tvHeadLabel.text = data?.subtitle?:""
    }
}
