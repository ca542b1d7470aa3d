/*
 * Bottom dialog for picking a date on a wheel picker that starts at a caller-supplied startDate
 * and reports the confirmed date through OnDateSelectedListener. onCreate chooses Chinese or
 * English wheel mode from the device language. bindViews then wires the buttons and the picker,
 * and closes the dialog at once when no startDate was set. The picker's change callback records
 * pickedDate, which the confirm button hands to the listener after dismissing.
 */
package com.talvidor.portfoliosmodule.holding.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.datepick.DatePicker
import com.talvidor.commonmodule.datepick.type.DatePickType
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.DeviceUtils
import java.util.Date

/**
 * 选择日期弹窗
 */
class DateChooseDialog : BaseBottomV7Dialog() {
    /**
     * Assigned in onCreate and read in bindViews, so onCreate must run first or the lateinit
     * access throws.
     */
    private lateinit var dateType: DatePickType
    var startDate: Date? = null
    /**
     * Set only by the picker's change listener; while it is still null, confirming just dismisses
     * without a callback.
     */
    private var pickedDate: Date? = null
    private var datePicker: DatePicker? = null
    var listener: OnDateSelectedListener? = null

    override fun getLayoutId(): Int {
        return R.layout.cbk_dialog_pick_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateType = if (DeviceUtils.isChinese()) DatePickType.CN_DATE else DatePickType.EN_DATE
    }

    override fun bindViews(v: View) {
        if (startDate == null) {
            dismissAllowingStateLoss()
            return
        }

        // The dialog is dismissed before the listener is called, so the listener runs while the
        // dialog is already closing.
        v.findViewById<View>(R.id.sure)?.setOnClickNotDoubleListener {
            dismissAllowingStateLoss()
            pickedDate?.let {
                listener?.onSelected(it)
            }
        }
        v.findViewById<View>(R.id.cancel).setOnClickNotDoubleListener {
            dismissAllowingStateLoss()
        }

        datePicker = v.findViewById<DatePicker>(R.id.datePick).apply {
            dateMode = this@DateChooseDialog.dateType
            setStartDate(this@DateChooseDialog.startDate)
            setYearLimt(200)
            setOnChangeListener { date ->
                pickedDate = date
            }
            // Called after the mode, start date, year limit and change listener have all been
            // applied to the picker.
            setupWheels()
        }
    }

    interface OnDateSelectedListener {
        fun onSelected(date: Date)
    }

    companion object {
        @JvmStatic
        fun newInstance(startDate: Date): DateChooseDialog = DateChooseDialogLauncher.newInstance(startDate)
    }
}
