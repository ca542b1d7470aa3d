/*
 * Shows a bottom-sheet date picker whose choices come from a supplied list of date strings. The
 * builder-style setters store state and return the dialog for chaining. That state is applied to
 * the picker in `onViewCreated`, so it should be set before the view is created; `refreshPicker`
 * applies it again to an existing view. `onFieldChanged` picks the display pattern from the pick
 * type and the region's day-first setting. The dialog is itself the picker's change listener and
 * forwards each change to `changeListener`. Sure and cancel both dismiss the dialog, reporting to
 * their own listeners.
 */
package com.talvidor.commonmodule.datepick

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.CancelCallback
import com.talvidor.commonmodule.databinding.DialogReplayDatePickV2Binding
import com.talvidor.commonmodule.datepick.type.DatePickType
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import java.util.Date

class ReplayDatePickDialogV2 : AppBottomWithTopDialogFragment<DialogReplayDatePickV2Binding>(), OnDateChangeListener {
    private var dates: List<String>? = null
    private var changeListener: OnDateChangeListener? = null
    private var sureListener: OnDateSureListener? = null
    private var cancelListener: CancelCallback? = null
    private var currentIndex = 0
    private var yearLimit: Int? = null
    private var pickType = DatePickType.CN_DATE
    /**
     * This default matches the `CN_DATE` pattern chosen in `onFieldChanged`, so the two agree even
     * if `onFieldChanged` is never called.
     */
    private var pattern: String = "yyyy/MM/dd"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.datePick?.let { dp ->
            yearLimit?.let {
                dp.setDateItemsVisible(pickType, it, pattern, dates)
            } ?: run {
                dp.setDateItems(pickType, pattern, dates)
            }
            // This runs after the items are loaded, so the index points into the list just set; it
            // defaults to 0.
            dp.setCurrentItem(currentIndex)
            dp.setOnChangeListener(this)
        }
        binding?.cancel?.apply {
            resetStyle()
            setOnClickListener {
                cancelListener?.onCancel()
                dismiss()
            }
        }
        binding?.sure?.apply {
            applyEmptyStyle()
            setOnClickListener {
                // The dialog is dismissed first, and the picker's `selectDate` is then passed to
                // `sureListener`, if one is set.
                dismiss()
                sureListener?.onSure(
                    binding?.datePick?.selectDate)
            }
        }
    }

    fun onFieldChanged(type: DatePickType): ReplayDatePickDialogV2 {
        pickType = type
        // For `CN_DATE` the pattern is year/month/day; for any other type it is day/month/year
        // when `RegionManager` reports day-first format, else month/day/year.
        pattern = if (DatePickType.CN_DATE == type) {
            "yyyy/MM/dd"
        } else {
            if (RegionManager.getInstance().isDayFirstFormat()) "dd/MM/yyyy" else "MM/dd/yyyy"
        }
        return this
    }

    fun setDates(dates: List<String>?): ReplayDatePickDialogV2 {
        this.dates = dates
        return this
    }

    fun setSureListener(onSureListener: OnDateSureListener): ReplayDatePickDialogV2 {
        this.sureListener = onSureListener
        return this
    }

    fun setCurrentIndex(index: Int): ReplayDatePickDialogV2 {
        currentIndex = index
        return this
    }

    override fun onChanged(date: Date?) {
        changeListener?.onChanged(date)
    }

    fun setYearLimit(limit: Int): ReplayDatePickDialogV2 {
        yearLimit = limit
        return this
    }

    /**
     * Reloads the items with the current type, pattern, dates and year limit, and re-attaches the
     * change listener. It does not reapply `currentIndex`, and does nothing before the view
     * binding exists.
     */
    fun refreshPicker(): ReplayDatePickDialogV2 {
        binding?.datePick?.let { dp ->
            yearLimit?.let {
                dp.setDateItemsVisible(pickType, it, pattern, dates)
            } ?: run {
                dp.setDateItems(pickType, pattern, dates)
            }
            dp.setOnChangeListener(this)
        }
        return this
    }
}
