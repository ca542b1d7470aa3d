/*
 * Shows a finance chart in a bottom dialog by hosting a child chart fragment. The caller sets the
 * public fields first, and onViewCreated copies them into the fragment that
 * FinanceChartFragmentLauncher.newInstance returns, then places that fragment in the container.
 * getDialogWidth and refreshLayout change only the landscape size.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.fragment.FinanceChartFragmentLauncher

class FinanceChartDialogFragment :
    AppBottomWithTopDialogFragment<AppFragmentEmptyLayoutBinding>() {

    /**
     * These are read only in onViewCreated, so they must be set before the view is created; later
     * changes do not reach the shown chart.
     */
    var tickerId: String? = null
    var chartType: FinanceChartDataBuilder? = null
    var isCompact: Boolean = false
    var reportType: String? = null
    var reportCode: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wrap-content height lets the dialog take the chart's height; assigning layoutParams back
        // makes the view apply the change.
        binding?.fragmentContainer?.layoutParams?.apply {
            height = FrameLayout.LayoutParams.WRAP_CONTENT
            binding?.fragmentContainer?.layoutParams = this
        }
        // isCompact becomes twoBarType, reportType becomes firstLabelText and reportCode becomes
        // secondLabelText.
        val fragment = FinanceChartFragmentLauncher.newInstance(tickerId).apply {
            this.chartData = this@FinanceChartDialogFragment.chartType
            this.twoBarType = this@FinanceChartDialogFragment.isCompact
            this.firstLabelText = this@FinanceChartDialogFragment.reportType
            this.secondLabelText = this@FinanceChartDialogFragment.reportCode
        }
        binding?.apply {
            // With commitAllowingStateLoss the commit does not throw after state is saved, but the
            // transaction can be lost if state is restored.
            childFragmentManager.beginTransaction().apply {
                replace(fragmentContainer.id, fragment)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * In landscape the width is the screen width less 40dp in pixels; for example, 2400px at
     * density 3 gives 2400 - 120 = 2280.
     */
    override fun getDialogWidth(config: Configuration): Int {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val width = BaseApplication.instance.resources.displayMetrics.widthPixels
            return width - 40.dpToPx()
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun refreshLayout(config: Configuration) {
        super.refreshLayout(config)
        // Only landscape collapses the top offset view to zero height; portrait keeps the height
        // set by super.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootBinding.topOffsetView.apply {
                layoutParams = layoutParams.apply {
                    height = 0
                }
            }
        }
    }

}
