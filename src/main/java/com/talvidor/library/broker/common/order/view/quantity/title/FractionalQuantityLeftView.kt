/*
 * A quantity-input label view for trade orders that lets buy orders switch between entering a
 * share count (QTY) and a cash amount (CASH), and validates what is typed. The filter method runs
 * on each edit and rejects malformed numbers or too many decimals. isPositive decides whether the
 * value can be submitted, while updateBottomTips and updateTopTipsVisibility drive hint TextViews.
 * Shared state (quantityType, inputText, lastPrice, currencyId, otherToUsdRate) is pushed in
 * through setters, and most checks branch on fractionalConfig's isSupportV2 flag. Showing or
 * hiding the top tip also sets autoAdjustEnabled on the NormalTradeViewModel found from this view.
 */
package com.talvidor.library.broker.common.order.view.quantity.title

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.fractional.UsFractionalConfig
import com.talvidor.library.broker.common.order.v2.viewmodel.NormalTradeViewModel
import com.talvidor.library.broker.common.order.v2.viewmodel.findNormalTradeViewModel
import com.talvidor.library.trade.databinding.LayoutQuantityInputLeftViewFractionalBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.resource.R
import java.math.BigDecimal

class FractionalQuantityLeftView : BaseQuantityLeftView {

    companion object {
        const val QTY = "QTY"
        const val CASH = "CASH"
    }

    /**
     * Inflated and attached to this view on first access; the constructor touches it, so the
     * layout exists once construction finishes.
     */
    private val viewBinding by lazy {
        LayoutQuantityInputLeftViewFractionalBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var mTvTopTips: TextView? = null

    /**
     * filter uses this to cap the integer part at nine digits, whether or not a decimal point is
     * present.
     */
    private val maxIntegerDigits = 9 // 整数部分最大位数
    private var currencyId: Int? = null //币种ID
    private var otherToUsdRate: Double? = null //对美元的汇率
    private var lastPrice: String? = null // 最新成交价
    /**
     * Only QTY and CASH are compared against; restoreQuantityType reapplies whatever is stored
     * here.
     */
    private var quantityType: String = QTY // 数量方式 QTY 数量 CASH 金额
    private var action: String? = null // 订单类型 BUY SELL
    private var inputText: String? = null // 输入框内容
    /**
     * While true, setLastPrice skips the bottom-tip refresh; onKeyboardVisibleChange recomputes
     * the tips when the keyboard hides.
     */
    private var keyboardVisible = false // 键盘是否可见

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // A null application instance is treated as false, so the text size is left unchanged.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            viewBinding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }
        // Defaults to USD, so CASH checks skip the rate conversion until setCurrencyId changes it.
        currencyId = CurrencyUtils.USD_ID
        viewBinding.tvSwitchType.setOnClickListener {
            onSwitchTypeClick(this, it)
        }
        val textViewColor = ThemeUtils.resolveThemeColor(context, R.attr.nc401)
        viewBinding.tvSwitchType.background = DrawableUtils.createStrokeDrawable(1f, textViewColor, floatArrayOf(4f))
    }

    override fun getLastPrice(): String? {
        return lastPrice
    }

    override fun setLastPrice(lastPrice: String?) {
        this.lastPrice = lastPrice
        // The field is stored before anything else so that updateBottomTips reads the new price.
        super.setLastPrice(lastPrice)
        if (!keyboardVisible) {
            updateBottomTips()
        }
    }

    override fun getChangeTypeView(): View? {
        return viewBinding.tvSwitchType
    }

    override fun getAction(): String? {
        return action
    }

