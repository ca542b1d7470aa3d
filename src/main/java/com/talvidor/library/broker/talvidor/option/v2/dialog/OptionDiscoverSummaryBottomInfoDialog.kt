/*
 * Shows an option order summary in a bottom dialog: a title, a short description, a list of legs,
 * benefit and risk text, a probability pie chart and a submit button. The caller fills the public
 * fields and the submit listener before the view is created, and onViewCreated reads them once to
 * fill the views. The pie chart splits 100 into the parsed probability and the rest. Tapping the
 * tips icon opens a nested info dialog whose text depends on the strategy and holds a clickable
 * FAQ link. Submit closes this dialog and then runs the listener.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.v2.adapter.OptionDiscoverLegAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.OptionDiscoverSummaryBottomInfoDialogBinding
import com.talvidor.resource.R as ResR

class OptionDiscoverSummaryBottomInfoDialog :
    AppBottomWithTopDialogFragment<OptionDiscoverSummaryBottomInfoDialogBinding>() {

    private var legAdapter: OptionDiscoverLegAdapter? = null

    /**
     * These fields are read only while the view is being built, so changing them after
     * onViewCreated does not update what is shown.
     */
    var title: String = ""
    var briefDescription: String = ""
    var legs: ArrayList<OptionLeg> = arrayListOf()
    var quantity: String = ""
    var strikePrice: String = ""
    var expirationDate: String = ""
    var benefitDescription: String = ""
    var riskDescription: String = ""
    var probability: String = ""
    var probabilityDescription: String = ""
    var strategy: String = ""
    var underlyingSymbol: String = ""
    var orderActionStyle: String = ""
    var contractMultiplier: String = ""

    var pieDisplayMode: Int = 1

    /**
     * Defaults to a no-op, so a submit tap without a registered listener only closes the dialog.
     */
    private var submitListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty title hides the view, but its text is still set on the next line.
        if(title.isEmpty()) {
            binding?.tvTitle?.visibility = View.GONE
        }
        binding?.tvTitle?.text = title
        binding?.tvBriefDescription?.text = briefDescription
        initLegList()
        binding?.tvBenefitDescription?.text = benefitDescription
        binding?.tvRiskDescription?.text = riskDescription
        initSubmitButton()
        initProbabilityChart()
    }

    override fun onResume() {
        super.onResume()
        // Tracing starts on resume and stops on pause, so each trace covers one span while the
        // dialog is in front.
        beginPerformanceTrace()
    }

    override fun onPause() {
        super.onPause()
        endPerformanceTrace()
    }

    private fun initProbabilityChart() {
        binding?.itvTips?.setOnClickListener(::onTipsClick)
        binding?.tvProbabilityDescription?.text = probabilityDescription
        binding?.pieChartProbability?.run {
            setTransparentCircleColor(Color.TRANSPARENT)
            setTouchEnabled(false)
            setDrawEntryLabels(false)
            setDrawHoleEnabled(true)
            setHoleRadius(dpToFloat(20))
            setHoleColor(Color.TRANSPARENT)
            setExtraOffsets(0f, 0f, 0f, 0f)
            setDrawCenterText(true)
            description = null
            centerText = probability
            setCenterTextColor(ThemeUtils.resolveThemeColor(context, ResR.attr.zx001))
        }
        binding?.pieChartProbability?.setDrawEntryLabels(false)
        binding?.pieChartProbability?.legend?.isEnabled = false
        // Example: "62.5%" gives slices of 62.5 and 37.5; text without '%' gives 0 and 100, so the
        // whole ring takes the second color.
        val data = ArrayList<PieEntry>().apply {
            val mainValue = parseProbability(probability)
            val subValue = 100f - mainValue
            add(PieEntry(mainValue, ""))
            add(PieEntry(subValue, ""))
        }
        val dataSet = PieDataSet(data, null).apply {
            setSliceSpace(dpToFloat(1))
            // Colors are matched to entries by order, so the first color marks the probability
            // slice and the second marks the rest.
            setColors(*intArrayOf(ThemeUtils.resolveThemeColor(context, ResR.attr.cg006), ThemeUtils.resolveThemeColor(context, ResR.attr.zx007)))
            setDrawValues(false)
        }
        val pieData = PieData(dataSet)
        binding?.pieChartProbability?.run {
            setData(pieData)
            // Clears any highlighted slice, and invalidate redraws the chart with the new data.
            highlightValues(null)
            invalidate()
        }
    }

    private fun onTipsClick(view: View) {
        // Each known strategy gets its own text, formatted with the underlying symbol; any other
        // strategy, including an empty one, gets the 1048 text.
        val contentRes = when (strategy) {
            "CashSecuredPut" -> R.string.Option_Discover_1047
            "BuyCall" -> R.string.Option_Discover_1049
            "BuyPut" -> R.string.Option_Discover_1050
            else -> R.string.Option_Discover_1048
        }.run { getFormattedString(this, underlyingSymbol) }
        // The FAQ link text is looked up inside the formatted content so that only that part of
        // the text can be tapped.
        val faqRes = R.string.Option_Discover_1109
        val spUrl = getFormattedString(faqRes)
        val spContent = SpannableStringBuilder(contentRes).apply {
            val spanList = listOf(
                ColorClickableSpan(
                    ThemeUtils.resolveThemeColor(context, ResR.attr.fz011),
                    false
                ) {
                    // Throttled under the "link" tag so quick repeated taps do not open the FAQ
                    // page more than once.
                    runIfNotThrottled(tag = "link") {
                        context?.apply {
                            val url = HelpFaqUrl.WB_FAQ_WITH_CODE.toUrl().run {
                                // The FAQ URL template is filled with a fixed topic code.
                                String.format(this, "Prob_ITM_Prob_OTM")
                            }
                            JumpRouter.jump(
                                this,
                                ActionCollection.buildWebViewLink(url, "")
                            )
                        }
                    }
                }
            )
            // The search ignores case and finds only the first match; if the link text is not in
            // the content, the dialog shows plain text with no link.
            this.toString().indexOf(spUrl, 0, true)
                .takeIf { index -> index > -1 }
                ?.apply {
                    spanList.forEach {
                        setSpan(
                            it,
                            this,
                            this + spUrl.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
        }
        // Shown through childFragmentManager, so the nested dialog is tied to this dialog's
        // lifecycle.
        BottomInfoDialogLauncher.newInstance(
            getFormattedString(R.string.Option_Discover_1046),
            spContent,
        ).showByClassName(childFragmentManager)
    }

    /**
     * Takes the text before the first '%' and parses it: "45.2%" gives 45.2, while "%", "abc%" or
     * text with no '%' all give 0.
     */
    private fun parseProbability(probabilityStr: String): Float {
        if (probabilityStr.contains("%")) {
            // 去掉百分号，并转换为浮点数
            val numberPart = probabilityStr.substring(0, probabilityStr.indexOf("%"))
            if (numberPart.isBlank()) {
                return 0f
            }
            try {
                return numberPart.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                return 0f
            }
        }
        return 0f
    }

    private fun initSubmitButton() {
        binding?.submitButton?.run {
            text = context?.resources?.getString(R.string.JY_XD_ZHDD_1060)
            setOrderActionStyle(orderActionStyle)
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // Closes the dialog before the listener runs, so the listener runs after the
                    // dismiss has been requested.
                    dismiss()
                    submitListener.invoke()
                }
            })
        }
    }

    private fun initLegList() {
        // quantity: 张数，contractMultiplier: 合约乘数
        val equivalentShare = (quantity.toIntOrNull() ?: 0) * (contractMultiplier.toIntOrNull() ?: 0)
        legAdapter = OptionDiscoverLegAdapter(quantity, strikePrice, expirationDate, strategy, underlyingSymbol, equivalentShare.toString(), context)
        val dividerBuilder = DividerItemDecoration.DividerBuilder(context)
        // Dividers are 1 unit thick, with a 20dp margin converted to pixels.
        dividerBuilder.margin(DensityUtils.dpToPx(context, 20f))
            .color(ThemeUtils.resolveThemeColor(context, ResR.attr.zx006))
            .size(1)
        binding?.legList?.run {
            addItemDecoration(dividerBuilder.build())
            layoutManager = LinearLayoutManager(context)
            adapter = legAdapter
        }
        // Legs are passed in after the adapter is attached to the list.
        legAdapter?.setLegs(legs)
    }

    fun setOnSubmitListener(onSubmitListener: () -> Unit) {
        submitListener = onSubmitListener
    }

    override fun getPageName(): String {
        return "Option_discover_placeOrder_summary"
    }
}
