/*
 * Bottom dialog that wraps a wheel date picker with an optional lower year bound. Callers chain
 * setMinYear, setStartDate and setSureListener before showing it. onViewCreated reads these fields
 * once, configures the picker and builds its wheels. The confirm button then hands the selected
 * date to the listener.
 */
package com.talvidor.library.broker.talvidor.statement.month.datepick

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.datepick.DatePickerMarker
import com.talvidor.commonmodule.datepick.OnDateSureListener
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.databinding.LayoutLimitSelectYearDialogBinding
import java.util.Date

class LimitSelectYearDialog : AppBottomWithTopDialogFragment<LayoutLimitSelectYearDialogBinding>() {

    private var sureListener: OnDateSureListener? = null
    private var listener: DatePickerMarker? = null

    /**
     * Null means no minimum year is passed on, and the picker keeps its own setting.
     */
    private var minYear: Int? = null

    private var startDate: Date = Date()

    fun setMinYear(minYear: Int?) : LimitSelectYearDialog {
        this.minYear = minYear
        return this
    }

    fun setStartDate(date: Date?) : LimitSelectYearDialog  {
        // A null date falls back to the current time, so the picker always gets a start date.
        this.startDate = date.orElse(Date())
        return this
    }

    fun setSureListener(sure: OnDateSureListener?): LimitSelectYearDialog {
        this.sureListener = sure
        return this
    }

    fun setListener(listener: DatePickerMarker?): LimitSelectYearDialog {
        this.listener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
    }

    private fun updateView() {
        val binding = binding ?: return
        // The bound and start date are applied before initWheelView, so the wheels are built after
        // both are set.
        minYear?.let { binding.datePick.setMinYear(it) }
        binding.datePick.setStartDate(startDate)
        binding.datePick.initWheelView()
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.sure.applyNeutralStyle()
        binding.sure.setOnClickListener {
            dismiss()
            // Dismisses first and then reports the selection. With no listener set, confirming
            // only closes the dialog.
            sureListener?.onSure(binding.datePick.getSelectDate())
        }
    }
}
