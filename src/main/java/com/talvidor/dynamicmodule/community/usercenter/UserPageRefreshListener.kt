package com.talvidor.dynamicmodule.community.usercenter

import com.scwang.smartrefresh.layout.a.h

/**
 * 要支持下拉刷新&上拉加载更多的card，就使用这个
 */
interface UserPageRefreshListener {
    /**
     * refreshLayout may be null, so implementations must handle a null argument.
     */
    fun onRefresh(refreshLayout: h?)

    fun hasMoreData(): Boolean

    fun onLoadMore(refreshLayout: h?)
}
