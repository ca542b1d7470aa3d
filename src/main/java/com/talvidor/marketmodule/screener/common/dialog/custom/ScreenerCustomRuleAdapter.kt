/*
 * Drives a list editor for one custom screener rule, where each row holds a left condition, an
 * operator and a right condition, and a single "add" row always comes last. At construction, rows
 * are rebuilt from the stored custom value, a JSON list of comma-separated triples. If none are
 * found, it starts with one blank row whose operator is the rule's first operation. Clicking a row
 * field opens a selection dialog through the given FragmentManager, and each pick writes into that
 * row's item, updates its label and reports the whole list through onDataChanged. Rows can be
 * added up to five and deleted down to one.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import android.content.Context
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemRuleBuilderEditLayoutBinding
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

class ScreenerCustomRuleAdapter(
    private var fragmentManager: FragmentManager,
    private val context: Context,
    val screenerCustomRuleParams: CustomRuleParams
) :
    BaseRecyclerAdapter<CustomRuleItem>(context) {

    val ADD_VIEW_TYPE = 1000
    val EDIT_VIEW_TYPE = 1001

    /**
     * Rule type 2 picks the option manager; any other type uses the stock manager. It is resolved
     * on first use, after the constructor parameters are set.
     */
    val confManager: StockScreenerConfManager by lazy {
        if (screenerCustomRuleParams.type == 2) OptionScreenerConfManager.getInstance() else StockScreenerConfManager.getInstance()
    }

    init {
        val items = mutableListOf<CustomRuleItem>()
        // Rows are restored only when the stored selection for this rule id exists and has type
        // "custom"; otherwise the fallback below applies.
        screenerCustomRuleParams.selectedRule[screenerCustomRuleParams.rule.id]?.let {
            if (it.type == "custom") {
                it.customRuleValue?.let { json ->
                    runCatching {
                        // Malformed JSON becomes null through runCatching and then an empty list.
                        // Each entry is split on commas and kept only with exactly three parts:
                        // "a,>,b" gives one row, while "a,b" or a value that contains its own
                        // comma is dropped.
                        gsonFor(true).fromJson<ArrayList<String>>(json, StringListTypeToken().type)
                    }.getOrNull()
                }
                    .orEmpty()
                    .map { it.split(",") }
                    .filter { it.size == 3 }
                    .forEach { items += CustomRuleItem(it[0], it[1], it[2]) }
            }
        }
        // Ensures the editor never starts empty, so there is always one row to edit and a delete
        // button can stay hidden.
        if (items.isEmpty()) {
            items += CustomRuleItem().also { ruleItem ->
                ruleItem.operator = screenerCustomRuleParams.rule.operations.firstOrNull()?.value ?: ""
            }
        }
        replaceItems(items)
    }

    /**
     * Fires after a condition or operator pick and after a delete, but not after adding a row.
     */
    var onDataChanged: ((items: List<CustomRuleItem>) -> Unit)? = null

    val items: List<CustomRuleItem>
        get() = super.items

    /**
     * The extra position is the trailing add row.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * With three data rows, positions 0 to 2 are edit rows and position 3 is the add row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < super.getItemCount()) {
            return EDIT_VIEW_TYPE
        }
        return ADD_VIEW_TYPE
    }

    override fun getItemLayout(viewType: Int): Int {
        if (viewType == EDIT_VIEW_TYPE) return R.layout.item_rule_builder_edit_layout
        return R.layout.item_rule_builder_add_layout
    }

    override fun bindItem(holder: CommonViewHolder, position: Int, item: CustomRuleItem?) {
        if (getItemViewType(position) == EDIT_VIEW_TYPE) {
            (holder as RecyclerView.ViewHolder).apply {
                // reuse the binding cached in the item view's tag
                val binding = (itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemRuleBuilderEditLayoutBinding.bind(
                        holder.rootView
                    ).also {
                        // Caching the binding in the view tag means bind() runs once per recycled
                        // view, not on every rebind.
                        itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemRuleBuilderEditLayoutBinding
                binding.leftCondition.setMaxTextSizeInUnit(android.util.TypedValue.COMPLEX_UNIT_PX,
                    15.dpToFloat())
                binding.leftCondition.text =
                    confManager.conditionLabel(screenerCustomRuleParams.rule, item?.leftCondition ?: "")
                binding.rightCondition.setMaxTextSizeInUnit(android.util.TypedValue.COMPLEX_UNIT_PX,
                    15.dpToFloat())
                binding.rightCondition.text =
                    confManager.conditionLabel(screenerCustomRuleParams.rule, item?.rightCondition ?: "")
                binding.tvOperator.setMaxTextSizeInUnit(android.util.TypedValue.COMPLEX_UNIT_PX,
                    14.dpToFloat())
                binding.tvOperator.text =
                    confManager.operationLabel(screenerCustomRuleParams.rule, item?.operator ?: "")
                // Zero width with weight 1 makes the operator take the space left over in its row.
                binding.tvOperator.layoutParams =
                    (binding.tvOperator.layoutParams as LinearLayout.LayoutParams).apply {
                        this.weight = 1f
                        this.width = 0
                    }
                // A null item makes the click do nothing. On the first bind the label comes from
                // conditionLabel, but after a pick it comes from translateValue of the chosen id.
                binding.leftConditionLayout.setOnClickListener {
                    item?.let {
                        ScreenerRuleConditionSelectDialogLauncher.newInstance(screenerCustomRuleParams, true, it)
                            .apply {
                                listener = { item ->
                                    binding.leftCondition.text = confManager.translateValue(item.id)
                                    it.leftCondition = item.value
                                    onDataChanged?.invoke(super.items)
                                }
                                show(fragmentManager)
                            }
                    }
                }
                binding.rightConditionLayout.setOnClickListener {
                    item?.let {
                        ScreenerRuleConditionSelectDialogLauncher.newInstance(screenerCustomRuleParams, false, it)
                            .apply {
                                listener = { item ->
                                    binding.rightCondition.text = confManager.translateValue(item.id)
                                    it.rightCondition = item.value
                                    onDataChanged?.invoke(super.items)
                                }
                                show(fragmentManager)
                            }
                    }
                }
                binding.tvOperatorLayout.setOnClickListener {
                    item?.let {
                        ScreenerRuleOperationSelectDialogLauncher.newInstance(screenerCustomRuleParams, it)
                            .apply {
                                listener = { item ->
                                    binding.tvOperator.text = confManager.translateValue(item.id)
                                    it.operator = item.value
                                    onDataChanged?.invoke(super.items)
                                }
                                show(fragmentManager)
                            }
                    }
                }
                // Hidden when only one row remains, so the list cannot be emptied from the UI.
                binding.tvDelete.isVisible = super.items.size != 1
                binding.tvDelete.setOnClickListener {
                    super.items.remove(item)
                    onDataChanged?.invoke(super.items)
                    // Uses the holder's current position because earlier inserts or removals may
                    // have shifted this row since it was bound.
                    notifyItemRemoved(holder.absoluteAdapterPosition)
                    // Dropping to one row rebinds row 0 so that its delete button is hidden.
                    if (super.items.size == 1) {
                        notifyItemChanged(0)
                    }
                }
            }
        } else {
            holder.itemView.setOnClickListener {
                // The limit is five rows; a sixth add shows a toast and leaves the list unchanged.
                if (super.items.size >= 5) {
                    ToastHelper.showToast(R.string.Screener_Customize_Pwin_1101)
                    return@setOnClickListener
                }
                super.items.add(CustomRuleItem().also { ruleItem ->
                    ruleItem.operator = screenerCustomRuleParams.rule.operations.firstOrNull()?.value ?: ""
                })
                // Going from one row to two rebinds row 0 so that its delete button becomes
                // visible.
                if (super.items.size == 2) {
                    notifyItemChanged(0)
                }
                // The new row takes index size - 1, which pushes the add row down by one.
                notifyItemInserted(super.items.size - 1)
            }
        }
    }

    /**
     * The subclass keeps the generic ArrayList<String> type available to Gson at runtime.
     */
    class StringListTypeToken : TypeToken<ArrayList<String>>()
}
