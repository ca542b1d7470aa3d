/*
 * Wraps the market exchange list page in a fragment container that has no presenter. During setup
 * the region id is turned into the collect type. The view step then places the exchange fragment,
 * built from type, name, region and tab, into the container.
 */
package com.talvidor.pad.market.item.cboe.details

import com.talvidor.core.R
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.marketmodule.list.fragment.MarketExchangeFragmentLauncher
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment

class PadMarketExchangeFragment : PadMarketBaseCollectMvpFragment<BasePresenter<Any>>(){

    var type: String = ""

    var name: String = ""

    var regionId: String = ""

    var tabId: String? = ""

    override fun initParameters() {
        super.initParameters()
        ActivityLauncher.bind(this)
        // the region id doubles as the collect type, 0 when it isn't a number
        collectType = regionId.toIntOrNull().orElse(0).toInt()
    }

    override fun initView() {
        super.initView()
        showContent()
        val fragment = MarketExchangeFragmentLauncher.newInstance(type, name, regionId, tabId)
        with(childFragmentManager.beginTransaction()){
            replace(R.id.fragmentContainer, fragment)
            // Avoids IllegalStateException when the host state is already saved, at the cost of
            // the transaction possibly being lost on restore.
            commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment_empty_layout
    }

    override fun addListener() {

    }

    override fun createPresenter(): BasePresenter<Any>? {
        return null
    }


}
