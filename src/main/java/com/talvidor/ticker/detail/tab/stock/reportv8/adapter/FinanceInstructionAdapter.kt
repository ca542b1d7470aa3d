/*
 * Lays out report cards with BaseQuickAdapter, inflating each card from the instruction-card
 * layout into a FinanceInstructionsViewHolder and passing that card's ReportCardInfo to it.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinanceInstructionCardBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportCardInfo
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceInstructionsViewHolder

/**
 * 财务说明卡片
 */
class FinanceInstructionAdapter : BaseQuickAdapter<ReportCardInfo, BaseViewHolder>(R.layout.view_finance_instruction_card) {

    override fun convert(holder: BaseViewHolder, item: ReportCardInfo) {
        // Only holders created by onCreateDefViewHolder have this type; any other holder is left
        // unbound.
        if (holder is FinanceInstructionsViewHolder) {
            holder.setInstruction(item)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return FinanceInstructionsViewHolder(ViewFinanceInstructionCardBinding.inflate(LayoutInflater.from(context), parent, false).root)
    }

}
