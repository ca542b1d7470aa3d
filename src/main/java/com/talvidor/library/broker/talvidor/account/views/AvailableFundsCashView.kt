/*
 * Shows an account's settled funds and the amount not available to withdraw, each prefixed with a
 * currency unit. The binding is inflated lazily on first use. On that first use a clickable link
 * is also appended to the reason title: tapping it opens orders and sends a click report. Callers
 * only need to call updateFunds; it makes the view visible and triggers inflation the first time.
 */
package com.talvidor.library.broker.talvidor.account.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.globalsearch.utils.openOrders
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.ui.span.applyClickableToFirstMatch
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.AvailableFundsCashLayoutBinding
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo

class AvailableFundsCashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access, which normally comes from updateFunds, so the link below is built
     * once per view.
     */
    val binding by lazy {
        val bindLayout = AvailableFundsCashLayoutBinding.inflate(LayoutInflater.from(context), this)
        val reasonTitle1Raw = context.getString(R.string.CashOptimization_Settled_0006)
        val cg006Color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
        // The space separates the title's existing text from the appended link text.
        bindLayout.reasonTitle1.append(" ")
        bindLayout.reasonTitle1.append(
            SpannableStringBuilder(reasonTitle1Raw).apply {
                // The matched text is the whole raw string, so the entire appended phrase becomes
                // the clickable span.
                applyClickableToFirstMatch(
                    reasonTitle1Raw,
                    color = cg006Color
                ) { _, _ ->
                    openOrders(context)
                    val params = ReportParams.builder()
                    params.addKeyMap("content_type", "viewOrderDetails_link")
                    TalvidorReportManager.reportPageWithExtra("availablewithdraw", "click", params)
                }
            }
        )
        // The chevron icon is appended after the link in the same colour, so it follows the
        // clickable text.
        FontUtils.appendIconFontColored(
            bindLayout.reasonTitle1,
            com.talvidor.core.R.string.icon_chevron_right,
            cg006Color
        )
        // Without a LinkMovementMethod, the TextView would not dispatch touches to the
        // ClickableSpan and the link would do nothing.
        bindLayout.reasonTitle1.movementMethod = LinkMovementMethod()
        bindLayout
    }

    fun updateFunds(talvidorAvailable: AvailableFundsInfo, currencyUnit: String) {
        // The view is shown on every update, whatever its visibility was before.
        visibility = View.VISIBLE

        // The format simply joins unit and formatted amount; for example, unit "$" and amount
        // "1,200.00" give "$1,200.00".
        binding.tvAvailableValue.text = String.format("%1\$s%2\$s", currencyUnit, NumberUtils.formatAmount(talvidorAvailable.settledFunds))
        binding.tvUnavailableValue.text = String.format(
            "%1\$s%2\$s",
            currencyUnit,
            NumberUtils.formatAmount(talvidorAvailable.nonAvailableToWithdraw)
        )
    }

}
