/*
 * Shows a cumulative profit-and-loss card with a period picker, animated total and realized P&L
 * figures, a line chart of the period's points and a tappable explanation link. The host calls
 * setAccountInfo and setHKTipsShow to decide which broker-specific parts are visible and
 * clickable, then passes data to setCumulativeData. A picker choice is not applied here; it is
 * reported through DateCallBack, and the host then calls updatePeriod and setCumulativeData again.
 * The last shown totals stay in fields, so each new value animates from the previous one rather
 * than from zero.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberParseUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.trade.data.TradeChartData
import com.talvidor.library.broker.common.home.page.fragment.pl.PLTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.pl.guide.RealizedPlGuideHelper
import com.talvidor.library.broker.common.home.page.fragment.pl.realized.ProfitTickerRealizedActivity
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.CumulativePLBean
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutCumulativePlTradeBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.math.BigDecimal

/**
 * Holds the last displayed P&L values and colours between data updates, along with the picker
 * state (mLastSelectedType as the period value, periodType as its index) and the account that
 * gates broker-specific behaviour.
 */
class CumulativePLTradeLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /** 用户是否可见的回调 **/
    var userVisibleCallBack: UserVisibleCallBack? = null

    /**
     * Inflated and attached to this layout on first access, which happens in init, so every view
     * reference below is valid once construction ends.
     */
    private val viewBinding: LayoutCumulativePlTradeBinding by lazy {
        LayoutCumulativePlTradeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var accountInfo: AccountInfo? = null

    /**
     * Colour starts at -1 and is always replaced by applyPlValue before updatePlValueText draws
     * anything.
     */
    private var plValueColor = -1
    /**
     * Start point of the next total P&L animation; it is updated only when an animation reaches
     * its end or when the value is zero.
     */
    private var plValue: BigDecimal = BigDecimal("0")
    private var plValueText: String? = null
    private var realizedValueColor = -1
    private var realizedValue: BigDecimal = BigDecimal("0")
    private var realizedValueText: String? = null
    private var datePopWindow: DropMenuV7Popup? = null
    /**
     * Taken from the shared ProfitPeriodHelper.selectType when the view is constructed, then kept
     * in step by the picker listener and by updatePeriod.
     */
    var mLastSelectedType = ProfitPeriodHelper.selectType
    /**
     * Index form of the selected period, passed to the popup as its highlighted row.
     */
    private var periodType = ProfitPeriodHelper.getPeriodCode(mLastSelectedType)

    private var dateCallBack: DateCallBack? = null

    //HK 顶部提示问号图标是否显示
    private var hkTipsShow = false

    init {

        // The realized P&L row opens the per-ticker realized screen only for arms-broker accounts;
        // for other accounts the tap does nothing.
        viewBinding.layoutRealizedValue.setOnClickNotDoubleListener {
            if (TradeHelper.isArmsBroker(accountInfo)) {
                ProfitTickerRealizedActivity.start(context!!, accountInfo!!.secAccountId)
            }
        }
        viewBinding.ivRealizedValue.setOnClickNotDoubleListener {
            DialogHelper.showTextDialog(
                context,
                context?.getString(R.string.Android_ok_string),
                context?.getString(R.string.JY_ZHZB_YK_1136),
                context?.getString(R.string.JY_ZHZB_YK_1135)
            )
        }

        viewBinding.tvChangeDate.text =
            context!!.getString(ProfitPeriodHelper.getPeriodTitleRes(mLastSelectedType))

        // The popup labels are built once, in periodOptions order, so a row position maps back to
        // an option by index.
        val periodOptions = ProfitPeriodHelper.getPeriodOptions(true)
        val datePopData = arrayListOf<String>()
        periodOptions.forEach {
            datePopData.add(context.getString(it.titleRes))
        }

        // The popup is created lazily on the first tap and reused after that; its width is 120dp
        // in the CN region and 100dp elsewhere.
        viewBinding.layoutChangeDate.setOnClickNotDoubleListener {
            if (datePopWindow == null) {
                datePopWindow = DropMenuV7Popup(context, datePopData,
                    DensityUtils.dpToPx(context, if (DeviceUtils.isCnRegion()) 120f else 100f),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            datePopWindow?.setSelectedPosition(periodType)
            // Dismissal by any route, including an outside tap, turns the arrow back to its
            // resting angle.
            datePopWindow?.setOnDismissListener {
                viewBinding.ivDateSelect.rotation = 0f
            }
            // The clicked position is reduced by one to get the option index. An index outside
            // periodOptions falls back to ProfitPeriodHelper.selectType. Only the callback learns
            // the new type; the labels change when the host calls updatePeriod.
            datePopWindow?.setListener { position: Int, _: String ->
                periodType = position - 1
                // periodType -> type
                val option = periodOptions.getOrNull(periodType)
                mLastSelectedType = option?.periodValue ?: ProfitPeriodHelper.selectType
                dateCallBack?.onDateSelected(mLastSelectedType)
            }
            // Acts as a toggle: if the popup is hidden, takeIf passes it through and it is shown
            // 38dp to the left with the arrow flipped; if it is already showing, takeIf yields
            // null and the run branch dismisses it.
            datePopWindow?.takeIf { !it.isShowing }?.showAsDropDown(
                viewBinding.layoutChangeDate,
                -DensityUtils.dpToPx(context, 38f),
                0
            )?.also {
                viewBinding.ivDateSelect.rotation = 180f
            } ?: run {
                datePopWindow?.dismiss()
            }
        }

        // Uses the same condition as the help icon's visibility, so the tap opens the dialog only
        // while the icon is shown.
        viewBinding.layoutTimeDuration.setOnClickNotDoubleListener {
            if (TradeHelper.isBroker9(accountInfo) && hkTipsShow) {
                showGotItDialog()
            }
        }

        // The clickable suffix opens the P&L FAQ page, using the CN URL in the CN region and the
        // EN URL elsewhere. A chevron icon is then appended in the same colour.
        viewBinding.tvDesc.text = context.getString(R.string.Trading_PL_1001).toSpannable().appendClickable(
            "${context.getString(R.string.JY_XD_Quick_Trade_1066)}",
            resolveColor(com.talvidor.resource.R.attr.fz011),
            false
        ) { view, text ->
            val url = if (DeviceUtils.isCnRegion()) {
                WebUrlBuilder(AccountWebUrl.PL_EXPLANATION_FAQ_CN2.toUrl())
            } else {
                WebUrlBuilder(AccountWebUrl.PL_EXPLANATION_FAQ_EN2.toUrl())
            }.build()
            JumpRouter.jump(view.context, ActionCollection.buildUrl(url, ""))
        }
        FontUtils.appendIconFontColored(
            viewBinding.tvDesc,
            com.talvidor.core.R.string.icon_chevron_right,
            resolveColor(com.talvidor.resource.R.attr.fz011)
        )
        // Without LinkMovementMethod the clickable span would draw but would not receive taps.
        viewBinding.tvDesc.movementMethod = LinkMovementMethod()
    }

    fun setDateCallBack(dateCallBack: DateCallBack) {
        this.dateCallBack = dateCallBack
    }

    /**
     * Recomputes the help icon here as well as in setAccountInfo, so the final visibility is the
     * same whichever of the two is called first.
     */
    fun setHKTipsShow(hkTipsShow: Boolean) {
        this.hkTipsShow = hkTipsShow
        viewBinding.iconHelpPl.visibility =
            if (TradeHelper.isBroker9(accountInfo) && this.hkTipsShow) View.VISIBLE else View.GONE
    }

    private fun showGotItDialog() {
        DialogHelper.showTextDialog(
            context,
            context.getString(R.string.Android_subscription_dialog_got_it),
            null,
            context.getString(R.string.HK_Stocks_KS_PL_1001)
        )
    }

    /**
     * 更新周期数据
     */
    fun updatePeriod(periodDesc: String, selectType: Int) {
        mLastSelectedType = selectType
        periodType = ProfitPeriodHelper.getPeriodCode(selectType)
        viewBinding.tvTimeDuration.text =
            String.format("", periodDesc, context.getString(R.string.JY_ZHZB_YK_1209))
        viewBinding.tvRealizedPlContent.text =
            String.format("", periodDesc, context.getString(R.string.JY_ZHZB_YK_1204))
        viewBinding.tvChangeDate.text =
            context.getString(ProfitPeriodHelper.getPeriodTitleRes(selectType))
    }

    /**
     * The guide is scheduled before the null check, so it can still appear when there is no data.
     * Null data shows the empty state and leaves the previously shown totals and chart values
     * unchanged.
     */
    fun setCumulativeData(data: CumulativePLBean?) {
        scheduleGuideHighlight()
        if (data == null) {
            viewBinding.emptyLayout.showEmptyWithIcon(null, 0, true)
            return
        }

        // A missing total counts as zero, which sends the apply methods down their neutral-colour,
        // no-animation branch.
        val realizedValue = data.totalRealizedProfitLoss ?: BigDecimal(0.0)
        val isValidProfit: Boolean = NumberUtils.isPositive(realizedValue.toString())
        // Realized Profit & Loss
        applyRealizedValue(data, isValidProfit, realizedValue)

        // Total Profit & Loss
        val totalProfitLossValue = data.totalProfitLoss ?: BigDecimal(0.0)
        val isTotalProfitLossValid = NumberUtils.isPositive(totalProfitLossValue.toString())
        applyPlValue(data, isTotalProfitLossValid, totalProfitLossValue, data.getCurrencyId())

        // Line Chart
        val listDatas = data.datas
        // Each chart point uses its list index as x and its total P&L as y. A value that cannot be
        // parsed becomes 0.0, so the point is plotted at zero and not skipped.
        if (!listDatas.isNullOrEmpty()) {
            val currencyCode = CurrencyUtils.getCurrencyCode(data.getCurrencyId())
            val entries = ArrayList<com.github.mikephil.charting.data.Entry>()
            listDatas.forEachIndexed { index, cumulativePLChartBean ->
                val currentTotalProfitLoss =
                    NumberParseUtils.parseDouble(cumulativePLChartBean.totalProfitLoss) ?: 0.0
                val currentRealizedPl =
                    NumberParseUtils.parseDouble(cumulativePLChartBean.totalRealizedProfitLoss)
                        ?: 0.0
                // The yield rate comes from the whole bean, so every point's TradeChartData
                // carries the same period-level rate.
                val yieldRate = data.totalYieldRate?.toString() ?: "0.00"

                val chartData = TradeChartData(
                    currentTotalProfitLoss, currentRealizedPl,
                    DateUtils2.formatDate(cumulativePLChartBean.date, "yyyy-MM-dd"),
                    currencyCode, yieldRate
                )
                entries.add(
                    com.github.mikephil.charting.data.Entry(
                        index.toFloat(),
                        currentTotalProfitLoss.toFloat(), chartData
                    )
                )
            }
            // Animation is switched on before the entries are assigned, so the new data draws
            // animated.
            viewBinding.lineGroupView.isAnimated = true
            viewBinding.lineGroupView.data = entries
            viewBinding.emptyLayout.hideAll()
        } else {
            viewBinding.emptyLayout.showEmptyWithIcon(null, 0, true)
        }


    }

    private fun applyPlValue(
        data: CumulativePLBean?, isValidProfit: Boolean,
        plValue: BigDecimal?, currencyId: Int
    ) {
        this.plValueColor = ColorUtils.getChangeColor(context, isValidProfit)
        // A zero or missing value is drawn at once in the neutral nc301 colour, and 0.00 is stored
        // so the next non-zero value animates up from zero.
        if (plValue == null || plValue.compareTo(BigDecimal.ZERO) == 0) {
            this.plValueText = NumberUtils.formatValue(0, currencyId, 2, true)
            this.plValue = BigDecimal("0.00")
            plValueColor =
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)
            updatePlValueText()
            return
        }
        // Animates over 150 ms from the stored value to the new one. For example, from 100.00 to
        // 200 at fraction 0.5 the evaluator gives 150.0, which setScale(2, 1) truncates (rounding
        // mode 1 is ROUND_DOWN) to 150.00.
        val valueAnimator = ValueAnimator.ofObject(BigDecimalEvaluator(), this.plValue, plValue)
        valueAnimator.duration = 150
        // At the final fraction the exact target is shown and stored as the next starting point.
        // Intermediate frames are truncated to two decimals, and "+" is prefixed only for positive
        // values.
        valueAnimator.addUpdateListener { valueAnimator2 ->
            val animatedValue =
                if (valueAnimator2.animatedFraction == 1.0f) {
                    // 动画结束时记录最终值，作为下次动画的起点
                    this.plValue = plValue
                    plValue
                } else (valueAnimator2.animatedValue as BigDecimal).setScale(
                    2,
                    1
                )
            plValueText =
                (if (isValidProfit) "+" else "") + NumberUtils.formatValue(
                    animatedValue,
                    CurrencyUtils.getCurrencyId(data?.currency),
                    false
                )
            updatePlValueText()

        }
        // BigDecimal equality also compares scale, so 5.0 and 5.00 count as different and still
        // animate. When the value is unchanged, no text is redrawn.
        if (this.plValue != plValue) {
            valueAnimator.start()
        }
    }


    private fun applyRealizedValue(
        data: CumulativePLBean?,
        isValidProfit: Boolean,
        realizeProfit: BigDecimal?
    ) {
        this.realizedValueColor = ColorUtils.getChangeColor(context, isValidProfit)
        // The zero text is a plain "0.00", unlike the total, whose zero text goes through currency
        // formatting.
        if (realizeProfit == null || realizeProfit.compareTo(BigDecimal.ZERO) == 0) {
            this.realizedValueText = "0.00"
            this.realizedValue = BigDecimal("0.00")
            realizedValueColor =
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)
            updateRealizedText()
            return
        }
        // Same animation scheme as applyPlValue, but it uses realizedValue as the stored starting
        // point.
        val valueAnimator =
            ValueAnimator.ofObject(BigDecimalEvaluator(), this.realizedValue, realizeProfit)
        valueAnimator.duration = 150
        valueAnimator.addUpdateListener { valueAnimator2 ->
            val animatedValue = if (valueAnimator2.animatedFraction == 1.0f) {
                // 动画结束时记录最终值，作为下次动画的起点
                this.realizedValue = realizeProfit
                realizeProfit
            } else (valueAnimator2.animatedValue as BigDecimal).setScale(2, 1)
            realizedValueText =
                (if (isValidProfit) "+" else "") + NumberUtils.formatValue(
                    animatedValue,
                    CurrencyUtils.getCurrencyId(data?.currency),
                    false
                )
            updateRealizedText()

        }
        if (this.realizedValue != realizeProfit) {
            valueAnimator.start()
        }
    }

    /**
     * Nothing is drawn until a text has been produced, so the layout default stays visible before
     * the first data arrives.
     */
    private fun updatePlValueText() {
        if (plValueText != null) {
            viewBinding.tvPlValue.setTextColor(plValueColor)
            viewBinding.tvPlValue.text = plValueText
        }
    }

    private fun updateRealizedText() {
        if (realizedValueText != null) {
            viewBinding.tvRealizedValue?.setTextColor(realizedValueColor)
            viewBinding.tvRealizedValue?.text = realizedValueText
        }
    }


    /**
     * 实现盈亏详情引导
     */
    private fun scheduleGuideHighlight() {
        // Each call posts a new 1-second delayed check. The guide appears only if a visibility
        // callback is set and reports the page as visible at that moment.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            // 先延迟1秒，再检查是否显示
            postDelayed({
                if (userVisibleCallBack?.isUserVisible() == true) {
                    RealizedPlGuideHelper.showGuideIfNeeded(viewBinding.layoutRealizedValue)
                }
            }, 1000)
        }
    }

    /**
     * Only arms-broker accounts get the realized row, its info icon and the asset section. The
     * help icon needs both broker 9 and hkTipsShow.
     */
    fun setAccountInfo(anchorInfo: AccountInfo?) {
        this.accountInfo = anchorInfo

        viewBinding.ivRealizedValue.visibility =
            if (TradeHelper.isArmsBroker(accountInfo)) View.VISIBLE else View.GONE
        viewBinding.layoutRealizedValue.visibility =
            if (TradeHelper.isArmsBroker(accountInfo)) View.VISIBLE else View.GONE
        viewBinding.iconHelpPl.visibility =
            if (TradeHelper.isBroker9(accountInfo) && hkTipsShow) View.VISIBLE else View.GONE

        viewBinding.assetLayout.visibility =
            if (TradeHelper.isArmsBroker(accountInfo)) View.VISIBLE else View.GONE
    }


    /**
     * Declared as a fun interface, so the host can pass a lambda.
     */
    fun interface UserVisibleCallBack {
        fun isUserVisible(): Boolean
    }

    /**
     * Calling this always reveals the share button; each tap passes 0 to the callback, and a null
     * callback makes taps do nothing.
     */
    fun setShareCallBack(shareCallback: PLTradePageFragment.ShareCallback?) {
        viewBinding.plShare.visibility = View.VISIBLE
        viewBinding.plShare.setOnClickNotDoubleListener {
            shareCallback?.onShare(0)
        }
    }


    /**
     * Lets ValueAnimator interpolate BigDecimal values by linear blending between start and end.
     */
    private class BigDecimalEvaluator : TypeEvaluator<BigDecimal> {

        override fun evaluate(
            f: Float,
            startValue: BigDecimal,
            endValue: BigDecimal
        ): BigDecimal {
            return interpolate(f, startValue, endValue)
        }

        fun interpolate(
            f: Float,
            startValue: BigDecimal,
            endValue: BigDecimal
        ): BigDecimal {
            // The fraction is converted through its string form, so 0.5f becomes BigDecimal 0.5.
            // Start 10, end 30 and f 0.25 then give (30-10)*0.25+10 = 15.00.
            return endValue.subtract(startValue).multiply(BigDecimal("" + f)).add(startValue)
        }
    }


}
