/*
 * Holds a recurring plan's details as strings, with its ticker, payment card and per-order
 * records. The frequency and frequencyDate properties fill themselves on first read, and
 * frequencyDate reads frequency, so both depend on periodUnit and periodNumber. Because they are
 * declared in the body, equals, hashCode and copy ignore them.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.tradenetwork.bean.AchAccount
import java.io.Serializable

data class RecurringDetailInfo(
    val planId: String,
    val investedAmount: String,
    val times: String,
    val amount: String,
    val periodUnit: String,
    val periodNumber: String,
    var recordVOList: List<RecurringOrderRecordInfo>,
    var ticker: TickerBase?,
    val status: String,
    val nextOrderDate: String?,
    val endDate: String?,
    val createDate: String?,
    val paymentMethod: String?,
    val nextDepositDay: String?,
    val occurCount: String?,
    val occurAmount: String?,
    val cardInfo: AchAccount?,
    val scheduledDepositId: String,
    val terminatedReason: String?,
    val comboName: String?,
    val investmentType: String?,
    val benchmark: String?,
    val movingAverage: String?
) : Serializable {
    // Derived from periodUnit on first access unless set explicitly.
    var frequency: Frequency? = null
        get() {
            // A null result is not stored, so every later read calls createFrequency again.
            return field ?: kotlin.run {
                val frequency = Frequency.createFrequency(periodUnit)
                field = frequency
                frequency
            }
        }

    // Derived from the frequency and periodNumber on first access unless set explicitly.
    var frequencyDate: WeekDay? = null
        get() {
            return field ?: kotlin.run {
                // Reading frequency here also fills its cache if it is still empty.
                val day = WeekDay.createWeekDay(frequency, periodNumber)
                field = day
                day
            }
        }

}
