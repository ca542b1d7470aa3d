/*
 * A bottom-sheet dialog lets the user choose a date range and an order status, and hands that
 * choice to a callback when Done is tapped. Callers seed the choice through the setters before the
 * view exists. onViewCreated wires the listeners and paints the starting highlight. Each tap goes
 * through onClick, which turns the tapped view into a date key or status code, stores it and
 * repaints that group by first resetting every option and then highlighting the match. The custom
 * date picker writes new times into the same fields, and only Done reports them, with their values
 * at that moment.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.history.DateRangePicker
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup
import com.talvidor.library.trade.databinding.LayoutIpoFilterDialogBinding
import com.talvidor.resource.R

class IPOFiltersDialogFragment : AppBottomWithTopDialogFragment<LayoutIpoFilterDialogBinding>(),
    View.OnClickListener {
    /**
     * Holds one of the date keys matched in updateDateSelection ("all", "to_day", "last_week",
     * "last_month", "three_month", "customize"). An empty value becomes "all" in onViewCreated.
     */
    private var dateType = ""
    /**
     * An empty string means no status filter and highlights tvOrderAll. Any other value is one of
     * the status codes handled in updateStatusSelection.
     */
    private var statusType = ""
    /**
     * -1L marks a bound as unset. Preset ranges fill startTime from
     * OrderDateFilterPopup.rangeToMillis and put endTime back to -1L.
     */
    private var startTime = -1L
    private var endTime = -1L
    /**
     * Invoked only from the Done button. While it is null, Done does nothing.
     */
    private var resultCallback: ((dateType: String, startTime: Long, endTime: Long, status: String) -> Unit)? = null

    /**
     * Setters only store values. Called before onViewCreated, they decide the first highlight.
     * Called later, they change what Done reports but not what is shown.
     */
    fun setDateType(type: String) {
        dateType = type
    }

    fun setStatusType(type: String) {
        statusType = type
    }

    fun setStartTime(time: Long) {
        startTime = time
    }

    fun setEndTime(time: Long) {
        endTime = time
    }

    /**
     * Receives the fields in the order dateType, startTime, endTime, status. This differs from the
     * order of the fields' declarations.
     */
    fun setResultCallback(callback: ((dateType: String, startTime: Long, endTime: Long, status: String) -> Unit)?) {
        resultCallback = callback
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every option routes to onClick, which matches the tapped view against the binding.
        binding?.tvAll?.setOnClickListener(this)
        binding?.tvToDay?.setOnClickListener(this)
        binding?.tvLastWeek?.setOnClickListener(this)
        binding?.tvLastMonth?.setOnClickListener(this)
        binding?.tvThreeMonth?.setOnClickListener(this)
        binding?.tvCustomize?.setOnClickListener(this)

        binding?.tvOrderAll?.setOnClickListener(this)
        binding?.tvPending?.setOnClickListener(this)
        binding?.tvFailed?.setOnClickListener(this)
        binding?.tvWorking?.setOnClickListener(this)
        binding?.tvFilled?.setOnClickListener(this)
        binding?.tvUnFilled?.setOnClickListener(this)
        binding?.tvPendingCanceled?.setOnClickListener(this)
        binding?.tvReConfirm?.setOnClickListener(this)
        binding?.tvCanceled?.setOnClickListener(this)

        binding?.tvDone?.applyDefaultStyle()
        // Sends the four fields as they stand when Done is tapped. A picker result that arrived
        // earlier is included.
        binding?.tvDone?.setOnClickListener {
            resultCallback?.invoke(dateType, startTime, endTime, statusType)
        }
        // Defaulting to "all" makes sure one date option is highlighted. The status group needs no
        // such default, because "" itself selects the All option.
        if (TextUtils.isEmpty(dateType)) {
            dateType = "all"
        }
        updateDateSelection(dateType)
        updateStatusSelection(statusType)
    }

    /**
     * Stores the key, clears the whole date group, then highlights the matching option. For a key
     * that no branch matches, for example "year", every date option stays unselected.
     */
    private fun updateDateSelection(dateType: String) {
        this.dateType = dateType
        binding?.let {
            // Reset every option in the date group to the unselected look
            val dateContent = it.llDateContent
            for (index in 0 until dateContent.childCount) {
                val view = dateContent.getChildAt(index)
                // Only FrameLayout wrappers are searched. An option placed directly in
                // llDateContent would keep its old highlight.
                if (view is FrameLayout) {
                    for (childIndex in 0 until view.childCount) {
                        val childView = view.getChildAt(childIndex)
                        if (childView is TalvidorTextView) {
                            childView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001))
                            childView.setBackgroundResource(R.drawable.shape_chart_unselect)
                            childView.setBold(false)
                        } else if (childView is IconFontTextView) {
                            // Icon-font children inside each wrapper are hidden during the reset.
                            childView.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // The selected look is the shape_chart_select_2 background, the cg006 theme colour and
        // bold text. The reset above used the zx001 colour and shape_chart_unselect.
        when (dateType) {
            "to_day" -> {
                binding?.tvToDay?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvToDay?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvToDay?.setBold(true)
            }

            "all" -> {
                binding?.tvAll?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvAll?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvAll?.setBold(true)
            }

            "last_week" -> {
                binding?.tvLastWeek?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvLastWeek?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvLastWeek?.setBold(true)
            }

            "last_month" -> {
                binding?.tvLastMonth?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvLastMonth?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvLastMonth?.setBold(true)
            }

            "three_month" -> {
                binding?.tvThreeMonth?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvThreeMonth?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvThreeMonth?.setBold(true)
            }

            "customize" -> {
                binding?.tvCustomize?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvCustomize?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvCustomize?.setBold(true)
            }
        }
    }

    /**
     * Works like updateDateSelection, but over llStatusContent and the status codes. An unknown
     * code leaves the whole group unselected.
     */
    private fun updateStatusSelection(status: String) {
        statusType = status
        binding?.let {
            // Reset every option in the status group to the unselected look
            val statusContent = it.llStatusContent
            for (index in 0 until statusContent.childCount) {
                val view = statusContent.getChildAt(index)
                if (view is FrameLayout) {
                    for (childIndex in 0 until view.childCount) {
                        val childView = view.getChildAt(childIndex)
                        if (childView is TalvidorTextView) {
                            childView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001))
                            childView.setBackgroundResource(R.drawable.shape_chart_unselect)
                            childView.setBold(false)
                        } else if (childView is IconFontTextView) {
                            childView.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // The "" branch must stay in step with the default empty statusType, or the initial status
        // highlight disappears.
        when (status) {
            "" -> {
                binding?.tvOrderAll?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvOrderAll?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvOrderAll?.setBold(true)
            }
            "PENDING_SUBMIT" -> {
                binding?.tvPending?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvPending?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvPending?.setBold(true)
            }
            "REJECTED" -> {
                binding?.tvFailed?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvFailed?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvFailed?.setBold(true)
            }
            "SUBMITTED" -> {
                binding?.tvWorking?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvWorking?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvWorking?.setBold(true)
            }
            "FILLED" -> {
                binding?.tvFilled?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvFilled?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvFilled?.setBold(true)
            }
            "UNFILLED" -> {
                binding?.tvUnFilled?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvUnFilled?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvUnFilled?.setBold(true)
            }
            "PENDING_CANCEL" -> {
                binding?.tvPendingCanceled?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvPendingCanceled?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvPendingCanceled?.setBold(true)
            }
            "WAIT_RECONFIRM" -> {
                binding?.tvReConfirm?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvReConfirm?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvReConfirm?.setBold(true)
            }
            "CANCELLED" -> {
                binding?.tvCanceled?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvCanceled?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvCanceled?.setBold(true)
            }
        }
    }

    /**
     * The tapped view is compared with each bound view in turn. If binding is null, every branch
     * compares against null, so a non-null v matches nothing.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v) {
            binding?.tvAll -> {
                selectDateOption("all")
            }

            binding?.tvToDay -> {
                selectDateOption("to_day")
            }

            binding?.tvLastWeek -> {
                selectDateOption("last_week")
            }

            binding?.tvLastMonth -> {
                selectDateOption("last_month")
            }

            binding?.tvThreeMonth -> {
                selectDateOption("three_month")
            }

            // Customize opens the picker instead of calling selectDateOption directly. The
            // highlight is applied inside showCustomDatePicker.
            binding?.tvCustomize -> {
                showCustomDatePicker()
            }

            binding?.tvOrderAll -> {
                updateStatusSelection("")
            }

            binding?.tvPending -> {
                updateStatusSelection("PENDING_SUBMIT")
            }

            binding?.tvWorking -> {
                updateStatusSelection("SUBMITTED")
            }

            binding?.tvFilled -> {
                updateStatusSelection("FILLED")
            }

            binding?.tvCanceled -> {
                updateStatusSelection("CANCELLED")
            }

            binding?.tvFailed -> {
                updateStatusSelection("REJECTED")
            }

            binding?.tvUnFilled -> {
                updateStatusSelection("UNFILLED")
            }

            binding?.tvPendingCanceled -> {
                updateStatusSelection("PENDING_CANCEL")
            }

            binding?.tvReConfirm -> {
                updateStatusSelection("WAIT_RECONFIRM")
            }
        }
    }

    /**
     * Every date tap except customize runs through here, and showCustomDatePicker also ends here
     * with "customize".
     */
    private fun selectDateOption(type: String) {
        dateType = type
        // A preset replaces the start time and clears the end, so a custom range chosen earlier is
        // dropped. For "customize" the current times are kept so the picker result, or the earlier
        // custom range, survives.
        if (dateType != "customize") {
            startTime = OrderDateFilterPopup.rangeToMillis(type)
            endTime = -1L
        }
        updateDateSelection(type)
    }

    /**
     * The picker opens seeded with the current times, which may be -1L. Customize is highlighted
     * at once by the call after it, before the user picks anything.
     */
    private fun showCustomDatePicker() {
        // The lambda's parameters shadow the fields, so the setters are used to write the fields.
        // This path updates state only and triggers no repaint, because the highlight was already
        // applied by selectDateOption("customize").
        DateRangePicker.showDateRangePicker(context, startTime, endTime) { startTime, endTime ->
            setDateType("customize")
            setStartTime(startTime)
            setEndTime(endTime)
        }
        // Runs right after the picker is shown. If the user closes the picker without picking,
        // dateType is already "customize" and the previous start and end times are kept.
        selectDateOption("customize")
    }
}
