/*
 * Shows a popup list of one screener rule's values with the current choices pre-marked. Each item
 * tap reports the rule, the view model and the chosen values to the caller. Construction first
 * resolves the rule and its candidate values, then builds the view, because the height and the
 * adapter depend on those values. The selectedItems map is shared with MultiSelectScreenerAdapter,
 * and clicks report whatever it holds at that moment.
 */
package com.talvidor.pad.market.item.stockscreen.adapter2

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem
import com.talvidor.commonmodule.overlay.OverlayPopup
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DisplayScaler
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterChooseItem
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.pad.market.R

class ValueSelectPopup(
    private val aContext: Context,
    private val viewModel: FilterChooseItem,
    private val clickListener: Function3<Rule, FilterChooseItem, List<ValueItem>, Unit>
) : OverlayPopup(aContext), MultiSelectScreenerAdapter.MultiSelectItemListener {

    /**
     * The candidate values shown. They are null when the rule is not found, or when a linked
     * rule's parent has no selected condition.
     */
    private var selectedValues: List<ValueItem?>? = null

    private var valueAdapter: MultiSelectScreenerAdapter? = null

    /**
     * Stays null if the rule id is not found in the config, and then clicks report nothing.
     */
    private var parentRule: Rule? = null

    /**
     * Keyed by value id. After loading, this class only reads it, so any change the adapter makes
     * to the same map is what onItemClick reports.
     */
    private val selectedItems: MutableMap<String?, ValueItem> = LinkedHashMap()

    init {
        loadSelectedItems()
        initWindowType()
    }

    private fun initWindowType() {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_single_layout, null)
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx014), 6f))
        setWidth(DisplayScaler.dpToPx(context, 284f))
        // 8dp is added on top of the clamped list height, so the total runs from 58dp to 328dp.
        setHeight(calculateHeight(selectedValues) + 8.dpToPx())
        contentView = view
        setOutsideTouchable(true)
        setBackgroundDrawable(BitmapDrawable())
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
        valueAdapter = MultiSelectScreenerAdapter(getContext(), selectedValues, selectedItems)
        valueAdapter?.setItemClickListener(this)
        recyclerView.setAdapter(valueAdapter)
    }

    private fun loadSelectedItems() {
        // If the rule is not found, selectedValues stays null and the popup opens at minimum
        // height with an empty list.
        val rule = StockScreenerConfManager.getInstance().findRuleById(viewModel.mId) ?: return
        parentRule = rule
        selectedValues = rule.values
        // For a linked rule, the values come from linkValues, keyed by the parent's selected
        // listValue, instead of from rule.values.
        if (!TextUtils.isEmpty(rule.linkFrom) && !CollectionUtils.isEmpty(rule.linkValues)) {
            val condition = viewModel.mSelectedRuleMap[rule.linkFrom]
            selectedValues = if (condition == null) null else rule.linkValues[condition.listValue]
        }
        if (selectedValues != null) {
            // Walks the list from the end, so selectedItems holds matches in reverse list order.
            // Example: values A,B,C with A and C chosen are inserted as C then A.
            var i = selectedValues!!.size - 1
            while (i > -1) {
                val item = selectedValues!![i]
                if (item != null && !CollectionUtils.isEmpty(viewModel.mSelectedScreenerOptionValue)) {
                    if (viewModel.mSelectedScreenerOptionValue.contains(item.id)) {
                        selectedItems[item.id] = item
                    }
                }
                i--
            }
        }
    }

    // Height of the value list, kept between 50dp and 320dp
    private fun calculateHeight(dateList: List<ValueItem?>?): Int {
        // Example: with rows of 72 px, 10 values give 720 px. At density 2 that is clamped to 640
        // px, while zero values give the 100 px minimum.
        val itemCount: Int = if (CollectionUtils.isEmpty(dateList) || dateList == null) 0 else dateList.size
        var containerHeight = 0
        containerHeight += itemCount * getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd36)
        val minHeight = DisplayScaler.dpToPx(context, 50f)
        val maxHeight = DisplayScaler.dpToPx(context, 320f)
        return Math.min(maxHeight, Math.max(minHeight, containerHeight))
    }

    /**
     * The position is ignored. A fresh list copy of selectedItems is sent, so the caller's list is
     * not tied to later changes in the map.
     */
    override fun onItemClick(item: ValueItem?, position: Int) {
        if (parentRule != null) {
            clickListener.invoke(
                parentRule!!,
                viewModel, ArrayList(selectedItems.values)
            )
        }
    }
}
