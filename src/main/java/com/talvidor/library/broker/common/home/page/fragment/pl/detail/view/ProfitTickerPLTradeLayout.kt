/*
 * Shows one ticker's profit and loss total, the period it covers and a line chart of its trend,
 * and offers a drop-down to pick another period. The owner pushes data in through setSummary and
 * setChartData, while period picks only go out through the DateCallBack, so labels change when the
 * owner calls setSummary again. lastSelectedType and chartInterval hold the current period and are
 * kept in step by updateDurationText. Chart touches arrive through TouchLabelListener, which swaps
 * in a floating label and later restores the cached total text.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.detail.view

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.common.TradeLabelBean
import com.talvidor.financechats.trade.bean.ProfitPoint
import com.talvidor.financechats.trade.listener.TouchLabelListener
import com.talvidor.library.broker.common.home.page.fragment.pl.view.DateCallBack
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutProfitTickerPlTradeBinding
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTrendItem
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse
import java.math.BigDecimal
import java.util.Date

class ProfitTickerPLTradeLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs),
    TouchLabelListener {
    private var summary: TickerProfitLossSummaryResponse? = null
    private var chartInterval = 1
    private var datePopup: DropMenuV7Popup? = null
    /**
     * Start point of the next animation; set to the exact target only when an animation reaches
     * its last frame, or to 0 for a zero total.
     */
    private var currentValue = BigDecimal("0")
    private var textColor: Int = Color.WHITE
    private var dateCallBack: DateCallBack? = null
    private var lastSelectedType = 0
    var tvChangeTemp: String? = null
        private set
    private var binding:LayoutProfitTickerPlTradeBinding ? = null

    private var isCrypto: Boolean = false

    fun setDateCallBack(dateCallBack: DateCallBack) {
        this.dateCallBack = dateCallBack
    }

    fun setIsCrypto(isCrypto: Boolean) {
        this.isCrypto = isCrypto
        binding?.lineDetailGroupView?.setIsCrypto(isCrypto)
    }

    /**
     * Linear interpolation in BigDecimal, start + (end - start) × fraction; e.g. from 10 to 20 at
     * fraction 0.25 gives 12.5. The fraction goes through its string form, so 0.25f becomes
     * exactly 0.25 rather than a binary expansion.
     */
    private class DecimalEvaluator : TypeEvaluator<BigDecimal> {
        override fun evaluate(fraction: Float, startValue: BigDecimal, endValue: BigDecimal): BigDecimal {
            return interpolate(fraction, startValue, endValue)
        }

        fun interpolate(fraction: Float, startValue: BigDecimal, endValue: BigDecimal): BigDecimal {
            return endValue.subtract(startValue).multiply(BigDecimal("" + fraction)).add(startValue)
        }
    }


    init {
        binding = LayoutProfitTickerPlTradeBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.layout_profit_ticker_pl_trade, this)
        )
        // 默认选中的时间类型
        lastSelectedType = 6006
        chartInterval = ProfitPeriodHelper.getPeriodCode(lastSelectedType)
        binding?.lineDetailGroupView?.mListener = this
        val tabName = context!!.getString(ProfitPeriodHelper.getPeriodTitleRes(lastSelectedType))
        binding?.tvTimeDuration?.setText(tabName + " " + context.getString(R.string.JY_ZHZB_YK_1051))
        //dropView
        binding?.tvChangeDate?.setText(tabName)
        val changeDateNames = ArrayList<String>()
        ProfitPeriodHelper.getPeriodOptions(true).forEach { changeDateNames.add(context.getString(it.titleRes)) }
        // Each tap replaces the popup listener and toggles the popup: shown 10dp left of the
        // anchor when hidden, dismissed when open. The popup is built on the first tap only.
        binding?.layoutChangeDate?.setOnClickListener { view ->
            if (datePopup == null) {
                datePopup = DropMenuV7Popup(context, changeDateNames, DensityUtils.dpToPx(context, 100f), LinearLayout.LayoutParams.WRAP_CONTENT)
                datePopup?.setSelectedPosition(chartInterval)
            }
            datePopup?.setListener { position, name ->
                // position 从1开始
                val options = ProfitPeriodHelper.getPeriodOptions(true)
                // Options are indexed from 0, so the popup position is shifted down by one; e.g.
                // position 1 maps to options[0].
                val periodValue = options[position - 1].periodValue
                // Picking the option at index 7 moves the popup highlight back to chartInterval,
                // while the callback below still fires with that option's periodValue.
                if (position - 1 == 7) {
                    datePopup?.setSelectedPosition(chartInterval)
                }
                dateCallBack?.onDateSelected(periodValue)
            }
            if (datePopup?.isShowing == false) {
                datePopup?.showAsDropDown(binding?.layoutChangeDate, -DensityUtils.dpToPx(context, 10f), 0)
            } else {
                datePopup?.dismiss()
            }
        }
    }

    /**
     * Hides loading and updates the period labels before the null check, so a null summary still
     * changes the labels but leaves the previous total in place. Zero counts as up here, though
     * setPlValue then gives zero its own theme colour; any exception while parsing is printed and
     * the total stays as it was.
     */
    fun setSummary(summary: TickerProfitLossSummaryResponse?, duration: Int, startDate: Date?, endDate: Date?) {
        resetLoading()
        lastSelectedType = duration
        updateDurationText(duration, startDate, endDate)
        if (summary == null) return
        this.summary = summary
        try {
            val currentBigDec = NumberUtils.parseBigDecimal(summary.totalProfitLoss)
            val isUp = NumberUtils.isPositive(currentBigDec.toString()) || NumberUtils.isZero(currentBigDec.toString())
            setPlValue(isUp, currentBigDec)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun updateDurationText(duration: Int, startDate: Date?, endDate: Date?) {
        // 自定义区间显示起止日期
        val durationText = if (duration == 7007) {
            val format = DateUtils2.getDatePattern()
            "${DateUtils2.formatDate(startDate, format)}-${DateUtils2.formatDate(endDate, format)}"
        } else {
            ProfitPeriodHelper.getPeriodSummary(context, duration)
        }
        lastSelectedType = duration
        chartInterval = ProfitPeriodHelper.getPeriodCode(duration)
        datePopup?.setSelectedPosition(chartInterval)

        //dropView
        binding?.tvChangeDate?.text = context.getString(ProfitPeriodHelper.getPeriodTitleRes(lastSelectedType))
        binding?.tvTimeDuration?.text = durationText + " " + context.getString(R.string.JY_ZHZB_YK_1051)
    }

    private fun setPlValue(isUp: Boolean, currentBigDec: BigDecimal?) {
        textColor = ColorUtils.getChangeColor(context, isUp)
        if (currentBigDec == null || currentBigDec.compareTo(BigDecimal.ZERO) == 0) {
            tvChangeTemp = "0.00"
            currentValue = BigDecimal(0)
            textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)
            updatePlText()
            return
        }
        // Animates from the last shown total to the new one over 150 ms. Frames before the end are
        // cut to two decimals toward zero, e.g. 12.349 shows as 12.34 and -3.457 as -3.45; the
        // last frame shows the exact value and stores it as currentValue.
        val valueAnim = ValueAnimator.ofObject(DecimalEvaluator(), currentValue, currentBigDec)
        valueAnim.duration = 150
        valueAnim.addUpdateListener { animation ->
            val value = if (animation.animatedFraction == 1.0f) {
                currentValue = currentBigDec
                currentBigDec
            } else {
                (animation.animatedValue as BigDecimal).setScale(2, BigDecimal.ROUND_DOWN)
            }
            tvChangeTemp =
                NumberUtils.formatWithCurrency(value, CurrencyUtils.getCurrencyId(summary?.currency), true)
            updatePlText()
        }
        // BigDecimal equality counts scale, so 5.0 and 5.00 still animate; when the values are
        // equal no animation runs and the text is left as it was.
        if (currentValue != currentBigDec) {
            valueAnim.start()
        }
    }

    private fun updatePlText() {
        // Nothing is drawn before the first value is set; hideTouchLabel relies on this cached text
        // to bring the total back.
        if (tvChangeTemp != null) {
            binding?.tvPlValue?.setTextColor(textColor)
            binding?.tvPlValue?.setText(tvChangeTemp)
        }
    }

    /**
     * A null label list shows nothing, so the total stays visible.
     */
    override fun showTouchLabel(value: Float, label: String?, labels: MutableList<TradeLabelBean>?, isShow: Boolean) {
        if (labels == null) {
            return
        }
        binding?.chartFloatView?.show(value,label,labels, isShow)
    }

    override fun hideTouchLabel() {
        binding?.chartFloatView?.dismiss()
        // 恢复显示总盈亏
        updatePlText()
    }

    // 隐藏加载状态
    fun resetLoading(){
        binding?.loadingLayout?.visibility = View.GONE
        binding?.loadingLayout?.stopAnimation()
    }

    /**
     * A null or empty list returns before resetLoading, so any loading state already showing stays
     * up. Null items are skipped but keep their index as x, e.g. items [a, null, c] give x values
     * 0 and 2. y is profitLoss as a float, while the ProfitPoint keeps the double and the date
     * parsed as yyyy-MM-dd.
     */
    fun setChartData(trendItems: List<TickerPLSummayTrendItem?>?, loadingListener: OnClickListener) {
        if (trendItems.isNullOrEmpty()) {
            return
        }

        resetLoading()
        binding?.loadingLayout?.setRetryClickListener(loadingListener)
        binding?.loadingLayout?.visibility = View.GONE
        binding?.lineDetailGroupView?.visibility = View.VISIBLE

        val entrys = ArrayList<Entry>()
        for (i in 0 until trendItems.size) {
            trendItems[i]?.let {
                val currency = it.currency
                val tradeValuePoint = ProfitPoint(NumberUtils.parseDouble(it.profitLoss).toDouble(), DateUtils2.parseDate(it.date, "yyyy-MM-dd"), currency, null)
                val entry = Entry(i.toFloat(), NumberUtils.parseDouble(it.profitLoss).toFloat(), tradeValuePoint)
                entrys.add(entry)
            }
        }
        binding?.lineDetailGroupView?.setLabelsVisible(true)
        binding?.lineDetailGroupView?.data = entrys
    }

    fun getChartTitle(): String {
        return binding?.tvTimeDuration?.text.toString()
    }

}
