package com.talvidor.financechats.finance.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvidor.financechats.R
import com.talvidor.financechats.finance.model.ChartModel

/**
 * The combined finance chart of the main-indicator card, with the error layout that the card
 * shows when its data fails to load and that the user taps to retry.
 */
class FinanceCombinedChartView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    FinanceCombinedChartViewV2(context, attrs) {

    private val errorView: View? = findViewById(R.id.rl_error_layout)

    fun getmErrorView(): View? = errorView

    fun setErrorVisible(visible: Boolean) {
        errorView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateChart(data: ChartModel?, isAnimate: Boolean) {
        applyChartData(data, isAnimate)
    }
}
