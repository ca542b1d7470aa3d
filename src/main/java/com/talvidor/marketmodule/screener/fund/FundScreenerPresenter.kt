/*
 * Adapts the fund screeners to the shared screener dialog callback. applyTextStyle formats the
 * result count shown in a text view. The other two methods turn the dialog's rename and delete
 * actions into network requests, handing each request its success and failure callbacks.
 */
package com.talvidor.marketmodule.screener.fund

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.ScreenerDialogCallback

// screenerType 3: ETF screener, any other type: mutual fund screener
class FundScreenerPresenter(private val screenerType: Int = 3) :
    ScreenerDialogCallback {

    override fun applyTextStyle(textView: TextView, count: Int, extra: Int) {
        // Negative counts return here, so the count <= 0 branch below only ever handles zero.
        if (count < 0) {
            textView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        // Worked cases: 0 shows the empty-result string, 201 or more the over-limit string, and 1
        // to 200, e.g. 150, a prompt with the formatted count inserted.
        if (count <= 0) {
            textView.setText(
                when (screenerType) {
                    3 -> R.string.Funds_Trd_Prf_1449
                    else -> R.string.Funds_Trd_Prf_1452
                }
            )
        } else if (count > 200) {
            textView.setText(
                when (screenerType) {
                    3 -> R.string.Funds_Trd_Prf_1450
                    else -> R.string.Funds_Trd_Prf_1453
                }
            )
        } else {
            val itemSizeString = NumberUtils.formatNumber(count)
            val promptString = when (screenerType) {
                3 -> textView.context.getString(R.string.Funds_Trd_Prf_1448, itemSizeString)
                else -> textView.context.getString(R.string.Funds_Trd_Prf_1451, itemSizeString)
            }
            textView.text = SpannableString(promptString + "\u200B").apply {
                // The span colours the first occurrence of the formatted count with the theme
                // colour nc401. The appended zero-width space lies outside the span.
                setSpan(
                    ForegroundColorSpan(
                        ThemeUtils.resolveThemeColor(
                            textView.context,
                            com.talvidor.resource.R.attr.nc401
                        )
                    ),
                    promptString.indexOf(itemSizeString),
                    promptString.indexOf(itemSizeString) + itemSizeString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    override fun showRuleSelector(
        screenerBean: StockScreenerListBean,
        screenerName: String,
        success: (String) -> Unit,
        failure: (Int, String?) -> Unit
    ) {
        // Renames the screener using its id and the new name, then starts the request with
        // refresh.
        FundScreenerUpdateModel(
            id = screenerBean.id,
            filterName = screenerName,
            success = success,
            failure = failure
        ).refresh()
    }

    override fun showRuleSelectorByKey(
        screenerId: String,
        success: (String) -> Unit,
        failure: (Int, String?) -> Unit
    ) {
        // Deletes by id alone. Success receives the response combined with that id.
        FundScreenerDeleteModel(
            id = screenerId,
            success = success,
            failure = failure
        ).refresh()
    }
}
