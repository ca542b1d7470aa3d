/*
 * A ConstraintLayout card that shows an options parent order above its take-profit and stop-loss
 * child orders, with each order's side, quantity, order type, price, time in force and an
 * estimated profit or loss. Callers set fieldsObjV2, accountInfo, lmtProfitOrder, stopLossOrder,
 * isClosePosition and costPrice before the view is attached. onAttachedToWindow reads them to fill
 * the parent-order stub and both child cards, pick the connector line and adjust margins. In
 * close-position mode the parent slot shows a position summary and costPrice is the parent price;
 * otherwise it shows the parent order and its filled or calculated price.
 */
package com.talvidor.library.trade.order.common.views

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.ViewPositionTipsBinding
import com.talvidor.library.trade.databinding.ViewStopLossOrProfitBinding
import com.talvidor.library.trade.databinding.ViewStopLossOrProfitMasterBinding
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.order.common.manager.TimeInForceManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TradeOrder
import com.talvidor.resource.R
import com.talvidor.ticker.icon.TickerIconLoader
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 期权 - 止盈止损
 */
open class StopLossOrProfitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with this view as the parent, so the layout's children become direct children of
     * this ConstraintLayout.
     */
    val binding: ViewStopLossOrProfitBinding = ViewStopLossOrProfitBinding.inflate(LayoutInflater.from(context), this)

    // 父单
    var fieldsObjV2: OrderFields? = null
    /**
     * Passed to OrderTypeUtils when building the parent and child price texts.
     */
    var accountInfo: AccountInfo? = null

    // 止盈单
    var lmtProfitOrder: TradeOrder? = null

    // 止损单
    var stopLossOrder: TradeOrder? = null

    // 是否是平仓模式
    var isClosePosition = false

    // 成本价，平仓模式下作为父单价格
    var costPrice: String? = ""

    /**
     * Falls back to USD when there are no fields or no ticker; used to format both the parent
     * amount and the estimated P&L.
     */
    protected val currencyId: Int
        get() = fieldsObjV2?.ticker?.currencyId ?: CurrencyUtils.USD_ID

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate only when the view comes from an XML layout, so the dashed
        // backgrounds and the initial hidden state of both cards are applied on that path only.
        resetLayouts()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Order matters: the child-card updates make their cards VISIBLE, and the margin logic
        // below reads lmtProfitLayout's visibility, so it has to run after updateLmtProfit.
        inflateParentOrder()
        updateLmtProfit()
        updateStopLoss()
        updateLineViews()
        // In position-tip mode the first visible card (profit, else stop-loss) gets a 16dp top
        // margin; otherwise the stop-loss card gets 6dp only when the profit card is hidden.
        if (isPositionTipMode()) {
            if (binding.lmtProfitLayout.visibility == View.VISIBLE) {
                // Converts 16dp to pixels and truncates the result to an int for the margin.
                val topMargin = 16f.dpToFloat().toInt()
                (binding.lmtProfitLayout.layoutParams as? MarginLayoutParams)?.let {
                    it.topMargin = topMargin
                }
            } else {
                val topMargin = 16f.dpToFloat().toInt()
                (binding.stopLossLayout.layoutParams as? MarginLayoutParams)?.let {
                    it.topMargin = topMargin
                }
            }
        } else {
            if (binding.lmtProfitLayout.visibility != View.VISIBLE) {
                val topMargin = 6f.dpToFloat().toInt()
                (binding.stopLossLayout.layoutParams as? MarginLayoutParams)?.let {
                    it.topMargin = topMargin
                }
            }
        }

    }

    /**
     * Gives both cards a 0.5dp dashed stroke with 2dp dashes and gaps in the theme's zx003 color,
     * then hides them until an order is bound.
     */
    private fun resetLayouts() {
        val strokeColor = ThemeUtils.resolveThemeColor(context, R.attr.zx003)
        val strokeDashWidth = 2.dpToPx()
        val strokeDashGap = 2.dpToPx()
        binding.lmtProfitLayout.background = DrawableUtils.GradientDrawableBuilder()
            .cornerRadius(12f)
            .stroke(
                DensityUtils.dpToPx(0.5f),
                strokeColor,
                strokeDashWidth,
                strokeDashGap
            ).build()
        binding.stopLossLayout.background = DrawableUtils.GradientDrawableBuilder()
            .cornerRadius(12f)
            .stroke(
                DensityUtils.dpToPx(0.5f),
                strokeColor,
                strokeDashWidth,
                strokeDashGap
            ).build()
        binding.lmtProfitLayout.visibility = View.GONE
        binding.stopLossLayout.visibility = View.GONE
    }

    private fun inflateParentOrder() {
        val fields = fieldsObjV2
        // When modifying an existing order in close-position mode, the parent slot is left
        // uninflated.
        val isModify = isClosePosition
                && fields != null
                && fields.isModify
        // A ViewStub detaches itself from its parent once inflated, and inflating it again throws
        // IllegalStateException, so a null parent means the stub has already been used.
        if (isModify || binding.parentOrderLayout.parent == null) {
            return
        }
        // The listener has to be registered before inflate(). It chooses the binding class with
        // the same isPositionTipMode test that chooses layoutResource below, so the two always
        // agree.
        binding.parentOrderLayout.setOnInflateListener { stub, inflated ->
            if (isPositionTipMode()) {
                val viewPositionTipsBinding = ViewPositionTipsBinding.bind(inflated)
                bindPositionTips(viewPositionTipsBinding)
            } else {
                val viewStopLossOrProfitMasterBinding = ViewStopLossOrProfitMasterBinding.bind(inflated)
                bindMasterOrder(viewStopLossOrProfitMasterBinding)
            }
        }
        binding.parentOrderLayout.layoutResource = when {
            isPositionTipMode() -> com.talvidor.library.trade.R.layout.view_position_tips
            else -> com.talvidor.library.trade.R.layout.view_stop_loss_or_profit_master
        }
        binding.parentOrderLayout.inflate()
    }

    /**
     * Builds "<action> <quantity> <symbol>", where a quantity above zero selects the
     * Option_Leg_In_1011 text and the positive sign color, and zero or below selects 1012 and the
     * negative color. For example, mQuantity "-3" gives quantityInt -3 and takes the negative
     * branch.
     */
    private fun bindPositionTips(binding: ViewPositionTipsBinding) {
        val positionLayout = binding.root
        val layoutDelegate = positionLayout.delegate
        // Uses a stronger background tint in dark theme, 0.08 against 0.04 in light theme.
        val alphaValue = if (ThemeUtils.isDarkThemeActive()) 0.08f else 0.04f
        layoutDelegate.setBackgroundAlpha(alphaValue)
        layoutDelegate.updateBackground()
        var quantityInt: Int
        var colorValue: Int
        val ssb = SpannableStringBuilder()
        if (NumberUtils.toInteger(fieldsObjV2?.mQuantity).also { quantityInt = it } > 0) {
            colorValue = ColorUtils.getColorBySign(context, 1)
            ssb.append(context.getString(com.talvidor.library.trade.R.string.Option_Leg_In_1011))
        } else {
            colorValue = ColorUtils.getColorBySign(context, -1)
            ssb.append(context.getString(com.talvidor.library.trade.R.string.Option_Leg_In_1012))
        }
        val actionLength = ssb.length
        ssb.append(" ")
                .append(NumberUtils.formatInteger(quantityInt))
                .append(" ")
                .append(fieldsObjV2?.ticker?.disSymbol)
        // The color span covers only [0, actionLength), so only the action word is tinted.
        ssb.setSpan(ForegroundColorSpan(colorValue), 0, actionLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.positionInfo.text = ssb
    }

    private fun bindMasterOrder(binding: ViewStopLossOrProfitMasterBinding) {
        // Without parent fields nothing is bound, and the inflated master layout keeps its XML
        // defaults.
        val fields = fieldsObjV2 ?: return
        // The logo appears only when the quotes feature flag is on and the order has a ticker.
        val showLogo = QuotesFeatures.getInstance().isLogoEnabled() && fields.ticker != null
        if (showLogo) {
            // The locally generated icon serves as both the placeholder and the error image while
            // the remote icon URL loads.
            val logoDrawable = TickerIconLoader.loadIcon(context, fields.ticker)
            val requestContext: Context = context ?: return
            ImageLoader.withContext(requestContext)
                .loadUrl(
                    TickerIconLoader.getIconUrl(fields.ticker.tickerId)
                )
                .placeholderDrawable(logoDrawable)
                .errorDrawable(logoDrawable)
                .into(
                    binding.ivTickerIcon
                )
            binding.ivTickerIcon.visibility = View.VISIBLE
        } else {
            binding.ivTickerIcon.visibility = View.GONE
        }

        if (fields.ticker != null) {
            binding.tvParentTitle.text = fields.ticker.disSymbol
        }
        // 深色模式下关闭阴影
        if (ThemeUtils.isDarkThemeActive()) {
            binding.root.setShadowColor(Color.TRANSPARENT)
        }
        binding.tvParentAction.text = TradeOrderUtils.getSideText(context, fields.mOptionAction)
        binding.tvParentAction.setTextColor(TradeOrderUtils.getSideColorDefault(context, fields.mOptionAction))

        val quantity = NumberUtils.formatNumber(fields.mQuantity)
        val orderType = TradeHelper.getOrderTypeName(context, fields.mOrderType)
        // Shown as "<quantity> @<order type name>".
        binding.tvParentQuantity.text = "${quantity} @${orderType}"
        // 如果是市价单，则不显示中间的价格
        binding.tvParentPrice.visibility = if (fields.mOrderType != "MKT") View.VISIBLE else View.GONE
        binding.tvParentPrice.text = OrderTypeUtils.getOrderInfoPriceText(
            context,
            accountInfo,
            fields
        )

        val timeInForceText: String = TimeInForceManager.getInstance().getTimeInForceText(fields.mTimeInForce)
        val currencyText: String? = context?.getString(com.talvidor.library.trade.R.string.Options_Pnlorder_Confirm_1001)
        binding.tvParentBottomTime.text = timeInForceText
        // calculateParentAmount returns "--" when the price or quantity is missing, and that
        // placeholder is what gets formatted here.
        binding.tvParentBottomDesc.text = "$currencyText: ${NumberUtils.formatNumberWithCurrency(calculateParentAmount(), currencyId)}"

        if (fields.mOrderType == "MKT") {
        }
    }

    /**
     * Does nothing while lmtProfitOrder is null, so the card stays hidden. It is open so
     * subclasses can change how the card is filled.
     */
    open fun updateLmtProfit() {
        val lmt = lmtProfitOrder ?: return
        binding.lmtProfitLayout.visibility = View.VISIBLE
        // 设置颜色
        val color = TradeOrderUtils.getSideColorDefault(context, lmt.action)
        binding.ivProfitIcon.setTextColor(color)
        // The icon background is the side color at 10% alpha, behind text drawn in the full color.
        binding.ivProfitIcon.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.applyAlphaRatio(0.1f, color)
        )

        if (lmt.ticker != null) {
            binding.tvLmtProfitTitle.text = lmt.ticker.disSymbol
        }
        binding.tvLmtProfitAction.text = TradeOrderUtils.getSideText(context, lmt.action)
        binding.tvLmtProfitAction.setTextColor(color)
        val quantity = NumberUtils.formatNumber(lmt.quantity)
        // 订单类型
        binding.tvLmtProfitQuantity.text = "$quantity" + " @" + TradeHelper.getOrderTypeName(context, lmt.orderType)
        binding.tvLmtProfitPrice.text = OrderTypeUtils.getOrderBeanPriceWithCurrency(
            context,
            accountInfo,
            lmt
        )
        binding.tvLmtBottomTime.text = TimeInForceManager.getInstance().getTimeInForceText(lmt.timeInForce)

        // The profit estimate uses the child order's lmtPrice as its exit price.
        updateLmtProfitDesc()
    }

    open fun updateStopLoss() {
        // Does nothing while stopLossOrder is null, so the stop-loss card stays hidden.
        val stop = stopLossOrder ?: return
        binding.stopLossLayout.visibility = View.VISIBLE
        // 设置颜色
        val color = TradeOrderUtils.getSideColorDefault(context, stop.action)
        binding.ivStopLossIcon.setTextColor(color)
        binding.ivStopLossIcon.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.applyAlphaRatio(0.1f, color)
        )

        if (stop.ticker != null) {
            binding.tvStopLossTitle.text = stop.ticker.disSymbol
        }
        binding.tvStopLossAction.text = TradeOrderUtils.getSideText(context, stop.action)
        binding.tvStopLossAction.setTextColor(TradeOrderUtils.getSideColorDefault(context, stop.action))
        val quantity = NumberUtils.formatNumber(stop.quantity)
        binding.tvStopLossQuantity.text = "$quantity" + "@" + TradeHelper.getOrderTypeName(context, stop.orderType)
        binding.tvStopLossPrice.text = OrderTypeUtils.getOrderBeanPriceWithCurrency(
            context,
            accountInfo,
            stop
        )
        binding.tvStopBottomTime.text = TimeInForceManager.getInstance().getTimeInForceText(stop.timeInForce)

        // The stop-loss estimate uses auxPrice, not lmtPrice, as its exit price.
        updateStopLossDesc()
    }

    /**
     * Subclasses can override this to switch the parent slot layout and the margin rules without
     * changing isClosePosition.
     */
    protected open fun isPositionTipMode(): Boolean {
        return isClosePosition
    }

    /**
     * The double connector is shown only when both child orders exist, and the single connector
     * otherwise. When modifying in close-position mode the single connector is also hidden,
     * matching the uninflated parent slot.
     */
    protected open fun updateLineViews() {
        // 是否多腿：平仓/开仓止盈止损有两个view则为多腿样式
        if (stopLossOrder != null && lmtProfitOrder != null) {
            binding.doubleLineView.visibility = View.VISIBLE
            binding.singleLineView.visibility = View.GONE
        } else {
            binding.doubleLineView.visibility = View.GONE
            binding.singleLineView.visibility = View.VISIBLE
        }
        if (isClosePosition) {
            val fields = fieldsObjV2
            val isModify = fields != null && fields.isModify
            if (isModify) {
                binding.singleLineView.visibility = View.GONE
            }
        }
    }

    private fun updateLmtProfitDesc() {
        lmtProfitOrder?.let { lmt ->
            binding.tvLmtProfitBottomDesc.text = getPnlText(lmt.lmtPrice, lmt.quantity)
        }
    }

    private fun updateStopLossDesc() {
        stopLossOrder?.let { stop ->
            binding.tvStopLossBottomDesc.text = getPnlText(stop.auxPrice, stop.quantity)
        }
    }

    // 计算：父单的金额，即（父单的价格*父单的数量*合约乘数）
    private fun calculateParentAmount(): String {
        // Computes price × quantity × quoteMultiplier, using 1 when there is no multiplier,
        // rounded HALF_UP to the price's own decimal places. For example, price "1.25", quantity
        // "2" and multiplier 100 give 250 at two decimals.
        val price = getParentPrice()
        val fields = fieldsObjV2 ?: return "--"
        // Returns "--" when there are no fields or when either the price or the quantity is empty.
        if (!NumberUtils.isNotEmpty(price) || !NumberUtils.isNotEmpty(fields.mQuantity)) {
            return "--"
        }
        val scale = NumberUtils.getDecimalPlaces(price)
        return BigDecimal(price)
            .multiply(BigDecimal(fields.mQuantity))
            .multiply(
                BigDecimal(
                    fields.quoteMultiplier.orElse(1)
                )
            )
            .setScale(scale, RoundingMode.HALF_UP)
            .toPlainString()
    }

    /**
     * Returns "<estimate label>: <formatted P&L>". When any input is non-numeric, calculatePnl
     * returns null and that null is passed to the formatter.
     */
    protected fun getPnlText(price: String?, quantity: String?): String {
        // 计算：预计盈亏
        val estimatePnl: BigDecimal? = calculatePnl(
            getParentPrice(),
            fieldsObjV2?.mOptionAction,
            price,
            quantity
        )
        val pnlValue: String = NumberUtils.formatNumberWithCurrency(estimatePnl, currencyId)
        val pnlTip: String? = context?.getString(com.talvidor.library.trade.R.string.Options_Estimate_Pnl_1001)
        return StringBuilder().append(pnlTip).append(": ").append(pnlValue).toString()
    }

    /**
     * In close-position mode costPrice is the parent price. Otherwise mAvgFilledPrice is used, and
     * calculPrice only when that is null, not when it is empty.
     */
    open fun getParentPrice(): String? {
        return if (isClosePosition) {
            costPrice
        } else {
            fieldsObjV2?.mAvgFilledPrice ?: fieldsObjV2?.calculPrice
        }
    }

    // 计算预计盈亏
    private fun calculatePnl(
        parentPrice: String?,
        parentAction: String?,
        bracketPrice: String?,
        bracketQuantity: String?
    ): BigDecimal? {
        // Any non-numeric parent price, child price or child quantity yields null rather than a
        // partial result.
        if (!NumberUtils.isNumeric(parentPrice) || !NumberUtils.isNumeric(bracketPrice) || !NumberUtils.isNumeric(bracketQuantity)) {
            return null
        }
        // A BUY parent flips the sign of (parent − child). For example, a BUY at 2.00 with a
        // profit limit at 3.00, quantity 1 and multiplier 100 gives (2 − 3) × 1 × 100 × −1 =
        // 100.00. A SELL parent at 2.00 with a stop at 3.00 gives −100.00.
        val parentActionMultiplier = if (parentAction == "BUY") -1 else 1
        val quoteMultiplier =
            fieldsObjV2?.quoteMultiplier.orElse(1)
        // The result is always rounded HALF_UP to two decimal places, and the child quantity's own
        // sign carries into it.
        return (NumberUtils.toBigDecimal(parentPrice) - NumberUtils.toBigDecimal(bracketPrice))
            .multiply(NumberUtils.toBigDecimal(bracketQuantity)).multiply(BigDecimal(quoteMultiplier))
            .multiply(parentActionMultiplier.toBigDecimal())
            .setScale(2, RoundingMode.HALF_UP)
    }
}
