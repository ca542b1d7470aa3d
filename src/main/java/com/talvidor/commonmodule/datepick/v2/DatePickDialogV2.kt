/*
 * Shows a bottom dialog with a year-month-day wheel picker from the pickerview library embedded
 * inside the dialog's own layout. Callers set the range, initial date, title and listener through
 * chained setters before the dialog is shown. onViewCreated then binds the title and the OK button
 * and builds the picker. When OK is tapped, the picker returns its current date through the
 * builder callback into selectedDateValue, and that value goes to the listener before the dialog
 * is dismissed.
 */
package com.talvidor.commonmodule.datepick.v2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.contrarywind.view.WheelView
import com.talvidor.commonmodule.databinding.LayoutDatePickDialogV2Binding
import com.talvidor.commonmodule.datepick.OnDateSureListener
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import java.util.Calendar
import java.util.Date

@Keep
class DatePickDialogV2() : AppBottomDialogFragment<LayoutDatePickDialogV2Binding>() {
    private var picker: TimePickerView? = null
    private var listener: OnDateSureListener? = null
    /**
     * These three default to the current moment. They are read only once, when initPicker builds
     * the picker, so setting them after the view is created does not change the wheels.
     */
    private var selectedDate = Calendar.getInstance()
    private var startDate = Calendar.getInstance()
    private var endDate = Calendar.getInstance()
    /**
     * Filled only by the picker's select callback and passed to the listener as is, so it may
     * still be null.
     */
    private var selectedDateValue: Date? = null
    private var titleText: String? = null
    fun setTitle(title: String?) {
        titleText = title
        // Updates the visible title only when the binding already exists; otherwise onViewCreated
        // applies titleText later.
        binding?.dialogTitle?.text = titleText
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            dialogTitle.text = titleText
            btnOK.applyEmptyStyle()
            btnOK.setOnClickListener {
                // This must run before onSure, because it makes the picker invoke the builder
                // callback that stores the wheel date in selectedDateValue.
                picker?.returnData();
                listener?.onSure(selectedDateValue)
                dismiss()
            }
        }
        initPicker()
        // With isDialog(false), the picker shows its view inside the decor view set in initPicker
        // rather than in a separate window.
        picker?.show()
    }

    fun setListener(listener: OnDateSureListener?): DatePickDialogV2 {
        this.listener = listener
        return this
    }

    fun setSelectedDate(selectedDate: Calendar): DatePickDialogV2 {
        this.selectedDate = selectedDate
        return this
    }

    fun setStartDate(startDate: Calendar): DatePickDialogV2 {
        this.startDate = startDate
        return this
    }

    fun setEndDate(endDate: Calendar): DatePickDialogV2 {
        this.endDate = endDate
        return this
    }

    fun withTitle(title: String?): DatePickDialogV2 {
        setTitle(title)
        return this
    }

    private fun initPicker() {
        // The type array enables only the year, month and day wheels, and the empty labels drop
        // the unit suffixes. The layout is chosen by device language. Background and outside
        // colours of 0 are fully transparent, so the dialog's own background shows through.
        picker =
            TimePickerBuilder(activity) { date: Date?, _: View? -> selectedDateValue = date }
                .setLayoutRes(if (DeviceUtils.isChinese()) com.talvidor.commonmodule.R.layout.layout_date_picker else com.talvidor.commonmodule.R.layout.layout_date_picker_en, CustomListener { _: View? -> })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setDividerType(WheelView.DividerType.NONE)
                .setContentTextSize(18)
                .setItemVisibleCount(5)
                .setTextColorCenter(resolveColor(com.talvidor.resource.R.attr.zx001))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBgColor(0)
                .setLineSpacingMultiplier(2.5f)
                .setDecorView(binding?.datePickLayout)
                .setOutSideColor(0)
                .isDialog(false)
                .build()
        // Stops the back key from dismissing the embedded picker by itself.
        picker?.setKeyBackCancelable(false)
    }
}
