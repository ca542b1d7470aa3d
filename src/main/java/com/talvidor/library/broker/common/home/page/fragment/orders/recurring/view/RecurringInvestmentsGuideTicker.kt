/*
 * Ticker variant of the guide banner that differs only in its storage key, so its closed state is
 * tracked separately.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view

import android.content.Context
import android.util.AttributeSet

class RecurringInvestmentsGuideTicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecurringInvestmentsGuideBase(context, attrs) {
    override fun getKey(): String = "RecurringInvestmentsGuide_Tickerx"
}
