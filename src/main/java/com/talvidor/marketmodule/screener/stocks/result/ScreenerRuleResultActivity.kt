package com.talvidor.marketmodule.screener.stocks.result

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.marketmodule.screener.common.result.ScreenerResultFragmentLauncher

/**
 * Results of a stock screener, opened by the stock_screener_result_activity route: the strategy
 * id, the selected rules as JSON and the rule name come as intent extras, and the common result
 * page shows them as a stock screener (type 1).
 */
class ScreenerRuleResultActivity : AppBaseEmptyActivity() {

    override fun onDeleteSuccess(): Fragment {
        return ScreenerResultFragmentLauncher.newInstance(
            intent.getStringExtra(ScreenerResultFragmentLauncher.M_STRATEGY_ID_INTENT_KEY).orEmpty(),
            intent.getStringExtra(ScreenerResultFragmentLauncher.STRATEGY_INTENT_KEY).orEmpty(),
            intent.getStringExtra(ScreenerResultFragmentLauncher.M_TITLE_INTENT_KEY).orEmpty(),
            intent.getStringExtra(ScreenerResultFragmentLauncher.M_SOURCE_INTENT_KEY) ?: "source_normal",
            false,
            1
        )
    }

    override fun getPageName(): String {
        return "Markets_stock_screeners_result"
    }
}
