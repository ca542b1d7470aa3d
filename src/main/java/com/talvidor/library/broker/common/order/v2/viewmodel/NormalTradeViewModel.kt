/*
 * Holds the broker, ticker, quote, account balance and price-adjust flag for a normal order form.
 * Each setter reruns a check that may publish false to restrictionData. The check needs a quote,
 * an OTC price, buying power, a position map and a ticker. Buying power comes from the crypto or
 * the day field, depending on the broker, and is floored at zero and converted by the position's
 * account currency rate. Positions are looked up by an asset-type key built from the broker and
 * the ticker. fetchHasRestriction separately asks the server whether the account is restricted for
 * the ticker's risk profile.
 */
package com.talvidor.library.broker.common.order.v2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.placeorder.NewBrokerRepository
import com.talvidor.library.placeorder.NewPlaceOrderRepository
import com.talvidor.library.placeorder.RegionHelper
import com.talvidor.library.placeorder.resolveOtcPrice
import com.talvidor.library.placeorder.ext.isValidValue
import com.talvidor.library.placeorder.ext.parseCode
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountBalance
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call
import java.math.BigDecimal
import java.math.RoundingMode

class NormalTradeViewModel : AppViewModel<String>() {
    var autoAdjustEnabled = false
    /**
     * Within this class it is written only by updateRestrictionState, and only to false.
     */
    val restrictionData by lazy { ObservableData<Boolean>() }
    private val positionHelper by lazy { NewPlaceOrderRepository() }
    private val tickerHelper by lazy { RegionHelper() }
    private val brokerHelper by lazy { NewBrokerRepository() }
    private var quote: TickerQuote? = null
    private var accountInfo: AccountBalance? = null
    private var tickerInfo: TickerBase? = null
    private var brokerInfo: AccountInfo? = null
    private var priceAdjustEnabled: Boolean = false


    fun isBrokerSupported(): Boolean {
        return brokerHelper.isSixtyDayBroker(brokerInfo?.brokerId)
    }

    fun isTickerTradable(): Boolean {
        return tickerHelper.isRegionSupported(tickerInfo)
    }

    fun getCurrencyIdOrDefault(): Int {
        // Falls back to the default currency id when the ticker or its currencyId is null.
        val currencyId = tickerInfo?.currencyId.orElse(CurrencyUtils.DEFAULT_CURRENCY_ID)
        return currencyId
    }

    fun setBrokerInfo(brokerInfo: AccountInfo?) {
        this.brokerInfo = brokerInfo
        updateRestrictionState()
    }

    fun setTickerInfo(tickerInfo: TickerBase?) {
        this.tickerInfo = tickerInfo
        updateRestrictionState()
    }

    fun setQuote(quote: TickerQuote?) {
        this.quote = quote
        updateRestrictionState()
    }

    fun setAccountInfo(accountInfo: AccountBalance?){
        this.accountInfo = accountInfo
        updateRestrictionState()
    }

    fun setPriceAdjustEnabled(enabled: Boolean) {
        this.priceAdjustEnabled = enabled
        updateRestrictionState()
    }

    fun isCryptoTicker(): Boolean {
        return tickerHelper.isCrypto(tickerInfo)
    }

    fun isCryptoBroker(): Boolean {
        return brokerHelper.isGtcSupported(brokerInfo)
    }

    /**
     * Any missing input ends the check early and leaves restrictionData unchanged. The setters can
     * therefore run in any order, and the check takes effect once the last required input has
     * arrived.
     */
    private fun updateRestrictionState() {
        val currentQuote = quote ?: return
        val otcPrice = currentQuote.resolveOtcPrice(true, false) ?: return
        val buyingPower = getBuyingPower() ?: return
        val positionMap = getPositionMap() ?: return
        // A missing or rejected position quantity counts as zero, so having no position passes the
        // no-holdings test.
        val positionQuantity = getPositionQuantity().orElse(BigDecimal.ZERO)
        val tickerInfo = tickerInfo ?: return
        val currentTickerRegionId = tickerInfo.regionId
        val currentState = restrictionData.value

        // Example: with every flag met, no position, buying power 50 and OTC price 60, the value
        // becomes false. With buying power 0 or 60 it stays as it was. Once the value is true,
        // this check never changes it.
        if (currentState != true &&
            ColorUtils.isSupportedRegion(currentTickerRegionId) &&
            isBrokerSupported() &&
            !isCryptoTicker() &&
            priceAdjustEnabled &&
            OrderSettingConfig.getInstance().isAbTestEnabled() &&
            BigDecimal.ZERO.compareTo(positionQuantity) == 0 &&
            buyingPower > BigDecimal.ZERO &&
            buyingPower < otcPrice
        ) {
            // No position held and the buying power is positive but below the current price
            restrictionData.value = false
        }

    }

