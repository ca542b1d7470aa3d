/*
 * Shows a bottom dialog where the user picks a start and an end date on two wheel pickers, only
 * one visible at a time, switched by tapping the start or end label. Callers configure it through
 * the setters before it is shown, because onViewCreated reads the title, dates, limits and
 * startPickerActive once while building the view. Each wheel change writes back into startDate or
 * endDate, updates its label and re-evaluates isRangeValid to set whether the confirm button is
 * clickable. On confirm, the range and year-span checks run again before the pickers' selected
 * dates go to the callback, and any dismissal also reports onDialogDismissed.
 */
package com.talvidor.commonmodule.datepick

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.TradeCbkDialogRangePickTimeBinding
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ToastHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TradeTimeRangePickerDialog : AppBottomWithTopDialogFragment<TradeCbkDialogRangePickTimeBinding>() {
    interface DateRangeCallback {
        fun onDateRangeSelected(start: Date, end: Date)
        fun onDialogDismissed()
    }

    /**
     * Formats the label text with the app's date pattern, and Locale.US keeps that formatting
     * independent of the device locale.
     */
    private val dateFormat = SimpleDateFormat(DateUtils2.getDatePattern(), Locale.US)

    private var pickerYearLimit: Int? = null

    private var title: String? = null
    fun setTitle(title: String?) {
        this.title = title
    }

    private var startDate: Date? = null
    fun setStartDate(date: Date?) {
        this.startDate = date
    }

    /**
     * Defaults to now, so the end label shows today unless a caller passes null, in which case a
     * placeholder string is shown instead.
     */
    private var endDate: Date? = Date()
    fun setEndDate(date: Date?) {
        this.endDate = date
    }

    private var yearSpanLimit: Int? = null
    fun setYearSpanLimit(limit: Int?) {
        this.yearSpanLimit = limit
    }

    private var subTitle: String? = null
    fun setSubTitle(subTitle: String?) {
        this.subTitle = subTitle
    }

    /**
     * When false, the dialog opens on the end picker with the end tab selected.
     */
    private var startPickerActive = true

    // Set once the end date picker has been shown
    private var endDatePicked = false

    fun setPickerYearLimit(limit: Int?) {
        this.pickerYearLimit = limit
    }

    fun setStartPickerActive(active: Boolean) {
        this.startPickerActive = active
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setRangeCallback(callback: DateRangeCallback?): TradeTimeRangePickerDialog {
        this.rangeCallback = callback
        return this
    }

    private var rangeCallback: DateRangeCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title?.let { binding?.tvTitle?.text = it }
        subTitle?.takeIf { it.isNotEmpty() }?.apply {
            binding?.subTitle?.visibility = View.VISIBLE
            binding?.subTitle?.text = this
        }
        bindDatePicker(binding?.fromDatePick, startDate)
        bindDatePicker(binding?.toDatePick, endDate)
        binding?.fromDatePick?.visibility = View.VISIBLE
        binding?.toDatePick?.visibility = View.GONE
        // The listener writes into the field and not only the label, because isRangeValid and
        // isYearSpanValid read startDate and endDate.
        binding?.fromDatePick?.setOnChangeListener {
            startDate = it
            binding?.tvStartDate?.text = dateFormat.format(it)
            refreshSureButton()
        }
        binding?.toDatePick?.setOnChangeListener {
            endDate = it
            binding?.tvEndDate?.text = dateFormat.format(it)
            refreshSureButton()
        }

        bindDatePicker(binding?.fromDatePick, startDate)
        bindDatePicker(binding?.toDatePick, endDate)

        binding?.sure?.applyEmptyStyle()
        // Validity is checked again here because clickability is only refreshed from the listeners
        // and tab taps. The dates passed on come from the pickers' selectDate, not the fields; if
        // either is null nothing is reported, but the dialog still closes.
        binding?.sure?.setOnClickListener(){ view ->
            if (!isRangeValid()) return@setOnClickListener
            if (!isYearSpanValid()) return@setOnClickListener
            val startDate = binding?.fromDatePick?.selectDate
            val endDate = binding?.toDatePick?.selectDate
            if (startDate != null && endDate != null) {
                rangeCallback?.onDateRangeSelected(startDate, endDate)
            }
            dismiss()
        }
        binding?.cancel?.resetStyle()
        binding?.cancel?.setOnClickListener { _ ->
            dismiss()
        }
        // A null start shows today's date in the label, while bindDatePicker starts the wheel at
        // today's day start.
        binding?.tvStartDate?.text = dateFormat.format(startDate.orElse(Date()))
        binding?.tvEndDate?.text =
            endDate?.let {
                dateFormat.format(it)
            }.orElse(context?.getString(R.string.JY_ZHZB_DD_1035))

        binding?.tvStartDate?.setOnClickListener {
            binding?.fromDatePick?.visibility = View.VISIBLE
            binding?.toDatePick?.visibility = View.GONE
            updateTabSelection(isStartTab = true)
            refreshSureButton()
        }
        binding?.tvEndDate?.setOnClickListener {
            binding?.fromDatePick?.visibility = View.GONE
            binding?.toDatePick?.visibility = View.VISIBLE
            // The first time the end tab opens with no end date, the label changes from the
            // placeholder to today's date; the field stays null until the wheel changes.
            if (!endDatePicked && endDate == null) {
                binding?.tvEndDate?.text = dateFormat.format(Date())
            }
            endDatePicked = true
            updateTabSelection(isStartTab = false)
            refreshSureButton()
        }

        // Runs after the listeners so the initial view shows only the end picker, and sets
        // endDatePicked so the placeholder replacement in the end tab handler is skipped.
        if (!startPickerActive) {
            binding?.fromDatePick?.visibility = View.GONE
            binding?.toDatePick?.visibility = View.VISIBLE
            endDatePicked = true
        }

        updateTabSelection(startPickerActive)
        refreshSureButton()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        rangeCallback?.onDialogDismissed()
    }

    /**
     * Compares calendar years only, not exact durations: a start in December and an end in the
     * following January differ by 1, which passes a limit of 1. A null or zero limit skips the
     * check, and a null date falls back to the current time from Calendar.getInstance.
     */
    private fun isYearSpanValid(): Boolean {
        if (yearSpanLimit.orElse(0) > 0) {
            val pickStart = Calendar.getInstance().apply {
                startDate?.let {
                    time = it
                }
            }.get(Calendar.YEAR)
            val pickEnd = Calendar.getInstance().apply {
                endDate?.let {
                    time = it
                }
            }.get(Calendar.YEAR)
            if ((pickEnd - pickStart) > yearSpanLimit.orElse(1)) {
                // The toast shows the subtitle when one is set, otherwise a default message.
                ToastHelper.showToast(subTitle.orElse(getString(R.string.Time_Frame_Select_1001)))
                return false
            }
        }
        return true
    }

    // Both dates set, start not after today and not after the end date
    private fun isRangeValid(): Boolean {
        val startDate = startDate
        val endDate = endDate
        if (startDate != null && endDate != null) {
            // A same-day range is accepted as long as the start is before the end of today.
            if (DateUtils2.isSameDay(startDate.time, endDate.time)) {
                if (startDate.before(DateUtils2.getDayEnd(Date()))) {
                    return true
                }
                if (this.startDate?.time == Date().time) {
                    return true
                }
            }
            // Compares the start's day start with day ends, so times within a day are ignored: a
            // start at 23:00 and an end at 01:00 the next day pass.
            return !DateUtils2.getDayStart(startDate).after(DateUtils2.getDayEnd(Date())) && !DateUtils2.getDayStart(startDate).after(DateUtils2.getDayEnd(endDate))
        }
        return false
    }

    private fun refreshSureButton() {
        // Only toggles clickability; the button's look comes from applyEmptyStyle.
        binding?.sure?.isClickable = isRangeValid()
    }

    private fun updateTabSelection(isStartTab: Boolean) {
        binding?.tvStartDate?.isSelected = isStartTab
        binding?.tvEndDate?.isSelected = !isStartTab
        binding?.tvStartDate?.setBold(isStartTab)
        binding?.tvEndDate?.setBold(!isStartTab)
    }

    /**
     * A null picker is ignored. A null date starts the wheels at today's day start, and the year
     * limit is applied only when set, all before initWheels is called.
     */
    private fun bindDatePicker(picker: TradeDatePicker?, date: Date?) {
        if (picker == null) return
        picker.setStartDate(date.orElse(DateUtils2.getDayStart(Date())))
        pickerYearLimit?.let {
            picker.setYearLimt(it)
        }
        picker.initWheels()
    }
}
