/*
 * Debt-paying capability section of the finance tab, made of a debt-to-asset chart card, a
 * current-ratio chart card and an analysis paragraph. Construction inflates the layout and then
 * looks up the children, so the lateinit cards are set before bindData can run. bindData shows
 * each part only when it has usable data and hides the whole section when no part remains visible.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.finance.a.HighlightTextFormatter

class FinanceDebtPayingCapabilityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var mDebtToAssetView: FinanceTabBlockWithChartView
    private lateinit var mCurrentRatioView: FinanceTabBlockWithChartView
    private var analysisText: TextView? = null

    init {
        inflate(context, R.layout.item_finance_tab_debt_paying_capability_view, this)
        orientation = VERTICAL
        initViews()
    }

    fun initViews() {
        mDebtToAssetView = findViewById(R.id.debt_to_asset_card_view)
        mCurrentRatioView = findViewById(R.id.current_ratio_card_view)
        analysisText = findViewById(R.id.data_analysis)

        // Only the debt-to-asset chart gets a right-axis formatter, which passes each axis value
        // through NumberUtils.formatValue.
        mDebtToAssetView.cardChart?.rightAxisValueFormatter =
            IAxisValueFormatter { value, _ -> NumberUtils.formatValue(value) }

        FinanceHelpIcons.helper.bindHelpIcon(findViewById(R.id.help_icon))
    }

    fun bindData(data: DebtPayingCapabilityViewData?) {
        // A chart card is shown only when its chartData reports isValid(); null data or an invalid
        // chart hides the card.
        data?.debtToAssetChart?.takeIf { it.chartData?.isValid() == true }?.let {
            mDebtToAssetView.isVisible = true
            mDebtToAssetView.bindData(it)
        } ?: kotlin.run {
            mDebtToAssetView.isVisible = false
        }

        data?.currentRatioChart?.takeIf { it.chartData?.isValid() == true }?.let {
            mCurrentRatioView.isVisible = true
            mCurrentRatioView.bindData(it)
        } ?: kotlin.run {
            mCurrentRatioView.isVisible = false
        }

        data?.interpretation?.takeIf { it.isNotEmpty() }?.let {
            analysisText?.isVisible = true
            // Phrases wrapped in <strong> tags are highlighted and the tags are removed.
            analysisText?.text = HighlightTextFormatter.format(context, it, "strong")
        } ?: kotlin.run {
            analysisText?.isVisible = false
        }

        isVisible = mDebtToAssetView.isVisible || mCurrentRatioView.isVisible || analysisText?.isVisible == true
    }

}
