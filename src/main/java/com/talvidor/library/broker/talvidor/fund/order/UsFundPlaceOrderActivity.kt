/*
 * Holds the fund order settings (broker, ticker, buy or sell, modify flag, order id, quantity) and
 * passes them to UsFundPlaceOrderFragmentLauncher to build the fragment.
 */
package com.talvidor.library.broker.talvidor.fund.order

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.bean.TickerBase

class UsFundPlaceOrderActivity : AppBaseEmptyActivity() {

    var brokerId: Int = 8

    var ticker: TickerBase? = null

    var buy: Boolean = true

    var modify: Boolean = true

    var modifyOrderId: String? = null

    var quantity: String? = null

    /**
     * The field values are read only when this method runs, so they must be set before it is
     * called.
     */
    override fun onDeleteSuccess(): Fragment {
        return UsFundPlaceOrderFragmentLauncher.newInstance(brokerId, ticker, buy, modify, modifyOrderId, quantity)
    }

}
