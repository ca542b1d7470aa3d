/*
 * Bottom dialog that wraps a date picker. Callers chain setStartDate and setSureListener before
 * showing it. onViewCreated reads those fields once to configure the picker and wire both buttons,
 * and confirming passes the picker's selection to the listener.
 */
package com.talvidor.library.broker.talvidor.statement.day.datepick

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.datepick.DatePickerMarker
import com.talvidor.commonmodule.datepick.OnDateSureListener
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.databinding.LayoutLimitSelectMonthDialogBinding
import java.util.Date

class LimitSelectMonthDialog : AppBottomWithTopDialogFragment<LayoutLimitSelectMonthDialogBinding>() {

    private var sureListener: OnDateSureListener? = null
    private var listener: DatePickerMarker? = null

    private var startDate: Date = Date()

    fun setStartDate(date: Date?) : LimitSelectMonthDialog  {
        // A null date falls back to the current time, so the picker always receives a start date.
        this.startDate = date.orElse(Date())
        return this
    }

    fun setSureListener(sure: OnDateSureListener?): LimitSelectMonthDialog {
        this.sureListener = sure
        return this
    }

    fun setListener(listener: DatePickerMarker?): LimitSelectMonthDialog {
        this.listener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
    }

    private fun updateView() {
        // With no binding, setup stops here and neither button gets a click listener.
        val binding = binding ?: return
        binding.datePick.setStartDate(startDate)
        binding.datePick.initViews()
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.sure.applyNeutralStyle()
        binding.sure.setOnClickListener {
            // Dismisses first and then reports the selection. The listener is optional, so with
            // none set, confirming only closes the dialog.
            dismiss()
            sureListener?.onSure(binding.datePick.getSelectDate())
        }
    }
}
