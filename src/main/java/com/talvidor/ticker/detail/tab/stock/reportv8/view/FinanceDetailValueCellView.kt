/*
 * Shows one right-aligned financial table value in a horizontal LinearLayout and opens a chart for
 * that value's row when tapped. bindData remembers the cell in lastData and styles the text,
 * either by grade or as a signed change rate. A tap reads lastData and the activity-scoped
 * FinanceDetailListViewModel to find the row and build chart data. It then hands the chart data
 * either to an activity-scoped FinanceChartFragmentViewModel before routing to a chart page, or to
 * a chart dialog, depending on BaseApplication.instance.isCnLegacy.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageTableCell
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.ReportChartFactory
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.formatValue
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.FinanceChartDialogFragmentLauncher
import com.talvidor.ticker.detail.tab.stock.reportv8.fragment.FinanceChartFragment
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceChartFragmentViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel

open class FinanceDetailValueCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null) : LinearLayout(context, attrs) {
    /**
     * Cell most recently passed to bindData; the click handler reads it, so a tap before any bind
     * does nothing.
     */
    var lastData: FinanceDetailPageTableCell? = null
    companion object {
        /**
         * Grade 0 gives 14dp bold text in zx001, grade 1 gives 12dp bold in zx001, and any other
         * grade gives 12dp regular in zx002; bindData may override size and colour afterwards.
         */
        fun applyStyle(grade: Int, valueTextView: TalvidorTextView) {
            when (grade) {
                0 -> {
                    valueTextView.setTextColor(R.attr.zx001.resolveColor())
                    valueTextView.isBold = true
                    valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.dpToFloat())
                }
                1 -> {
                    valueTextView.setTextColor(R.attr.zx001.resolveColor())
                    valueTextView.isBold = true
                    valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
                }
                else -> {
                    valueTextView.setTextColor(R.attr.zx002.resolveColor())
                    valueTextView.isBold = false
                    valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
                }
            }
        }

        /**
         * Returns silently if the view model, bound data, report item, row or row cells are
         * missing, and only opens a chart when a finance show type exists; the click is reported
         * before any of these checks.
         */
        private fun handleClick(cellView: FinanceDetailValueCellView, context: Context, v: View) {
            TalvidorReportManager.reportPageWithExtra("Stock_financialreport_detail", "click", null)
            val model = cellView.financeDetailListViewModel ?: return
            val data = cellView.lastData ?: return
            val reportItem = model.getDefaultReportItem(data.pageType) ?: return
            // The row is looked up by the bound cell's key so that the chart covers every period
            // of that row, not just this cell.
            val rowData = reportItem.groupsByKey.get(data.getKeyOrEmpty()) ?: return
            if (rowData.cells.isNullOrEmpty()) return
            // Position of this cell within its row, or -1 when the bound cell is not among the
            // row's cells.
            val index = rowData.cells.indexOf(data)
            // Compact is true only when the ticker request carries a non-blank ticker id.
            val compact = !model.getTickerRequest()?.tickerKey?.tickerId.isNullOrBlank()
            val show = model.getFinanceShowType()

            if (show != null) {
                val reportId = show.id
                val chartBuilder = ReportChartFactory
                    .createChartData(rowData, reportId, compact, index, rowData.catalog?.indicatorId)
                    .apply {
                        visible = false
                        subtitle = reportItem.primaryCurrencyText
                        footer = reportItem.secondaryCurrencyText
                    }

                val chartKey = rowData.catalog?.name ?: ""

                val activity = context.findFragmentActivity() ?: return
                val builder = FinanceChartFragment.buildLabels(model, chartBuilder, compact, rowData.catalog?.indicatorId)
                // Legacy path: state is written into the activity-scoped chart view model before
                // the jump so the routed page can read it; initChartId runs after chartData is
                // set.
                if (BaseApplication.instance.isCnLegacy) {
                    val pageModel = activity.getViewModel(FinanceChartFragmentViewModel::class.java)
                    model.setSearchKeyword(rowData.catalog?.key)
                    pageModel.key = chartKey
                    pageModel.chartData = chartBuilder
                    pageModel.initChartId()
                    pageModel.loaded = compact
                    pageModel.title = builder.first
                    pageModel.subtitle = builder.second
                    JumpRouter.jump(cellView, context, "finance_chart_fragment")
                } else {
                    FinanceChartDialogFragmentLauncher.newInstance(chartKey).apply {
                        chartType = chartBuilder
                        isCompact = compact
                        reportType = builder.first
                        reportCode = builder.second
                    }.show(activity.supportFragmentManager, "FinanceChartDialogFragment")
                }
            }
        }
    }
    /**
     * Setting this updates the existing text view's top margin and reassigns its layout params so
     * the change is laid out again; the initial 10dp is applied in init instead.
     */
    open var valueTextViewTopMargin: Int = 10.dpToPx()
        set(value) {
            field = value
            val layoutParams = valueTextView.layoutParams as? LayoutParams
            layoutParams?.topMargin = field
            valueTextView.layoutParams = valueTextView.layoutParams
        }

    protected val valueTextView: TalvidorTextView = TalvidorTextView(context)
    /**
     * Resolved on first use from the hosting FragmentActivity; stays null if the context has none.
     */
    private val viewModelLazy: Lazy<FinanceDetailListViewModel?> = lazy{
        context.findFragmentActivity()?.getViewModel(FinanceDetailListViewModel::class.java)
    }

    private val financeDetailListViewModel: FinanceDetailListViewModel?
        get() = viewModelLazy.value

    /**
     * With changeRateStyle the text is 12dp regular, coloured by the sign of changeRate and
     * formatted, or "--" when changeRate is null. Otherwise, grade 0 keeps its 14dp size, other
     * grades use 12dp, and the colour is always zx001. The value is formatted with keyCode, or
     * left empty when the value is null.
     */
    open fun bindData(grade: Int, viewData: FinanceDetailPageTableCell, changeRateStyle: Boolean = false) {
        lastData = viewData

        applyStyle(grade, valueTextView)

        if (changeRateStyle) {
            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
            valueTextView.isBold = false
            var valueRet = viewData.changeRate ?.let { changeRate ->
                valueTextView.setTextColor(ColorUtils.getColorBySign(context, changeRate.compareTo(0)))
                valueTextView.text = NumberUtils.formatNumber(changeRate)
                Unit
            }

            valueRet ?: run {
                valueTextView.text = "--"
            }
        } else {
            if (grade != 0) {
                valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
            }
            valueTextView.setTextColor(R.attr.zx001.resolveColor())
            valueTextView.text = viewData.value?.let {
                it.formatValue(viewData.keyCode)
            }.orElse("")
        }
    }

    /**
     * Runs after the property initialisers, so valueTextView and the default top margin already
     * exist here.
     */
    init {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = valueTextViewTopMargin
        }
        addView(valueTextView, layoutParams)
        this.orientation = HORIZONTAL
        this.gravity = Gravity.END

        this.setOnClickListener {
            handleClick(this, context, it)
        }
    }
}
