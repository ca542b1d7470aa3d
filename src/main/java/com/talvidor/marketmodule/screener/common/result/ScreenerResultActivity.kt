/*
 * Screen that hosts the screener result fragment, built from fields set through the setters before
 * the fragment is requested; screenerType also picks the page name reported by getPageName.
 */
package com.talvidor.marketmodule.screener.common.result

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class ScreenerResultActivity : AppBaseEmptyActivity() {
    private var isModify = false
    private var strategyId = ""
    private var sortKey = ""
    private var channel = ""
    private var source = "source_normal"

    /**
     * Defaults to 2, so without setScreenerType the option page name is reported.
     */
    private var screenerType: Int = 2

    fun setStrategyId(strategyId: String) {
        this.strategyId = strategyId
    }

    fun setSortKey(sortKey: String) {
        this.sortKey = sortKey
    }

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun setModify(isModify: Boolean) {
        this.isModify = isModify
    }

    fun setScreenerType(screenerType: Int) {
        this.screenerType = screenerType
    }

    /**
     * Reads the fields at call time, so setters called afterwards do not reach a fragment already
     * created.
     */
    override fun onDeleteSuccess(): Fragment {
        return ScreenerResultFragmentLauncher.newInstance(
            strategyId,
            sortKey,
            channel,
            source,
            isModify,
            screenerType
        );
    }

    override fun getPageName(): String {
        return if (screenerType == 2)"Markets_option_screeners_result" else "Markets_stock_screeners_result"
    }
}
