/*
 * Bottom dialog that lets the user pick a date or time starting from now, and hands the chosen
 * value as a "yyyy-MM-dd HH:mm" string to the registered listener before closing. pickMode selects
 * the wheel layout and the device language chooses Chinese or English wheels. Both are read in
 * onViewCreated, so pickMode must be set before the view is created.
 */
package com.talvidor.accountmodule.alert.ui

import android.os.Bundle
import android.view.View
import com.talvidor.accountmodule.databinding.DialogAlertDatePickBinding
import com.talvidor.commonmodule.datepick.type.DatePickType
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import java.util.Date

class AlertDatePickDialogFragment : AppBottomWithTopDialogFragment<DialogAlertDatePickBinding>() {
    /**
     * 0 is date-time, 1 time, 2 week and 3 month, and any other value falls back to date-time.
     */
    var pickMode = 0

    /**
     * Optional, and when none is set, saving only dismisses the dialog.
     */
    private var listener: OnCycleSelectListener? = null
    var time: String = ""

    fun setOnCycleSelectListener(listener: OnCycleSelectListener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            btnAlertRemarkSave.applyEmptyStyle()
            if (pickMode == 0)
                alertDatePick.pickerType = if (DeviceUtils.isChinese()) DatePickType.CN_DATE_TIME else DatePickType.EN_DATE_TIME
            else if (pickMode == 1)
                alertDatePick.pickerType = if (DeviceUtils.isChinese()) DatePickType.CN_TIME else DatePickType.EN_TIME
            else if (pickMode == 2)
                alertDatePick.pickerType = if (DeviceUtils.isChinese()) DatePickType.EN_WEEK else DatePickType.EN_WEEK
            else if (pickMode == 3)
                alertDatePick.pickerType = if (DeviceUtils.isChinese()) DatePickType.CN_MONTH else DatePickType.EN_MONTH
            else alertDatePick.pickerType = if (DeviceUtils.isChinese()) DatePickType.CN_DATE_TIME else DatePickType.EN_DATE_TIME

            alertDatePick.setStartDate(Date())
            alertDatePick.loadWheels()

            btnAlertRemarkSave.setOnClickListener {
                // The pattern always includes date and minutes, so even a time-only pick yields a
                // full date-time string.
                val time = DateUtils2.formatDate(alertDatePick.timePriceDate, "yyyy-MM-dd HH:mm")
                listener?.onCycleSelected(time)
                dismiss()
            }
        }
    }

    override fun getNavBarColor(): Int {
        return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014)
    }

}
