/*
 * Shows, for a Hong Kong ticker, its ADR price converted into the local market, plus the
 * difference and percentage difference from the local price. The view model's ADR response
 * supplies the ADR ticker id, visibility, ratio, exchange rate and a first ADR price. MQTT pushes
 * on the ADR topic then refresh the ADR price, and the host passes the local price through
 * setHkPrice. The subscription follows the lifecycle: resuming subscribes, while pausing, stopping
 * or destroying unsubscribes, and a new ADR id moves the subscription. Setting tickerId starts
 * observing the view model, so it must be set before data can show.
 */
package com.talvidor.ticker.detail.homepage.header.adr

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.buildSpannedString
import androidx.lifecycle.Lifecycle
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ColorUtils
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttTopic
import com.talvidor.ticker.common.base.TickerBaseLifecycleView
import com.talvidor.ticker.common.base.TickerViewModels
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.common.data.formatWithDigits
import com.talvidor.ticker.databinding.ViewAdrConversionLayoutBinding
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 仅港股展示，如果有 adr，展示 ADR 数据
 */
class TickerAdrConversionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TickerBaseLifecycleView(context, attrs, defStyleAttr) {
    /**
     * Both prices start at zero, so updateDisplay renders nothing until each has received a
     * positive value.
     */
    private var hkPrice: BigDecimal = BigDecimal.ZERO
    private var adrPrice: BigDecimal = BigDecimal.ZERO

    /**
     * The layout is inflated, and its click handlers attached, only when binding is first read,
     * which happens in updateDisplay.
     */
    private val binding by lazy {
        ViewAdrConversionLayoutBinding.inflate(LayoutInflater.from(context), this, true).apply {
            tipsIv.setOnClickNotDoubleListener {
                it.context.findFragmentActivity()?.let {
                    val dialog = TickerAdrConversionDialogLauncher.newInstance(tickerId)
                    dialog.showByClassName(it.supportFragmentManager)
                }
            }
            // Tapping anywhere opens the ADR ticker's detail page, and does so only once an ADR
            // entry has loaded.
            root.setOnClickNotDoubleListener { view ->
                viewModel.adrData.value?.adr?.let {
                    JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(TickerData(it)))
                }
            }
        }
    }
    /**
     * Pushed prices that are empty, non-numeric, zero or negative are dropped, and the display
     * refresh is queued through postAction rather than run inside the listener.
     */
    private val pushCallback = MqttMessageListener { _, data, type ->
        PushMessageParser.parse(data, type).price.orEmpty().toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }?.let {
            adrPrice = it
            postAction {
                updateDisplay()
            }
        }
    }

    init {
        observeStateChanges {
            when (it) {
                // Pausing already unsubscribes, so pushes are received only while the view is
                // resumed.
                Lifecycle.Event.ON_DESTROY, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_PAUSE -> {
                    MqttPushManager.unsubscribeTickerStrings(listOf(adrTickerId.toString()), pushCallback)
                }

                Lifecycle.Event.ON_RESUME -> {
                    MqttPushManager.subscribeTickers(MqttTopic.tickerAdr, listOf(adrTickerId), pushCallback)
                }

                else -> {}
            }
        }
    }

    private val viewModel: TickerAdrViewModel
        get() = TickerViewModels.getViewModel(this, tickerId, TickerAdrViewModel::class.java)

    override var tickerId: String = ""
        set(value) {
            // The new value is classified by market first, and non-HK ids or repeats leave the
            // field unchanged. Refresh scheduling and view-model binding therefore run only for a
            // new HK ticker.
            val isHk = TickerRealTimeProviderHelper.createProviderFromContext(
                context, value, TickerViewModel::class.java
            ).tickerKey.isHk
            if (field != value && isHk) {
                field = value
                scheduleTickerRefresh()
                bindFragmentLifecycleOwner()
            }
        }

    // ADR的tickerId是动态变化的
    private var adrTickerId = 0
        set(value) {
            // Moves the listener off the old id, and resubscribes right away only when already
            // resumed, because ON_RESUME covers the other case.
            if (field != value) {
                MqttPushManager.unsubscribeTickerStrings(listOf(field.toString()), pushCallback)
                field = value
                // 如果在前台，还要订阅adr的mqtt推送
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    MqttPushManager.subscribeTickers(MqttTopic.tickerAdr, listOf(value), pushCallback)
                }
            }
        }

    override fun bindFragmentLifecycleOwner() {
        super.bindFragmentLifecycleOwner()
        viewModel.adrData.observe(this) {
            // A missing or non-numeric ADR id becomes 0, and an id of 0 hides the view.
            adrTickerId = it?.adr?.tickerId.orEmpty().toIntOrNull().orElse(0)
            visibility = if (adrTickerId != 0) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                // Seeds the ADR price from the response, so a value can show before any push
                // arrives.
                it?.adr?.price?.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }?.let {
                    adrPrice = it
                    updateDisplay()
                }
            }
        }
    }

    fun setHkPrice(price: String?) {
        // A price passed in before ADR data loads is kept for the first render. After that, prices
        // count only while the view is visible, and non-numeric input is ignored.
        if (visibility == View.VISIBLE || viewModel.adrData.value == null) {
            price?.toBigDecimalOrNull()?.let {
                hkPrice = it
                updateDisplay()
            }
        }
    }


    /**
     * Children always get parent-filling layout params, whatever their XML attributes say.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    private fun getAdrRatio(): BigDecimal {
        // When no ratio is present, an empty string is parsed, and updateDisplay renders only if
        // the result is positive.
        return NumberUtils.parseBigDecimal(viewModel.adrData.value?.adr?.ratio ?: "")
    }

    private fun getExchangeRate(): BigDecimal {
        return NumberUtils.parseBigDecimal(viewModel.adrData.value?.adr?.usdhkdForexRate ?: "")
    }

    // ADR价格 / 美股价转化系数 * 汇率、ADR 与港股两个价格差值、ADR 与港股两个价格百分比差值
    private fun updateDisplay() {
        // Every factor must be positive, which also rules out dividing by a zero ratio or a zero
        // local price. For example, ADR 100, ratio 5, rate 7.8 and local 150 give 100 / 5 × 7.8 =
        // 156, a difference of 6 and a percent of 0.04.
        listOf(getAdrRatio(), getExchangeRate(), hkPrice, adrPrice).takeIf { list ->
            list.all { it > BigDecimal.ZERO }
        }?.run {
            // 美股换算港股
            val adrHk = adrPrice.divide(getAdrRatio(), 10, RoundingMode.HALF_DOWN)
                .multiply(getExchangeRate())
            // 美股换算港股的差值
            val diff = adrHk.subtract(hkPrice)
            // The percent is a fraction of the local price, kept to 10 decimals with half-down
            // rounding.
            val percent = diff.divide(hkPrice, 10, RoundingMode.HALF_DOWN)
            // The text colour follows the sign of the difference.
            binding.valueTv.setTextColor(ColorUtils.getChangeColor(context, diff.toString()))

            binding.valueTv.text = buildSpannedString {
                append(adrHk.toString().formatWithDigits(digits = 3))
                append(" ")
                append(diff.toString().formatWithDigits(isColored = true, digits = 3))
                append(" ")
                append(percent.toString().formatWithDigits(isPercentage = true, digits = 2))
            }
        }
    }

}
