/*
 * A small view with a select button that opens a date-range picker seeded with startDate and
 * endDate, which default to six months ago through now. The picked range is only passed to
 * listener. startDate and endDate are not updated here, so the owner must set them for the next
 * opening to show the new range.
 */
package com.talvidor.library.broker.common.tradeshare.accountpl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutCustomPlDefaultBinding
import java.util.Calendar
import java.util.Date

class CustomPLDefaultView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Lazy, but first touched in init, so the layout is inflated and attached during construction.
     */
    private val viewBinding by lazy { LayoutCustomPlDefaultBinding.inflate(LayoutInflater.from(context), this, true) }
    var startDate: Date
    var endDate = Date()
    var listener: DateRangeListener? = null

    init {
        val calendar = Calendar.getInstance()
        // The start is six months before now, with Calendar clamping the day when that month is
        // shorter.
        calendar.add(Calendar.MONTH, -6)
        startDate = calendar.time
        viewBinding.ivSelect.setOnClickListener {
            val fragment = TradeTimeRangePickerDialogLauncher.newInstance(
                context.getString(R.string.SQ_NRCJ_YKFX_026),
                startDate,
                endDate,
            )
            fragment.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
                override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                    listener?.onDateRangeChanged(fromDate, toDate)
                }

                override fun onDialogDismissed() {
                }
            })
            // If no FragmentActivity is found behind the context, the dialog is not shown.
            context.findFragmentActivity()?.let {
                fragment.show(it.supportFragmentManager)
            }
        }
    }

    /**
     * Declared as a fun interface so callers can assign a lambda.
     */
    fun interface DateRangeListener {
        fun onDateRangeChanged(start: Date, end: Date)
    }
}
