/*
 * Hooks a card implements for pull-to-refresh and load-more; hasMoreData tells the host whether
 * loading more applies.
 */
package com.talvidor.dynamicmodule.community.usercenter

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 要支持下拉刷新&上拉加载更多的card，就使用这个
 */
interface UserPageRefreshListener {
    fun onRefresh(refreshLayout: RefreshLayout?)

    fun hasMoreData(): Boolean

    fun onLoadMore(refreshLayout: RefreshLayout?)
}
