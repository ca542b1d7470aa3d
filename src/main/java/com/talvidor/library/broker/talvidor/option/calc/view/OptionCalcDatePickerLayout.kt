/*
 * Shows a labelled option calculator date with minus and plus buttons and a date text that opens a
 * picker when tapped. The date is held as a yyyy-MM-dd string in dateValue, whose setter refreshes
 * the localized text. Both the step buttons and the picker send the chosen date to the view model.
 * Steps are checked against startDate and endDate. timeZone decides the zone for parsing, stepping
 * and display, so it should be set before dateValue.
 */
package com.talvidor.library.broker.talvidor.option.calc.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.datepick.v2.DatePickDialogV2
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionCalcFragmentViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutOptionCalcDatePickerBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class OptionCalcDatePickerLayout : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    /**
     * Reads the optional label text and label width from XML. The width falls back to 160dp, and
     * both are applied only when a label is given.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.OptionCalcDatePickerLayout
            )
            label =
                typedArray.getString(R.styleable.OptionCalcDatePickerLayout_label_text)
            labelWidth =
                typedArray.getDimensionPixelSize(
                    R.styleable.OptionCalcDatePickerLayout_label_width,
                    160.dpToPx()
                )
            typedArray.recycle()
        }
        if (label != null) {
            binding.tvLabel.text = this.label
            val layoutParams = binding.leftLayout.layoutParams
            if (layoutParams != null) {
                layoutParams.width = labelWidth
            }
        }

        binding.ivAdd.setOnClickListener {
            shiftDate(true)
        }

        binding.ivReduce.setOnClickListener {
            shiftDate(false)
        }
        binding.tvOptionCalcDatePicker.setOnClickListener {
            showDatePicker()
        }
    }

    /**
     * Property initializers run after the super call but before this constructor body. So binding
     * already exists when the body uses it, and label keeps the value read from the attributes.
     */
    val binding = LayoutOptionCalcDatePickerBinding.inflate(LayoutInflater.from(context), this)

    private val optionCalcFragmentViewModel: OptionCalcFragmentViewModel by lazy {
        OptionCalcFragmentViewModel.create(
            this,
            true,
            "create OptionCalcFragmentViewModel from OptionCalcFragment"
        )
    }

    private var label: String? = null

    private var labelWidth: Int = 0

    /**
     * Zone id used for parsing and formatting. A null or blank id falls back to the device
     * default.
     */
    var timeZone: String? = null

    /**
     * Compares year, month and day of both dates in the given zone, or in the default zone when
     * the id is null. A null second date never matches.
     */
    private fun isSameDay(date1: Date, date2: Date?, timeZoneId: String?): Boolean {
        date2 ?: return false
        val cal1 = Calendar.getInstance().clone() as Calendar
        val cal2 = Calendar.getInstance().clone() as Calendar
        try {
            timeZoneId?.let {
                cal1.timeZone = TimeZone.getTimeZone(it)
                cal2.timeZone = TimeZone.getTimeZone(it)
            }
            cal1.time = date1
            cal2.time = date2
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH] && cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
    }


    /**
     * Moves dateValue one day forward or back, refuses moves outside the bounds, and reports each
     * accepted date to the view model.
     */
    private fun shiftDate(increase: Boolean) {
        val date: Date =
            DateUtils2.parseDateInZone(dateValue, "yyyy-MM-dd", timeZone) ?: return
        val currentDate = Calendar.getInstance(
            if (timeZone.isNullOrBlank()) TimeZone.getDefault() else TimeZone.getTimeZone(timeZone!!)
        )
        currentDate.time = date
        currentDate.add(Calendar.DAY_OF_MONTH, if (increase) 1 else -1)
        currentDate.set(Calendar.MINUTE, 1)
        val newDate = currentDate.time
        // An instant earlier than startDate is still accepted when it falls on the same day in the
        // default zone. For example, a start of today at 09:30 still lets the user step back to
        // today. Anything after endDate is rejected with a tap vibration and no change.
        if (newDate.compareTo(startDate) < 0 && !isSameDay(
                newDate, startDate, TimeZone.getDefault().id
            ) || newDate.compareTo(endDate) > 0
        ) {
            ViewEffectUtils.vibrateTap(context)
            return
        }
        // Formatted in the calendar's own zone so that the stored day matches the one just
        // computed.
        dateValue = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            this.timeZone = currentDate.timeZone
        }.format(currentDate.time)
        optionCalcFragmentViewModel.selectDate(dateValue)
        ViewEffectUtils.vibrateTap(context)
    }

    var startDate: Date? = null
    var endDate: Date? = null

    /**
     * Setting this only updates the display, which is empty for a null or blank value. Callers
     * inform the view model separately.
     */
    var dateValue: String? = null
        set(value) {
            field = value
            binding.apply {
                var dateCnString: String? = null
                if (!value.isNullOrBlank()) {
                    val dateTimeZone =
                        if (timeZone.isNullOrBlank()) TimeZone.getDefault() else TimeZone.getTimeZone(
                            timeZone!!
                        )
                    val valueDate =
                        DateUtils2.parseDateInZone(value, "yyyy-MM-dd", timeZone)
                    dateCnString = DateUtils2.formatLocalizedDate(valueDate, dateTimeZone)
                }
                this.tvOptionCalcDatePicker.setText(
                    dateCnString.orElse("")
                )
            }
        }

    private fun showDatePicker() {

        // Each calendar keeps the current time when its value is missing or cannot be parsed.
        val selectedDate = Calendar.getInstance()
        DateUtils2.parseDate(dateValue, "yyyy-MM-dd")?.let { selectedDate.time = it }

        val startDate = Calendar.getInstance()
        this.startDate?.let { startDate.time = it }

        val endDate = Calendar.getInstance()
        this.endDate?.let { endDate.time = it }

        // Nothing opens when the context cannot be resolved to a fragment activity.
        context.findFragmentActivity()?.supportFragmentManager?.let { fragmentManager ->
            DatePickDialogV2().setListener { date ->
                optionCalcFragmentViewModel.selectDate(DateUtils2.formatDate(date, "yyyy-MM-dd"))
                // The shown date is read back from the view model rather than taken from the
                // picked date.
                dateValue = optionCalcFragmentViewModel.selectedDate
            }.withTitle(context.getString(R.string.JY_ZHZB_YK_1208))
                .setSelectedDate(selectedDate)
                .setStartDate(startDate)
                .setEndDate(endDate)
                .show(fragmentManager, "DatePickDialogV2")
        }
    }
}
