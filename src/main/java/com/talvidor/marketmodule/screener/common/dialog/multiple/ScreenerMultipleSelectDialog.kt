/*
 * Shows a multi-select list of the values a screener rule allows. The values are resolved through
 * a stock or option configuration manager, picked by screenerType. When the view is created, it
 * takes the value list from the manager and marks the values whose ids appear in the view model's
 * stored selection. It then passes both lists to the base dialog. The dialog's height follows the
 * item count, kept between a third and nine tenths of the screen height.
 */
package com.talvidor.marketmodule.screener.common.dialog.multiple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.dialog.TalvidorBaseMultiSelectDialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import kotlin.math.max
import kotlin.math.min

class ScreenerMultipleSelectDialog : TalvidorBaseMultiSelectDialog<ValueItem>() {

    /**
     * Must be assigned before the view is created, since confManager is built lazily from
     * params.screenerType on first use.
     */
    var params: ScreenerMultipleParams = ScreenerMultipleParams()
    private var valueItems: List<ValueItem> = mutableListOf()
    /**
     * Keyed by value id, so two values with the same id leave only the last one selected.
     */
    private val selectedValueItems = mutableMapOf<String, ValueItem>()

    /**
     * Type 2 uses the option manager; any other value uses the stock manager.
     */
    private val confManager: StockScreenerConfManager by lazy {
        if (params.screenerType == 2) {
            OptionScreenerConfManager.getInstance()
        } else {
            StockScreenerConfManager.getInstance()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        valueItems = confManager.resolveValues(params.rule, params.selectedRuleMap)
        valueItems.forEach {
            // A null stored selection counts as not selected, so every value starts unselected.
            if (params.viewModel.mSelectedScreenerOptionValue?.contains(it.id).orElse(false)) {
                selectedValueItems[it.id] = it
            }
        }
        // The third argument is the rule id run through the same translation used for item text.
        setData(
            valueItems, selectedValueItems.values.toList(), confManager.translateValue(params.rule.id)
        )
    }

    // The base keeps its save handler private, so the save button gets its primary style once
    // the base has found it in initView.
    override fun initView(view: View) {
        super.initView(view)
        (saveButton as? SubmitButton)?.applyEmptyStyle()
    }

    // The base dialog has no drag-root hook; no caller reads this layout yet.
    fun getDragRootLayoutId(): Int = R.layout.dialog_screener_drag_root_layout
    override fun getItemLayoutId(): Int = R.layout.dialog_screener_multi_select_layout
    override fun bindItem(
        holder: CommonViewHolder,
        position: Int,
        valueItem: ValueItem
    ) {
        super.bindItem(holder, position, valueItem)
        // The icon reflects the base dialog's selection state on every bind, not just the initial
        // list.
        val selected = isItemSelected(valueItem)
        holder.setTextResource(
            R.id.ivIcon,
            if (selected) com.talvidor.core.R.string.icon_multi_select_on else com.talvidor.core.R.string.icon_multi_select_off
        )
    }

    override fun getItemText(valueItem: ValueItem): String =
        confManager.translateValue(valueItem.id)

    // 用示例文字测量单行高度
    private fun measureItemHeight(): Int {
        val view = LayoutInflater.from(context).inflate(getItemLayoutId(), null)
        view.findViewById<TextView>(com.talvidor.commonmodule.R.id.tv_item_show).text = "Eg"
        // A measure spec of 0 is UNSPECIFIED with size 0, so the row takes its natural height for
        // one line of sample text.
        view.measure(0, 0)
        return view.measuredHeight + 1.dpToPx()
    }

    override fun getDialogHeight(): Int {
        // Clamps the list height plus 138dp between a third and nine tenths of the screen height.
        // For example, on a 2400px screen with 100px rows and 414px of extra space, 2 items give
        // 614px, which is raised to 800px. 30 items give 3414px, which is capped at 2160px.
        return max(
            min(
                items.size * measureItemHeight() + 138.dpToPx(),
                BaseApplication.instance.resources.displayMetrics.heightPixels * 9 / 10
            ),
            BaseApplication.instance.resources.displayMetrics.heightPixels / 3
        )

    }

    override fun isSaveButtonManaged(): Boolean {
        return true
    }
}
