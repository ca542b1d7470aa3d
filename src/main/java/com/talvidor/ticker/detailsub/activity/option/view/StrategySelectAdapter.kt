/*
 * A popup list of strategy keys in which the current key is highlighted. The constructor copies
 * the keys and marks the first one equal to curStrategy, or none (-1) if there is no match.
 * selectStrategy runs the same search over the same list to move the mark. A tapped key goes to
 * the OnStrategySelectListener if one is set.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

class StrategySelectAdapter(context: Context?, data: List<String>, curStrategy: String) :
    SimpleListPopup<String>(context), ItemClickListener<String> {
    private val items: MutableList<String> = mutableListOf()
    private var strategyListener: OnStrategySelectListener? = null

    init {
        items.addAll(data)
        var position = -1
        // return@run leaves the loop at the first match, so duplicates keep the earliest index.
        run {
            items.forEachIndexed { index, item ->
                if (item == curStrategy) {
                    position = index
                    return@run
                }
            }
        }
        setItems(items, position)
        setItemClickListener(this)
    }

    fun setStrategyListener(listener: OnStrategySelectListener) {
        this.strategyListener = listener
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_option_discover_select_strategy_layout
    }

    override fun bindItem(holder: CommonViewHolder, i: Int, s: String?) {
        // The highlight comes from the row position matching selectedPosition, not from the key
        // itself.
        val isSelect = holder.adapterPosition == selectedPosition
        s?.let {
            holder.setText(
                R.id.tvTitle, if (it == "CoveredCall") {
                    context.getString(R.string.OptionDiscover_1010)
                } else {
                    context.getString(R.string.OptionDiscover_1011)
                }
            )
        }
        holder.setTextColor(
            R.id.tvTitle,
            if (isSelect) ThemeUtils.resolveThemeColor(context2, com.talvidor.resource.R.attr.cg006) else ThemeUtils.resolveThemeColor(context2, com.talvidor.resource.R.attr.zx001)
        )
        // Selected rows get a 6-radius rounded fill of nc401 at 8% alpha in dark theme or 5%
        // otherwise; other rows get no background.
        holder.itemView.background = if (isSelect) {
            DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(
                    context2,
                    com.talvidor.resource.R.attr.nc401,
                    if (ThemeUtils.isDarkThemeActive()) 0.08f else 0.05f
                ), floatArrayOf(6f)
            )
        } else null
    }

    override fun onItemClick(view: View?, position: Int, item: String?) {
        handleStrategySelected(view, position, item as String?)
    }

    fun handleStrategySelected(view: View?, position: Int, item: String?) {
        // A null item, or no listener set, ends the tap with no callback.
        item?.let { strategyListener?.onStrategySelected(it) }
    }

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun selectStrategy(accountInfo: String) {
        var position = -1
        run {
            items.forEachIndexed { index, item ->
                if (item == accountInfo) {
                    position = index
                    return@run
                }
            }
        }
        setItems(items, position)
    }

    interface OnStrategySelectListener {
        fun onStrategySelected(strategy: String)
    }
}
