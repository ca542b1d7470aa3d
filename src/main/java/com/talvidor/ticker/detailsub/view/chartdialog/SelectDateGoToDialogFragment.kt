/*
 * Lets the user choose a date and time to jump the chart to, working on one Calendar,
 * selectCalendar, that lives in the current time zone. pickerMode switches one confirm button
 * between two steps. Mode 0 shows the date wheels, and confirming there dismisses the dialog and
 * delivers the calendar's time through onItemClick. Tapping the time row enters mode 1 with the
 * time wheels; confirming there writes hour and minute into the calendar, refreshes the label and
 * returns to mode 0. formatSelectedTime renders the calendar's time for that label.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.datepick.ChartSelectTimePicker
import com.talvidor.commonmodule.datepick.type.DatePickType
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.ticker.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SelectDateGoToDialogFragment(
    private val onItemClick: ((Date) -> Unit)? = null
) : BaseChartDialogFragment() {
    /**
     * Copied into selectCalendar at once, and again in setupChildView, because that method may
     * replace the calendar with one in another time zone.
     */
    var selectedDate: Date? = null
        set(value) {
            field = value
            value?.let { selectCalendar.time = it }
        }
    /**
     * Shared state between both pickers, the label and the confirm handler; the date step and the
     * time step each overwrite only their own fields.
     */
    private var selectCalendar = Calendar.getInstance()
    /**
     * 0 means the date wheels are shown, 1 means the time wheels are shown.
     */
    private var pickerMode = 0

    override fun getLayoutId() = R.layout.chart_goto_menu_main_dialog

    override fun getStyleResId() = com.talvidor.commonmodule.R.style.BottonNoFloatStyle

    override fun getBottomPadding() = 40.dpToPx()

    override fun getHorizontalPadding() = 0

    override fun initViews() {
        // DO NOTHING
    }

    override fun setupChildView(childView: View) {
        val tvTimeStr = childView.findViewById<TextView>(R.id.tvTimeStr)
        val listTitle = childView.findViewById<TextView>(R.id.list_title)
        val layoutTime = childView.findViewById<View>(R.id.layoutTime)
        val btnConfirm = childView.findViewById<ShadowButton>(R.id.btnConfirm)
        val datePick = childView.findViewById<ChartSelectTimePicker>(R.id.datePick)
        val timePick = childView.findViewById<ChartSelectTimePicker>(R.id.timePick)

        btnConfirm.applyDefaultStyle()
        btnConfirm.isClickable = true

        val timezone = TimeZoneUtils.getCurrentTimeZone() ?: TimeZone.getDefault()
        // This is a reference comparison, so any different TimeZone instance leads to a fresh
        // calendar at the current moment. Without a selectedDate the dialog therefore starts at
        // now.
        if (timezone !== selectCalendar.timeZone) {
            selectCalendar = Calendar.getInstance(timezone)
        }
        selectedDate?.let {
            selectCalendar.time = it
        }
        val startDate = selectCalendar.time

        datePick.pickerType = if (DeviceUtils.isChinese()) DatePickType.CN_DATE else DatePickType.EN_DATE
        datePick.setTimeZone(timezone)
        datePick.setStartDate(startDate)
        datePick.setYearLimt(1970)
        datePick.setupWheels()

        timePick.pickerType = if (DeviceUtils.isChinese()) DatePickType.CN_TIME else DatePickType.EN_TIME
        timePick.setTimeZone(timezone)
        // The time wheels start from the same instant as the date wheels, so both steps begin in
        // agreement.
        timePick.setStartDate(selectCalendar.time)
        timePick.setupWheels()


        tvTimeStr.text = formatSelectedTime()

        btnConfirm.setOnClickListener {
            // Date step: only year, month and day are replaced, so the hour and minute from an
            // earlier time step, or from the start, are kept. The month is reduced by one for
            // Calendar's zero-based MONTH, so a picker value of 3 becomes 2, which is March.
            if(pickerMode == 0) {
                dismiss()
                val year = datePick.getCurrentSelectYear()
                val month = datePick.getCurrentSelectMonth()
                val day = datePick.getCurrentSelectDay()

                selectCalendar.set(Calendar.YEAR, year)
                selectCalendar.set(Calendar.MONTH, month -1)
                selectCalendar.set(Calendar.DAY_OF_MONTH, day)
                selectCalendar.timeZone = timezone

                onItemClick?.invoke(selectCalendar.time)
            } else {
                // Time step: the dialog stays open. The calendar's hour and minute are updated and
                // the view returns to the date step, where the updated time is shown.
                pickerMode = 0
                val hour = timePick.getCurrentSelectHour()
                val minute = timePick.getCurrentSelectMinutes()
                selectCalendar.set(Calendar.HOUR_OF_DAY, hour)
                selectCalendar.set(Calendar.MINUTE, minute)

                tvTimeStr?.text = formatSelectedTime()

                layoutTime.visibility = View.VISIBLE
                datePick.visibility = View.VISIBLE
                timePick.visibility = View.GONE
                listTitle.text = context?.getString(R.string.Chart_Designated_Range_1001)
            }
        }

        // Enters the time step by hiding the time row and the date wheels, so the confirm button
        // acts on the time wheels next.
        layoutTime.setOnClickListener {
            pickerMode = 1
            listTitle.text = context?.getString(R.string.Chart_Designated_Range_1004)
            layoutTime.visibility = View.GONE
            datePick.visibility = View.GONE
            timePick.visibility = View.VISIBLE
        }
    }



    /**
     * 格式化已选时间
     */
    fun formatSelectedTime(): String {
        // Converts the 24-hour clock to 12 hours. For example, 13:05 gives "01:05 PM" in English
        // and "下午 01:05" in Chinese, while 12:30 stays 12 and gets PM.
        var h = selectCalendar.get(Calendar.HOUR_OF_DAY)
        val m = selectCalendar.get(Calendar.MINUTE)
        var ampm: String = if (DeviceUtils.isChinese()) {
            "上午 "
        } else {
            " AM"
        }
        if (h >= 12) {
            ampm = if (DeviceUtils.isChinese()) {
                "下午 "
            } else {
                " PM"
            }
            if (h > 12) {
                h -= 12
            }
        }
        // Pads the hour and minute to two digits, so 9 becomes "09".
        var hours = "$h"
        if (h < 10) {
            hours = "0$hours"
        }
        var minutes = "$m"
        if (m < 10) {
            minutes = "0$minutes"
        }

        // Chinese puts the AM/PM marker before the time; English puts it after.
        return if (DeviceUtils.isChinese()) {
            ampm + hours + ":" + minutes
        } else {
            hours + ":" + minutes + ampm
        }
    }
}
