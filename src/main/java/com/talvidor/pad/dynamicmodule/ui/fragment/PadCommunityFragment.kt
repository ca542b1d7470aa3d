package com.talvidor.pad.dynamicmodule.ui.fragment

import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.dynamicmodule.community.home.CommunityFragment
import com.talvidor.dynamicmodule.community.home.CommunityPagerAdapter
import com.talvidor.pad.dynamicmodule.ui.adapter.PadCommunityPagerAdapter

class PadCommunityFragment :CommunityFragment() {
    override fun isCommunityTabEnabled(): Boolean {
        return false
    }

    override fun createNavigator(): CommonNavigator {
        return CommonNavigator(context)
    }

    /**
     * Built once, on first use, so activity and childManager are read then rather than
     * at construction, when activity is still null.
     */
    private val lazyAdapter = lazy{
        PadCommunityPagerAdapter(activity, childManager)
    }

    override val mCommunityPagerAdapter: CommunityPagerAdapter
        get() = lazyAdapter.value
}
