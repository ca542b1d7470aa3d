/*
 * Shows each entry of a rule map as a "name: value" label. setRules stores the map and submits its
 * entries as the adapter list. Binding looks up the rule by the entry key in a configuration
 * manager chosen from the type, where 2 picks the option manager. A row is written only when both
 * the rule and the stored map are non-null. The text colour follows edit mode only under the CN
 * legacy setting.
 */
package com.talvidor.marketmodule.screener.common.home.adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.marketmodule.databinding.ItemScreenerRuleLabelLayoutBinding
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

/**
 * 选股条件列表
 */
class ScreenerRuleMapAdapter(type: Int) : BaseScreenerLabelAdapter<Any>(type) {
    /**
     * Created on first use from the constructor type, so later setViewType calls do not change
     * which manager is used.
     */
    private val confManager: StockScreenerConfManager by lazy {
        if (type == 2) OptionScreenerConfManager.getInstance() else StockScreenerConfManager.getInstance()
    }
    private var ruleMap: LinkedHashMap<String, ScreenerCondition>? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast is unchecked; it holds for the entries that setRules submits.
        convertEntry(holder, item as Map.Entry<String, ScreenerCondition>)
    }

    fun setRules(rules: LinkedHashMap<String, ScreenerCondition>?) {
        ruleMap = rules
        // A null map empties the list.
        setList(ruleMap?.entries ?: emptySet())
    }

    protected fun convertEntry(holder: BaseViewHolder, item: Map.Entry<String, ScreenerCondition>) {
        val rule = confManager.findRuleById(item.key)
        // Rows whose key has no rule, or that are bound while no map is set, are not written.
        ifBothNotNull(rule, ruleMap) {
            val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                ?: ItemScreenerRuleLabelLayoutBinding.bind(holder.itemView).apply {
                    holder.itemView.setTag(Int.MIN_VALUE, this)
                }) as ItemScreenerRuleLabelLayoutBinding
            binding.run {
                // Example: if the translated id is "X" and the formatted value is "Y", the label
                // reads "X: Y".
                binding.tvRuleDesc.text =
                    String.format("%s: %s", confManager.translateValue(rule?.id), confManager.formatRuleValue(it.first, item.value, it.second))

                if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                    val colorAttrs =
                        if (editMode) com.talvidor.resource.R.attr.zx009 else com.talvidor.resource.R.attr.zx015
                    binding.tvRuleDesc.setTextColor(colorAttrs.resolveColor())
                    binding.tvRuleDesc.delegate.applyBackground()
                }
            }
        }
    }
}
