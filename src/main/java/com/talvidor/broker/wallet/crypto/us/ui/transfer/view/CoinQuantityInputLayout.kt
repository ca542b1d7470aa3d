/*
 * A FrameLayout field where the user enters a coin quantity. It shows the holding, an estimated
 * amount (quantity × realtime price), and checks that amount against a limit range given in price
 * terms, not in quantity. bind must run before any input is applied, because coinInfo is lateinit
 * and the lazy watcher reads its precision when first touched. Typed edits go through the watcher,
 * which refreshes the estimate, the hint and the upper-limit error. Edits made in code go through
 * applyInput, which detaches the watcher while it sets the text. isValid also adds the lower-bound
 * check.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Range
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.broker.wallet.crypto.us.utils.CryptoAmountFormatter
import com.talvidor.broker.wallet.crypto.us.fees.CoinUnitUtils
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.parseDecimal
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.util.DecimalInputWatcher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutCoinQuantityInputBinding
import com.talvidor.resource.R as ResR
import java.math.BigDecimal
import java.math.RoundingMode

class CoinQuantityInputLayout : FrameLayout, TransferInput {

    private lateinit var binding: LayoutCoinQuantityInputBinding
    private lateinit var coinInfo: HoldingItem
    /**
     * Bounds on total cost (quantity × price), not on quantity; null until bind, and both limit
     * checks return false while it is null.
     */
    private var limitRange: Range<BigDecimal>? = null
    private var realtimePrice: BigDecimal = BigDecimal.ZERO
    private var holderQuantity = BigDecimal.ZERO

    /**
     * Built once, on the first applyInput or text-listener call, so its precision comes from
     * whichever coinInfo was bound at that moment; rebinding another coin later keeps the old
     * precision.
     */
    private val quantityInputCorrector: DecimalInputWatcher by lazy {
        val quantityPrecision = CoinUnitUtils.getQuantityPrecision(coinInfo)
        object : DecimalInputWatcher(11, quantityPrecision) {
            override fun onInputChanged() {
                updateEstimatedAmount()
                updateHintVisibility()
                // Only the upper bound is checked while typing; the lower-bound error appears only
                // when isValid is called, so a small partial entry isn't flagged mid-edit.
                checkUpperLimit()
            }
        }
    }

    /**
     * The getter yields zero when the text is empty or does not parse. The setter reformats the
     * text only while the keyboard is hidden, so text the user is still editing is not rewritten.
     */
    override var currentInput: BigDecimal
        get() = binding.quantityPriceInputEdt.parseDecimal().orElse(BigDecimal.ZERO)
        set(value) {
            val needClean = !binding.quantityPriceInputEdt.isKeyboardShowing()
            setInputValue(value, needClean)
        }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Shown formatted with the coin unit but stored raw, because the max button multiplies it by
     * the price.
     */
    private fun setHolderQuantity(quantity: BigDecimal) {
        val quantityString = CryptoAmountFormatter.formatAmountWithUnit(quantity, coinInfo.coinUnit)
        binding.quantityTv.text = quantityString
        this.holderQuantity = quantity
    }

    /**
     * Hint shows the upper bound as a quantity: upper ÷ price at coin precision, HALF_UP. For
     * example, upper 1000, price 400 and precision 4 give 2.5000. "--" replaces the division when
     * price is zero. A null range leaves the hint untouched but still clears the stored range.
     */
    private fun setLimitRange(limitRange: Range<BigDecimal>?) {
        limitRange?.let {
            binding.quantityPriceInputEdtHint.text = getFormattedString(
                    R.string.Coinout_Record_Transfer_1054,
                    if (BigDecimal.ZERO.compareTo(realtimePrice) == 0)
                        "--"
                    else
                        CryptoAmountFormatter.formatAmountWithUnit(
                                limitRange.upper.divide(
                                        realtimePrice, CoinUnitUtils.getQuantityPrecision(coinInfo), RoundingMode.HALF_UP
                                ))
            )
        }
        this.limitRange = limitRange
    }

    private fun initView(context: Context) {
        binding = LayoutCoinQuantityInputBinding.inflate(LayoutInflater.from(context), this)
        binding.quantityPriceInputEdt.setBold2(true)
        binding.quantityPriceInputEdtHint.setBold2(true)
        updateHintVisibility()
        binding.quantityPriceInputEdt.setKeyboardVisibleListener { visible ->
            onKeyboardVisibilityChanged(context, visible)
        }

        // Fills in the largest quantity allowed by both the holding and the limit range
        binding.maxBtn.setOnClickNotDoubleListener {
            // Without a range there is nothing to cap against, so the tap is ignored.
            val limitRange = limitRange ?: return@setOnClickNotDoubleListener
            val totalPrice = holderQuantity.multiply(realtimePrice)

            // The whole holding is worth less than the minimum, so no quantity can pass; the user
            // gets an alert and the field stays unchanged.
            if (totalPrice < limitRange.lower) {
                context.showAlertDialogWithDefaults(
                        title = "",
                        message = getFormattedString(R.string.Coinout_Record_Transfer_1068),
                        cancelTxt = ""
                )
                return@setOnClickNotDoubleListener
            }

            // Example: holding 3, price 400 gives total 1200, which is above upper 1000, so the
            // quantity becomes 1000 ÷ 400 = 2.5. RoundingMode.DOWN keeps the result from rounding
            // up past the upper bound. Otherwise the full holding fits.
            val quantityCanBuy = when {
                totalPrice > limitRange.upper ->
                    limitRange.upper.divide(realtimePrice, CoinUnitUtils.getQuantityPrecision(coinInfo), RoundingMode.DOWN)
                else -> holderQuantity
            }

            currentInput = quantityCanBuy
            checkUpperLimit()
        }
    }

    /**
     * A shown keyboard gets the raw text with the cursor at the end; a hidden keyboard gets the
     * cleaned, formatted text. The divider colour switches between two theme attributes.
     */
    private fun onKeyboardVisibilityChanged(context: Context, visible: Boolean) {
        setInputValue(currentInput, !visible)
        binding.inputDivider.setBackgroundColor(
                ThemeUtils.resolveThemeColor(
                        context,
                        if (visible) ResR.attr.cg006 else ResR.attr.zx006
                )
        )
    }

    /**
     * coinInfo and realtimePrice are set before setLimitRange because the hint text needs both.
     * Returns this so callers can chain.
     */
    fun bind(
        coinInfo: HoldingItem,
        realtime: BigDecimal,
        holderQuantity: BigDecimal,
        limitRange: Range<BigDecimal>
    ): CoinQuantityInputLayout {
        this.coinInfo = coinInfo
        realtimePrice = realtime
        setHolderQuantity(holderQuantity)
        setLimitRange(limitRange)
        updateEstimatedAmount()
        return this
    }

    /**
     * Always applies the cleaned form, whatever the keyboard state.
     */
    fun setInputText(input: String) {
        applyInput(input, shouldClean = true)
    }

    /**
     * Zero becomes empty text so the hint shows instead of a "0". toPlainString avoids exponent
     * forms such as 1E-8.
     */
    private fun setInputValue(newValue: BigDecimal, shouldClean: Boolean) {
        if (BigDecimal.ZERO.compareTo(newValue) != 0) {
            applyInput(newValue.toPlainString(), shouldClean)
        } else {
            applyInput("", shouldClean)
        }
    }

    /**
     * The watcher is removed so that setText does not re-enter onInputChanged; the same three
     * updates then run by hand, and the watcher is re-added at the end. Cleaning formats through
     * NumberUtils with an empty default.
     */
    private fun applyInput(originalInput: String, shouldClean: Boolean) {
        binding.quantityPriceInputEdt.removeTextChangedListener(quantityInputCorrector)
        val input = if (shouldClean) {
            NumberUtils.formatOrDefault(
                    originalInput, ""
            )
        } else {
            originalInput
        }
        binding.quantityPriceInputEdt.setText(input)
        // The cursor moves to the end only for uncleaned text, which is the case while the
        // keyboard is up.
        if (!shouldClean) {
            binding.quantityPriceInputEdt.setSelection(input.length)
        }
        updateEstimatedAmount()
        updateHintVisibility()
        checkUpperLimit()
        binding.quantityPriceInputEdt.addTextChangedListener(quantityInputCorrector)
    }

    private fun updateHintVisibility() {
        binding.quantityPriceInputEdtHint.visibility = if (!TextUtils.isEmpty(
                        binding.quantityPriceInputEdt.text.toString()
            )
        ) GONE else VISIBLE
    }

    /**
     * Uses currentInput, so empty or unparsable text gives an estimate of zero.
     */
    private fun updateEstimatedAmount() {
        binding.estimatedAmountTv.text = CryptoAmountFormatter.formatAmount(currentInput.multiply(realtimePrice))
    }

    /**
     * Unlike applyInput, this leaves the watcher attached, so its updates run if the watcher has
     * been added.
     */
    fun clear() {
        binding.quantityPriceInputEdt.setText("")
    }

    fun hideKeyboard() {
        binding.quantityPriceInputEdt.dismissKeyboard()
    }

    /**
     * Gives feedback only: it shakes the hint when the field is empty, otherwise the field itself.
     * The text is never cleared.
     */
    override fun reset() {
        if (binding.quantityPriceInputEdt.text.isNullOrEmpty()) {
            ViewEffectUtils.shakeView(
                    binding.quantityPriceInputEdtHint
            )
        } else {
            ViewEffectUtils.shakeView(
                    binding.quantityPriceInputEdt
            )
        }
    }

    /**
     * && short-circuits: if the lower check fails, the upper check does not run and the
     * lower-bound error stays visible. If it passes, checkUpperLimit decides errorTv's final
     * visibility, since both checks write to it.
     */
    override fun isValid(): Boolean = checkLowerLimit() && checkUpperLimit()

    private fun checkLowerLimit(): Boolean {
        val range = limitRange ?: return false
        val currentQuantity = currentInput
        val totalCost = currentQuantity.multiply(realtimePrice)
        // Cost is rounded to two decimals HALF_UP before comparing, so 9.995 becomes 10.00 and
        // passes a lower bound of 10.
        val valid = totalCost.setScale(2, RoundingMode.HALF_UP) >= range.lower
        binding.errorTv.visibility = if (valid) GONE else VISIBLE
        if (!valid) {
            // Message arguments are both bounds as amounts, then both as quantities (bound ÷
            // price, or "--" at zero price), then the coin unit.
            binding.errorTv.text = getFormattedString(
                    R.string.Coinout_Record_Transfer_1052,
                    CryptoAmountFormatter.formatAmount(range.lower, false),
                    CryptoAmountFormatter.formatAmount(range.upper, false),
                    if (BigDecimal.ZERO.compareTo(realtimePrice) == 0) "--" else CryptoAmountFormatter.formatAmountWithUnit(range.lower.divide(realtimePrice, CoinUnitUtils.getQuantityPrecision(coinInfo), RoundingMode.HALF_UP)),
                    if (BigDecimal.ZERO.compareTo(realtimePrice) == 0) "--" else CryptoAmountFormatter.formatAmountWithUnit(range.upper.divide(realtimePrice, CoinUnitUtils.getQuantityPrecision(coinInfo), RoundingMode.HALF_UP)),
                    coinInfo.coinUnit
            )
        }
        return valid
    }

    private fun checkUpperLimit(): Boolean {
        val range = limitRange ?: return false
        val currentQuantity = currentInput
        val totalCost = currentQuantity.multiply(realtimePrice)
        // Same two-decimal HALF_UP rounding, so 1000.004 becomes 1000.00 and passes an upper bound
        // of 1000.
        val valid = totalCost.setScale(2, RoundingMode.HALF_UP) <= range.upper
        binding.errorTv.visibility = if (valid) GONE else VISIBLE
        if (!valid) {
            // Same message as the lower check, so the error text reads the same whichever bound
            // failed.
            binding.errorTv.text = getFormattedString(
                    R.string.Coinout_Record_Transfer_1052,
                    CryptoAmountFormatter.formatAmount(range.lower, false),
                    CryptoAmountFormatter.formatAmount(range.upper, false),
                    CryptoAmountFormatter.formatAmountWithUnit(range.lower.divide(realtimePrice, CoinUnitUtils.getQuantityPrecision(coinInfo), RoundingMode.HALF_UP)),
                    CryptoAmountFormatter.formatAmountWithUnit(range.upper.divide(realtimePrice, CoinUnitUtils.getQuantityPrecision(coinInfo), RoundingMode.HALF_UP)),
                    coinInfo.coinUnit
            )
        }
        return valid
    }

    companion object

}
