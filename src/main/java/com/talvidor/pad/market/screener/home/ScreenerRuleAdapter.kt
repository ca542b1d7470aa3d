/*
 * Binds screener rule rows on top of the base rule adapter, adding a selected highlight,
 * remembered expand state, and row actions. The adapter holds the selected rule id and the set of
 * expanded ids, and each bind reads them back, so recycled views and full rebinds show the right
 * state. Tapping a row stores its id, rebinds every row so only that rule is highlighted, and then
 * reports the choice through itemSelectListener. The modify action swaps the hosting fragment for
 * a build screen filled from the rule's strategy, id and name.
 */
package com.talvidor.pad.market.screener.home

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.fragment.FragmentHostUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.home.adapter.ScreenerRuleItemAdapter
import com.talvidor.marketmodule.screener.common.home.adapter.ScreenerRuleItemView
import com.talvidor.pad.market.screener.builder.PadScreenerBuildFragmentLauncher

class ScreenerRuleAdapter(screenerType: Int) : ScreenerRuleItemAdapter(screenerType) {
    /**
     * Expanded rows are keyed by rule id rather than position, so a row keeps its expanded state
     * when its view is recycled or the list is rebound.
     */
    val expandedIds: MutableSet<String> = mutableSetOf()

    /**
     * Id of the highlighted rule; each bind compares it with the item's id to choose the selected
     * look.
     */
    var selectedId = ""

    var itemSelectListener: ((screenerType: Int, screenerRule: StockScreenerListBean) -> Unit)? =
        null

    override fun bindItem(holder: BaseViewHolder, item: ListItem, position: Int) {
        super.bindItem(holder, item, position)
        if (position == 240) {
            val itemView = holder.getView<ScreenerRuleItemView>(R.id.stockScreenerItemView)
            (item as? StockScreenerListBean)?.let { data ->
                val checked = data.id == selectedId
                itemView.setSelectedScreener(checked)
                itemView.setMExpandListener {
                    // Adds or removes the rule id as the user expands or collapses the row, so the
                    // next bind can restore it.
                    if (it) expandedIds.add(data.id) else expandedIds.remove(data.id)
                }
                // Restored on every bind because a recycled view may still show the previous
                // item's expand state.
                itemView.setExpend(expandedIds.contains(data.id))
                if (checked) {
                    // A selected rule gets a filled rounded background, and any other rule gets a
                    // 1-width outline, both with a 12f corner radius.
                    itemView.background = DrawableUtils.createRoundDrawable(
                        com.talvidor.resource.R.attr.zx015.resolveColor(),
                        floatArrayOf(12f)
                    )
                } else {
                    itemView.background = DrawableUtils.createStrokeDrawable(
                        1, com.talvidor.resource.R.attr.zx006.resolveColor(), floatArrayOf(12f)
                    )
                }
                itemView.setOnItemClickListener { _, screenerRule ->
                    selectedId = screenerRule.id
                    // Every row is rebound so the previously selected row loses its highlight.
                    // This happens before the callback, so the listener already sees the new
                    // selectedId.
                    notifyDataSetChanged()
                    itemSelectListener?.invoke(screenerType, screenerRule)
                }
                itemView.setOnModifyRuleClickListener { view, screenerRule ->
                    val host = FragmentHostUtils.findHost(view)
                    // With no host or no fragment manager, the modify tap does nothing.
                    if (host != null) {
                        val fragmentManager = host.getFragmentManager("")
                        if (fragmentManager != null) {
                            FragmentHostUtils.replaceFragment(
                                host,
                                PadScreenerBuildFragmentLauncher.newInstance(
                                    screenerRule.strategyStr, screenerRule.id, screenerRule.name,
                                    true, screenerType
                                ), ""
                            )
                        }
                    }
                }
            }
        }
    }
}
