/*
 * Hosts a NetWorthHistoryFragment as the activity's content, built from the ticker id passed in
 * the intent extra key_ticker_id.
 */
package com.talvidor.ticker.detailsub.activity.fund

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.ticker.detail.tab.funds.net.fragment.NetWorthHistoryFragment

class NetWorthHistoryActivity : BaseFragmentActivity() {
    override fun createContentFragment(): Fragment {
        return onNoHardware()
    }

    fun onNoHardware(): NetWorthHistoryFragment {
        val tickerId = getIntentExtra("key_ticker_id")
        return NetWorthHistoryFragment.newInstance(tickerId)
    }
}
