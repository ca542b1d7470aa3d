/*
 * Shows each rule description string as the text of one label row, binding the row view inflated
 * from the layout id passed to the constructor.
 */
package com.talvidor.wefolio.add.screener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.databinding.ItemScreenerResultRuleLabelBinding

internal class RuleLabelAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = ItemScreenerResultRuleLabelBinding.bind(holder.itemView)
        binding.tvRuleDesc.text = item
    }
}
