/*
 * Hosts a single fragment built by WefolioContainerFragmentLauncher from fragmentType, which
 * defaults to "1", and tickerListData; the activity's intent extras are then assigned as that
 * fragment's arguments, replacing any bundle newInstance set.
 */
package com.talvidor.dynamicmodule.community.wefolio

import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class WefolioContainerActivity : AppBaseEmptyActivity() {
    var tickerListData: WefolioTickerListData? = null
    var folioSummary: String? = null
    var fragmentType: String = "1"

    override fun onDeleteSuccess(): Fragment {
        return WefolioContainerFragmentLauncher
            .newInstance(fragmentType, tickerListData)
            .apply {
                this.arguments = intent.extras
            }
    }
}
