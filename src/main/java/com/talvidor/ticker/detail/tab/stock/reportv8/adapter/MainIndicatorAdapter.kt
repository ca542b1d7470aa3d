/*
 * Holds a copy of the indicator menus and shows each one through a MainIndexHolder, with at most
 * one menu marked as selected. The selection is stored on the menu objects themselves: changeState
 * clears every flag and then sets one. refreshLayout rebinds the optional FlowLayout and then
 * redraws every row. The listener is handed to each holder only when that holder is bound, so a
 * listener set later reaches holders only after their next bind or a refresh.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu
import com.talvidor.commonmodule.views.flow.FlowLayout
import com.talvidor.ticker.databinding.ItemFinanceMainIndexV8Binding
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.MainIndexHolder

class MainIndicatorAdapter(private val context: Context, dataList: List<MainIndicatorMenu>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: MainIndicatorAdapter.OnIndicatorSelectListener? = null
    private var flowLayout: FlowLayout? = null
    /**
     * Copy of the constructor list. A null list leaves it empty, and then changeState only records
     * the index.
     */
    private val menus:MutableList<MainIndicatorMenu> = mutableListOf()
    private var selectedIndex = 0

    init {
        if(dataList != null) {
            menus.addAll(dataList)
        }
        // Marks index 0 without a refresh, because the FlowLayout cannot have been set yet while
        // the constructor runs.
        changeState(selectedIndex, false)
    }

    /**
     * Returns the adapter's own mutable list behind a read-only type, so callers see later
     * selection changes.
     */
    fun getMenus() : List<MainIndicatorMenu> {
        return menus
    }

    fun setListener(listener: MainIndicatorAdapter.OnIndicatorSelectListener?) {
        this.listener = listener
    }

    fun setFlowLayout(flowLayout: FlowLayout?) {
        this.flowLayout = flowLayout
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder =
            MainIndexHolder(ItemFinanceMainIndexV8Binding.inflate(LayoutInflater.from(context), parent, false).root)
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is MainIndexHolder) {
            holder.setCallback(listener)
            // getOrNull hands the holder null instead of throwing when the position is past the
            // end of the list.
            holder.bindData(menus.getOrNull(position), position)
        }
    }

    override fun getItemCount(): Int {
        return menus.size
    }


    /**
     * An index outside the list clears every flag and selects nothing, but the index is still
     * stored.
     */
    fun changeState(index: Int, requestLayout: Boolean = true) {
        menus.forEach {
            it.setSelected(false)
        }
        selectedIndex = index // 设置新选中的索引
        menus.getOrNull(index)?.setSelected(true)
        if (requestLayout) {
            refreshLayout()
        }
    }

    fun refreshLayout() {
        flowLayout?.rebindViews()
        notifyDataSetChanged()
    }

    interface OnIndicatorSelectListener {
        fun onIndicatorSelected(index: Int, data: MainIndicatorMenu)
    }

}