    private fun getPositionQuantity(): BigDecimal? {
        // The quantity string is parsed only after isValidValue accepts it; otherwise the result
        // is null.
        return if (isValidValue(this.getPosition()?.quantity)) {
            this.getPosition()?.quantity?.let { BigDecimal(it) }
        } else {
            null
        }
    }

    private fun getPosition(): TradeTickerInfo? {
        // Null when no account balance is set or when the map has no entry for the asset-type key.
        return getPositionMap()?.get(getPositionKey())
    }

    private fun getAccountCurrencyRate(): BigDecimal? {
        return if (isValidValue(this.getPosition()?.accountCurrencyRate)) {
            val accountCurrencyRate = this.getPosition()!!.accountCurrencyRate
            BigDecimal(accountCurrencyRate)
        } else {
            null
        }
    }

    private fun getPositionKey(): String {
        return positionHelper.getDefaultAssetType(brokerInfo?.brokerId, tickerInfo)
    }

    private fun getPositionMap(): HashMap<String, TradeTickerInfo>? {
        val account = accountInfo ?: return null
        return positionHelper.mapPositionsByAssetType(account)
    }

    private fun getBuyingPower(): BigDecimal? {
        // Brokers for which isGtcSupported holds take the crypto path; all other brokers use day
        // buying power.
        return if (isCryptoBroker()) getCryptoBuyingPower() else getDayBuyingPower()
    }

    private fun getCryptoBuyingPower(): BigDecimal? {
        val account = accountInfo ?: return null
        // On the crypto path a crypto ticker reads cryptoBuyingPower and any other ticker reads
        // plain buyingPower.
        val rawPower = if (isCryptoTicker()) account.cryptoBuyingPower else account.buyingPower
        if (!isValidValue(rawPower)) return null

        var power = BigDecimal(rawPower)
        // A negative balance is floored at zero before any currency conversion.
        if (power < BigDecimal.ZERO) power = BigDecimal.ZERO

        if (getAccountCurrencyRate() != null) {
            // The result is rounded half-up to the scale that parseCode derives from the raw
            // string. For example, raw 100.50 at rate 1.2345 gives 124.06725, which becomes 124.07
            // if that scale is 2.
            val powerScale = rawPower.parseCode()
            power = power.multiply(getAccountCurrencyRate()).setScale(powerScale, RoundingMode.HALF_UP)
        }

        return power
    }

    private fun getDayBuyingPower(): BigDecimal? {
        val account = accountInfo ?: return null
        if (!isValidValue(account.dayBuyingPower)) return null

        val rawPower = account.dayBuyingPower
        var power = BigDecimal(rawPower)
        if (power < BigDecimal.ZERO) power = BigDecimal.ZERO

        if (getAccountCurrencyRate() != null) {
            // Takes the same floor-and-convert steps as the crypto path, applied to
            // dayBuyingPower.
            val powerScale = account.dayBuyingPower.parseCode()
            power = power.multiply(getAccountCurrencyRate()).setScale(powerScale, RoundingMode.HALF_UP)
        }

        return power
    }


    fun fetchHasRestriction(accountId: Long, tickerInfo: TickerBase): LiveData<Boolean> {
        val hasRestriction = MutableLiveData<Boolean>()
        // Options map to R_CTR, OTC stocks to R_OTCTR and other stock types to R_SETR. The checks
        // run in that order, so an OTC stock never reaches the stock-type branch. Any other ticker
        // returns the LiveData with no request sent and no value posted.
        val riskProfileType = when {
            ColorUtils.isOptionTicker(tickerInfo) -> "R_CTR"
            ExchangeUtils.isOtcStockTicker(tickerInfo) -> "R_OTCTR"
            ColorUtils.isStockType(tickerInfo.type.toString()) -> "R_SETR"
            else -> return hasRestriction
        }

        UsTradeRequests.loadAccountRestriction(
            accountId,
            riskProfileType,
            object : ApiCallback<RestrictionInfo> {
                override fun onSuccess(call: Call<RestrictionInfo>?, response: RestrictionInfo?) {
                    // postValue hands the flag to observers on the main thread. A response without
                    // the flag posts nothing.
                    if (response?.hasRestriction != null) {
                        hasRestriction.postValue(response.hasRestriction)
                    }
                }

                // On error nothing is posted, so observers receive no value.
                override fun onError(errorCode: ErrorResponse) {

                }
            })
        // Returned before the request finishes; the result arrives only through observation.
        return hasRestriction
    }

}
