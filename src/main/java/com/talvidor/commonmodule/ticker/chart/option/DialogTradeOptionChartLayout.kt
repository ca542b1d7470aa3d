/*
 * Dialog version of the trade option chart layout, which inflates the dialog layout. The base
 * class asks for a presenter through three methods, and all of them return a new presenter from
 * createDialogPresenter.
 */
package com.talvidor.commonmodule.ticker.chart.option

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.presenter.BasePresenter

class DialogTradeOptionChartLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): TradeOptionChartLayout(context,
    attrs,
    defStyleAttr) {
    public override fun createTradePresenter(): TradeOptionChartPresenter = createDialogPresenter()

    override fun showChartLayerDialog(): OptionMiniChartPresenter = createDialogPresenter()

    override fun createPresenter(): OptionMiniChartPresenter = createDialogPresenter()

    /**
     * A subclass can override this one hook to change the presenter for all three factory methods
     * above.
     */
    protected open fun createDialogPresenter(): DialogTradeOptionChartPresenter {
        return DialogTradeOptionChartPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_portrait_trade_option_mini
    }
}
