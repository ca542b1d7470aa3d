/*
 * Receives the header's horizontal scroll offset and its sort changes for the list rows.
 */
package com.talvidor.library.broker.wbhk.fund.views

interface OutScroller {
    /**
     * 设置 itemView 滚动的位置
     */
    fun setItemScrollX(scrollX: Int)

    fun onSortChanged(sortKey:String?, sortType: Int)
}
