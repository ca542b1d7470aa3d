/*
 * Holds one recurring investment plan and derives its frequency and weekday lazily from the raw
 * period strings. getFrequencyDate calls getFrequency, so the weekday is built from whatever
 * frequency is cached or created at that moment.
 */
package com.talvidor.library.tradenetwork.bean

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.WeekDay
import java.io.Serializable

class RecurringPlanItem(
    var ticker: TickerBase?,
    var comboName: String?,
    val amount: String, //每次下单金额
    private val periodUnit: String, //频率
    private val periodNumber: String,//频率对应的数字
    var status: String, //状态
    val planId: String,//定投ID
    val lastCreateTime: Long?,//最近一次订单时间
) : Serializable {

    private var frequency: Frequency? = null

    private var frequencyDate: WeekDay? = null

    /**
     * A value set here takes precedence over periodUnit, but a weekday cached earlier is not
     * rebuilt.
     */
    fun setFrequency(frequency: Frequency?) {
        this.frequency = frequency
    }

    fun getFrequency(): Frequency? {
        // Caches the created frequency on the first call; if createFrequency returns null,
        // creation is tried again on each later call.
        if (frequency == null) {
            frequency = Frequency.createFrequency(periodUnit)
        }
        return frequency
    }

    fun setFrequencyDate(frequencyDate: WeekDay?) {
        this.frequencyDate = frequencyDate
    }

    fun getFrequencyDate(): WeekDay? {
        if (frequencyDate == null) {
            frequencyDate = WeekDay.createWeekDay(getFrequency(), periodNumber)
        }
        return frequencyDate
    }
}
