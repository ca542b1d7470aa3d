/*
 * Declares one callback that receives the RefreshLayout for a pull refresh.
 */
package com.talvidor.newsHome.callback

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface RefreshCallback {
    fun onPullRefresh(refreshLayout: RefreshLayout)
}
