/*
 * Lists screener entries of mixed ListItem types. View type 240 inflates the option screen layout
 * and binds a ScreenerRuleItemView; every other type shows the empty market layout. A DiffUtil
 * item callback, set once in init, drives list updates. Items match when their view types match
 * and, if both are StockScreenerListBean, when their ids also match. Contents count as unchanged
 * unless both items are StockScreenerListBean.
 */
package com.talvidor.marketmodule.screener.common.home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.adapter.ScreenerBaseAdapter

/**
 * 选股器列表
 */
open class ScreenerRuleItemAdapter(screenerType: Int) : ScreenerBaseAdapter<ListItem>() {
    val screenerType : Int
    private var diffCallback: DiffUtil.ItemCallback<ListItem>
    /**
     * The diff callback is registered during construction, so it is set before any other adapter
     * method runs.
     */
    init {
        this.screenerType = screenerType
        diffCallback = ScreenerItemDiffCallback()
        setDiffCallback(diffCallback)
    }
    override fun getItemLayoutId(viewType: Int): Int {
        // 240: 选股器Item的ViewType
        return if (viewType == 240) {
            R.layout.item_option_screen_layout
        } else {
            R.layout.item_market_empty
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: ListItem, viewType: Int) {
        if (viewType == 240) {
             val screenerItemView = holder.getView<ScreenerRuleItemView>(R.id.stockScreenerItemView)
            // The type is given to the view before setData, so it is already set when the bean is
            // bound.
            screenerItemView.setScreenerType(screenerType)
           // A type-240 item that is not a StockScreenerListBean gets no setData call here.
           if ( item is StockScreenerListBean){
               screenerItemView.setData(item)
           }
        }
    }

    private class ScreenerItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return isSameItem(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return hasContentChanged(oldItem, newItem)
        }

        /**
         * 判断两个item是否是同一项数据
         * 1. ViewType必须一致（多Type的Adapter）
         * 2. 两项都是StockScreenerListBean时按id判断
         */
        private fun isSameItem(oldItem: ListItem, newItem: ListItem): Boolean {
            // Different view types are never the same item, whatever their data.
            if (oldItem.viewType != newItem.viewType) {
                return false
            }
            // Example: two beans with id 5 match, but ids 5 and 6 do not; a bean and a non-bean of
            // the same view type both fall to true.
            return if (oldItem is StockScreenerListBean && newItem is StockScreenerListBean) {
                oldItem.id == newItem.id
            } else {
                true
            }
        }

        /**
         * 返回true表示内容相同；两项都是StockScreenerListBean时总视为内容有变化
         */
        private fun hasContentChanged(oldItem: ListItem, newItem: ListItem): Boolean {
            // Returning false for two beans makes DiffUtil rebind every matched bean row on each
            // update, while any other pair is kept as is.
            return oldItem !is StockScreenerListBean || newItem !is StockScreenerListBean
        }
    }
}
