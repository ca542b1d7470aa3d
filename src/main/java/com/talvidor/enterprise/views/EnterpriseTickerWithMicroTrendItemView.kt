/*
 * A rounded gradient card showing one ticker quote: name, price, change percent with a direction
 * arrow, an extra session line, a last trade time in the ticker's zone, and a mini chart. setData
 * stores the quote so the debounced click handler can log a click event and open that ticker's
 * detail page; before any quote is set a click does nothing. The Dismissible callbacks pass
 * visibility on to the chart, onDismiss marking it visible to the user and onReset marking it
 * hidden.
 */
package com.talvidor.enterprise.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewOffcialTickerBinding
import java.util.TimeZone

class EnterpriseTickerWithMicroTrendItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GradientConstraintLayout(context, attrs, defStyleAttr), Dismissible {
    /**
     * Inflation waits until viewBinding is first read, then attaches the layout to this view.
     */
    private val bindingLazy = lazy {
        ViewOffcialTickerBinding.inflate(LayoutInflater.from(context), this)
    }
    private val viewBinding: ViewOffcialTickerBinding by bindingLazy

    private var tickerData: TickerQuote? = null

    init {
        // applyBackground runs after the end color and the 8dp radius are set, so both reach the
        // drawn background.
        delegate.apply {
            endColor = com.talvidor.resource.R.attr.zx007.resolveColor()
            radius = 8.dpToPx().toFloat()
            applyBackground()
        }

        setOnClickNotDoubleListener {
            tickerData?.apply {
                // Logging and routing share one try, so if the log call throws, the jump is
                // skipped and the error is only printed.
                try {
                    TalvidorReportManager.reportPageClick(
                        "Community_Eaccounts_detail", "clicksymbol",
                        ReportParams.from("ticker_id", tickerId)
                            .addKeyMap("symbol", showName)
                    )
                    JumpRouter.jump(context, ActionCollection.tickerDetailUrl(TickerData(this)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setData(data: TickerQuote?) {
        // A null quote changes nothing, so the previous quote stays on screen and is still used
        // for clicks.
        data?.apply {
            // One color, picked from changeRatio, change and whether the quote is crypto, tints
            // the price, the percent and the arrow alike.
            val trendColor = ColorUtils.getChangeColor(
                context, ColorUtils.getChangeType(changeRatio, change),
                ColorUtils.isCrypto(data)
            )
            tickerData = this

            viewBinding.tvTickerName.text = showName
            viewBinding.tvTickerPriceValue.text = NumberUtils.formatPrice(price)
            viewBinding.tvTickerPriceValue.setTextColor(trendColor)
            viewBinding.tvTickerUpDownPrecent.text = NumberUtils.formatPercent(changeRatio)
            viewBinding.tvTickerUpDownPrecent.setTextColor(trendColor)
            viewBinding.tvUpDown.setTextColor(trendColor)
            // Only a negative change flips the arrow; a null or unparsable change counts as 0,
            // e.g. "-1.5" rotates it 180 degrees while "abc" leaves it at 0.
            if ((change?.toFloatOrNull() ?: 0f) < 0f) {
                viewBinding.tvUpDown.rotation = 180f
            } else {
                viewBinding.tvUpDown.rotation = 0f
            }
            tradeStatus
            viewBinding.tvTickerAfter.isVisible = true
            // Status "T" hides the extra line; "F" and every other status show pChRatio, differing
            // only in the label resource.
            if (status == "F") {
                viewBinding.tvTickerAfter.text = String.format(
                    "%s: %s", R.string.Feeds_Content_View_1002.getFormattedString(), NumberUtils
                        .formatPercent(getpChRatio())
                )
            } else if (status == "T") {
                viewBinding.tvTickerAfter.isVisible = false
            } else {
                viewBinding.tvTickerAfter.text = String.format(
                    "%s: %s", R.string.Feeds_Content_View_1003.getFormattedString(), NumberUtils
                        .formatPercent(getpChRatio())
                )
            }
            // 最后收盘
            TimeZoneUtils.updateTimeZone(data.timeZone)
            // A known region zone is paired with that region's zone name; otherwise the name is
            // the device default zone name, or tzName if that is empty, and the zone comes from
            // utcOffset when present, staying null if not.
            var zone = TimeZoneUtils.getRegionTimeZone(data.regionId.toString())
            val tz: String?
            if (zone != null) {
                tz = TimeZoneUtils.getZoneName(data.regionId.toString())
            } else {
                val currentZoneId = TimeZoneUtils.getDefaultZoneName()
                tz = if (!currentZoneId.isNullOrEmpty()) {
                    currentZoneId
                } else {
                    data.tzName
                }
                if (!TextUtils.isEmpty(data.utcOffset)) {
                    val id = data.utcOffset
                    zone = TimeZone.getTimeZone(id)
                }
            }
            // Month first unless the region is day first or AU, and tablets always use month
            // first; e.g. a day first region on a phone gets "HH:mm dd/MM".
            val formatStr =
                if (!(RegionManager.getInstance().isDayFirstFormat() || BaseApplication.instance
                        .isAuRegion()
                            ) || DeviceUtils.isPad()
                ) {
                    "HH:mm MM/dd"
                } else {
                    "HH:mm dd/MM"
                }
            // With no zone the time is blank, so the line ends with just the label and zone name.
            val time: String = if (zone == null) {
                ""
            } else {
                DateUtils2.formatTime(data.tradeTime, formatStr, zone) ?: ""
            }
            // Status "T" replaces the time line with a fixed string; other statuses show label,
            // time and zone name, with a null name as blank.
            if (data.status == "T") {
                viewBinding.tvClosePrice.text = R.string.Feeds_Content_View_1005.getFormattedString()
            } else {
                viewBinding.tvClosePrice.text = R.string.Feeds_Content_View_1004.getFormattedString() + ": " +
                        "$time ${tz ?: ""}"
            }
            // The chart is re-pointed at the ticker on every setData.
            viewBinding.tickerChartView.setTickerId(this.tickerId)
        }
    }

    override fun onDismiss() {
        viewBinding.tickerChartView.onUserVisible()
    }

    override fun onReset() {
        viewBinding.tickerChartView.onUserInvisible()
    }
}
