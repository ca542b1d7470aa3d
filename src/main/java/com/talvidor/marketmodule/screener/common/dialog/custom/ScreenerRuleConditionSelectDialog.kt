/*
 * Shows a single-choice list of the rule's conditions and writes the picked value into one side of
 * a shared CustomRuleItem, chosen by leftSide. The condition on the opposite side stays listed but
 * disabled, so both sides cannot hold the same value. Set customRuleParams, customRule and
 * leftSide before onCreate, which reads them to preselect a row. Each pick updates customRule in
 * place, then calls listener.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

class ScreenerRuleConditionSelectDialog : TalvidorBaseSimpleSelectDialog<ValueItem>() {

    // Type 2 rules are served by the option screener configuration
    val confManager by lazy {
        if (customRuleParams.type == 2) {
            OptionScreenerConfManager.getInstance() as StockScreenerConfManager
        } else {
            StockScreenerConfManager.getInstance()
        }
    }
    var listener: ((ValueItem) -> Unit)? = null
    /**
     * Read when confManager is first accessed, so reassigning it after that does not change which
     * configuration translates labels.
     */
    var customRuleParams: CustomRuleParams = CustomRuleParams(2)
    var customRule: CustomRuleItem = CustomRuleItem()
    var leftSide: Boolean = false

    private fun applySelection(view: View, bindingAdapterPosition: Int, item: ValueItem) {
        if (leftSide) customRule.leftCondition = item.value else customRule.rightCondition = item.value
        listener?.invoke(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives -1 when no condition matches the current side, for example while that side is
        // still empty.
        val index = customRuleParams.rule.conditions.indexOfFirst {
            it.value == if (leftSide) customRule.leftCondition else customRule.rightCondition
        }
        setData(
            customRuleParams.rule.conditions,
            index,
            getFormattedString(R.string.Screener_Customize_Pwin_1066)
        )
        setItemClickListener { view: View, bindingAdapterPosition: Int, item: ValueItem ->
            applySelection(view, bindingAdapterPosition, item)
        }
    }

    override fun bindItemText(holder: CommonViewHolder, position: Int, item: ValueItem?) {
        holder.setText(position, confManager.translateValue(item?.id))
    }

    override fun bindItemView(holder: CommonViewHolder, position: Int, item: ValueItem?) {
        super.bindItemView(holder, position, item)
        // The condition already chosen on the other side cannot be picked again
        val enable = if (leftSide) {
            customRule.rightCondition != item?.value
        } else {
            customRule.leftCondition != item?.value
        }
        // A null item compares unequal, so it stays enabled; e.g. with leftSide true and
        // rightCondition "X", only the row whose value is "X" is disabled.
        holder.itemView.isEnabled = enable
        // The selected row keeps the color set by the base class; other rows get the attribute
        // color, or its 0.4f variant when disabled.
        if (holder.adapterPosition != selectedIndex) {
            holder.setTextColor(
                com.talvidor.commonmodule.R.id.tv_item_show,
                if (enable)
                    com.talvidor.resource.R.attr.zx001.resolveColor()
                else
                    com.talvidor.resource.R.attr.zx001.resolveColor(0.4f)
            )
        }
    }
}
