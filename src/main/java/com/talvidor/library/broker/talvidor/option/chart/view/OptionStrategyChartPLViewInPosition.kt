/*
 * Shows an option position's metrics (delta, theta, break-even, implied volatility, max profit,
 * max loss) in a horizontal row. Values come either from an OptionStrategyData passed to
 * bindPosition or from a shared view model's LiveData. bindPosition stores its data so that
 * refreshMaxProfitLoss can toggle the max profit/loss section and then redraw the same values.
 * Delta and theta pass through setSignedText, which checks the view model's leg-info flag and side
 * text.
 */
package com.talvidor.library.broker.talvidor.option.chart.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrategyData
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionStrategyChartGroupViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewOptionStrategyChartPlInPositionBinding

class OptionStrategyChartPLViewInPosition @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * With attachToRoot set to true, the inflated views become children of this LinearLayout.
     */
    private val viewBinding = ViewOptionStrategyChartPlInPositionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Lazy, so the owner lookup waits until first use; if no owner is found, the null result is
     * cached and later reads stay null.
     */
    private val viewModelLazy = lazy { getViewModelStoreOwner()?.let { ViewModelProvider(it).get(OptionStrategyChartGroupViewModel::class.java) } }
    private var showMaxProfitLossView = false
    /**
     * Kept so refreshMaxProfitLoss can rebind after changing visibility.
     */
    private var positionData: OptionStrategyData? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The change colour for a positive sign is used for profit, and the one for a negative
        // sign is used for loss.
        viewBinding.maxProfitValue.setTextColor(ColorUtils.getChangeColor(context, 1))
        viewBinding.maxLossValue.setTextColor(ColorUtils.getChangeColor(context, -1))
    }

    private fun setShowMaxProfitLossView(show: Boolean) {
        showMaxProfitLossView = show
        if (show) {
            viewBinding.rightLayout.visibility = View.VISIBLE
            viewBinding.maxProfitLayout.visibility = View.VISIBLE
            viewBinding.maxLossLayout.visibility = View.VISIBLE
            // Text aligns to the start when the right column is shown, and to the end when it is
            // hidden.
            viewBinding.middleLayout.gravity = Gravity.START
        } else {
            viewBinding.rightLayout.visibility = View.GONE
            viewBinding.maxProfitLayout.visibility = View.GONE
            viewBinding.maxLossLayout.visibility = View.GONE
            viewBinding.middleLayout.gravity = Gravity.END
        }
        //手动设置middleLayout对齐方式
        (viewBinding.middleLayout.layoutParams as ConstraintLayout.LayoutParams).run {
            // Both branches pin middleLayout to the parent's end and clear any start constraint.
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.UNSET
        }
    }

    private val viewModel: OptionStrategyChartGroupViewModel?
        get() = viewModelLazy.value

    fun bindPosition(position: OptionStrategyData?) {
        positionData = position
        // A null position clears the stored data but leaves the displayed text unchanged.
        val data = position ?: return
        // An infinite value shows a string resource, a null value shows "--", and any other value
        // is formatted.
        val maxProfitText = data.maxProfit?.let { if (it.isInfinite()) context.getString(R.string.GGXQ_Option_List_1049) else NumberUtils.formatFloat(it) } ?: "--"
        val maxLossText = data.maxLoss?.let { if (it.isInfinite()) context.getString(R.string.GGXQ_Option_List_1049) else NumberUtils.formatFloat(it) } ?: "--"
        setSignedText(viewBinding.deltaValue, data.delta)
        setSignedText(viewBinding.thetaValue, data.theta)
        viewBinding.bepValue.text = data.breakEvenText
        viewBinding.ivValue.text = data.impVol
        viewBinding.maxProfitValue.text = maxProfitText
        viewBinding.maxLossValue.text = maxLossText
    }

    fun refreshMaxProfitLoss(needShow: Boolean) {
        setShowMaxProfitLossView(needShow)
        // Rebinds the stored data; if that data is null, no text is changed.
        bindPosition(positionData)
    }

    fun observeViewModel() {
        // Returns silently when either the view model or the lifecycle owner is missing, so no
        // observers are registered.
        val vm = viewModel ?: return
        val owner = findLifecycleOwner() ?: return
        vm.deltaText.observeSafe(owner) { setSignedText(viewBinding.deltaValue, it) }
        vm.thetaText.observeSafe(owner) { setSignedText(viewBinding.thetaValue, it) }
        vm.maxProfitText.observeSafe(owner) { viewBinding.bepValue.text = it }
        vm.impVolText.observeSafe(owner) { viewBinding.ivValue.text = it }
        vm.gammaText.observeSafe(owner) { viewBinding.maxProfitValue.text = it }
        vm.vegaText.observeSafe(owner) { viewBinding.maxLossValue.text = it }
    }

    // For a SELL side with leg info shown, the numeric value is displayed negated.
    private fun setSignedText(textView: TextView, raw: String) {
        val vm = viewModel
        if (vm?.isShowLegInfo() == true && "SELL".equals(vm.strategyDescriptionText, true) && raw.isNotBlank() && "--" != raw) {
            // For example, a raw "0.35" is shown as the formatted value of -0.35.
            textView.text = NumberUtils.formatBigDecimal(NumberUtils.parseBigDecimal(raw).negate())
        } else {
            textView.text = raw
        }
    }
}
