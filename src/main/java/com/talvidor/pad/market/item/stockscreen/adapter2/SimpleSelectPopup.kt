/*
 * Shows a single-choice popup for one screener filter. On construction it looks up the filter's
 * Rule, chooses its option list (or a linked list keyed by another filter's selection), drops null
 * options and works out the current selection. It then builds a rounded list window sized to the
 * option count. The fields items, rule and selectedItem are filled by removeOverlay and then read
 * by initWindowType and onItemClick. Tapping an option that differs from the filter's saved value
 * passes the rule, filter and option to clickListener and closes the popup.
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
import kotlin.math.max
import kotlin.math.min

/**
 * 所有单选的弹窗
 */
class SimpleSelectPopup(
    private val aContext: Context,
    private val viewModel: FilterChooseItem,
    private val clickListener: (Rule, FilterChooseItem, ValueItem) -> Unit
) : OverlayPopup(aContext), SingleSelectScreenerAdapter.SingleSelectItemListener {

    /**
     * Null until removeOverlay runs, and stays null if no rule is found; otherwise it ends up as a
     * list with no null entries.
     */
    private var items: MutableList<ValueItem>? = null
    /**
     * Assigned only in initWindowType, which init runs before the popup can receive any click.
     */
    private lateinit var mScreenerSimpleSelectAdapter: SingleSelectScreenerAdapter
    private var rule: Rule? = null

    //当前选中项
    private var selectedItem: ValueItem? = null

    /**
     * removeOverlay must run first, because initWindowType sizes the window and builds the adapter
     * from items and selectedItem.
     */
    init {
        removeOverlay()
        initWindowType()
    }

    private fun initWindowType() {
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(R.layout.popupwindow_single_layout, null)
        contentView.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
            floatArrayOf(6f)
        )

        this.apply {
            this.width = DisplayScaler.dpToPx(context, 284f)
            // The 8dp is added on top of the clamped list height from calculateHeight.
            this.height = calculateHeight(items) + 8.dpToPx()
            this.contentView = contentView
            this.isOutsideTouchable = true
            this.setBackgroundDrawable(BitmapDrawable())
        }

        val tvRecyclerView = contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        tvRecyclerView.layoutManager = LinearLayoutManager(context)
        mScreenerSimpleSelectAdapter = SingleSelectScreenerAdapter(context, items, selectedItem)
        mScreenerSimpleSelectAdapter.setItemClickListener(this)
        tvRecyclerView.adapter = mScreenerSimpleSelectAdapter
    }

    private fun removeOverlay() {
        // With no matching rule the method stops here, leaving items, rule and selectedItem null,
        // so the list is empty and shown at minimum height.
        rule = StockScreenerConfManager.getInstance().findRuleById(viewModel.mId) ?: return
        rule?.apply {
            this@SimpleSelectPopup.items = values
            var linkTo = linkFrom
            // A rule linked to another filter takes its options from linkValues, keyed by that
            // filter's chosen listValue.
            if (!TextUtils.isEmpty(linkTo) && !CollectionUtils.isEmpty(linkValues)) {
                val linkFromFilter =
                    viewModel.mSelectedRuleMap[linkFrom] // 先记住我选了 关联什么
                // If the linked filter has no selection or its key is absent, items becomes null
                // and is replaced by an empty list below.
                this@SimpleSelectPopup.items = linkFromFilter?.let { linkValues[it.listValue] }
            }
        }
        if (items == null) {
            items = mutableListOf()
        }
        //移除空项，并记住当前选中项
        items?.apply {
            // Iterating from the end keeps the remaining indices valid while removeAt deletes null
            // entries.
            for (i in size - 1 downTo 0) {
                this[i]?.apply {
                    if (TextUtils.equals(
                            this@SimpleSelectPopup.viewModel.mSelectedScreenerOptionValue,
                            this.id
                        )
                    ) {
                        // If several options share the saved id, the one with the lowest index
                        // wins, since the loop runs downward and keeps overwriting.
                        selectedItem = this
                    }
                } ?: removeAt(i)
            }
        }
        // With no saved match, the first option is highlighted by default.
        if (selectedItem == null && !CollectionUtils.isEmpty(items)) {
            selectedItem = items!![0]
        }
    }

    /**
     * The result is the item count times the row dimension, clamped to 50–250dp. For example, with
     * 100px rows and 50dp=150px, 250dp=750px, 1 item gives 150 and 10 items give 750.
     */
    private fun calculateHeight(list: List<ValueItem>?): Int {
        val itemCount = if (CollectionUtils.isEmpty(list) || list == null) 0 else list.size
        val needHeight =
            (itemCount * (context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd34)))
        val minHeight = 50f.dpToPx(context)
        val maxHeight = 250f.dpToPx(context)
        return min(maxHeight, max(minHeight, needHeight))
    }

    override fun onItemClick(item: ValueItem?, position: Int) {
        selectedItem = item
        mScreenerSimpleSelectAdapter.setSelectedItem(item)
        selectedItem?.let {
            // Re-selecting the saved value only moves the highlight; there is no callback and the
            // popup stays open.
            if (viewModel.mSelectedScreenerOptionValue == selectedItem?.id) {
                return
            }
            // Without a rule nothing is reported and the popup is not dismissed.
            rule?.let {
                selectedItem?.apply {
                    clickListener.invoke(
                        it,
                        this@SimpleSelectPopup.viewModel,
                        this@apply
                    )
                    dismiss()
                }
            }
        }
    }

}
