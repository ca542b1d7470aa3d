/*
 * Contract a user home page gives its children: the shared swipe-refresh layout, the loaded user
 * detail, a reload trigger and a fragment-attachment check.
 */
package com.talvidor.dynamicmodule.community.usercenter

import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout

interface UserHomePageHost {
    val refreshLayout: WbSwipeRefreshLayout
    val userDetail: FeedUserDetail?
    fun reloadUserDetail()

    fun isFragmentAttached(fragment: Fragment): Boolean
}
