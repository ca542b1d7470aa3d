/*
 * Models the day an order recurs on: the seven weekdays plus a day-of-month variant, each holding
 * a label and a code string. createWeekDay reads a code in the context of a Frequency. For
 * example, "3" becomes Wednesday for weekly or bi-weekly plans and DayOfMonth(3) for monthly ones.
 * Callers show displayText and compare days by code only.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import android.text.TextUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import java.io.Serializable
import java.util.Objects

abstract class WeekDay private constructor(val text: String, val value: String) :
    ListItem(), Serializable {

    companion object WeekDayLookup {
        // Weekly and bi-weekly frequencies map to a weekday, monthly to a day of the month
        fun createWeekDay(fre: Frequency?, value: String?): WeekDay? {
            // A missing frequency or code gives null. So does a daily frequency, which falls
            // through to the final branch.
            if (fre == null || value == null) return null
            if (fre is Frequency.WeeklyFrequency || fre is Frequency.BiWeeklyFrequency) {
                return when (value) {
                    MondayValue -> Monday()
                    TuesdayValue -> Tuesday()
                    WednesdayValue -> Wednesday()
                    ThursdayValue -> Thursday()
                    FridayValue -> Friday()
                    SaturdayValue -> Saturday()
                    SundayValue -> Sunday()
                    else -> null
                }
            } else if (fre is Frequency.MonthlyFrequency) {
                // The code is parsed rather than kept, so "07" becomes DayOfMonth(7) with value
                // "7". No range is checked, so "40" yields DayOfMonth(40), and text that is not an
                // integer yields null.
                val day = value.toIntOrNull()
                return if (day == null) {
                    null
                } else {
                    DayOfMonth(day)
                }
            } else {
                return null
            }
        }

        const val MondayValue: String = "1"
        const val TuesdayValue: String = "2"
        const val WednesdayValue: String = "3"
        const val ThursdayValue: String = "4"
        const val FridayValue: String = "5"
        const val SaturdayValue: String = "6"
        const val SundayValue: String = "7"
    }

    open val displayText: String
        get() {
            return text
        }

    /**
     * AnyDay uses the same resource string as DailyFrequency and carries the Monday code, so it
     * equals a Monday instance.
     */
    class AnyDay : WeekDay(
        getFormattedString(R.string.Recurring_Invst_Crt_1010),
        WeekDayLookup.MondayValue
    )

    class Monday : WeekDay(
        getFormattedString(R.string.Recurring_Invst_Crt_1013),
        WeekDayLookup.MondayValue
    )

    class Tuesday : WeekDay(
        getFormattedString(R.string.Recurring_Invst_Crt_1014),
        WeekDayLookup.TuesdayValue
    )

    class Wednesday : WeekDay(
        getFormattedString(R.string.Recurring_Invst_Crt_1015),
        WeekDayLookup.WednesdayValue
    )

    class Thursday : WeekDay(
        getFormattedString(R.string.Recurring_Invst_Crt_1016),
        WeekDayLookup.ThursdayValue
    )

    class Friday : WeekDay(
        getFormattedString(R.string.Recurring_Invst_Crt_1017),
        WeekDayLookup.FridayValue
    )

    class Saturday : WeekDay(
        getFormattedString(R.string.Recurring_Act_Status_1043),
        WeekDayLookup.SaturdayValue
    )

    class Sunday : WeekDay(
        getFormattedString(R.string.Recurring_Act_Status_1044),
        WeekDayLookup.SundayValue
    )

    /**
     * text and value both hold the plain number, while displayText formats it on each read. %02d
     * only sets a minimum width, so 5 shows "05" and 123 shows "123".
     */
    class DayOfMonth(val index: Int) : WeekDay(index.toString(), index.toString()) {
        // Day with a 日 suffix, otherwise zero-padded to two digits
        override val displayText: String
            get() {
                if (DeviceUtils.isChinese()) {
                    return "${index}日"
                } else {
                    return String.format("%02d", index)
                }
            }
    }

    override fun hashCode(): Int {
        return Objects.hash(value)
    }

    /**
     * Because only value is compared, DayOfMonth(1), Monday() and AnyDay() are all equal and hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is WeekDay && TextUtils.equals(other.value, this.value)
    }
}
