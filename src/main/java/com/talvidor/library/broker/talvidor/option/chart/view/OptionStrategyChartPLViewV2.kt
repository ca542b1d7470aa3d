/*
 * Shows an option strategy's profit-and-loss summary in a horizontal row: delta, theta,
 * break-even, implied volatility, maximum profit and maximum loss. Values arrive in one of two
 * ways: once through bindData from an OptionStrategyData, or continuously through
 * observeViewModel, which subscribes to streams of a shared OptionStrategyChartGroupViewModel.
 * Both paths send delta and theta through setSignedText, which reads that same view model to
 * decide whether to flip the sign. observeViewModel needs a ViewModelStoreOwner and a lifecycle
 * owner reachable from the view; without them it does nothing. Tapping the delta, theta or IV
 * cells opens the option screen through OptionNavigator.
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
import com.talvidor.commonmodule.option.navigation.OptionNavigator
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrategyData
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionStrategyChartGroupViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewOptionStrategyChartPlV2Binding

class OptionStrategyChartPLViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Inflated with attachToRoot set to true, so the layout's children become children of this
     * LinearLayout.
     */
    private val viewBinding: ViewOptionStrategyChartPlV2Binding = ViewOptionStrategyChartPlV2Binding.inflate(LayoutInflater.from(context), this, true)
    private var chartData: OptionStrategyData? = null
    /**
     * Resolved lazily because the owner is looked up from the view tree rather than at
     * construction. Kotlin's lazy caches whatever the first access returns, including null.
     */
    private val viewModelLazy: Lazy<OptionStrategyChartGroupViewModel?> = lazy {
        this@OptionStrategyChartPLViewV2.getViewModelStoreOwner()?.let { ViewModelProvider(it).get(OptionStrategyChartGroupViewModel::class.java) }
    }
    /**
     * When true, the max profit and max loss cells are shown and the middle, probability and IV
     * groups align to START. When false, the cells are hidden and those groups align to END.
     */
    private var showMaxProfitLossView: Boolean = false
        set(value) {
            field = value
            if (value) {
                viewBinding.maxProfitLayout.visibility = View.VISIBLE
                viewBinding.maxLossLayout.visibility = View.VISIBLE
                viewBinding.middleLayout.gravity = Gravity.START
                viewBinding.popLayout.gravity = Gravity.START
                viewBinding.ivLayout.gravity = Gravity.START
            } else {
                viewBinding.maxProfitLayout.visibility = View.GONE
                viewBinding.maxLossLayout.visibility = View.GONE
                viewBinding.middleLayout.gravity = Gravity.END
                viewBinding.popLayout.gravity = Gravity.END
                viewBinding.ivLayout.gravity = Gravity.END
            }
            (viewBinding.middleLayout.layoutParams as ConstraintLayout.LayoutParams).run {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = -1
            }
        }

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Signs 1 and -1 give the profit and loss values fixed sign-based colours.
        viewBinding.maxProfitValue.setTextColor(ColorUtils.getColorBySign(context, 1))
        viewBinding.maxLossValue.setTextColor(ColorUtils.getColorBySign(context, -1))
        viewBinding.deltaLayout.setOnClickListener(this)
        viewBinding.thetaLayout.setOnClickListener(this)
        viewBinding.ivLayout.setOnClickListener(this)
    }
    private val viewModel: OptionStrategyChartGroupViewModel?
        get() = viewModelLazy.value

    /**
     * Every registered cell leads to the same destination, and the clicked view is ignored.
     */
    override fun onClick(v: View?) {
        OptionNavigator.navigate(context.findActivity())
    }

    /**
     * Null data stores null and leaves the current texts as they are.
     */
    fun bindData(data: OptionStrategyData?) {
        this.chartData = data
        data?.run {
            // A missing value shows "--", an infinite value shows a localized string, and any
            // other value is formatted as a number.
            val maxProfitText = maxProfit?.let {
                if (it.isInfinite()) context.getString(R.string.GGXQ_Option_List_1049)
                else NumberUtils.formatNumber(it)
            } ?: "--"
            val maxLossText = maxLoss?.let {
                if (it.isInfinite()) context.getString(R.string.GGXQ_Option_List_1049)
                else NumberUtils.formatNumber(it)
            } ?: "--"
            viewBinding.deltaValue.setSignedText(delta)
            viewBinding.thetaValue.setSignedText(theta)
            viewBinding.bepValue.text = this.breakEvenText
            viewBinding.ivValue.text = this.impVol
            viewBinding.maxProfitValue.text = maxProfitText
            viewBinding.maxLossValue.text = maxLossText
        }
    }

    // For SELL strategies the value is shown with the opposite sign.
    private fun TextView.setSignedText(valueText: String){
        // The sign flips only when the view model exists, isShowLegInfo returns true and
        // strategyDescriptionText equals "SELL" ignoring case. For example, "0.35" is parsed,
        // negated and shown as a formatted -0.35.
        val viewModel = viewModel
        if (viewModel?.isShowLegInfo() == true) {
            val isSell = "SELL".equals(viewModel.strategyDescriptionText, true)
            if (isSell) {
                // A blank or "--" value is passed through unchanged, because it cannot be parsed
                // as a BigDecimal.
                if (valueText.isBlank() || "--" == valueText) {
                    text = valueText
                } else {
                    text = NumberUtils.formatBigDecimal(NumberUtils.parseBigDecimal(valueText).negate())
                }
                return
            }
        }
        text = valueText
    }

    fun observeViewModel() {
        // Returns silently if either the view model or the lifecycle owner cannot be found.
        val viewModel = viewModel ?: return
        val owner = findLifecycleOwner() ?: return
        // Only delta and theta go through sign handling; the other streams write their text
        // directly.
        viewModel.deltaText.observeSafe(owner) {
            viewBinding.deltaValue.setSignedText(it)
        }
        viewModel.thetaText.observeSafe(owner) {
            viewBinding.thetaValue.setSignedText(it)
        }
        viewModel.maxProfitText.observeSafe(owner) {
            viewBinding.bepValue.text = it
        }
        viewModel.impVolText.observeSafe(owner) {
            viewBinding.ivValue.text = it
        }
        viewModel.gammaText.observeSafe(owner) {
            viewBinding.maxProfitValue.text = it
        }
        viewModel.vegaText.observeSafe(owner) {
            viewBinding.maxLossValue.text = it
        }
    }
}
