/*
 * Hosts the technical-alert item fragment, built from the ticker type, exchange value and region
 * set on this activity.
 */
package com.talvidor.accountmodule.alert.ui

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class AlertAddTechnicalItemActivity : AppBaseEmptyActivity() {

    var tickerType: String = ""
    var exchangeTradeOk: String = ""

    var regionId = 0

    /**
     * Reads the fields at call time, so they must be set first.
     */
    override fun onDeleteSuccess(): Fragment {
       return AlertAddTechnicalItemFragmentLauncher.newInstance(tickerType, exchangeTradeOk, regionId)
    }
}
