/*
 * Shows an option quote header: a price line with change and change ratio, and a bid/ask area that
 * switches between a simple view and a detailed best-bid/offer view. Two activity-scoped view
 * models hold the state. When the view is attached to a window, it registers its LiveData
 * observers once per lifecycle owner, and each observer pushes data into the bound child views.
 * Callers feed data through loadFromLegs, reload, bindTicker and enablePlaceOrder. The switch
 * container opens a popup whose chosen row goes to setShowBboDetails, and the switchClicked flag
 * carries that tap into the next details-visibility callback for reporting.
 */
package com.talvidor.library.broker.talvidor.option.nbbo

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.viewmodel.OptionPermissionViewModel
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.OptionPayoffCalculator
import com.talvidor.library.broker.talvidor.option.OptionPriceInfo
import com.talvidor.library.broker.talvidor.option.detail.fragment.OptionDetailChartFragment
import com.talvidor.library.broker.talvidor.option.detail.hint.DelayHintPopup
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutOptionNbboViewV2Binding
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.chart.BrokerCacheSettings
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel

class OptionNbboViewV2 : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child; it is
     * declared before the init block, which reads it.
     */
    val viewBinding = LayoutOptionNbboViewV2Binding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Lazy, so the activity lookup waits until first use instead of construction; the !! throws if
     * the context does not resolve to a FragmentActivity, and the activity scope lets other views
     * share the instance.
     */
    private val permissionViewModelLazy = lazy {
        ViewModelProvider(context.findFragmentActivity()!!).get(OptionPermissionViewModel::class.java)
    }
    private val optionPermissionViewModel: OptionPermissionViewModel
        get() = permissionViewModelLazy.value

    /**
     * Same lazy activity-scoped lookup as above, with the same requirement that the context
     * resolves to a FragmentActivity.
     */
    private val nbboViewModelLazy = lazy {
        ViewModelProvider(context.findFragmentActivity()!!).get(OptionNbboViewModel::class.java)
    }
    private val optionNbboViewModel: OptionNbboViewModel
        get() = nbboViewModelLazy.value

    /**
     * Forwards the listener to both bid/ask child views so whichever one is visible reports price
     * taps; onPriceClick also reads it for the header price.
     */
    var priceClickListener: PriceClickListener? = null
        set(value) {
            field = value
            viewBinding.simpleBidAsk.setPriceClickListener(field)
            viewBinding.bboBidAsk.setPriceClickListener(field)
        }

    private val switchClickListenerLazy = lazy {
        View.OnClickListener { v: View ->
            val optionNbboViewModel = optionNbboViewModel
            val key = optionNbboViewModel?.getDefaultShowPlaceOrderKey()
            // A null or blank key means no stored preference, so isCustom is false and the popup
            // preselects row 0; otherwise the cached boolean picks row 1 when true.
            val isCustom = if (key.isNullOrBlank()) false else BrokerCacheSettings.getInstance().getBoolean(key, false)
            showNbboTypePopup(v, isCustom)
        }
    }

    private val switchClickListener by switchClickListenerLazy

    /**
     * Remembers the owner whose observers are registered, so re-attaching under the same owner
     * adds no duplicate observers.
     */
    private var observedOwner: LifecycleOwner? = null

    /**
     * Set by a popup row tap and reset by the details-visibility observer, so only a change the
     * user picked from the popup gets reported.
     */
    private var switchClicked = false

    init {
        // Clears the top margin of each child bid/ask layout; each lookup casts safely, so a
        // non-margin layout param is left unchanged.
        var layoutParams = viewBinding.simpleBidAsk.findViewById<View>(R.id.rl_bid_ask).layoutParams
        val marginLayoutParams = layoutParams as? MarginLayoutParams
        marginLayoutParams?.topMargin = 0
        layoutParams = viewBinding.bboBidAsk.findViewById<View>(com.talvidor.commonmodule.R.id.bbo_bid_ask_layout).layoutParams
        (layoutParams as? MarginLayoutParams)?.topMargin = 0

        // Reading switchClickListener here creates the lazy listener, but it touches the view
        // model only when clicked.
        viewBinding.nbboSwitchContain.setOnClickListener(switchClickListener)

        viewBinding.ivUserLevel.setOnClickListener { onUserLevelClick(context, it) }
        DensityUtils.setTouchFeedback(viewBinding.tvTickerPrice)
        viewBinding.tvTickerPrice.setOnClickListener { onPriceClick(it) }
    }

    /**
     * When the subscription status is true, opens the named product details through the
     * subscription service if one is registered; a false or null status shows the delay hint popup
     * as wide as this view, shifted right by a dimension.
     */
    private fun onUserLevelClick(context: Context, it: View) {
        if (optionPermissionViewModel.subscriptionStatus.value == true) {
            val iSubscriptionService = ServiceRegistry.getInstance().getService(
                ISubscriptionService::class.java
            )
            iSubscriptionService?.showProductDetails(context, "opra-derivative")
        } else {
            val popupDelayHint = DelayHintPopup(context)
            popupDelayHint.width = width
            popupDelayHint.showAsDropDown(it, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06), 0)
        }
    }

    /**
     * The safe cast passes null for any non-String tag; bindTicker decides what the tag holds, and
     * its placeholder branch stores an empty string.
     */
    private fun onPriceClick(it: View) {
        val listener = priceClickListener
        listener?.onPriceClick(it.tag as? String)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observers are registered only when an owner is found and differs from the last one; a
        // new owner gets a fresh set of observers.
        findLifecycleOwner(this)?.takeIf { it !== observedOwner }?.let { lifecycleOwner ->
            observedOwner = lifecycleOwner
            // Both showPlaceOrder and hasNbboLevel feed refreshPriceLayout because it reads both
            // values.
            optionNbboViewModel.showPlaceOrder.observeSafeOrNull(lifecycleOwner) { _, _ ->
                refreshPriceLayout()
            }
            optionNbboViewModel.hasNbboLevelLiveData.observeSafeOrNull(lifecycleOwner) { _, _ ->
                refreshPriceLayout()
            }

            optionPermissionViewModel.subscriptionStatus.observe(lifecycleOwner) {
                if (ThemeUtils.isLightFamilyThemeActive()) {
                    // The icon shows realtime or delay by status, with the light or dark set
                    // chosen from the theme at the moment the value is emitted.
                    viewBinding.ivUserLevel.setBackgroundResource(if (it) com.talvidor.resource.R.drawable.ic_option_realtime_light else com.talvidor.resource.R.drawable.ic_option_delay_light)
                } else {
                    viewBinding.ivUserLevel.setBackgroundResource(if (it) com.talvidor.resource.R.drawable.ic_option_realtime_dark else com.talvidor.resource.R.drawable.ic_option_delay_dark)
                }
            }

            optionNbboViewModel.bboDetailsVisibleLiveData.observeSafe(lifecycleOwner) { _, details ->
                viewBinding.bboBidAsk.isVisible = details
                viewBinding.simpleBidAsk.isGone = details
                if (!details) {
                    viewBinding.simpleBidAsk.setData(optionNbboViewModel.tickerDetailLiveData.value)
                }
                viewBinding.nbboSwitchLevel.text = context.getString(if (!details) R.string.MMP_210706_1001 else R.string.MMP_210706_1002)
                // Report only when hosted inside an OptionDetailChartFragment
                var view: View? = this
                var fragment: Fragment? = null
                while (view != null) {
                    val fragmentView = view.getTag(androidx.fragment.R.id.fragment_container_view_tag)
                    if (fragmentView is OptionDetailChartFragment) {
                        fragment = fragmentView
                        break
                    }
                    val parent = view.parent
                    view = if (parent is View) parent else null
                }
                if (fragment != null && switchClicked) {
                    TalvidorReportManager.reportPageWithExtra("Option_chart", "click", ReportParams.from("key", if (details) "detail" else "best"))
                }
                // Reset on every emission, so a later change from another source is not reported
                // as a tap.
                switchClicked = false
            }
            optionNbboViewModel.nbboVisibleLiveData.observeSafe(lifecycleOwner) { _, showNbbo ->
                viewBinding.nbboSwitchContain.isVisible = showNbbo
                viewBinding.simpleBidAsk.setNbbo(showNbbo)
            }
            optionNbboViewModel.nbboLiveData.observeSafe(lifecycleOwner) { _, nbbo ->
                viewBinding.bboBidAsk.setData(nbbo)
            }

            optionNbboViewModel.tickerDetailLiveData.observeSafe(lifecycleOwner) { _, tickerBidAsk: TickerRealtimeViewModel.BidAskModel ->
                if (viewBinding.simpleBidAsk.isVisible) {
                    viewBinding.simpleBidAsk.setData(tickerBidAsk)
                }
            }
        }
    }

    fun loadFromLegs(stockId: String, legs: List<OptionLeg>?) {
        optionNbboViewModel.loadFromLegs(stockId, legs)
    }

    fun reload() {
        optionNbboViewModel.reload()
    }

    /**
     * The price layout is visible only when showPlaceOrder is true, and null counts as false;
     * otherwise the BBO type label shows, with its text chosen by hasNbboLevel, where null also
     * counts as false.
     */
    private fun refreshPriceLayout() {
        viewBinding.priceLayout.isVisible = optionNbboViewModel.showPlaceOrder.value ?: false
        val isPlaceOrder = viewBinding.priceLayout.isVisible
        if (!isPlaceOrder) {
            viewBinding.tvBBOType.isVisible = true
            if (optionNbboViewModel.hasNbboLevelLiveData.value ?: false) {
                viewBinding.tvBBOType.text = getFormattedString(R.string.GGXQ_SY_Chart_252_1024)
            } else {
                viewBinding.tvBBOType.text = getFormattedString(R.string.GGXQ_SY_Chart_252_1020)
            }
        } else {
            viewBinding.tvBBOType.isVisible = false
        }
    }

    fun bindTicker(tickerInfo: TickerOptionBean?) {
        // A null ticker returns before the view model is refreshed.
        tickerInfo ?: return
        optionNbboViewModel.refreshTickerDetail(tickerInfo)
        // Change values start as the ticker's own values and are replaced only when both bid and
        // ask lists are non-empty and buildPriceInfo returns non-null; an exception is printed and
        // the method continues with the values set so far.
        var change = tickerInfo.change
        var changeRatio = tickerInfo.changeRatio
        var optionPriceInfo: OptionPriceInfo? = null
        try {
            if (!CollectionUtils.isEmpty(tickerInfo.bidList) && !CollectionUtils.isEmpty(
                    tickerInfo.askList
                )
            ) {
                // The first entry of each list is used as the top bid and ask.
                val bidPrice = tickerInfo.bidList!![0].price
                val askPrice = tickerInfo.askList!![0].price
                optionPriceInfo = OptionPayoffCalculator.buildPriceInfo(
                    bidPrice, askPrice,
                    tickerInfo.preClose
                )
                if (optionPriceInfo != null) {
                    change = optionPriceInfo.change
                    changeRatio = optionPriceInfo.changeRadio
                }
            } else {
                optionPriceInfo = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Multi-leg strategies without a bid/ask mid price show placeholders
        if (tickerInfo is OptionStrategyBean) {
            // A strategy with more than one leg and no mid price shows placeholders in the neutral
            // sign-0 colour with an empty tag, then returns before change formatting; a single-leg
            // strategy falls through to the close price.
            if (!CollectionUtils.isEmpty(tickerInfo.optionLegList) && (tickerInfo.optionLegList?.size ?: 0) > 1 && optionPriceInfo == null) {
                val priceColor = ColorUtils.getColorBySign(context, 0)
                viewBinding.tvTickerChange.setTextColor(priceColor)
                viewBinding.tvTickerChangeRatio.setTextColor(priceColor)
                viewBinding.tvTickerPrice.setTextColor(priceColor)
                viewBinding.priceType.setTextColor(priceColor)
                viewBinding.tvTickerPrice.text = "--"
                viewBinding.tvTickerPrice.tag = ""
                viewBinding.tvTickerChange.text = "--"
                viewBinding.tvTickerChangeRatio.text = "--"
                val midDesc = resources.getString(R.string.OT_DTXD_2_1004)
                val text = midDesc + ":"
                viewBinding.priceType.text = text
                return
            }
        }
        // With price info the header shows the mid price labelled as mid; otherwise it shows the
        // close with the other label, and the tag holds whichever value is shown.
        if (optionPriceInfo != null) {
            viewBinding.tvTickerPrice.text = NumberUtils.formatPrice(optionPriceInfo.mid)
            viewBinding.tvTickerPrice.tag = optionPriceInfo.mid
            val midDesc = resources.getString(R.string.OT_DTXD_2_1004)
            val text = midDesc + ":"
            viewBinding.priceType.text = text
        } else {
            viewBinding.tvTickerPrice.text = NumberUtils.formatPrice(tickerInfo.close)
            viewBinding.tvTickerPrice.tag = tickerInfo.close
            viewBinding.priceType.setText(R.string.GGXQ_Option_List_1126)
        }
        viewBinding.tvTickerChange.text = NumberUtils.formatChange(change)
        viewBinding.tvTickerChangeRatio.text = NumberUtils.formatChangeRatio(changeRatio)
        // One trend colour, derived from the change ratio and change, is applied to all four texts
        // so they stay consistent.
        val trend = ColorUtils.getChangeType(changeRatio, change)
        val priceColor = ColorUtils.getColorBySign(context, trend)
        viewBinding.tvTickerChange.setTextColor(priceColor)
        viewBinding.tvTickerChangeRatio.setTextColor(priceColor)
        viewBinding.tvTickerPrice.setTextColor(priceColor)
        viewBinding.priceType.setTextColor(priceColor)
    }

    /**
     * Does nothing without a trigger view. The row tap sets switchClicked before calling
     * setShowBboDetails so the details observer sees the flag, and the negative offsets shift the
     * popup left and up from the switch.
     */
    private fun showNbboTypePopup(view: View?, isCustom: Boolean) {
        val triggerView = view ?: return
        val nbboTypePopup = NbboTypePopup(context)
        nbboTypePopup.setItems(optionNbboViewModel.tipList, if (isCustom) 1 else 0)
            .setItemClickListener { _, position, _ ->
                switchClicked = true
                optionNbboViewModel.setShowBboDetails(position)
            }
        nbboTypePopup.width = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80)
        nbboTypePopup.showAsDropDown(
            triggerView,
            -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30),
            -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25)
        )
    }

    fun enablePlaceOrder() {
        // Once attached, the showPlaceOrder observer runs refreshPriceLayout, which shows the
        // price layout and hides the BBO type label.
        optionNbboViewModel.showPlaceOrder.value = true
    }
}
