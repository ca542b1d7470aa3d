/*
 * Shows screener rules as tappable text labels in a list. Setting ruleMap filters it through
 * confManager (option or stock config, by type), and the filtered entries become the list data.
 * For each label, convert looks up the rule by key, writes its translated name and formatted
 * value, and tints the background. A tap walks up the view tree to the hosting fragment, so the
 * rule dialog can use that fragment's child fragment manager.
 */
package com.talvidor.marketmodule.screener.common.result

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemScreenerResultRuleLabelLayoutBinding
import com.talvidor.marketmodule.screener.common.showRuleDialog
import com.talvidor.marketmodule.screener.common.builder.OptionScreenerBuilderViewModel
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

/**
 * 规则展示的label
 */
internal class RuleLabelAdapter(
    val mContext: Context,
    val type:Int
    , var viewModel: OptionScreenerBuilderViewModel?
) : BaseQuickAdapter<Map.Entry<String, ScreenerCondition>, BaseViewHolder>(
    R.layout.item_screener_result_rule_label_layout,
    ArrayList()
) {

    /**
     * Setting null keeps the list already shown. A non-null map is stored whole, because convert
     * formats values against it, but only the entries that filterByRules returns are displayed.
     */
    var ruleMap: HashMap<String, ScreenerCondition>? = null
        set(value) {
            field = value
            value ?: return
            val filterRules = confManager.filterByRules(value)
            setList(filterRules.entries)
        }

    /**
     * Resolved once on first use: type 2 selects the option screener's instance, and every other
     * type selects the stock one.
     */
    val confManager: StockScreenerConfManager by lazy {
        if(type == 2){
            OptionScreenerConfManager.getInstance()
        }else{
            StockScreenerConfManager.getInstance()
        }

    }

    override fun convert(holder: BaseViewHolder, item: Map.Entry<String, ScreenerCondition>) {
        // The binding is cached on the item view under the Int.MIN_VALUE tag, so bind runs once
        // per recycled view instead of on every convert.
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemScreenerResultRuleLabelLayoutBinding.bind(holder.itemView)
                .also { holder.itemView.setTag(Int.MIN_VALUE, it) }) as ItemScreenerResultRuleLabelLayoutBinding

        val rule = confManager.findRuleById(item.key)
        // The label text is set only when the rule id is known and ruleMap is set; the block
        // receives both as a pair, rule first.
        ifBothNotNull(rule, ruleMap) {
            binding.tvRuleDesc.text =
                String.format("%s: %s", confManager.translateValue(rule?.id), confManager.formatRuleValue(it.first, item.value, it.second))
            // The label fill is the start colour at the theme's strong overlay alpha.
            binding.tvRuleDesc.delegate.startColorAlpha = ThemeUtils.getOverlayAlphaStrong()
            binding.tvRuleDesc.delegate.applyBackground()
        }
        holder.itemView.setOnClickNotDoubleListener {
            // 向上查找承载当前view的fragment
            var current: View? = it
            var fragment: Fragment? = null
            // Checks the tapped view first, then each parent, and stops at the first view whose
            // fragment container tag holds a Fragment; with none found, no dialog opens.
            while (current != null) {
                val tag = current.getTag(androidx.fragment.R.id.fragment_container_view_tag)
                if (tag is Fragment) {
                    fragment = tag
                    break
                }
                current = current.parent as? View
            }
            ifBothNotNull(fragment?.childFragmentManager, rule) { (fm, ru) ->
                viewModel.showRuleDialog(mContext, fm, type, ru)
            }

        }
    }

}
