/*
 * Opens the trade time range picker, prefilled with an optional start and end, and passes the
 * chosen range to block as epoch milliseconds. BlockDateRangeCallback adapts the dialog callback
 * to the lambda and ignores dismissal.
 */
package com.talvidor.library.broker.common.home.page.fragment.history

import android.content.Context
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.core.ktx.permission.findFragmentActivity
import java.util.Date

object DateRangePicker {
    fun showDateRangePicker(context: Context?, startMillis: Long, endMillis: Long, block: (Long, Long) -> Unit) {
        val dialog = TradeTimeRangePickerDialogLauncher.newInstance(
            null,
            if (startMillis > 0) {
                Date(startMillis)
            } else {
                null
            },
            if (endMillis > 0) {
                Date(endMillis)
            } else {
                null
            }
        )
        dialog.setRangeCallback(BlockDateRangeCallback(block))
        // If context is null or no FragmentActivity is found, the dialog is built but never shown,
        // and block is never called.
        context?.findFragmentActivity()?.supportFragmentManager?.let {
            dialog.show(it)
        }
    }

    class BlockDateRangeCallback(private val block: (Long, Long) -> Unit) : TradeTimeRangePickerDialog.DateRangeCallback {
        override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
            block.invoke(fromDate.time, toDate.time)
        }

        override fun onDialogDismissed() {
        }
    }
}
