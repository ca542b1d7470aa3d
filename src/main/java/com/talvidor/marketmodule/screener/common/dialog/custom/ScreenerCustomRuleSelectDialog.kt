/*
 * Shows a bottom-sheet picker for one screening rule: it lists the rule's options from a config
 * manager, keeps a description and a live count of matching results up to date, and passes the
 * chosen item to onRuleSelected when the complete button is pressed. Callers set customRuleParams
 * and the callbacks before the view is created, because the lazy confManager and ruleAdapter read
 * them on first use. Each selection writes a ScreenerCondition into customRuleParams.selectedRule
 * under the rule's id. That map is also given to the adapter, and queryCustomCount reads it to
 * build the count request.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ItemBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.fromJsonSafe
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.marketmodule.databinding.DialogScreenerCustomSelectLayoutBinding
import com.talvidor.marketmodule.screener.common.dialog.range.ScreenerRangeAdapter
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.resource.R

/**
 * 自定义筛选条件对应的选择dialog
 *
 * 默认用于期权筛选
 *
 */
class ScreenerCustomRuleSelectDialog : AppBottomWithTopDialogFragment<DialogScreenerCustomSelectLayoutBinding>() {
    var customRuleParams: CustomRuleParams = CustomRuleParams(2)
    var onRuleSelected: ((ItemBean) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var selectedItem: ItemBean? = null

    // 类型 2 为期权筛选
    val confManager: StockScreenerConfManager by lazy {
        // Chosen once, on first access, so changing customRuleParams.type after that does not
        // switch managers.
        if (customRuleParams.type == 2) OptionScreenerConfManager.getInstance()
        else StockScreenerConfManager.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the params with an object parsed from their own JSON form. If parsing gives no
        // result, the current object is kept.
        customRuleParams = customRuleParams.toJson2().fromJsonSafe(CustomRuleParams::class.java).orElse(customRuleParams)
        binding?.tvTitle?.setText(confManager.translateValue(customRuleParams.rule.id))
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.addItemDecoration(
            DividerItemDecoration.Builder(context)
                .height(1)
                .color(R.attr.zx006.resolveColor())
                .build()
        )
        binding?.recyclerView?.adapter = this.ruleAdapter
        binding?.completeBtn?.applyEmptyStyle()
        binding?.completeBtn?.setOnClickListener { this.onCompleteClick(it) }
        // Sets the description to the rule's own text first. If a value is already selected, it is
        // then overridden: a custom selection uses the last custom-type item in the list, and any
        // other selection uses the selected item's id.
        confManager?.resolveItems(customRuleParams.rule, customRuleParams.selectedRule)?.let {
            updateDescription(customRuleParams.rule.id)
            customRuleParams.selectedRule[customRuleParams.rule.id]?.let { item ->
                if (item.type == "custom") {
                    it.findLast { item1 -> item1.type == "custom" }?.let { customType ->
                        updateDescription(customType.id)
                    }
                } else {
                    updateDescription(item.id)
                }
            }
            ruleAdapter.setNewData(it)
        }
        queryCustomCount()
    }

    /**
     * Built on its first access in onViewCreated, after the params are reassigned there, so the
     * adapter holds the same selectedRule map that the click handlers below write to.
     */
    private val ruleAdapter by lazy {
        val adapter = ScreenerRangeAdapter(
            customRuleParams.type,
            customRuleParams.rule,
            customRuleParams.selectedRule
        )
        adapter.setOnItemClickListener { intAdapter, _, position ->
            val item = adapter.getItem(position) as ItemBean? ?: return@setOnItemClickListener
            updateDescription(item.id)
            // A predefined option becomes a fresh condition built from the rule's valueType and
            // ruleType, carrying the item's value. It replaces any earlier condition for this rule
            // id, then the count is refreshed.
            if (item.type == "predefine") {
                val rule = customRuleParams.rule
                val list = customRuleParams.selectedRule
                val condition = ScreenerCondition(rule.valueType, rule.ruleType)
                condition.customRuleValue = item.value
                condition.type = item.type
                condition.id = item.id
                list[rule.id] = condition
                selectedItem = item
                queryCustomCount()
                intAdapter.notifyDataSetChanged()
            } else if (item.type == "custom") {
                // A custom row reuses the condition the adapter already holds. When there is none
                // yet, the dialog closes through onDismiss instead.
                if (adapter.getCustomRule() != null) {
                    updateDescription(item.id)
                    adapter.getCustomRule()?.let { condition ->
                        val rule = customRuleParams.rule
                        val list = customRuleParams.selectedRule
                        list[rule.id] = condition
                        selectedItem = item
                        intAdapter.notifyDataSetChanged()
                        queryCustomCount()
                    }
                } else {
                    this@ScreenerCustomRuleSelectDialog.onDismiss?.invoke()
                    this@ScreenerCustomRuleSelectDialog.dismiss()
                }
            }
        }
        // Tapping the adapter's custom entry also closes the dialog and notifies onDismiss.
        adapter.setOnCustomClick {
            this@ScreenerCustomRuleSelectDialog.onDismiss?.invoke()
            this@ScreenerCustomRuleSelectDialog.dismiss()
        }
        adapter
    }

    /**
     * Falls back to the rule's description when the id is null, empty or has no text of its own.
     * For example, an item id whose description is empty shows the rule's description, and when
     * both are empty the view is hidden.
     */
    private fun updateDescription(id: String?) {
        var description = ""
        if (!id.isNullOrEmpty()) {
            description = confManager.getDescription(id)
        }
        if (description.isEmpty()) {
            description = confManager.getDescription(customRuleParams.rule.id)
        }
        binding?.tvDescription?.let {
            it.setText(description)
            it.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * 完成按钮点击事件
     */
    private fun onCompleteClick(view: View) {
        // With nothing selected, the dialog just closes without calling onRuleSelected.
        // selectedItem is set only by clicks here or by the caller.
        selectedItem?.let { this.onRuleSelected?.invoke(it) }
        dismissAllowingStateLoss()
    }

    private fun queryCustomCount() {
        val params = HashMap<String, String>()
        val rule = customRuleParams.rule
        // When the rule is linked to another rule that has a selection, the request also carries
        // that rule's listValue under the linked id.
        rule.linkFrom?.let {
            val condition = customRuleParams.selectedRule[it]
            if (condition != null) {
                params[it] = condition.listValue
            }
        }
        // An unselected rule is sent as an empty string, and that same value decides below whether
        // the complete button accepts clicks.
        params[rule.id] = customRuleParams.selectedRule[rule.id]?.customRuleValue ?: ""
        // 未选择值时，完成按钮不可点击
        binding?.completeBtn?.isClickable = !params[rule.id].isNullOrEmpty()
        // On success the count shows total, or "0" when it is absent, and the suffix view is
        // shown. On failure a blank placeholder replaces the number and the suffix is hidden. Both
        // hide the spinner.
        confManager.queryCount(
            params, {
                binding?.tvCount?.setText(NumberUtils.orElse(it.total, "0"))
                binding?.tvCountAfter?.visibility = View.VISIBLE
                binding?.avi?.visibility = View.GONE
                binding?.avi?.hide()
                binding?.tvCount?.visibility = View.VISIBLE
            }, { _, _ ->
                binding?.tvCount?.setText("   ")
                binding?.tvCountAfter?.visibility = View.GONE
                binding?.avi?.visibility = View.GONE
                binding?.avi?.hide()
                binding?.tvCount?.visibility = View.VISIBLE
            }
        )

        // The loading state is applied right after the request is issued, hiding the old count
        // until one of the callbacks replaces it.
        binding?.avi?.visibility = View.VISIBLE
        binding?.avi?.show()
        binding?.tvCount?.visibility = View.GONE
        binding?.tvCountAfter?.visibility = View.GONE
    }
}
