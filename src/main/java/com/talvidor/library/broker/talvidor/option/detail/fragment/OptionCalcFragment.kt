/*
 * Runs an option calculator screen: the user picks a Greek to chart and edits the underlying
 * price, implied volatility, risk-free rate and expiry date, and the screen shows the Greek
 * values, a theoretical price and its gap to the current price. Quote and option detail come from
 * two activity-scoped view models. When their data is ready it is pushed into calcViewModel, and
 * the inputs are bound from it. Each input edit is written back to calcViewModel and triggers
 * calculatePrices. The results come back through calcViewModel's greeks, refresh and chart live
 * data, which redraw the buttons, labels and chart.
 */
package com.talvidor.library.broker.talvidor.option.detail.fragment

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.view.TouchDelegate
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.option.payoff.Greeks
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout
import com.talvidor.library.base.util.KeyValueCache
import com.talvidor.library.broker.talvidor.option.detail.view.OptionCalcGreeksButton
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionCalcFragmentViewModel
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityDataViewModel
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityViewModel
import com.talvidor.library.trade.databinding.FragmentOptionCalcBinding
import com.talvidor.resource.R
import com.talvidor.commonmodule.R as CommonR
import com.talvidor.library.trade.R as TradeR
import java.util.Date
import java.util.TimeZone

