/*
 * Lists one screener group's rules in two sections: the selected rules under a title row, then the
 * group's other rules under a second title row. The selection starts from ids stored by
 * RuleGroupStorage for the group, or else from rules flagged defaultView. selectedRules holds the
 * order, selectedRuleMap gives id lookups, and items is the flat display list rebuilt from both.
 * Tapping an unselected rule adds it and tapping remove drops it, each rebuilding items and
 * refreshing the whole list. A long press starts a drag through the ItemTouchHelper created on
 * attach, and moveItem reorders items and selectedRules together.
 */
package com.talvidor.marketmodule.screener.common.home.group

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.support.DragSwipeCallback
import com.talvidor.commonmodule.support.SwipeDragListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.setTopMargin
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.home.group.item.GroupItem
import com.talvidor.marketmodule.screener.common.home.group.item.RuleItem
import com.talvidor.marketmodule.screener.common.home.group.item.TitleItem
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

open class RuleGroupAdapter(
    private val mContext: Context,
    val screenerType: Int,
    private val groupId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeDragListener {

    /**
     * screenerType 1 selects the stock manager; every other value selects the option manager.
     */
    val screenerConfManager: StockScreenerConfManager by lazy {
        if (screenerType == 1) StockScreenerConfManager.getInstance() else OptionScreenerConfManager.getInstance()
    }

    fun getSelectedRules(): List<Rule> = selectedRules

    /**
     * Builds the flat list: index 0 is the selected title, then selected rules in selectedRules
     * order, then the unselected title, then group rules absent from selectedRuleMap in group
     * order. Example: selected [A, B] and group [A, B, C] give [Title(true), A, B, Title(false),
     * C]. If the group is not found, only the titles and selected rules appear. Nothing is
     * notified here, so callers must refresh the RecyclerView.
     */
    fun rebuildItems() {
        val screenerGroup = screenerConfManager.findGroupById(groupId)
        val newItems = arrayListOf<GroupItem>()
        newItems.add(TitleItem(true))
        this.selectedRules.forEach {
            newItems.add(RuleItem(it, true))
        }
        newItems.add(TitleItem(false))
        screenerGroup?.rules?.forEach {
            if (!selectedRuleMap.containsKey(it.id))
                newItems.add(RuleItem(it, false))
        }
        this.items.clear()
        this.items.addAll(newItems)
    }

    /**
     * These properties sit above the init block because Kotlin runs initializers in textual order,
     * and init fills them and calls rebuildItems.
     */
    private val items = arrayListOf<GroupItem>()

    private val selectedRules = arrayListOf<Rule>()

    /**
     * Mirrors selectedRules by id so rebuildItems can skip selected rules; addRule and removeRule
     * update both together.
     */
    private val selectedRuleMap = mutableMapOf<String, Rule>()

    init {
        val myScreenerGroup = screenerConfManager.findGroupById(groupId)
        selectedRules.clear()
        selectedRuleMap.clear()
        if (myScreenerGroup != null) {
            // Each stored id is matched against the group's rules in stored order, and ids with no
            // match are dropped. An empty result from loadRules (nothing stored or unreadable
            // JSON) falls back to the defaultView rules. If the group is missing, nothing is
            // selected.
            val savedRules = RuleGroupStorage.loadRules(groupId)
            if (savedRules.isNotEmpty()) {
                savedRules.forEach { ruleId ->
                    myScreenerGroup.rules.findLast { it.id == ruleId }?.let {
                        selectedRules.add(it)
                        selectedRuleMap[it.id] = it
                    }
                }
            } else {
                myScreenerGroup.rules.filter { it.defaultView }.forEach {
                    selectedRules.add(it)
                    selectedRuleMap[it.id] = it
                }
            }
        }
        rebuildItems()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only what createItemViewHolder builds,
        // which is always a CommonViewHolder.
        bindItemViewHolder(holder as CommonViewHolder, position)
    }

    // view types: 1 title, 2 selected rule, 3 unselected rule
    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return when (viewType) {
            1 -> {
                CommonViewHolder.create(parent.context, R.layout.item_screener_rule_title_layout, parent)
            }
            2 -> {
                CommonViewHolder.create(parent.context, R.layout.item_market_tab_region, parent)
            }
            3 -> {
                CommonViewHolder.create(parent.context, R.layout.item_market_tab_unselect_region, parent)
            }
            else -> {
                // Unknown view types get a generic layout rather than failing.
                CommonViewHolder.create(parent.context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
            }
        }
    }

    open fun bindItemViewHolder(holder: CommonViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val item = items[position] as TitleItem
                if (item.isSelect) {
                    holder.setTextResource(R.id.text1, R.string.Screener_Customize_Pwin_1007)
                    holder.setTextResource(R.id.text2, R.string.SC_SY_413_1003)
                    // Both branches set the top margin because recycled holders may carry the
                    // other title's margin: 2dp for the selected title, 0 for the other.
                    holder.itemView.setTopMargin(2.dpToPx())
                } else {
                    holder.setTextResource(R.id.text1, R.string.Screener_Customize_Pwin_1008)
                    holder.setTextResource(R.id.text2, R.string.SC_SY_413_1004)
                    holder.itemView.setTopMargin(0)
                }
            }
            3 -> {
                val item = items[position] as RuleItem
                val textView = holder.findView(R.id.tv_region_name) as TalvidorAutoResizeTextView
                // Caps the auto-resizing text at 15dp, converted to pixels.
                textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, 15.dpToFloat())
                holder.setText3(R.id.tv_region_name, screenerConfManager.translateValue(item.mRule.id))
                holder.rootView.setOnClickNotDoubleListener {
                    // The position is read when clicked, not captured at bind time, so it reflects
                    // later moves.
                    addRule(item, holder.absoluteAdapterPosition)
                }
                holder.setBackground(R.id.tv_region_name, DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.zx007),
                        floatArrayOf(12.0f)
                ))
            }
            2 -> {
                val item = items[position] as RuleItem
                val textView = holder.findView(R.id.tv_region_name) as TalvidorAutoResizeTextView
                textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, 15.dpToFloat())
                holder.setText3(R.id.tv_region_name, screenerConfManager.translateValue(item.mRule.id))
                // When only one rule is selected its remove control is hidden (INVISIBLE keeps its
                // space), so the last rule cannot be removed here. The full refresh after every
                // add or remove rebinds this state.
                holder.findView<View>(R.id.ll_remove).visibility = if (selectedRules.size == 1) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                holder.findView<View>(R.id.ll_remove).setOnClickNotDoubleListener {
                    removeRule(item, holder.absoluteAdapterPosition)
                }
                holder.rootView.setOnLongClickListener {
                    // Uses mItemTouchHelper, which is only assigned in onAttachedToRecyclerView.
                    mItemTouchHelper.startDrag(holder)
                    true
                }
                holder.setBackground(R.id.tv_region_name, DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.zx007),
                        floatArrayOf(12.0f)
                ))
            }
        }
    }

    /**
     * Assigned on each attach; a fresh helper wraps this adapter as its SwipeDragListener.
     */
    lateinit var mItemTouchHelper: ItemTouchHelper
    private var draggedHolder: RecyclerView.ViewHolder? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val callback: ItemTouchHelper.Callback = DragSwipeCallback(this)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
    }

    fun addRule(ruleViewModel: RuleItem, adapterPosition: Int) {
        // The rule joins the end of the selected section and leaves the unselected one through the
        // map. Both sections shift, so the whole list is refreshed.
        selectedRules.add(ruleViewModel.mRule)
        selectedRuleMap[ruleViewModel.mRule.id] = ruleViewModel.mRule
        rebuildItems()
        notifyDataSetChanged()
    }

    fun removeRule(ruleViewModel: RuleItem, adapterPosition: Int) {
        // Removal from the list uses Rule equality; removal from the map uses the id.
        selectedRules.remove(ruleViewModel.mRule)
        selectedRuleMap.remove(ruleViewModel.mRule.id)
        rebuildItems()
        notifyDataSetChanged()
    }

    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        // The selected title occupies item 0, so item positions are one higher than selectedRules
        // indices. Example: dragging item 2 to item 1 moves selectedRules[1] to index 0. This
        // assumes both positions lie in the selected section, and it keeps both lists in the same
        // order without a rebuild.
        items.add(toPosition, items.removeAt(fromPosition))
        selectedRules.add(toPosition - 1, selectedRules.removeAt(fromPosition - 1))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onSelectionChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // 拖动时的浮动效果
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The raised holder is remembered so it can be lowered when the idle state arrives,
            // which may come without a holder.
            draggedHolder = viewHolder
            viewHolder.itemView.translationZ = 20.0f
            viewHolder.itemView.invalidate()
        }

        val holder = draggedHolder
        if (holder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            holder.itemView.translationZ = 0.0f
            holder.itemView.invalidate()
            draggedHolder = null
        }
    }

    override fun removeItem(position: Int): Boolean {
        // Swipe removal is declined, leaving the list unchanged.
        return false
    }
}
