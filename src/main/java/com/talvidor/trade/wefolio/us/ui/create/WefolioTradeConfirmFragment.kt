/*
 * Shows a bottom dialog that summarizes a pending wefolio buy order from the activity-scoped view
 * model and submits it on confirmation. Content is bound only when both the view binding and the
 * view model's wefolio exist. In that case a page view is also reported. Submission calls
 * realCreateOrder and observes the result: success hands the combo ids to confirmCallback, and
 * failures show an alert. Page residence time is measured between onResume and onPause, and the
 * submit click is reported with per-ticker analytics.
 */
package com.talvidor.trade.wefolio.us.ui.create

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentWefolioTradeConfirmBinding
import com.talvidor.trade.wefolio.us.order.BasketRepeatError
import com.talvidor.trade.wefolio.us.helper.setClickWithLog
import com.talvidor.trade.wefolio.us.ui.create.adapter.WefolioTickerAdapter
import com.talvidor.trade.wefolio.us.ui.create.viewmodel.WefolioTradeViewModel
import com.talvidor.wefolio.model.WefolioInfo

class WefolioTradeConfirmFragment : AppBottomWithTopDialogFragment<FragmentWefolioTradeConfirmBinding>() {
    /**
     * Receives the created comboId and the request's sourceComboId, which may be null; if the host
     * never sets it, a successful order produces no callback.
     */
    var confirmCallback: ((String, String?) -> Unit)? = null

    /**
     * activityViewModels returns the activity's shared instance, so the wefolio and broker name
     * read here are the ones the activity and its other fragments use.
     */
    private val viewModel: WefolioTradeViewModel by activityViewModels()
    private val tickerAdapter = WefolioTickerAdapter()
    /**
     * Zero means no visit is open: onResume sets it, onPause reports and clears it, so a pause
     * without a matching resume reports nothing.
     */
    private var resumeTimeNanos = 0L

    fun getPageName3(): String = "Wefolio_order_confirm"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val wefolio = viewModel.wefolio ?: return
        bindContent(b, wefolio)
        TalvidorReportManager.reportPageView(getPageName3(), SuperBaseActivity.lastPageName, "")
        TalvidorReportManager.reportPageWithExtra(getPageName3(), "exp", null)
    }

    override fun onResume() {
        super.onResume()
        resumeTimeNanos = System.nanoTime()
    }

    override fun onPause() {
        // Reporting and then resetting to zero keeps each resume/pause pair from being reported
        // more than once.
        if (resumeTimeNanos != 0L) {
            TalvidorReportManager.reportPageResidence(getPageName3(), resumeTimeNanos)
            resumeTimeNanos = 0L
        }
        super.onPause()
    }

    private fun bindContent(binding: FragmentWefolioTradeConfirmBinding, wefolio: WefolioInfo) {
        // The basket image follows the active theme family, using the light drawable for light
        // themes and the dark drawable otherwise.
        binding.basketIv.setImageResource(if (ThemeUtils.isLightFamilyThemeActive()) R.drawable.wefolio_order_basket_light else R.drawable.wefolio_order_basket_dark)
        binding.wefolioNameTv.text = wefolio.wefolioName.orElse(getFormattedString(R.string.Basket_Security_Invest_1044))
        binding.accountTv.text = viewModel.brokerDisplayName

        binding.buyTv.setTextColor(ColorUtils.getOrderActionColor(binding.buyTv.context, true, false))
        binding.orderTypeTv.text = "@${getFormattedString(R.string.Basket_Security_Invest_1048)}"

        // Turns off nested scrolling for the ticker list.
        binding.tickerListRv.setNestedScrollingEnabled(false)
        binding.tickerListRv.layoutManager = LinearLayoutManager(binding.tickerListRv.context)
        tickerAdapter.setTickers(wefolio.wefolioTickerList)
        binding.tickerListRv.adapter = tickerAdapter

        // Formats the amount with the USD currency id and two decimal places.
        binding.amountTv.text = NumberUtils.formatAmount(wefolio.amount, CurrencyUtils.USD_ID, 2)

        binding.submitBtn.applyOrderStyle("BUY", false)

        bindOrderTips(binding)
        bindSubmitClick(binding)
    }

    private fun bindOrderTips(binding: FragmentWefolioTradeConfirmBinding) {
        val orderTipsText = getFormattedString(R.string.Basket_Security_Invest_1053)
        val agreeText = getFormattedString(R.string.Basket_Security_Invest_1043)
        binding.orderTips.text = SpannableString(orderTipsText).apply {
            // Colors only the first occurrence of the agree text: if it starts at index 20 and has
            // 10 characters, the span covers 20 to 30, end exclusive.
            val startIndex = orderTipsText.indexOf(agreeText)
            val endIndex = startIndex + agreeText.length
            setSpan(
                ForegroundColorSpan(ColorUtils.getOrderActionColor(context, true, false)),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun bindSubmitClick(binding: FragmentWefolioTradeConfirmBinding) {
        binding.submitBtn.setClickWithLog("click wefolio trade confirm button") {
            // The click is reported before the loading check, so taps made while a submit is in
            // flight are still counted.
            TalvidorReportManager.reportPageWithExtra(getPageName3(), "click", buildAnalyticsEvent())
            // While the button shows loading, an earlier submit is unfinished, so the tap is
            // ignored to avoid a second order.
            if (binding.submitBtn.isLoading()) return@setClickWithLog
            observeSubmitResult(binding)
        }
    }

    private fun observeSubmitResult(binding: FragmentWefolioTradeConfirmBinding) {
        binding.submitBtn.startLoading()
        // Each submit observes a fresh result bound to the view lifecycle, and every emission
        // stops the loading state started just above.
        viewModel.realCreateOrder().observe(viewLifecycleOwner) {
            binding.submitBtn.stopLoading()
            if (it.isSuccess) {
                it.onSuccess { combo -> confirmCallback?.invoke(combo.comboId, combo.request?.sourceComboId) }
            } else if (it.code2 == BasketRepeatError.RepeatPlaceError.value) {
                // A repeated placement resets the order object so the next submit is treated as new
                context?.showAlertDialogWithDefaults(
                    title = "",
                    message = it.message,
                    cancelTxt = "",
                    cancelable = false,
                    outsideCancelable = false,
                    okBack = {
                        viewModel.resetObjectId()
                    }
                )
            } else {
                // Other failures show the message in a default alert with no extra action.
                context?.showAlertDialogWithDefaults(
                    title = "",
                    message = it.message,
                    cancelTxt = ""
                )
            }
        }
    }

    /**
     * Sends content_type as confirm_btn plus, when a wefolio exists, one map per ticker; two
     * tickers give a two-entry list under content_value.
     */
    private fun buildAnalyticsEvent(): ReportParams {
        val params = ReportParams.from("content_type", "confirm_btn")
        val tickerInfo = viewModel.wefolio?.wefolioTickerList?.map {
            mapOf(
                "ticker_id" to it.tickerInfo.tickerId,
                "ticker_name" to it.tickerInfo.name,
                "symbol" to it.tickerInfo.symbol,
            )
        }
        // Without a wefolio or ticker list, only content_type is sent.
        if (tickerInfo != null) {
            params.addKeyMap("content_value", tickerInfo)
        }
        return params
    }
}