    override fun setAction(action: String?) {
        this.action = action
        super.setAction(action)
        // Without amount mode the switch is hidden and the type is forced to QTY. setQuantityType
        // runs first so that tvSwitchType already holds the QTY text that is appended to the
        // label, with a space except in CJK locales.
        if (!isAmountModelEnabled()) {
            viewBinding.tvSwitchType.visibility = View.GONE
            setQuantityType(QTY)
            viewBinding.tvLabel.text =
                context.getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1005) + (if (DeviceUtils.isCjkLocale()) "" else " ") + viewBinding.tvSwitchType.text
        } else {
            viewBinding.tvSwitchType.visibility = View.VISIBLE
            viewBinding.tvLabel.text = context.getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1005)
        }
    }

    fun getCurrencyId(): Int? {
        return currencyId
    }

    fun setCurrencyId(currencyId: Int?) {
        this.currencyId = currencyId
    }

    fun getOtherToUsdRate(): Double? {
        return otherToUsdRate
    }

    fun setOtherToUsdRate(otherToUsdRate: Double?) {
        this.otherToUsdRate = otherToUsdRate
    }

    override fun getInputText(): String? {
        return inputText
    }

    override fun setInputText(inputText: String?) {
        this.inputText = inputText
        super.setInputText(inputText)
        // Top-tip visibility depends on the entered value, so it is recomputed on every input
        // change.
        updateTopTipsVisibility()
    }

    override fun getMTvTopTips(): TextView? {
        return mTvTopTips
    }

    override fun setMTvTopTips(mTvTopTips: TextView?) {
        // The tip text is set on the incoming view before it is stored; a null argument only
        // clears the reference.
        mTvTopTips?.text = com.talvidor.library.trade.R.string.JY_SG_Order_1008.getFormattedString()
        this.mTvTopTips = mTvTopTips
        updateTopTipsVisibility()
    }

    private fun onSwitchTypeClick(view: View, v: View) {
        if (!isAmountModelEnabled()) {
            return
        }
        // Toggles between the two types; setQuantityType then updates the label, the callback and
        // the tips.
        if (QTY == quantityType) {
            setQuantityType(CASH)
        } else {
            setQuantityType(QTY)
        }
    }

    override fun restoreQuantityType() {
        setQuantityType(quantityType)
    }

    //是否可以提交
    override fun isPositive(inputText: String?): Boolean {
        // Values parsing to zero or below never pass. CASH converts a non-USD amount to USD by
        // dividing by otherToUsdRate (700 at rate 7 gives 100), and a non-positive rate blocks.
        // Under V2 the converted value must reach minOrderAmount. Otherwise it must be at least 5,
        // and the raw input must also stay below lastPrice when that is known.
        if (NumberUtils.parseDouble(inputText) <= 0) {
            return false
        }
        if (CASH == quantityType) {
            // Calling isPositive also refreshes the bottom tips as a side effect.
            updateBottomTips()
            var cashValue: Double = NumberUtils.parseDouble(inputText)
            if (currencyId != CurrencyUtils.USD_ID) {
                if (
                    NumberUtils.parseBigDecimal(otherToUsdRate) <= BigDecimal.ZERO
                ) {
                    return false
                }
                cashValue = cashValue / NumberUtils.parseDouble(otherToUsdRate)
            }
            if (fractionalConfig?.isSupportV2.orElse(true)) {
                return if (cashValue >= NumberUtils.parseDouble(fractionalConfig?.minOrderAmount.orElse("")))
                    true
                else false
            }
            if (cashValue >= 5) {
                if (
                    NumberUtils.isNotEmpty(lastPrice) &&
                    NumberUtils.parseDouble(inputText) >= NumberUtils.parseDouble(lastPrice)
                ) {
                    return false
                }
                return true
            }
            return false
        }
        // For QTY, V2 accepts any positive value. Otherwise values of 1 or more must pass
        // NumberUtils.isValidInput, and values below 1 always pass.
        if (fractionalConfig?.isSupportV2.orElse(true)) {
            return true
        }
        if (!NumberUtils.isValidInput(inputText) &&
            NumberUtils.parseDouble(inputText) >= 1
        ) {
            return false
        }
        return true
    }

    /**
     * Decimal places allowed for cash: 0 under V2 and 2 otherwise; filter uses the same count.
     */
    private fun getAmountDot(): Int {
        return if (fractionalConfig?.isSupportV2.orElse(true)) 0 else 2
    }

    override fun setQuantityType(quantityType: String) {
        this.quantityType = quantityType
        if (CASH == quantityType) {
            // Currency 214 gets the RBWA_Asset_1067 label; any other id, or null, gets
            // JY_SG_Order_1006.
            if (currencyId == null || currencyId != 214) {
                viewBinding.tvSwitchType.text =
                    context.getString(com.talvidor.library.trade.R.string.JY_SG_Order_1006)
            } else {
                viewBinding.tvSwitchType.text =
                    context.getString(com.talvidor.library.trade.R.string.RBWA_Asset_1067)
            }
            // The callback receives the type and its decimal count: getAmountDot for cash, 5 for
            // quantity.
            switchCallBack?.switchType(this.quantityType, getAmountDot(), "0.01", false)
        } else {
            switchCallBack?.switchType(this.quantityType, 5, null, false)
            viewBinding.tvSwitchType.text =
                context.getString(com.talvidor.library.trade.R.string.JY_SG_Order_1007)
        }
        // Each switch hides the bottom tip and recomputes the top tip for the new type.
        mTvBottomTips?.visibility = View.GONE
        updateTopTipsVisibility()
    }

    private fun updateTopTipsVisibility() {
        val supportV2 = fractionalConfig?.isSupportV2.orElse(true)
        // CASH always shows the top tip. With QTY under V2, the tip shows only when the input is
        // non-empty and fails isValidInput. Without V2 it shows only for values strictly between 0
        // and 1: 0.5 shows it, while 1.2 hides it.
        if (CASH != quantityType) {
            // 需要进行自动调整部分
            if (supportV2) {
                if (inputText.isNullOrEmpty()) {
                    // 输入框为空时，不展示
                } else {
                    //展示逻辑，小于1股整数展示
                    if (!NumberUtils.isValidInput(inputText)) {
                        showTopTips()
                        return
                    }
                }
            }

            if (
                supportV2 ||
                NumberUtils.parseDouble(inputText) <= 0 ||
                NumberUtils.parseDouble(inputText) >= 1
            ) {
                hideTopTips()
                return
            }
        }
        showTopTips()
    }

    /**
     * Looked up on every access and may be null; in that case only visibility changes.
     */
    private val viewModel: NormalTradeViewModel? get() = findNormalTradeViewModel()

    private fun showTopTips() {
        mTvTopTips?.visibility = View.VISIBLE
        viewModel?.autoAdjustEnabled = true
    }

    private fun hideTopTips() {
        mTvTopTips?.visibility = View.GONE
        viewModel?.autoAdjustEnabled = false
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning "" rejects the edit and null accepts it. The prospective text is built by
        // splicing source into dest (which must be non-null), then trimming it and removing
        // commas. For example, typing "5" after "12.34" in non-V2 CASH gives "12.345", which has
        // three decimals against a limit of two and is rejected.
        mTvBottomTips?.visibility = View.GONE
        var amountDot = if (CASH == quantityType) getAmountDot() else 5

        val builder = StringBuilder(dest!!)
        builder.replace(dstart, dend, source?.subSequence(start, end).toString())

        val dValue = builder.toString().trim().replace(",", "")

        // Rejects two leading zeros such as "005".
        if (dValue.startsWith("00")) {
            return ""
        }

        val dotIndex: Int = dValue.indexOf(".")
        if (dotIndex != dValue.lastIndexOf(".")) {
            return ""
        }

        // For example, "1234567890" has ten digits and is rejected.
        if (dotIndex < 0 && dValue.length > maxIntegerDigits) {
            // 整数位数不能大于九位
            return ""
        }

        if (dotIndex > maxIntegerDigits) {
            // 小数点不能在第九个整数位之后
            return ""
        }

        // Whole numbers that pass the length checks are accepted without any decimal check.
        if (dotIndex < 0) {
            return null
        }
        // Without V2, a quantity of 1 or more drops the allowed decimals to 0, so "1.5" is
        // rejected with the whole-share hint while "0.5" passes.
        if (QTY == quantityType) {
            val inputValue: Double = NumberUtils.parseDouble(dValue)
            //大于等于1股才需要整股
            if (inputValue >= 1) {
                if (fractionalConfig?.isSupportV2.orElse(true)) {
                } else {
                    amountDot = 0
                }
            }
        }
        // With zero allowed decimals any dot is rejected, including a trailing one such as "10."
        // in V2 cash; the hint appears only for QTY.
        if (dotIndex >= 0 && amountDot <= 0) {
            if (QTY == quantityType) {
                // 需要整数
                showBottomTip(context.getString(com.talvidor.library.trade.R.string.JY_SG_Order_1002))
            }
            return ""
        }
        // Counts the digits after the dot; "0.123456" has 6, which exceeds QTY's 5, so it is
        // rejected.
        if (dotIndex >= 0 && (dValue.length - dotIndex - 1) > amountDot) {
            if (QTY == quantityType) {
                showBottomTip(
                    context.getString(
                        com.talvidor.library.trade.R.string.JY_SG_Order_1001
                    )
                )
            }
            return ""
        }
        return null
    }

    private fun isAmountModelEnabled(): Boolean {
        // Amount mode needs a null or BUY action and an enabled config, which defaults to true.
        return (action == null || "BUY" == action) &&
                fractionalConfig?.isEnableAmountModel().orElse(true)
    }

    override fun onKeyboardVisibleChange(isVisible: Boolean) {
        super.onKeyboardVisibleChange(isVisible)
        this.keyboardVisible = isVisible
        if (!isVisible) {
            // Hiding the keyboard is the point where deferred bottom tips are evaluated.
            updateBottomTips()
        }
    }

    private fun updateBottomTips() {
        // Only CASH produces bottom tips. A non-USD amount is divided by the rate with zero scale,
        // rounding down: 999 at rate 100 shows "= 9" rather than 9.99. That truncated USD value is
        // then compared with the minimum.
        if (CASH == quantityType) {
            var tipsText: String? = null
            mTvBottomTips?.visibility = View.GONE
            mTvBottomUsdTips?.visibility = View.GONE
            //校验最小值
            var cashValue = NumberUtils.parseBigDecimal(inputText)
            if (currencyId != CurrencyUtils.USD_ID) {
                if (
                    NumberUtils.parseBigDecimal(otherToUsdRate) <= BigDecimal.ZERO
                ) {
                    return
                }
                cashValue =
                    cashValue.divide(
                        NumberUtils.parseBigDecimal(otherToUsdRate),
                        0,
                        BigDecimal.ROUND_DOWN
                    )
                mTvBottomUsdTips?.text = "= ${NumberUtils.formatDecimal(cashValue, CurrencyUtils.USD_ID)}"
                mTvBottomUsdTips?.setTextColor(TradeHelper.getFz008Attr(context))
                mTvBottomUsdTips?.visibility = View.VISIBLE
            }

            // The minimum defaults to 5 when the config is null. For non-USD currencies it is
            // still compared against the USD value, using the JP_Order_fs_0001 message.
            val min = fractionalConfig?.minOrderAmount.orElse(5)
            if (
                !TextUtils.isEmpty(inputText) &&
                cashValue < NumberUtils.parseBigDecimal(min)
            ) {
                if (currencyId == CurrencyUtils.USD_ID)
                    tipsText = context.getString(
                        com.talvidor.library.trade.R.string.JY_SG_Order_1003,
                        NumberUtils.formatAmount(min)
                    )
                 else {
                    tipsText = context.getString(
                        com.talvidor.library.trade.R.string.JP_Order_fs_0001,
                        NumberUtils.formatAmount(min)
                    )
                }
                showBottomTip(tipsText)
            }

            // 碎股购买限制：输入金额须低于最新价
            if (!fractionalConfig?.isSupportV2.orElse(true) && !TextUtils.isEmpty(inputText) && NumberUtils.isNotEmpty(lastPrice)
            ) {
                // Applies only without V2. Both warnings write to the same TextView, so this one
                // replaces the minimum-amount text when both apply.
                var currentVal: Double = NumberUtils.parseDouble(inputText)
                var lastPriceVal: Double = NumberUtils.parseDouble(lastPrice)
                if (currentVal >= lastPriceVal) {
                    showBottomTip(
                        context.getString(
                            com.talvidor.library.trade.R.string.JY_SG_Order_1004
                        )
                    )
                }
            }
        }
    }

    /**
     * Shared by filter and updateBottomTips; whichever call comes last sets the visible text.
     */
    private fun showBottomTip(text: String?) {
        mTvBottomTips?.visibility = View.VISIBLE
        mTvBottomTips?.text = text
        mTvBottomTips?.setTextColor(TradeHelper.getFz008Attr(context))
    }
}
