/*
 * Shows a share card of cumulative profit and loss: a headline P/L amount, a realized P/L amount,
 * a period label and a line chart. setCumulativeData takes a bean, colors each amount by its sign
 * and animates it from the last displayed value to the new one through BigDecimalEvaluator. It
 * also turns the bean's items into chart entries. setPeriod rewrites the period labels.
 * setAccountInfo decides whether the realized row is visible and, together with userVisible,
 * whether tapping the period row opens a tip dialog. The displayed values persist between calls,
 * so each animation starts where the previous one ended.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberParseUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.financechats.trade.data.TradeChartData
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.CumulativePLBean
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutCumulativePlTradeShareBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.math.BigDecimal

class CumulativePLTradeShareayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Inflated lazily and attached to this layout; the init block reads viewBinding, so inflation
     * actually happens during construction.
     */
    private val viewBindingLazy: Lazy<LayoutCumulativePlTradeShareBinding> =
        lazy { LayoutCumulativePlTradeShareBinding.inflate(LayoutInflater.from(context), this, true) }
    private val viewBinding get() = viewBindingLazy.value
    private var accountInfo: AccountInfo? = null
    private var plText: String? = null
    private var realizedText: String? = null
    var userVisibleCallBack: UserVisibleCallBack? = null
    private var userVisible: Boolean = false
    private var dateCallBack: DateCallBack? = null

    private var plColor: Int = -1
    /**
     * Last amount fully shown on screen and the starting point of the next animation; it changes
     * only on an animation's final frame or in the zero branch.
     */
    private var displayedPl: BigDecimal = BigDecimal("0")
    private var displayedRealized: BigDecimal = BigDecimal("0")
    private var realizedColor: Int = -1
    private var periodType: Int = 0
    private var periodStep: Int = 1

    init {

        // The starting period is taken from the helper's current selection, and the step is
        // derived from it the same way setPeriod does.
        periodType = ProfitPeriodHelper.selectType
        periodStep = ProfitPeriodHelper.getPeriodCode(periodType)

        val pos = ProfitPeriodHelper.getPeriodOptions(true)
        val titles = arrayListOf<String>()
        pos.forEach { option ->
            titles.add(context.getString(option.titleRes))
        }
        // The tip dialog opens only when the account passes isBroker9 and userVisible is true;
        // otherwise the tap does nothing.
        viewBinding.layoutTimeDuration.setOnClickNotDoubleListener {
            if (TradeHelper.isBroker9(accountInfo) && userVisible) {
                showTipDialog()
            }
        }
    }

    fun setDateCallBack(dateCallBack: DateCallBack) {
        this.dateCallBack = dateCallBack
    }

    private fun showTipDialog() {
        DialogHelper.showTextDialog(
            context,
            this@CumulativePLTradeShareayout.context.getString(R.string.Android_subscription_dialog_got_it),
            null,
            context.getString(R.string.HK_Stocks_KS_PL_1001)
        )
    }

    /**
     * The period label is the description followed by a fixed suffix string; the realized label is
     * rebuilt as well.
     */
    fun setPeriod(periodDesc: String, periodCode: Int) {
        periodType = periodCode
        periodStep = ProfitPeriodHelper.getPeriodCode(periodCode)
        viewBinding.tvTimeDuration.text =
            String.format("%s%s", periodDesc, context.getString(R.string.JY_ZHZB_YK_1209))
        // For code 7007 the realized label drops the period description; every other code prefixes
        // it.
        if (periodCode == 7007) {
            viewBinding.tvRealizedPlContent.text =
                String.format("%s: ", context.getString(R.string.JY_ZHZB_YK_1204))
        } else {
            viewBinding.tvRealizedPlContent.text =
                String.format(
                    "%s%s: ",
                    periodDesc,
                    context.getString(R.string.JY_ZHZB_YK_1204)
                )
        }
    }

    /**
     * Realized is updated before P/L, then the chart or the empty state; a null bean leaves both
     * amounts and the chart untouched.
     */
    fun setCumulativeData(bean: CumulativePLBean?) {
        resetData()
        if (bean == null) return
        // A null total counts as zero. showSign is true only for a positive value, so zero and
        // negatives never get a "+" prefix.
        var realizedValue = bean.totalRealizedProfitLoss ?: BigDecimal(0.0)
        updateRealizedValue(
            bean,
            NumberUtils.isPositive(realizedValue.toString()),
            realizedValue
        )
        var plValue = bean.totalProfitLoss ?: BigDecimal(0.0)
        updatePlValue(
            bean,
            NumberUtils.isPositive(plValue.toString()),
            plValue,
            bean.getCurrencyId()
        )

        // Each item becomes one Entry with x = 0, 1, 2… in list order and y = that item's floating
        // P/L; the payload also carries realized P/L, the formatted date, the currency symbol and
        // the bean-wide yield rate, which is the same for every entry.
        if (bean.datas != null && bean.datas!!.isNotEmpty()) {
            val currencySymbol = CurrencyUtils.getCurrencySymbol(bean.getCurrencyId())
            val datas = ArrayList<Entry>()
            var count = 0
            bean.datas!!.forEach { item ->
                var floatPnl = NumberParseUtils.parseDouble(item.totalProfitLoss);
                var realizedPnl = NumberParseUtils.parseDouble(item.totalRealizedProfitLoss);
                // A null total yield falls back to the literal "0.00".
                var yieldRate =
                    if (bean.totalYieldRate == null) "0.00" else bean.totalYieldRate.toString()
                val chartItem =
                    TradeChartData(
                        floatPnl ?: 0.0,
                        realizedPnl ?: 0.0,
                        DateUtils2.formatDate(item.date, "yyyy-MM-dd"),
                        currencySymbol,
                        yieldRate
                    )
                datas.add(Entry(count++.toFloat(), floatPnl.toFloat(), chartItem))
            }
            // Animation and share-card mode are set before the data is assigned.
            viewBinding.lineGroupView.isAnimated = true
            viewBinding.lineGroupView.setIsShareCardView(true)
            viewBinding.lineGroupView.data = datas
            viewBinding.emptyLayout.hideAll()
        } else {
            // Reached when the item list is null or empty.
            viewBinding.emptyLayout.showEmptyWithIcon(showIcon = true)
        }
    }

    private fun updatePlValue(
        bean: CumulativePLBean?,
        showSign: Boolean,
        plValue: BigDecimal?,
        currencyId: Int
    ) {
        // The color follows showSign; the zero branch below overrides it with the positive color.
        plColor = ColorUtils.getChangeColor(context, showSign)
        // compareTo is used because BigDecimal.equals is scale-sensitive, so 0 and 0.00 both count
        // as zero here.
        if (plValue != null && plValue.compareTo(BigDecimal.ZERO) != 0) {
            val animator =
                ValueAnimator.ofObject(BigDecimalEvaluator(), displayedPl, plValue).apply {
                    duration = 150
                    addUpdateListener { animation ->
                        val value = if (animation.animatedFraction == 1f) {
                            displayedPl = plValue
                            plValue
                        } else {
                            (animation.animatedValue as BigDecimal).setScale(2, BigDecimal.ROUND_DOWN)
                        }
                        plText = (if (showSign) "+" else "") + NumberUtils.formatAmount(
                            value,
                            CurrencyUtils.getCurrencyId(bean?.currency),
                            false
                        )
                        applyPlText()
                    }
                }

            // This uses equals, so 5.0 and 5.00 still animate; when the values are equal, no text
            // or color is reapplied.
            if (displayedPl != plValue) {
                animator.start()
            }
        } else {
            // Zero is formatted with the bean's currency in the positive color, and the reset
            // makes the next animation start from zero.
            plText = NumberUtils.formatAmount(0, currencyId, 2, true)
            displayedPl = BigDecimal("0.00")
            plColor = ColorUtils.getChangeColor(context, true)
            applyPlText()
        }
    }

    private fun updateRealizedValue(
        bean: CumulativePLBean?,
        showSign: Boolean,
        liveRealizedValue: BigDecimal?
    ) {
        // Mirrors updatePlValue, but the zero case shows a plain "0.00" with no currency
        // formatting.
        realizedColor = ColorUtils.getChangeColor(context, showSign)
        if (liveRealizedValue != null && liveRealizedValue.compareTo(BigDecimal.ZERO) != 0) {
            val animator =
                ValueAnimator.ofObject(BigDecimalEvaluator(), displayedRealized, liveRealizedValue)
                    .apply {
                        duration = 150
                        addUpdateListener { animation ->
                            val value = if (animation.animatedFraction == 1f) {
                                // The exact value is stored only on the last frame, so the next
                                // animation starts from the true total rather than a truncated
                                // one.
                                displayedRealized = liveRealizedValue
                                liveRealizedValue
                            } else {
                                (animation.animatedValue as BigDecimal).setScale(2, BigDecimal.ROUND_DOWN)
                            }
                            realizedText = (if (showSign) "+" else "") + NumberUtils.formatAmount(
                                value,
                                CurrencyUtils.getCurrencyId(bean?.currency),
                                false
                            )
                            applyRealizedText()
                        }
                    }

            // Equal values skip the animation and leave the current text as it is.
            if (displayedRealized != liveRealizedValue) {
                animator.start()
            }
        } else {
            realizedText = "0.00"
            displayedRealized = BigDecimal("0.00")
            realizedColor = ColorUtils.getChangeColor(context, true)
            applyRealizedText()
        }
    }

    // Linearly interpolates between two BigDecimal values.
    private class BigDecimalEvaluator : TypeEvaluator<BigDecimal> {
        /**
         * Computes start + (end − start) × fraction; the float goes through its string form, so
         * 0.25 becomes exactly 0.25 (from 0 to 100 the result is 25.00).
         */
        override fun evaluate(
            fraction: Float,
            startValue: BigDecimal,
            endValue: BigDecimal
        ): BigDecimal = endValue.subtract(startValue)
            .multiply(BigDecimal("" + fraction))
            .add(startValue)
    }

    private fun applyPlText() {
        // Nothing is drawn until an update has produced text.
        if (plText != null) {
            viewBinding.tvPlValue.setTextColor(plColor)
            viewBinding.tvPlValue.setText(plText)
        }
    }

    private fun applyRealizedText() {
        if (realizedText != null) {
            // The realized view is accessed with safe calls, so a null view is skipped.
            viewBinding.tvRealizedValue?.setTextColor(realizedColor)
            viewBinding.tvRealizedValue?.setText(realizedText)
        }
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        // The realized row is shown only for accounts that pass isArmsBroker, including when
        // accountInfo is null and the helper decides.
        viewBinding.layoutRealizedValue.isVisible = TradeHelper.isArmsBroker(this.accountInfo)
    }

    private fun resetData() {

    }

    interface UserVisibleCallBack {
    }
}
