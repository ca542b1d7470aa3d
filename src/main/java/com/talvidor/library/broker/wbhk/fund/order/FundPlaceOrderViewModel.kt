/*
 * Holds the state of a fund order form and checks it as the user types, in either subscription
 * mode (an amount is checked against the cash balance) or the other mode (the entered value is
 * treated as shares, checked against available shares and priced by the latest close).
 * Construction fires independent asynchronous loads for trading rules, available shares and either
 * the balance or the price, and each result is pushed into ObservableData fields the screen
 * observes. Every call to setAmount recomputes fees, then runs validation, then updates the submit
 * flag. loadOrderDetail sends the order and publishes an OrderResult. refreshAfterOrder reloads
 * the holdings afterwards.
 */
package com.talvidor.library.broker.wbhk.fund.order

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.core.text.toSpannableString
import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.TransactionRulesBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.datamodule.ticker.TickerQuoteObserver
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.ResultCallback2
import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.library.tradenetwork.tradeapi.hk.TradeOrderRequests
import com.talvidor.library.trade.R
import com.talvidor.resource.R.attr
import retrofit2.Call
import java.math.BigDecimal
import java.math.MathContext

class FundPlaceOrderViewModel(
    private val secAccount: AccountInfo?,
    private val tickerBase: TickerBase?,
    private val isSubscription: Boolean,
) : AppViewModel<Int>() {

    companion object {}

    /**
     * Outcome of placing the order. Success may carry a null FundOrderInfo when the server returns
     * no body data.
     */
    sealed class OrderResult {
        class Success(val result: FundOrderInfo?) : OrderResult()
        class Failure(val error: ErrorResponse) : OrderResult()
    }

    /**
     * Uses the ticker's currency id, or the fixed fallback id when there is no ticker. It is
     * resolved once, on first use, and every fee format call uses it.
     */
    val currencyId by lazy { tickerBase?.getCurrencyId() ?: 228 }
    /**
     * Share precision used by calculateShares and updateMinHint. It stays 6 until the transaction
     * rules arrive with their own value.
     */
    private var decimalPlaces = 6

    /**
     * The raw text the user entered. It is parsed again by each calculation instead of being
     * cached as a number.
     */
    private var amount: String? = null

    private val balance = ObservableData<String>("")
    private val orderShares = ObservableData<String>()
    private val transactionRules = ObservableData<TransactionRulesBean>()
    private val price = ObservableData<String>()

    private val errorMessage = ObservableData<String>()
    private val totalAmount = ObservableData<String>()
    private val unit = ObservableData<String>()
    /**
     * The numeric fee behind subscriptionFeeText, added into totalAmount. It is only reassigned
     * when a fee calculation gets far enough to compute one.
     */
    private var subscriptionFee: BigDecimal? = null
    private val subscriptionFeeText = ObservableData<SpannableString>()
    private var platformFeeAmount: BigDecimal? = null
    private val platformFeeText = ObservableData<SpannableString>()

    private val submitEnabled = ObservableData<Boolean>(false)
    private var orderResult = ObservableData<OrderResult>()

    fun getTickerBase() = tickerBase

    fun setDecimalPlaces(decimal: Int) {
        this.decimalPlaces = decimal
    }

    fun getDecimalPlaces(): Int {
        return this.decimalPlaces
    }

    fun getAmount() = amount

    /**
     * The order of the three calls matters. refreshFees fills totalAmount, validateAmount compares
     * that total with the balance, and updateSubmitEnabled reads the errorMessage that validation
     * just set.
     */
    fun setAmount(value: String?) {
        amount = value
        refreshFees()
        validateAmount()
        updateSubmitEnabled()
    }

    val balanceLiveData = balance
    val orderSharesLiveData = orderShares
    val transactionRulesLiveData = transactionRules
    val priceLiveData = price
    val errorMessageLiveData = errorMessage
    val totalAmountLiveData = totalAmount
    val unitLiveData = unit
    val subscriptionFeeLiveData = subscriptionFeeText
    val platformFeeLiveData = platformFeeText
    fun getPlatformFeeAmount() = platformFeeAmount
    val submitEnabledLiveData = submitEnabled
    val orderResultLiveData = orderResult

    // 是否首次交易
    private var noContinueInvest = true
    fun setNoContinueInvest(value: Boolean) {
        noContinueInvest = value
    }
    fun isNoContinueInvest() = noContinueInvest

    /**
     * Scales the available shares by a ratio, such as a quick-pick fraction, and truncates to
     * decimalPlaces. For example, shares "10.5" with ratio 0.5 and 6 places gives "5.250000". It
     * returns "" while the share count is unknown or not numeric.
     */
    fun calculateShares(ratio: Float): String {
        val orderSharesTemp = orderShares.value
        return if (orderSharesTemp != null && NumberUtils.isNumber(orderSharesTemp)) {
            val qty = NumberUtils.parseBigDecimal(orderSharesTemp).multiply(NumberUtils.parseBigDecimal(ratio.toString()))
            qty.setScale(decimalPlaces, BigDecimal.ROUND_DOWN).toEngineeringString()
        } else ""
    }

    /**
     * Submit is enabled only when the amount parses to more than zero and no error text is
     * showing.
     */
    private fun updateSubmitEnabled() {
        val amount = NumberUtils.parseBigDecimal(this.amount)
        val hasAmount = amount.compareTo(BigDecimal.ZERO) > 0
        val noError = errorMessage.value.isNullOrBlank()
        submitEnabled.setValue(hasAmount && noError)
    }

    /**
     * The three requests run in parallel and may finish in any order. Each callback therefore
     * recomputes only what depends on its own data.
     */
    init {
        loadTransactionRules()
        loadOrderShares()
        if (isSubscription) loadBalance() else loadTickerPrice()
    }

    /**
     * Returns without a request when there is no ticker id. Results go through
     * TransactionRulesListener.
     */
    private fun loadTransactionRules() {
        val service = TradeApiClientAlt.fallbackToHttp1().createService(HkTradeApiInterface::class.java)
        service?.getTickerTradeRule(tickerBase?.getTickerId() ?: return)?.let {
            it.enqueue(TransactionRulesCallback(TransactionRulesListener(this)))
        }
    }

    /**
     * Fetches the buying power in the ticker's currency and stores the value under
     * "gfFetchBalanceT" as balance text. Errors are ignored, so the balance keeps its previous
     * value, which starts out as "".
     */
    private fun loadBalance() {
        secAccount?.let {
            HkTradeApi.getFundBuyingPower(it.secAccountId, CurrencyUtils.getCurrencyCode(currencyId),
                object : ApiCallback<HashMap<String, Any?>> {
                    override fun onSuccess(call: Call<HashMap<String, Any?>>?, data: HashMap<String, Any?>?) {
                        data?.get("gfFetchBalanceT")?.toString()?.let { balance.setValue(it) }
                    }
                    override fun onError(errorCode: ErrorResponse) {}
                })
        }
    }

    /**
     * Loads the sellable share count and whether this is a continuing investment. The flag "Y"
     * means continuing, so the minimum switches from the initial amount to the continuing one.
     */
    private fun loadOrderShares() {
        secAccount?.let {
            HkTradeApi.getAvailableShares(it.secAccountId, tickerBase?.getTickerId() ?: return,
                object : ApiCallback<HashMap<String, Any?>> {
                    override fun onSuccess(call: Call<HashMap<String, Any?>>?, data: HashMap<String, Any?>?) {
                        data?.get("orderShares")?.toString()?.let { orderShares.setValue(it) }
                        val investFlag = (data?.get("continueInvestFlag") as? String)
                        if (investFlag != null) {
                            setNoContinueInvest(investFlag != "Y")
                            // Sets the same rules object again so observers run again and re-read
                            // getMinInvestAmount, which now returns the continuing minimum.
                            if (!isNoContinueInvest() && transactionRules.value != null) {
                                transactionRules.setValue(transactionRules.value)
                            }
                        }
                    }
                    override fun onError(errorCode: ErrorResponse) {}
                })
        }
    }

    /**
     * Used only outside subscription mode, where fees are shares × price. Each quote update stores
     * the close price and recomputes fees. Validation is not rerun here.
     */
    private fun loadTickerPrice() {
        TickerManager.getInstance().requestTickerData(tickerBase?.getTickerId() ?: return, object : TickerQuoteObserver {
            override fun onTickerDataCallback(pTickerData: TickerData?) {
                pTickerData?.getTickerRealtime()?.close?.let {
                    priceLiveData.setValue(it)
                    refreshFees()
                }
            }
            override fun onTickerDataFirstCallback(tickerData: TickerData?) {}
        })
    }

    /**
     * Adapts the listener to the ResultCallback2 type that the Retrofit call's enqueue accepts.
     */
    class TransactionRulesCallback internal constructor(listener: TransactionRulesListener) :
        ResultCallback2<TransactionRulesBean>(listener)

    /**
     * Holds a reference to the view model so that rule results can update it. A null body is
     * ignored, and so are errors.
     */
    class TransactionRulesListener internal constructor(private val model: FundPlaceOrderViewModel) :
        ApiCallback<TransactionRulesBean> {
        override fun onSuccess(call: Call<TransactionRulesBean>?, data: TransactionRulesBean?) {
            if (data != null) {
                model.transactionRulesLiveData.setValue(data)
                // Falls back to 6 share decimals when the rules leave the precision unset. Fees
                // are then recomputed because rule-based fees were showing "--" until now.
                model.setDecimalPlaces(data.numberDecimalPlacesShares ?: 6)
                model.refreshFees()
            }
        }
        override fun onError(errorCode: ErrorResponse) {}
    }

    /**
     * Clears the error first, so a blank amount leaves no error. Subscription checks the total
     * against the balance first and returns on failure, which skips the minimum check. For
     * example, with a balance of 1000 and an amount of 990 plus 15 in fees, the total of 1005.00
     * is over the balance.
     */
    private fun validateAmount() {
        errorMessage.setValue("")
        val amountStr = amount
        if (amountStr.isNullOrBlank()) return

        if (isSubscription) {
            balance.value.let {
                if (it != null && NumberUtils.isNumber(it)) {
                    if (NumberUtils.parseBigDecimal(totalAmount.value) > NumberUtils.parseBigDecimal(it)) {
                        errorMessage.setValue(BaseApplication.getFormattedString(R.string.Funds_Trd_Prf_1178))
                        return
                    }
                }
            }
            if (transactionRules.value != null) {
                val minInvest = getMinInvestAmount()
                // The minimum depends on noContinueInvest. An empty minimum (no rules) or a
                // non-numeric one skips this check.
                if (NumberUtils.isNumber(minInvest) && NumberUtils.parseBigDecimal(amount) < NumberUtils.parseBigDecimal(minInvest))
                    errorMessage.setValue(BaseApplication.getFormattedString(R.string.Funds_Trd_Prf_1177))
            }
        } else {
            // Outside subscription mode the entered value is compared with the available shares,
            // for example 120 against "100.5".
            orderShares.value.let {
                if (it != null && NumberUtils.isNumber(it)) {
                    if (NumberUtils.parseBigDecimal(amount) > NumberUtils.parseBigDecimal(it))
                        errorMessage.setValue(BaseApplication.getFormattedString(R.string.Funds_Trd_Prf_1179))
                }
            }
        }
    }

    /**
     * Replaces the current error with a hint. In redemption mode the hint shows the smallest step
     * 10^-decimalPlaces, so 6 places gives "0.000001". The submit flag is not recomputed here.
     */
    fun updateMinHint() {
        errorMessage.setValue(if (isSubscription) {
            BaseApplication.getFormattedString(R.string.Funds_Trd_Prf_1228)
        } else {
            BaseApplication.getFormattedString(R.string.Funds_Trd_Prf_1229,
                BigDecimal.TEN.pow(-decimalPlaces, MathContext.DECIMAL32).toPlainString())
        })
    }

    /**
     * Revalidates after outside data such as the balance or rules has changed. The submit flag is
     * not recomputed.
     */
    fun refreshValidation() {
        errorMessage.setValue("")
        validateAmount()
    }

    /**
     * Returns "" while the rules are unknown. Otherwise it returns the initial or the continuing
     * minimum, depending on noContinueInvest.
     */
    fun getMinInvestAmount(): String? = transactionRules.value.let {
        if (it == null) "" else if (noContinueInvest) it.minInitInvestAmt else it.minContinueInvestAmt
    }

    /**
     * In subscription mode the total is amount + subscription fee + platform fee, rounded half-up
     * to 2 places. For example, 1000 + 15 + 0.50 gives "1015.50". In the other mode the redemption
     * fee is shown through the same fee observable.
     */
    fun refreshFees() {
        if (isSubscription) {
            totalAmount.setValue("")
            calcSubscriptionFee()
            calcPlatformFee()
            if (NumberUtils.isNumber(amount)) {
                totalAmount.setValue(NumberUtils.parseBigDecimal(amount)
                    .add(subscriptionFee ?: BigDecimal.ZERO)
                    .add(platformFeeAmount ?: BigDecimal.ZERO)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
            }
        } else {
            calcRedemptionFee()
            calcPlatformFeeByPrice()
        }
    }

    /**
     * Fee type "1" is a fixed amount. Any other type goes to the else branch, where "0" means a
     * rate times the amount and anything else is treated as fixed. The original fee and the
     * current fee are computed side by side to detect a discount.
     */
    private fun calcSubscriptionFee() {
        subscriptionFeeText.setValue("--".toSpannableString())
        if (!NumberUtils.isNumberString(amount)) return
        transactionRules.value?.let { rules ->
            if (rules.subscriptionFeeType == "1") {
                subscriptionFee = NumberUtils.parseBigDecimal(rules.subscriptionFee)
                subscriptionFeeText.setValue(SpannableString(NumberUtils.formatAmountWithCurrency(subscriptionFee, currencyId, 2, false)))
            } else {
                val oriRate = if (rules.oriSubscriptionFeeType == "0") NumberUtils.formatPercent(rules.oriSubscriptionFee)
                              else NumberUtils.formatWithCurrencySymbol(rules.oriSubscriptionFee, currencyId)
                val oriFee = if (rules.oriSubscriptionFeeType == "0") NumberUtils.parseBigDecimal(amount).multiply(NumberUtils.parseBigDecimal(rules.oriSubscriptionFee))
                             else NumberUtils.parseBigDecimal(rules.oriSubscriptionFee)
                val newRate = if (rules.subscriptionFeeType == "0") NumberUtils.formatPercent(rules.subscriptionFee)
                              else NumberUtils.formatWithCurrencySymbol(rules.subscriptionFee, currencyId)
                subscriptionFee = if (rules.subscriptionFeeType == "0") NumberUtils.parseBigDecimal(amount).multiply(NumberUtils.parseBigDecimal(rules.subscriptionFee))
                                  else NumberUtils.parseBigDecimal(rules.subscriptionFee)
                val feeStr = NumberUtils.formatAmountWithCurrency(subscriptionFee, currencyId, 2, false)

                // The discount display is used only when the fee terms differ and the current fee
                // is lower. For example, on an amount of 1000, an original rate of 0.015 gives 15
                // and a new rate of 0.01 gives 10, so the text shows "fee ( new original )".
                if (rules.oriSubscriptionFeeType != rules.subscriptionFeeType || rules.oriSubscriptionFee != rules.subscriptionFee) {
                    if ((subscriptionFee ?: BigDecimal.ZERO) < oriFee) {
                        // Highlight the discounted rate and strike through the original one
                        val ssb = SpannableString("$feeStr ( $newRate $oriRate )")
                        // The search starts after the fee text so that a rate string that also
                        // appears inside the formatted fee is not matched there. The original rate
                        // comes last, so lastIndexOf finds it.
                        val newIdx = ssb.indexOf(newRate, feeStr.length)
                        if (newIdx > 0) {
                            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#F47927")), newIdx, newIdx + newRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        val oriIdx = ssb.lastIndexOf(oriRate)
                        if (oriIdx > 0) {
                            ssb.setSpan(StrikethroughSpan(), oriIdx, oriIdx + oriRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            ssb.setSpan(ForegroundColorSpan(ThemeUtils.resolveThemeColor(BaseApplication.instance, attr.zx003)), oriIdx, oriIdx + oriRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        subscriptionFeeText.setValue(ssb)
                        return
                    }
                }

                // Without a discount, a fixed original fee shows only the amount, and any other
                // fee type also shows the current rate in parentheses.
                if (rules.oriSubscriptionFeeType == "1") {
                    subscriptionFeeText.setValue(SpannableString(feeStr))
                } else {
                    subscriptionFeeText.setValue(SpannableString("$feeStr ( $newRate )"))
                }
            }
        }
    }

    /**
     * Platform fee type "0" is rate × amount, rounded half-up to 2 places. For example, 1000 ×
     * 0.0005 gives 0.50, shown with the percentage. Any other type is a fixed fee that needs no
     * valid amount.
     */
    private fun calcPlatformFee() {
        platformFeeText.setValue("--".toSpannableString())
        transactionRules.value?.let { rules ->
            if (rules.platformFeeType == "0") {
                if (!NumberUtils.isNumberString(amount)) return
                platformFeeAmount = NumberUtils.parseBigDecimal(amount).multiply(NumberUtils.parseBigDecimal(rules.platformFee)).setScale(2, BigDecimal.ROUND_HALF_UP)
                platformFeeText.setValue(SpannableString("${NumberUtils.formatMoney(platformFeeAmount, currencyId)}(${NumberUtils.formatPercent(rules.platformFee)})"))
            } else {
                platformFeeAmount = NumberUtils.parseBigDecimal(rules.platformFee)
                platformFeeText.setValue(SpannableString(NumberUtils.formatWithCurrencySymbol(platformFeeAmount, currencyId)))
            }
        }
    }

    /**
     * Same as calcPlatformFee, but the base is shares × close price. For example, 100 × 12.34 ×
     * 0.001 = 1.234, which rounds to 1.23. Without a numeric price it leaves "--".
     */
    private fun calcPlatformFeeByPrice() {
        platformFeeText.setValue("--".toSpannableString())
        transactionRules.value?.let { rules ->
            if (rules.platformFeeType == "0") {
                if (!NumberUtils.isNumberString(amount) || !NumberUtils.isNumber(price.value)) return
                platformFeeAmount = NumberUtils.parseBigDecimal(amount).multiply(NumberUtils.parseBigDecimal(price.value)).multiply(NumberUtils.parseBigDecimal(rules.platformFee)).setScale(2, BigDecimal.ROUND_HALF_UP)
                platformFeeText.setValue(SpannableString("${NumberUtils.formatMoney(platformFeeAmount, currencyId)}(${NumberUtils.formatPercent(rules.platformFee)})"))
            } else {
                platformFeeAmount = NumberUtils.parseBigDecimal(rules.platformFee)
                platformFeeText.setValue(SpannableString(NumberUtils.formatWithCurrencySymbol(platformFeeAmount, currencyId)))
            }
        }
    }

    /**
     * Writes into subscriptionFeeText because the screen shows one fee line in both modes. A
     * rate-type fee is shares × price × rate, for example 100 × 12.34 × 0.005 = 6.17. It falls
     * back to the literal "--" while the price is missing, followed by an extra resource string.
     */
    private fun calcRedemptionFee() {
        subscriptionFeeText.setValue("--".toSpannableString())
        transactionRules.value?.let { rules ->
            if (rules.redemptionFeeType == "0") {
                if (!NumberUtils.isNumberString(amount)) return
                val total = price.value.let { p ->
                    if (NumberUtils.isNumber(p)) NumberUtils.parseBigDecimal(amount).multiply(NumberUtils.parseBigDecimal(p)).multiply(NumberUtils.parseBigDecimal(rules.redemptionFee)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    else "--"
                }
                val redemptionRate = NumberUtils.formatPercent(rules.redemptionFee)
                subscriptionFeeText.setValue(SpannableString("$total($redemptionRate),${BaseApplication.getFormattedString(R.string.Funds_Trd_Prf_1168)}"))
            } else {
                subscriptionFeeText.setValue(SpannableString(NumberUtils.formatMoney(NumberUtils.parseBigDecimal(rules.redemptionFee).setScale(2, BigDecimal.ROUND_HALF_UP), currencyId)))
            }
        }
    }

    fun setUnitList(unitList: Array<String>) {
        unit.setValue("")
        if (!NumberUtils.isNumber(amount)) return
        // Picks a magnitude label from the digit count of the integer part minus 3. For example,
        // 12345.6 gives "12345", which has 5 digits, so the index is 2. Amounts under 1000 give a
        // negative index, and indexes past the array leave the unit blank.
        val p = NumberUtils.parseBigDecimal(amount).toInt().toString().length - 3
        if (p in 0 until unitList.size) unit.setValue(unitList[p])
    }

    /**
     * Submits the order with the current amount and the given serial id, then publishes Success or
     * Failure. No request is made when there is no account or ticker id.
     */
    fun loadOrderDetail(serialId: String) {
        secAccount?.let {
            TradeOrderRequests.placeFundOrder(
                it.secAccountId, serialId, isSubscription, amount,
                tickerBase?.getTickerId() ?: return,
                object : ApiCallback<FundOrderInfo> {
                    override fun onSuccess(call: Call<FundOrderInfo>?, data: FundOrderInfo?) {
                        orderResult.setValue(OrderResult.Success(data))
                    }
                    override fun onError(errorCode: ErrorResponse) {
                        orderResult.setValue(OrderResult.Failure(errorCode))
                    }
                })
        }
    }

    /**
     * Refreshes the holdings that the order changed. The transaction rules and the price are not
     * reloaded.
     */
    fun refreshAfterOrder() {
        loadOrderShares()
        if (isSubscription) loadBalance()
    }
}