class OptionCalcFragment : AppBaseVisibleFragment<FragmentOptionCalcBinding, OptionCalcFragmentViewModel>(),
    ScrollableViews.Scrollable, ChartRefreshListener,OptionCalcFragmentViewModel.OptionDetailHost {

    /**
     * The buttons are kept in order delta, gamma, vega, theta, rha. A button's position in this
     * list is the greeksIndex that is selected and persisted, so reordering the adds changes what
     * a saved index means.
     */
    private val greekButtons: MutableList<OptionCalcGreeksButton> = mutableListOf()

    private val activityDataViewModel: OptionDetailActivityDataViewModel by lazy {
        OptionDetailActivityDataViewModel.create(this, true, "create OptionDetailActivity_Data_ViewModel from OptionCalcFragment")
    }

    private val activityViewModel: OptionDetailActivityViewModel by lazy {
        OptionDetailActivityViewModel.create(this, "create optionDetailActivityViewModel from OptionCalcFragment", false)
    }

    /**
     * Creating this view model also binds it to activityViewModel, so the first access to
     * calcViewModel creates activityViewModel as well.
     */
    private val calcViewModel: OptionCalcFragmentViewModel by lazy {
        OptionCalcFragmentViewModel.create(this, true, "create OptionCalcFragmentViewModel from OptionCalcFragment").apply {
            bindDetailViewModel(activityViewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The greeks index is loaded before setupViews because setupViews reads greeksIndex to
        // preselect a button. If context is null, the index keeps whatever value the view model
        // already holds.
        context?.let { ctx ->
            this.calcViewModel.loadGreeksIndex(ctx)
        }
        setupViews()
        initViews()
    }

    fun setupViews() {
        binding.ivHelpIcon.parent.apply {
            this as View
            // Posting waits until layout has run, so getHitRect returns the icon's laid-out
            // bounds. The rect is then grown by 10dp on every side, so a 24dp icon gets a 44dp
            // touch area that the parent forwards to the icon.
            this.post {
                try {
                    val bounds = Rect()
                    val parent = this
                    val extraPadding = 10.dpToPx()
                    binding.ivHelpIcon.getHitRect(bounds)
                    bounds.top -= extraPadding
                    bounds.bottom += extraPadding
                    bounds.left -= extraPadding
                    bounds.right += extraPadding
                    parent.touchDelegate = TouchDelegate(bounds, binding.ivHelpIcon)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
        }
        binding.optionCalcContent.apply {
            setTag(R.id.order_keyboard_content_view, this)
        }
        // 设置 iconView 颜色
        binding.theoPriceIcon.apply {
            // Fills the theoretical-price marker with an oval in the cg006 theme color.
            setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ColorStateList.valueOf(R.attr.cg006.resolveColor()))
            })
        }
        // 注册按钮
        greekButtons.apply {
            add(binding.buttonDelta)
            add(binding.buttonGamma)
            add(binding.buttonVega)
            add(binding.buttonTheta)
            add(binding.buttonRha)
            val defIndex = calcViewModel.greeksIndex
            // getOrNull means an out-of-range stored index (for example 7 with five buttons)
            // selects no button instead of throwing.
            greekButtons.getOrNull(defIndex)?.setSelected(true)
            forEach { greeksButton ->
                greeksButton.setOnClickListener {
                    // Here it is the clicked view. Every other button is deselected and the
                    // clicked one is selected, so exactly one stays highlighted.
                    val buttons = greekButtons.filter { item -> item != it }
                    buttons.forEach { item -> item.setSelected(false) }
                    if (!it.isSelected) {
                        it.setSelected(true)
                    }
                    // The index comes from the list position of the clicked button. It is saved
                    // under option_calc_default_greek before the chart lines are redrawn for the
                    // new Greek.
                    calcViewModel.greeksIndex = greekButtons.indexOf(greeksButton)
                    KeyValueCache.getInstance(this@OptionCalcFragment.context).put(
                        "option_calc_default_greek", calcViewModel.greeksIndex
                    )
                    calcViewModel.updateChartLines()
                }
            }
        }
        // 设置帮助内容
        val txtDisclaimer = getFormattedString(TradeR.string.Options_Calculator_OC_1002).toSpannable()
        val txtMore = getFormattedString(TradeR.string.Options_Calculator_OC_1004)
        // Finds the link phrase inside the disclaimer. If a translation does not contain it,
        // indexOf gives -1 and the text is shown without a link. For example, a phrase of length
        // 10 found at 40 is styled over characters 40 to 49.
        val startIndex = txtDisclaimer.toString().indexOf(txtMore.toString())
        if (startIndex > -1) {
            val linkStyle = listOf<CharacterStyle>(
                DrawableSuffixSpan(R.attr.fz011.resolveColor()),
                ColorClickableSpan(
                    R.attr.fz011.resolveColor(), false
                ) {
                    // Tapping the phrase opens a bottom dialog that uses the OC_1003 string as its
                    // title and Funds_Trd_Prf_1240 as its body.
                    context?.showBottomInfoDialog(
                        getFormattedString(TradeR.string.Options_Calculator_OC_1003),
                        getFormattedString(TradeR.string.Funds_Trd_Prf_1240)
                    )
                }
            )
            linkStyle.forEach { span ->
                txtDisclaimer.setSpan(span, startIndex, startIndex + txtMore.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        binding.tvDisclaimerTips.text = txtDisclaimer
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan. Without it, the
        // styled phrase would not react.
        binding.tvDisclaimerTips.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initViews() {
        super.initViews()
        binding.ivHelpIcon.setOnClickListener {
            val urlBuilder = WebUrlBuilder(HelpFaqUrl.FAQ_OPTION_CALC_HELP.toUrl()).apply {
                withHideNav(true)
                withShowCenterLoading(true)
                withSupportTheme(true)
                withLightStatusBar()
                build()
            }
            // The built help URL is opened in the web view with the calculator help title.
            val helpUrl = urlBuilder.build()
            JumpRouter.jump(
                view,
                context,
                ActionCollection.getWebViewUrl(helpUrl, getFormattedString(TradeR.string.Option_Clclt_help_web_title))
            )
        }
        // All observers are registered inside one runCatching. If any registration throws, the
        // ones after it are skipped, and the error is printed only on an emulator.
        kotlin.runCatching {
            // 观测最新报价
            activityViewModel.observeTickerData(this, object : SafeObserver<TickerQuote>() {
                override fun onDataReceived(it: TickerQuote?) {
                    // Null quotes are ignored, so the stock price input keeps its last latest
                    // price.
                    if (it != null) {
                        binding.optionCalcStockPriceInput.latestPrice = it.close
                    }
                }
            })
            activityViewModel.observeOptionData(this, object : SafeObserver<Boolean>() {
                override fun onDataReceived(it: Boolean?) {
                    // The Boolean payload is not used. Every emission rebuilds the strategy,
                    // resets the default implied volatility to its impVol and refreshes the price
                    // difference text and color.
                    val strategy = activityViewModel.createStrategy(false)
                    binding.optionCalcImpVoInput.defaultPrice = strategy?.impVol
                    this@OptionCalcFragment.viewModel.updatePriceDiff()
                    this@OptionCalcFragment.refreshCurrentPrice()
                }
            })
            activityDataViewModel.refreshLiveData.observeSafeOrNull(this@OptionCalcFragment, false) {
                binding.optionCalcImpVoInput.defaultPrice = activityDataViewModel.primaryDerivative?.impVol
                binding.optionCalcChart.optionClosePrice = activityDataViewModel.detailInfo?.close
            }
            activityDataViewModel.dataReadyLiveData.observeSafeOrNull(this@OptionCalcFragment, false) {
                // setTicker runs before bindInputs, so the inputs read calcViewModel only after it
                // has the close price and primary derivative.
                this@OptionCalcFragment.calcViewModel.setTicker(
                    activityDataViewModel.detailInfo?.close,
                    activityDataViewModel.primaryDerivative
                )
                bindInputs()
            }
            this.calcViewModel.greeksLiveData.observeSafeOrNull(this@OptionCalcFragment, false) {
                // After each Greeks update, the expiry input is resynced to the selected date and
                // the chart shows the remaining days.
                binding.optionCalcExpireDateInput.dateValue = this@OptionCalcFragment.calcViewModel.selectedDate
                binding.optionCalcChart.showRemainDay()
            }
            this.calcViewModel.refreshLiveData.observeSafeOrNull(this@OptionCalcFragment, true) {
                // The Greek buttons are refreshed from the current greeksLiveData value. If no
                // Greeks have arrived yet, nothing is updated.
                this@OptionCalcFragment.calcViewModel.greeksLiveData.value?.let { handleRequestState(it) }
            }

            this.calcViewModel.chartDataLiveData.observeSafeOrNull(this@OptionCalcFragment, true) {
                // A null chart payload hides the start and end labels and the progress bar.
                // Otherwise they are shown and filled.
                binding.optionCalcChart.data = it
                if (it != null) {
                    val zone = calcViewModel.easternTimeZone

                    var startDate: Date? = null
                    calcViewModel.nowCalendar?.time?.let { date ->
                        startDate = date
                    }

                    binding.optionCalcChart.binding.optionCalcChartStartDate.visibility = View.VISIBLE
                    binding.optionCalcChart.binding.optionCalcChartEndDate.visibility = View.VISIBLE
                    binding.optionCalcChart.binding.bottomProgressLayout.visibility = View.VISIBLE
                    if (RegionManager.getInstance().isUsCrossPackageUser() || BaseApplication.instance.isAuRegion()) {
                        DeviceUtils.checkDevice()
                    }
                    // The start label is the nowCalendar date formatted as MM/dd in the view
                    // model's eastern zone, followed by the System_Time_Est_1012 string.
                    binding.optionCalcChart.binding.optionCalcChartStartDate.text = "${
                        DateUtils2.formatDate(
                            startDate,
                            "MM/dd",
                            zone
                        )
                    } ${getString(CommonR.string.System_Time_Est_1012)}"
                    // 没有结束日期时沿用开始日期
                    var endDate: Date? = startDate
                    // endDate starts as startDate, so when endCalendar is null both labels show
                    // the same day.
                    calcViewModel.endCalendar?.time?.let { date ->
                        endDate = date
                    }
                    binding.optionCalcChart.binding.optionCalcChartEndDate.text =
                        DateUtils2.formatDate(endDate, "MM/dd", zone)
                } else {
                    binding.optionCalcChart.binding.optionCalcChartStartDate.visibility = View.GONE
                    binding.optionCalcChart.binding.optionCalcChartEndDate.visibility = View.GONE
                    binding.optionCalcChart.binding.bottomProgressLayout.visibility = View.GONE
                }
                // Forces a redraw after the data and labels change, in both branches.
                binding.optionCalcChart.invalidate()
            }
        }.onFailure {
            if (BaseApplication.instance.isEmulator) {
                it.printStackTrace()
            }
        }
    }

    private fun bindInputs() {
        binding.optionCalcExpireDateInput.apply {
           // The zone is set first because both conversions below read this.timeZone. Each one
           // shifts the calendar time from the device zone into that zone.
           this.timeZone = DateUtils2.easternZone.id
            calcViewModel.nowCalendar?.time?.let { date ->
                val startDate =
                    DateUtils2.convertTimeZone(date, TimeZone.getDefault(), TimeZone.getTimeZone(this.timeZone))
                this.startDate = startDate
            }
            this@OptionCalcFragment.calcViewModel.endCalendar?.time?.let { date ->
                val endDate =
                    DateUtils2.convertTimeZone(date, TimeZone.getDefault(), TimeZone.getTimeZone(this.timeZone))
                this.endDate = endDate
            }
            // The selected date is assigned after the start and end range are set.
            dateValue = this@OptionCalcFragment.calcViewModel.selectedDate
        }
        binding.optionCalcImpVoInput.setText(this.calcViewModel.impliedVol)
        binding.optionCalcStockPriceInput.setText(this.calcViewModel.underlyingPrice)
        binding.optionCalcStockPriceInput.latestPrice = activityDataViewModel.detailInfo?.close
        // A null risk rate shows as an empty field.
        binding.optionCalcRiskFreeRateInput.text = this.calcViewModel.riskRateInput.orElse("")
        // Callbacks are attached after the setText calls above, so the initial fill triggers no
        // recalculation on the first bind. On later binds, the equality check skips
        // calculatePrices when the text matches the stored value.
        binding.optionCalcStockPriceInput.setTextChangeCallback { _, _, s ->
            if (this.calcViewModel.underlyingPrice != s) {
                this.calcViewModel.underlyingPrice = s
                this.calcViewModel.calculatePrices()
            }
        }
        // Same pattern for implied volatility: the text is stored, then prices are recalculated
        // only when it changed.
        binding.optionCalcImpVoInput.changeCallback = OrderPriceInputLayout.TextChangeListener { _, _, s ->
            if (this.calcViewModel.impliedVol != s) {
                this.calcViewModel.impliedVol = s
                this.calcViewModel.calculatePrices()
            }
        }
        // Same pattern for the risk-free rate input.
        binding.optionCalcRiskFreeRateInput.changeCallback = OrderPriceInputLayout.TextChangeListener { _, _, s ->
            if (this.calcViewModel.riskRateInput != s) {
                this.calcViewModel.riskRateInput = s
                this.calcViewModel.calculatePrices()
            }
        }
    }

    private fun handleRequestState(it: Greeks) {
        // Each Greek is formatted to 4 digits onto its own button, for example 0.53217 shows as
        // 0.5322 if formatDigits rounds. The theoretical price and the price difference are
        // refreshed after.
        binding.buttonDelta.setValue(NumberUtils.formatDigits(it.delta, 4))
        binding.buttonVega.setValue(NumberUtils.formatDigits(it.vega, 4))
        binding.buttonTheta.setValue(NumberUtils.formatDigits(it.theta, 4))
        binding.buttonRha.setValue(NumberUtils.formatDigits(it.rho, 4))
        binding.buttonGamma.setValue(NumberUtils.formatDigits(it.gamma, 4))
        binding.optionTheoPrice.text = this.calcViewModel.theoPrice
        refreshCurrentPrice()

    }

    private fun refreshCurrentPrice() {
        // Text and color both come from calcViewModel, so they always change together.
        binding.toCurrentPriceValue.text = this.calcViewModel.priceDiffText
        binding.toCurrentPriceValue.setTextColor(this.calcViewModel.diffColor)
    }

    override fun getScrollableView(): View? {
        // Returns null until the binding exists, so a scroll container asking early never touches
        // an unbound view.
        return if (isBindingInitialized()) binding.optionCalcContent else null
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Statistics start when the fragment becomes visible and end in onFragmentInvisible, so
        // each visible period is counted once.
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }

    override fun getPageName(): String {
        // The page name is used exactly as written.
        return "Option_caculater"
    }

    override fun refreshDetails() {

    }

    companion object
}
