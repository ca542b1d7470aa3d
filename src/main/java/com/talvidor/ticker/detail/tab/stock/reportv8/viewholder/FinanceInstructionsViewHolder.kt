/*
 * Fills an instruction card from a ReportCardInfo: the title is set, while the summary,
 * calculation method and industry comparison sections are each shown only when they have content
 * and hidden otherwise.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.ticker.databinding.ViewFinanceInstructionCardBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportCardInfo

class FinanceInstructionsViewHolder(itemView: View) : BaseViewHolder(itemView) {
    
    private val binding = ViewFinanceInstructionCardBinding.bind(itemView)
    private var instruction: ReportCardInfo? = null
    fun setInstruction(info: ReportCardInfo?) {
        instruction = info
        renderInstruction(info)
    }

    private fun renderInstruction(item: ReportCardInfo?) {
        // A null item returns before touching any view, so the card keeps whatever was bound
        // before.
        item ?: return
        binding.cardTitle.text = item.cardTitle
        // Null and whitespace-only summaries both become null here and hide the section.
        val summary = item.summary?.takeIf { !it.isBlank() }
        if (summary != null) {
            binding.summary.isVisible = true
            binding.summary.text = summary
        } else {
            binding.summary.isGone = true
        }

        val methodSummary = item.methodSummary?.takeIf { !it.isBlank() }
        if (methodSummary != null) {
            binding.calculationMethod.isVisible = true
            binding.calculationMethodSummary.isVisible = true
            binding.calculationMethodSummary.text = methodSummary
        } else {
            binding.calculationMethod.isGone = true
            binding.calculationMethodSummary.isGone = true
        }

        // Shown when textFields exists and isAllEmpty() is false. A null textFields, or one
        // reporting all-empty, hides both the label and the view.
        val hasIndustryData = item.textFields != null && item.textFields?.isAllEmpty() != true
        if (hasIndustryData) {
            binding.industryComparisonLabel.isVisible = true
            binding.financeIndustryComparisonView.isVisible = true
            binding.financeIndustryComparisonView.data = item.textFields
        } else {
            binding.industryComparisonLabel.isGone = true
            binding.financeIndustryComparisonView.isGone = true
        }
    }
}
