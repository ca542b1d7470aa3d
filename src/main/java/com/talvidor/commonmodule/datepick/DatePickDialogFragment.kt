/*
 * Shows a bottom-sheet date picker and reports the picked date. `show` builds the fragment through
 * `DatePickDialogFragmentLauncher` with the picker settings, then sets both listeners directly on
 * the instance. It displays the dialog only when the context resolves to a FragmentActivity. Once
 * the view exists, `bindPicker` copies the settings into the picker view and wires its change
 * events to `changeListener`. The sure button passes the current selection to `sureListener` and
 * then dismisses the dialog.
 */
package com.talvidor.commonmodule.datepick

import android.content.Context
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.databinding.DialogPickTimeLayoutBinding
import com.talvidor.commonmodule.datepick.type.DatePickType
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import java.util.Date

class DatePickDialogFragment : AppBottomWithTopDialogFragment<DialogPickTimeLayoutBinding>() {

    companion object {
        fun show(
            context: Context,
            type: DatePickType = DatePickType.CN_DATE,
            startDate: Date = Date(),
            yearLimit: Int = 200,
            showDateBefore: Boolean = true,
            cyclic: Boolean = true,
            changeListener: OnDateChangeListener? = null,
            sureListener: OnDateSureListener? = null
        ) {
            // Only the picker settings go through `newInstance`; the two listeners are assigned on
            // the returned instance afterwards.
            val fragment = DatePickDialogFragmentLauncher.newInstance(type, startDate, yearLimit, showDateBefore, cyclic)
            fragment.changeListener = changeListener
            fragment.sureListener = sureListener
            // If the context does not resolve to a FragmentActivity, the dialog is not shown and
            // neither listener is ever called.
            context.findFragmentActivity()?.let {
                fragment.showByClassName(it.supportFragmentManager)
            }
        }
    }

    var pickType = DatePickType.CN_DATE

    var startDate = Date()

    var yearLimit = 200

    var showDateBefore = true

    var cyclic = true

    var changeListener: OnDateChangeListener? = null

    var sureListener: OnDateSureListener? = null

    init {
        binding?.datePick?.setupWheels()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPicker()
    }

    /**
     * Every setting is pushed into the picker before `setupWheels` runs, so the wheels are set up
     * with the mode, start date, year limit, past-date flag and cyclic flag that were just
     * applied. Nothing happens when `binding` is null.
     */
    fun bindPicker() {
        binding?.let { vb ->
            vb.datePick.dateMode = pickType
            vb.datePick.setStartDate(startDate)
            vb.datePick.setYearLimt(yearLimit)
            vb.datePick.setShowDateBefore(showDateBefore)
            vb.datePick.setCyclic(cyclic)
            vb.datePick.setOnChangeListener { onDateChanged(date = it) }
            vb.datePick.setupWheels()
            // The selection is read from the picker at click time and handed to `sureListener`
            // before `dismiss`; a null `sureListener` still dismisses.
            vb.sure.setOnClickNotDoubleListener { sureListener?.onSure(vb.datePick.selectDate);dismiss() }
            binding?.sure?.applyEmptyStyle()
            vb.sure.isClickable = true
        }
    }

    /**
     * 日期改变监听
     */
    private fun onDateChanged(date: Date?) {
        // With no `changeListener` set, date changes are dropped.
        changeListener?.onChanged(date)
    }

}
