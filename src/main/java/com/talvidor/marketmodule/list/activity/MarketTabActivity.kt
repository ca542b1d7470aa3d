package com.talvidor.marketmodule.list.activity

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.marketmodule.list.fragment.MarketChildFragment
import com.talvidor.marketmodule.list.fragment.MarketExploreFragment

/**
 * One market tab shown on its own page, under the title the link gives: "tab_region" shows the
 * market of the link's region, any other tab the explore page.
 */
class MarketTabActivity : BaseFragmentActivity() {

    private val tabName by lazy { getIntentExtra("param_market_tab") }

    override fun onSucceeded(): Boolean = true

    override fun getPageName(): String {
        return "MarketTab.$tabName"
    }

    override fun createContentFragment(): Fragment {
        setTitle(getIntentExtra("param_market_tab_title"))
        return if (tabName == "tab_region") {
            // the extras become the fragment's arguments, so the region goes in under its key
            intent.putExtra("bundle_key_param_region_id", getIntentExtra("regionId").toIntOrNull() ?: 0)
            MarketChildFragment()
        } else {
            MarketExploreFragment()
        }
    }
}
