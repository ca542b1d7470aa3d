/*
 * Drop-down view for picking a reporting period, which reports the chosen start and end dates as
 * strings through callBack. A click toggles a popup of the options from ProfitPeriodHelper. A
 * preset period sets the label and emits its helper-computed range, while period 7007 opens a date
 * range dialog whose picked dates are kept in startDate and endDate. selectedIndex is shared:
 * selectType and the popup listener write it, and each opening of the popup restores it as the
 * highlighted row.
 */
package com.talvidor.library.trade.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.fragment.findFragmentManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DateSelectComponentBinding
import java.util.Date

class DateSelectComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates into this layout on first access, with this view as the parent.
     */
    private val binding by lazy { DateSelectComponentBinding.inflate(LayoutInflater.from(this.context), this) }
    /**
     * Passed to the period text helpers; nothing in the class reassigns it, so it stays true.
     */
    private var isEst = true
    private var selectedIndex = 1
    /**
     * startDate and endDate hold the last custom range; both start as the creation time and
     * prefill the range dialog.
     */
    private var startDate: Date = Date()
    private var endDate: Date = Date()
    private val dateOptions by lazy { ProfitPeriodHelper.getPeriodOptions(true, false) }
    /**
     * The popup width is 120dp on a pad and 100dp otherwise, and its height wraps the list.
     */
    private val datePopup by lazy {
        DropMenuV7Popup(
            this.context, dateOptions.map { context.getString(it.titleRes) },
            DensityUtils.dpToPx(
                this.context,
                (if (DeviceUtils.isPad()) 120 else 100).toFloat()
            ), ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Receives the start and end dates as strings formatted by ProfitPeriodHelper.
     */
    var callBack: ((String, String) -> Unit)? = null

    init {
        setBackgroundResource(R.drawable.bg_pl_choice_trade_layout)
        setPadding(10.dpToPx(context), 0, 6.dpToPx(context), 0)
        // Every click registers the dismiss and selection listeners again before it toggles the
        // popup.
        setOnClickNotDoubleListener {
            datePopup.setSelectedPosition(selectedIndex)
            datePopup.setOnDismissListener {
                binding.ivDateSelect.setRotation(0f)
            }
            // The popup index is shifted down by one to address dateOptions, so index 3 reads
            // dateOptions[2]. An index with no option falls back to ProfitPeriodHelper.selectType.
            datePopup.setListener { index, _ ->
                selectedIndex = index - 1
                val periodValue =
                    dateOptions.getOrNull(index - 1)
                        ?.periodValue.orElse(ProfitPeriodHelper.selectType)
                // 7007 is the custom range, picked in the date range dialog
                if (periodValue == 7007) {
                    showDatePicker()
                } else {
                    binding.tvChangeDate.text = context.getString(ProfitPeriodHelper.getPeriodTitleRes(periodValue))
                    notifySelection(periodValue, true)
                }
            }
            // The arrow turns 180 degrees while the popup is open, and the dismiss listener turns
            // it back to 0.
            if (datePopup.isShowing) {
                datePopup.dismiss()
            } else {
                // The popup opens under this view, shifted 38dp to the left.
                datePopup.showAsDropDown(
                    this, -DensityUtils.dpToPx(
                        this.context, 38f
                    ), 0
                )
                binding.ivDateSelect.setRotation(180f)
            }
        }
    }

    private fun showDatePicker() {
        val dialog = TradeTimeRangePickerDialogLauncher.newInstance(null, startDate, endDate, true)
        dialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            // callBack is invoked directly with the picked pair, and then notifySelection(7007,
            // true) sends the same stored pair again, so a set callback runs twice for each pick.
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                startDate = fromDate
                endDate = toDate
                binding.tvChangeDate.text =
                    context.getString(ProfitPeriodHelper.getPeriodTitleRes(7007))
                callBack?.let {
                    it.invoke(
                        ProfitPeriodHelper.formatDateLocal(fromDate),
                        ProfitPeriodHelper.formatDateLocal(toDate)
                    )
                    notifySelection(7007, true)
                }
            }

            override fun onDialogDismissed() {
            }

        })
        // If no fragment manager is found, the dialog is not shown and nothing changes.
        findFragmentManager()?.let { dialog.show(it) }
    }

    /**
     * For 7007 it formats the stored custom dates; for any other type it uses the helper's period
     * start text and today's text. With notify false the strings are computed but not sent.
     */
    private fun notifySelection(type: Int, notify: Boolean) {
        val start: String
        val end: String
        if (type == 7007) {
            start = ProfitPeriodHelper.formatDateLocal(startDate)
            end = ProfitPeriodHelper.formatDateLocal(endDate)
        } else {
            start = ProfitPeriodHelper.getPeriodStartText(type, isEst)
            end = ProfitPeriodHelper.getTodayText(isEst)
        }
        if (notify) {
            callBack?.invoke(start, end)
        }
    }

    /**
     * Updates the label and selection without invoking callBack.
     */
    fun setDefaultTypeNoEvent(type: Int) {
        selectType(type, false)
    }

    /**
     * Updates the label and selection and then sends the range to callBack.
     */
    fun setDefaultType(type: Int) {
        selectType(type, true)
    }

    private fun selectType(periodValue: Int, notify: Boolean) {
        // Stores the position of the option whose periodValue matches, or 0 when no option
        // matches.
        selectedIndex = dateOptions.find { it.periodValue == periodValue }?.let { dateOptions.indexOf(it) }.orElse(0)
        binding.tvChangeDate.text = context.getString(ProfitPeriodHelper.getPeriodTitleRes(periodValue))
        notifySelection(periodValue, notify)
    }

}
