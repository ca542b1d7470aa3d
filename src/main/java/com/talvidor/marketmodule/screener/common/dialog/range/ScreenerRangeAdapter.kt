/*
 * Lists the choices of one screener rule in two row kinds: predefined values and a single custom
 * entry. Each row's view type comes from the item's type string. A row's checked state comes from
 * the condition stored under rule.id in selectedResults. The custom row also remembers the last
 * custom condition it showed, so that value stays visible. Clicks on its edit icon are forwarded
 * to the listener given to setOnCustomClick.
 */
package com.talvidor.marketmodule.screener.common.dialog.range

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ItemBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setTextIfChanged
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemRuleCustomLayoutBinding
import com.talvidor.marketmodule.databinding.ItemRulePredefineLayoutBinding
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

class ScreenerRangeAdapter(
    screenerType: Int, // 2：期权选股，其他：股票选股
    private var rule: Rule,
    private var selectedResults: Map<String, ScreenerCondition>
) : AppBaseAdapter<ItemBean, BaseViewHolder>(ArrayList()) {

    /**
     * Only bindItem assigns this, and only a non-null value, so once set it stays set for this
     * adapter.
     */
    private var customRule: ScreenerCondition? = null

    private val predefineViewType = 100
    private val customViewType = 101
    private var onCustomClick: (() -> Unit)? = null

    /**
     * Renames the generated getter so it does not clash with the explicit getConfManager() method
     * on the JVM.
     */
    @get:JvmName("confManagerLazy")
    private val confManager: StockScreenerConfManager by lazy {
        if (screenerType == 2) {
            OptionScreenerConfManager.getInstance()
        } else {
            StockScreenerConfManager.getInstance()
        }
    }

    fun getCustomRule(): ScreenerCondition? = customRule

    fun getConfManager(): StockScreenerConfManager {
        return confManager
    }

    fun setOnCustomClick(listener: (() -> Unit)?) {
        onCustomClick = listener
    }

    /**
     * Any view type other than the predefined one gets the custom layout.
     */
    fun getLayoutResId(viewType: Int): Int {
        return if (viewType == predefineViewType) R.layout.item_rule_predefine_layout else R.layout.item_rule_custom_layout
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateDetached(getLayoutResId(viewType)))
    }

    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        // Any type other than "predefine", including null, is treated as the custom row.
        return if (item.type == "predefine") predefineViewType else customViewType
    }

    override fun bindItem(holder: BaseViewHolder, item: ItemBean, viewType: Int) {
        if (viewType == predefineViewType) {
            // 绑定对象缓存在 itemView 的 tag 中
            val vb = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                ?: ItemRulePredefineLayoutBinding.bind(holder.itemView).also {
                    holder.itemView.setTag(Int.MIN_VALUE, it)
                }) as ItemRulePredefineLayoutBinding
            vb.tvValue.text = confManager.translateValue(item.id)

            val d = selectedResults[rule.id]
            // A predefined row is selected only when both id and type match the stored condition.
            // A missing entry selects nothing.
            val selected = d?.id == item.id && d?.type == item.type
            vb.tvChecked.text = if (selected) com.talvidor.core.R.string.icon_celldanxuan_24.getFormattedString()
            else com.talvidor.core.R.string.icon_cellxuanze_24.getFormattedString()
            vb.tvChecked.setTextColor(
                (if (selected) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx003).resolveColor()
            )

            // The row that is already chosen is marked not clickable.
            holder.itemView.isClickable = !selected
        } else {
            // 绑定对象缓存在 itemView 的 tag 中
            val vb = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                ?: ItemRuleCustomLayoutBinding.bind(holder.itemView).also {
                    holder.itemView.setTag(Int.MIN_VALUE, it)
                }) as ItemRuleCustomLayoutBinding
            val d = selectedResults[rule.id]
            // Only the type is checked here, so any stored custom condition selects this row
            // whatever its id.
            val selected = d?.type == "custom"

            holder.itemView.isClickable = !selected
            if (selected) customRule = d

            val layoutStatusTag = vb.root.getTag(com.talvidor.resource.R.id.common_value_id)
            // checked can be true while selected is false, because customRule keeps a custom
            // condition seen in an earlier bind.
            val checked = selected || customRule != null
            // The tag stores the last applied checked state, so text size, padding and visibility
            // change only when that state flips. On the first bind the tag is null.
            if (layoutStatusTag == null || layoutStatusTag != checked) {
                vb.root.setTag(com.talvidor.resource.R.id.common_value_id, checked)

                // Checked rows use 24dp text with no padding; unchecked rows use 20dp text with
                // 2dp padding on each side.
                vb.tvChecked.setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (checked) 24 else 20).dpToFloat())
                vb.tvChecked.setPadding(
                    if (checked) 0 else 2.dpToPx(), if (checked) 0 else 2.dpToPx(),
                    if (checked) 0 else 2.dpToPx(), if (checked) 0 else 2.dpToPx()
                )
                vb.div.visibility = if (checked) View.VISIBLE else View.GONE
                vb.tvCustom.visibility = if (checked) View.VISIBLE else View.GONE
            }
            // Three states: selected shows the filled icon in cg006; checked but not selected
            // shows the outline icon in zx003; neither shows the add icon, with the value text in
            // cg006.
            if (checked) {
                if (selected) {
                    vb.tvChecked.text = com.talvidor.core.R.string.icon_celldanxuan_24.getFormattedString()
                    vb.tvChecked.setTextColor(com.talvidor.resource.R.attr.cg006.resolveColor())
                } else {
                    vb.tvChecked.text = com.talvidor.core.R.string.icon_cellxuanze_24.getFormattedString()
                    vb.tvChecked.setTextColor(com.talvidor.resource.R.attr.zx003.resolveColor())
                }
            } else {
                vb.tvValue.setTextColor(com.talvidor.resource.R.attr.cg006.resolveColor())
                vb.tvChecked.text = com.talvidor.core.R.string.icon_xiaotianjia_24.getFormattedString()
                vb.tvChecked.setTextColor(com.talvidor.resource.R.attr.cg006.resolveColor())
            }

            vb.iconEdit.visibility = if (selected) View.VISIBLE else View.GONE
            // The listener is set again on every bind, and nothing happens if no callback was
            // given.
            vb.iconEdit.setOnClickListener {
                onCustomClick?.invoke()
            }

            val tempCustom = if (selected) d else customRule
            if (tempCustom != null) {
                // Range rules show the formatted range; custom rules show fixed text. For any
                // other rule the existing text is left unchanged.
                if (rule.isRange()) {
                    vb.tvValue.setTextIfChanged(confManager.formatRange(tempCustom.rangeValue, rule))
                } else if (rule.isCustomRule()) {
                    vb.tvValue.setTextIfChanged(R.string.Screener_Customize_Pwin_1002.getFormattedString())
                }
            } else {
                // With no custom condition at all, the row shows the prompt text.
                vb.tvValue.setTextIfChanged(R.string.Screener_Customize_Pwin_1001.getFormattedString())
            }
        }
    }
}
