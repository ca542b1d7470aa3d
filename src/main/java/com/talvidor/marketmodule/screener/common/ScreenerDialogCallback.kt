/*
 * Declares the callbacks that screener code uses to ask a host to open a rule selector, by bean or
 * by key, and to style a TextView. Picks and count changes come back through the lambdas.
 */
package com.talvidor.marketmodule.screener.common

import android.widget.TextView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean

interface ScreenerDialogCallback {
    fun showRuleSelector(
        rule: StockScreenerListBean,
        maxCount: String,
        onItemSelected: (String) -> Unit,
        onCountChange: (Int, String?) -> Unit
    )

    fun showRuleSelectorByKey(
        ruleKey: String,
        onItemSelected: (String) -> Unit,
        onCountChange: (Int, String?) -> Unit
    )

    fun applyTextStyle(textView: TextView, textAppearance: Int, colorRes: Int)
}
