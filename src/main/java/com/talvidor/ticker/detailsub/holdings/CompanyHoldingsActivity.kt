/*
 * Hosts CompanyHoldingsFragment as the content supplied through BaseFragmentActivity's
 * createContentFragment.
 */
package com.talvidor.ticker.detailsub.holdings

import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity

/**
 * 个股持仓页面
 */
class CompanyHoldingsActivity : BaseFragmentActivity() {

    override fun createContentFragment() = CompanyHoldingsFragment()
}
