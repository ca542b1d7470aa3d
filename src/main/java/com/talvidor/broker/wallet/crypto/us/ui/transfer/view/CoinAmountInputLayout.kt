/*
 * A transfer amount field that takes a value typed by the user, shows the coin quantity it buys at
 * the current price, and checks that value against a limit range. `bind` supplies the coin, price,
 * holding and range. It must run before any text change or keyboard event, because every update
 * path reads `coinInfo`. User edits reach `AmountInputCorrector`, which runs the estimate, hint
 * and upper-limit updates. Programmatic writes go through `applyInputText`, which detaches that
 * watcher while it sets the text and then runs the same updates itself.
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
import com.talvidor.library.trade.databinding.LayoutCoinAmountInputBinding
import com.talvidor.library.trade.R
import java.math.BigDecimal
import java.math.RoundingMode

class CoinAmountInputLayout : FrameLayout, TransferInput{

    private lateinit var binding: LayoutCoinAmountInputBinding
    /**
     * Setting a non-null range rewrites the hint with its upper bound; setting null leaves the
     * previous hint text in place.
     */
    private var limitRange: Range<BigDecimal>? = null
        set(value) {
            if (value != null) {
                binding.amountPriceInputEdtHint.text = getFormattedString(
                    R.string.Coinout_Record_Transfer_1053,
                    CryptoAmountFormatter.formatAmountWithUnit(value.upper)
                )
            }
            field = value
        }
    private lateinit var coinInfo: HoldingItem
    /**
     * Value of one coin unit, used as the divisor for quantities; zero means no price, and
     * quantities then show as "--".
     */
    private var realtimePrice = BigDecimal.ZERO
    /**
     * Value of the whole holding, not a coin count; the setter also shows it in `amountTv`.
     */
    private var holderAmount = BigDecimal.ZERO
        set(value) {
            binding.amountTv.text = CryptoAmountFormatter.formatAmount(value, false)
            field = value
        }

    /**
     * Empty or unparsable text reads as zero. The setter formats the text only while the keyboard
     * is hidden, so typing is not reformatted under the cursor.
     */
    override var currentInput: BigDecimal
        get() = binding.amountPriceInputEdt.parseDecimal().orElse(BigDecimal.ZERO)
        set(value) {
            setInputAmount(value, !binding.amountPriceInputEdt.isKeyboardShowing())
        }

    /**
     * Runs after user edits: estimate first, then hint, then the upper-limit error.
     */
    private class AmountInputCorrector(
        private val layout: CoinAmountInputLayout
    ) : DecimalInputWatcher(11, 2) {
        override fun onInputChanged() {
            layout.updateEstimatedQuantity()
            layout.updateHintVisibility()
            layout.checkUpperLimit()
        }
    }

    private class AmountInputCorrectorFactory(
        private val layout: CoinAmountInputLayout
    ) : () -> AmountInputCorrector {
        override fun invoke() = AmountInputCorrector(layout)
    }

    /**
     * Lazy so that every remove and add in `applyInputText` targets the same watcher instance; a
     * new instance each time would never be detached.
     */
    private val amountInputCorrectorLazy = lazy(AmountInputCorrectorFactory(this))

    constructor(context: Context) : super(context) { initView(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initView(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initView(context) }

    private fun initView(context: Context) {
        binding = LayoutCoinAmountInputBinding.inflate(LayoutInflater.from(context), this)
        binding.amountPriceInputEdt.setBold2(true)
        binding.amountPriceInputEdtHint.setBold2(true)
        updateHintVisibility()

        // Rewrites the current value when the keyboard shows or hides: formatted when hidden, raw
        // with the cursor at the end when shown. It also swaps the divider colour.
        binding.amountPriceInputEdt.setKeyboardVisibleListener { visible ->
            setInputAmount(currentInput, !visible)
            binding.inputDivider.setBackgroundColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    if (visible) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx006
                )
            )
        }

        // Fill in the holding amount, capped at the upper limit
        binding.maxBtn.setOnClickNotDoubleListener {
            // With range 10..500, a holding of 800 fills 500 and a holding of 60 fills 60; a
            // holding of 5 shows the alert and leaves the input unchanged. Without a range nothing
            // is filled.
            limitRange?.let { range ->
                if (holderAmount < range.lower) {
                    context.showAlertDialogWithDefaults(
                        title = "",
                        message = getFormattedString(R.string.Coinout_Record_Transfer_1068),
                        cancelTxt = ""
                    )
                    return@setOnClickNotDoubleListener
                }
                currentInput = if (holderAmount > range.upper) range.upper else holderAmount
            }
            // Not reached after the alert, because of the labelled return above.
            checkUpperLimit()
        }
    }

    fun bind(
        coinInfo: HoldingItem,
        realtime: BigDecimal,
        holderQuantity: BigDecimal,
        limitRange: Range<BigDecimal>
    ) = this.apply {
        this.coinInfo = coinInfo
        this.realtimePrice = realtime
        // Converts the coin count into a value, e.g. 2 coins at a price of 30 gives 60.
        this.holderAmount = holderQuantity * realtime
        this.limitRange = limitRange

        binding.amountCodeTv.text = coinInfo.currencyDisplay
        // Placed after the fields above, since the estimate divides by `realtimePrice` and reads
        // `coinInfo`.
        updateEstimatedQuantity()
    }

    fun setInputText(input: String) {
        applyInputText(input, needFormat = true)
    }

    private fun setInputAmount(input: BigDecimal, needFormat: Boolean) {
        // `compareTo` treats 0.00 as zero too; zero writes an empty field, so the hint shows
        // instead of "0".
        if (BigDecimal.ZERO.compareTo(input) != 0) {
            applyInputText(input.toPlainString(), needFormat)
        } else {
            applyInputText("", needFormat)
        }
    }

    private fun applyInputText(inputText: String, needFormat: Boolean) {
        binding.amountPriceInputEdt.removeTextChangedListener(getAmountInputCorrector())
        // The cursor is moved to the end only for raw text.
        val newText = if (needFormat) NumberUtils.formatNumber(inputText, "") else inputText
        binding.amountPriceInputEdt.setText(newText)
        if (!needFormat) {
            binding.amountPriceInputEdt.setSelection(newText.length)
        }
        updateEstimatedQuantity()
        updateHintVisibility()
        checkUpperLimit()
        // Reattached only after all updates, so none of the steps above re-enter the watcher.
        binding.amountPriceInputEdt.addTextChangedListener(getAmountInputCorrector())
    }

    private fun updateHintVisibility() {
        val isEmpty = TextUtils.isEmpty(binding.amountPriceInputEdt.text.toString())
        binding.amountPriceInputEdtHint.visibility = if (isEmpty) VISIBLE else GONE
    }

    private fun updateEstimatedQuantity() {
        // With input 60 and price 30, the quantity is 2, rounded half-up to the coin's quantity
        // precision.
        val quantityText: CharSequence = if (BigDecimal.ZERO.compareTo(realtimePrice) == 0) {
            getFormattedString(com.talvidor.core.R.string.space_in, "--" ,coinInfo.coinUnit)
        } else {
            val quantity = currentInput.divide(
                realtimePrice,
                CoinUnitUtils.getQuantityPrecision(coinInfo),
                RoundingMode.HALF_UP
            )
            CryptoAmountFormatter.formatAmountWithUnit(quantity, coinInfo.coinUnit)
        }
        binding.estimatedQuantityTv.text = quantityText
    }

    private fun getAmountInputCorrector(): AmountInputCorrector {
        return amountInputCorrectorLazy.value
    }

    /**
     * Unlike `setInputText`, this writes directly with the watcher still attached.
     */
    fun clearInput() {
        binding.amountPriceInputEdt.setText("")
    }

    fun hideKeyboard() {
        binding.amountPriceInputEdt.dismissKeyboard()
    }

    /**
     * Shakes the hint when the field is empty, otherwise the field itself; the text is not
     * cleared.
     */
    override fun reset() {
        if (binding.amountPriceInputEdt.text.isNullOrEmpty()) {
            ViewEffectUtils.shakeView(binding.amountPriceInputEdtHint)
        } else {
            ViewEffectUtils.shakeView(binding.amountPriceInputEdt)
        }
    }

    override fun isValid(): Boolean {
        // `&&` runs the upper check only when the lower one passes, so `errorTv` reflects the
        // first bound that fails. With no range this returns false.
        return checkLowerLimit() && checkUpperLimit()
    }

    /**
     * Shares `errorTv` with `checkUpperLimit`, so a passing check hides an error the other one
     * set. The message gives both bounds as values and as coin quantities.
     */
    private fun checkLowerLimit(): Boolean {
        limitRange?.let { range ->
            val validated = currentInput >= range.lower
            binding.errorTv.visibility = if (validated) GONE else VISIBLE
            if (!validated) {
                binding.errorTv.text = getFormattedString(
                    R.string.Coinout_Record_Transfer_1052,
                    CryptoAmountFormatter.formatAmount(range.lower, false),
                    CryptoAmountFormatter.formatAmount(range.upper, false),
                    formatLimitQuantity(range.lower),
                    formatLimitQuantity(range.upper),
                    coinInfo.coinUnit
                )
            }
            return validated
        }
        return false
    }

    private fun checkUpperLimit(): Boolean {
        limitRange?.let { range ->
            val validated = currentInput <= range.upper
            binding.errorTv.visibility = if (validated) GONE else VISIBLE
            if (!validated) {
                binding.errorTv.text = getFormattedString(
                    R.string.Coinout_Record_Transfer_1052,
                    CryptoAmountFormatter.formatAmount(range.lower, false),
                    CryptoAmountFormatter.formatAmount(range.upper, false),
                    formatLimitQuantity(range.lower),
                    formatLimitQuantity(range.upper),
                    coinInfo.coinUnit
                )
            }
            return validated
        }
        return false
    }

    /**
     * Converts a limit value to a coin quantity, using the same division and rounding as the
     * estimate.
     */
    private fun formatLimitQuantity(amount: BigDecimal): CharSequence =
        if (BigDecimal.ZERO.compareTo(realtimePrice) == 0) "--"
        else CryptoAmountFormatter.formatAmountWithUnit(
            amount.divide(realtimePrice, CoinUnitUtils.getQuantityPrecision(coinInfo), RoundingMode.HALF_UP)
        )

    companion object {
    }
}
