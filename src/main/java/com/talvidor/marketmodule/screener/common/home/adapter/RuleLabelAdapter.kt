/*
 * Binds plain string labels into the shared rule label layout and sets each row's text to its
 * string. Only when the application reports isCnLegacy does it also recolour the text by edit mode
 * and reapply the view's background.
 */
package com.talvidor.marketmodule.screener.common.home.adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.marketmodule.databinding.ItemScreenerRuleLabelLayoutBinding

class RuleLabelAdapter(type: Int) : BaseScreenerLabelAdapter<String>(type) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The binding is cached on the item view under tag key Int.MIN_VALUE, so bind() runs only
        // the first time a recycled view is used.
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                ?: ItemScreenerRuleLabelLayoutBinding.bind(holder.itemView).apply {
                    holder.itemView.setTag(Int.MIN_VALUE, this)
                }) as ItemScreenerRuleLabelLayoutBinding
        binding.tvRuleDesc.text = item

        // A null application instance counts as false, so colour and background are then left
        // untouched.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            val colorAttrs =
                if (editMode) com.talvidor.resource.R.attr.zx009 else com.talvidor.resource.R.attr.zx015
            binding.tvRuleDesc.setTextColor(colorAttrs.resolveColor())
            binding.tvRuleDesc.delegate.applyBackground()
        }
    }

}
