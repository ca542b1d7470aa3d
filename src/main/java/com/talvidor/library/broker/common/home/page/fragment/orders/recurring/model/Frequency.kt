/*
 * Models the four recurring-order frequencies as a sealed hierarchy whose instances carry a
 * localized label in text and a fixed code in value. createFrequency turns a code back into a new
 * instance. Equality and hashing use only the code, so separately created instances still match.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import android.text.TextUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import java.io.Serializable
import java.util.Objects

sealed class Frequency private constructor(val text: String, val value: String) :
    ListItem(), Serializable {

    companion object FrequencyLookup {
        const val FrequencyMarketDayValue = "DAY"
        const val FrequencyWeekValue = "WEEK"
        const val FrequencyMonthValue = "MONTH"
        const val FrequencyTwoWeeksValue = "DOUBLE_WEEK"

        /**
         * Matching is exact and case-sensitive. For example, "WEEK" yields a new WeeklyFrequency,
         * while "week" or an empty string yields null.
         */
        fun createFrequency(value: String): Frequency? {
            return when (value) {
                FrequencyMarketDayValue -> DailyFrequency()
                FrequencyWeekValue -> WeeklyFrequency()
                FrequencyMonthValue -> MonthlyFrequency()
                FrequencyTwoWeeksValue -> BiWeeklyFrequency()
                else -> null
            }
        }
    }

    class WeeklyFrequency :
        Frequency(getFormattedString(R.string.Recurring_Invst_Crt_1007), FrequencyWeekValue)

    class BiWeeklyFrequency :
        Frequency(getFormattedString(R.string.Recurring_Invst_Crt_1008), FrequencyTwoWeeksValue)

    class MonthlyFrequency :
        Frequency(getFormattedString(R.string.Recurring_Invst_Crt_1009), FrequencyMonthValue)

    class DailyFrequency :
        Frequency(getFormattedString(R.string.Recurring_Invst_Crt_1010), FrequencyMarketDayValue)

    override fun hashCode(): Int {
        return Objects.hash(value)
    }

    /**
     * The label is ignored, so two instances whose text was resolved at different times still
     * compare equal if their codes match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Frequency && TextUtils.equals(other.value, this.value)
    }
}
