/*
 * Shows a single-choice list of the rule's operators, preselects the one already in the shared
 * CustomRuleItem, and writes each pick into its operator field before calling listener. The list
 * title comes from translating the rule id through confManager, so customRuleParams must be set
 * before onCreate, which also fixes the lazy configuration choice.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

class ScreenerRuleOperationSelectDialog : TalvidorBaseSimpleSelectDialog<ValueItem>() {

    // Type 2 rules are served by the option screener configuration
    val confManager by lazy {
        if (customRuleParams.type == 2) {
            OptionScreenerConfManager.getInstance() as StockScreenerConfManager
        } else {
            StockScreenerConfManager.getInstance()
        }
    }
    var listener: ((ValueItem) -> Unit)? = null
    var customRuleParams: CustomRuleParams = CustomRuleParams(2)
    var customRule: CustomRuleItem = CustomRuleItem()

    private fun applySelection(view: View, bindingAdapterPosition: Int, item: ValueItem) {
        // The caller sees this change if it holds the same CustomRuleItem instance.
        customRule.operator = item.value
        listener?.invoke(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives -1 when the operator is still empty or is not among the rule's operations.
        val index = customRuleParams.rule.operations.indexOfFirst {
            it.value == customRule.operator
        }
        setData(
            customRuleParams.rule.operations,
            index,
            confManager.translateValue(customRuleParams.rule.id)
        )
        setItemClickListener { view: View, bindingAdapterPosition: Int, item: ValueItem ->
            applySelection(view, bindingAdapterPosition, item)
        }
    }

    /**
     * Labels come from translated item ids, not from the raw values stored in the rule.
     */
    override fun bindItemText(holder: CommonViewHolder, position: Int, item: ValueItem?) {
        holder.setText(position, confManager.translateValue(item?.id))
    }
}
