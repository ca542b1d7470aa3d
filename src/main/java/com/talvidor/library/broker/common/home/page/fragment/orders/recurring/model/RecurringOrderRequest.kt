/*
 * Collects a recurring plan's settings in mutable fields, with defaults of weekly on Monday paid
 * from buying power. The benchmark and movingAverage getters return null unless investmentType is
 * DYNAMIC. The amount check compares the text amount with minAmount.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.logging.ObjectId
import java.io.Serializable
import java.math.BigDecimal

class RecurringOrderRequest : Serializable {
    /**
     * Each new instance generates its own id.
     */
    var serialId: String = ObjectId().toHexString()
    var planId: String? = null
    var brokerId: Int = 0
    var targetId: String? = null
    var secAccountId: Long = -1
    var symbol: String? = null
    var currency: String? = null
    var amount: String = ""
    var frequency: Frequency = Frequency.WeeklyFrequency()
    var frequencyDate: WeekDay = WeekDay.Monday()
    var paymentMethod: FundSource = FundSource.BuyingPowerSource
    var achId: String? = null

    var tickerType: String = "EQUITY"

    var investmentType:String?=null

    var isWefolio=false

    // Only dynamic plans carry a benchmark; defaults when unset.
    var benchmark: IndexType? = null
        get() {
            // With investmentType "FIXED" this returns null even if a benchmark was set. The
            // stored value is kept, so switching back to DYNAMIC returns it again.
            return if(investmentType =="DYNAMIC"){
                field.orElse(IndexType.SymbolIndex())
            }else{
                null
            }
        }
    var higherAmount: String? = null
    var lowerAmount: String? = null
    // Only dynamic plans carry a moving average; defaults when unset.
    var movingAverage:MovingAverageType? = null
        get() {
            return if(investmentType =="DYNAMIC"){
                field.orElse(MovingAverageType.Avg120Type())
            }else{
                null
            }
        }

    var minAmount = 5

    /**
     * Returns true when amount is at least minAmount. With the default of 5, "5" passes and "4.99"
     * fails.
     */
    fun checkAmountInputInValidate(): Boolean {
        val minAmountBigDecimal = BigDecimal(minAmount)
        return NumberUtils.parseBigDecimal(amount) >= minAmountBigDecimal
    }
}
