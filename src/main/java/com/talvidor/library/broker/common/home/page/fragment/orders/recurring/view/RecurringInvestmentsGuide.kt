/*
 * Recurring-investment guide banner whose closed flag is kept under a fixed key and whose rounded
 * background colour depends on the active theme. Tapping it opens ticker search for the account
 * passed to `setAccountInfo`; until that call the banner has no click handler.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.graphics.toColorInt
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.search.RecurringSearchTickerActivityLauncher
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R

class RecurringInvestmentsGuide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecurringInvestmentsGuideBase(context, attrs) {

    /**
     * The base class reads this while its own `init` runs, before this class's fields are set, so
     * it must stay a constant.
     */
    override fun getKey(): String {
        return "RecurringInvestmentsGuidex"
    }

    init {
        // Uses a 16dp corner radius, with fixed colours for the default and black themes and a
        // theme attribute for all others.
        background = DrawableUtils.createRoundDrawable(
            if (ThemeUtils.isDefaultThemeActive()) {
                "#151B31".toColorInt()
            } else if (ThemeUtils.isBlackThemeActive()) {
                "#141620".toColorInt()
            } else {
                ThemeUtils.resolveThemeColor(context, R.attr.zx009)
            }, floatArrayOf(16.dpToPx().toFloat())
        )
    }

    fun setAccountInfo(accountInfo: AccountInfo) {
        setOnClickListener { onSearchClick(accountInfo) }
    }

    private fun onSearchClick(accountInfo: AccountInfo) {
        RecurringSearchTickerActivityLauncher.startActivity(context, accountInfo)
    }
}
